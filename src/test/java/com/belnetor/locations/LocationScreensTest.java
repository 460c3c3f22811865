/*
 * Drives the location list, the name box and the picker through Host in the shared headless
 * MIDlet, checking the store and each list screen after every step. The picker helper shows the
 * picker before the step under test, since the picker is built only on its first show and until
 * then the location list's adds and removes do not reach it. Names and cells differ between tests
 * because state carries across them.
 */
package com.belnetor.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import com.belnetor.Host;
import com.belnetor.alarms.AlarmListScreen;
import com.belnetor.alarms.NewMessageScreen;
import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.manzil.MainMenu;

public class LocationScreensTest
{
    private static LocationList list;

    @BeforeClass
    public static void start()
    {
        Host.start();
        list = LocationList.getInstance();
    }

    private static List picker()
    {
        LocationPicker.show();
        return (List) Host.waitFor(d -> d instanceof LocationPicker);
    }

    /**
     * Opens Rename on the named row and returns the box, which starts with the old name.
     */
    private static TextBox rename(String name)
    {
        LocationList.show();
        Host.waitFor(list);
        list.setSelectedIndex(Host.rows(list).indexOf(name), true);
        Host.choose(Commands.renameCommand, list);
        return (TextBox) Host.waitFor(d -> d instanceof LocationNameScreen);
    }

    @Test
    public void addSavesALocationAtTheCellOrGivesAnError()
    {
        picker();
        // Surrounding spaces are trimmed, so the location is saved and listed as Cafe.
        Host.addLocation("51", "  Cafe  ");
        Host.waitFor(list);
        assertEquals("Cafe", LocationStore.getRecord("Cafe").getName());
        assertTrue(Host.rows(list).contains("Cafe"));
        assertTrue(Host.rows(picker()).contains("Cafe"));

        int saved = Host.rows(list).size();
        // Each of these three is refused with an error alert: a blank name, a name already saved,
        // and a null cell, which unsets the cell properties so no cell key can be built.
        Host.addLocation("52", " ");
        Host.waitForAlert("Error");
        Host.addLocation("53", "Cafe");
        Host.waitForAlert("Error");
        Host.addLocation(null, "Bar");
        Host.waitForAlert("Error");
        assertNull(LocationStore.getRecord("Bar"));
        assertEquals(saved, Host.rows(list).size());
    }

    @Test
    public void renameFollowsInTheAlarmListOrThePicker()
    {
        Host.addLocation("54", "Mall");
        picker();
        TextBox box = rename("Mall");
        assertEquals("Mall", box.getString());
        box.setString("Market");
        Host.choose(Commands.okCommand, box);
        Host.waitFor(list);
        assertNull(LocationStore.getRecord("Mall"));
        assertEquals("Market", LocationStore.getRecord("Market").getName());
        assertTrue(Host.rows(list).contains("Market"));
        // Without an alarm the picker is updated: the new name is added and the old one removed.
        assertTrue(Host.rows(picker()).contains("Market"));
        assertFalse(Host.rows(picker()).contains("Mall"));

        Host.alarm("Pier", "Fish");
        // The alarm is made inactive in both the store and the alarm list, so the icon after
        // renaming shows that the state is carried to the renamed row.
        LocationStore.disableRecord("Pier");
        AlarmListScreen.setInactive("Pier");
        box = rename("Pier");
        box.setString("Dock");
        Host.choose(Commands.okCommand, box);
        Host.waitFor(list);
        AlarmListScreen alarms = AlarmListScreen.getInstance();
        int row = Host.rows(alarms).indexOf("Dock");
        assertSame(Icons.inactiveAlarmIcon, alarms.getImage(row));
        assertEquals("Fish", LocationStore.getRecord("Dock").getAlarmMessage());
    }

    @Test
    public void deleteAsksAndRemovesEverywhere()
    {
        Host.addLocation("55", "Zoo");
        Host.alarm("Port", "Ship");
        // Built here so that deleting Zoo, which has no alarm, can be seen to remove it from the
        // picker.
        picker();
        LocationList.show();
        Host.waitFor(list);
        list.setSelectedIndex(Host.rows(list).indexOf("Zoo"), true);
        Host.choose(Commands.deleteCommand, list);
        Host.choose(Commands.noCommand, Host.waitForAlert("Delete"));
        Host.waitFor(list);
        assertTrue(Host.rows(list).contains("Zoo"));

        for (String name : new String[] {"Zoo", "Port"})
        {
            list.setSelectedIndex(Host.rows(list).indexOf(name), true);
            Host.choose(Commands.deleteCommand, list);
            Host.choose(Commands.yesCommand, Host.waitForAlert("Delete"));
            Host.waitFor(list);
            assertNull(LocationStore.getRecord(name));
            assertFalse(Host.rows(list).contains(name));
        }
        // Port had an alarm, so its delete removed it from the alarm list instead of the picker.
        assertFalse(Host.rows(AlarmListScreen.getInstance()).contains("Port"));
        assertFalse(Host.rows(picker()).contains("Zoo"));

        Host.choose(Commands.backCommand, list);
        Host.waitFor(d -> d instanceof MainMenu);
    }

    @Test
    public void pickerOpensTheMessageScreenAndGoesBack()
    {
        Host.addLocation("56", "Museum");
        List picker = picker();
        Host.select(picker, Host.rows(picker).indexOf("Museum"));
        // Choosing a row opens a new message screen titled Message for that location.
        Host.waitFor(d -> d instanceof NewMessageScreen && "Message".equals(d.getTitle()));
        // Showing the picker again abandons the message screen; Back from the picker then leads to
        // the alarm list.
        picker = picker();
        Host.choose(Commands.backCommand, picker);
        Host.waitFor(AlarmListScreen.getInstance());
    }
}
