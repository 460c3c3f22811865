/*
 * Drives the alarm screens through Host in the one headless MIDlet that every test class shares,
 * so the store and the singleton screens keep what earlier tests left. Each test therefore works
 * on location names and cells of its own and finds rows by name, not by position. Commands go
 * straight to a screen with Host.choose, and Host.waitFor checks which screen is shown next.
 */
package com.belnetor.alarms;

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
import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.core.SavedLocation;
import com.belnetor.locations.LocationPicker;
import com.belnetor.manzil.MainMenu;

public class AlarmScreensTest
{
    private static AlarmListScreen list;

    @BeforeClass
    public static void start()
    {
        Host.start();
        // The same list object is shown each time, so tests can wait for it by identity.
        list = AlarmListScreen.getInstance();
    }

    private static int row(String name)
    {
        return Host.rows(list).indexOf(name);
    }

    @Test
    public void newMessageStoresAnEnabledAlarm()
    {
        Host.addLocation("81", "Office");
        AlarmListScreen.show();
        Host.choose(Commands.addCommand, Host.waitFor(list));
        List picker = (List) Host.waitFor(d -> d instanceof LocationPicker);
        Host.select(picker, Host.rows(picker).indexOf("Office"));
        TextBox box = (TextBox) Host.waitFor(d -> d instanceof NewMessageScreen);

        // A message of only spaces counts as blank: it raises the error alert and leaves the
        // location without an alarm.
        box.setString("   ");
        Host.choose(Commands.okCommand, box);
        Host.waitForAlert("Error");
        assertNull(LocationStore.getRecord("Office").getAlarmMessage());
        // Cancel on the message box goes back to the picker, where Office is still listed.
        Host.choose(Commands.cancelCommand, box);
        Host.waitFor(picker);

        Host.select(picker, Host.rows(picker).indexOf("Office"));
        box = (TextBox) Host.waitFor(d -> d instanceof NewMessageScreen);
        box.setString("Call home");
        Host.choose(Commands.okCommand, box);
        Host.waitFor(list);
        assertEquals("Call home", LocationStore.getRecord("Office").getAlarmMessage());
        assertTrue(LocationStore.isActive("Office"));
        // A new alarm is enabled, so its row carries the active icon, and the picker, being the
        // same object as before, has lost the location.
        assertSame(Icons.alarmIcon, list.getImage(row("Office")));
        assertFalse(Host.rows(picker).contains("Office"));
    }

    @Test
    public void editMessageChangesTheMessage()
    {
        Host.alarm("Gym", "Shoes");
        AlarmListScreen.show();
        Host.waitFor(list);
        list.setSelectedIndex(row("Gym"), true);
        Host.choose(Commands.editMessageCommand, list);
        TextBox box = (TextBox) Host.waitFor(d -> d instanceof EditMessageScreen);
        assertEquals("Shoes", box.getString());

        // An empty message is rejected the same way and the stored message stays.
        box.setString("");
        Host.choose(Commands.okCommand, box);
        Host.waitForAlert("Error");
        assertEquals("Shoes", LocationStore.getRecord("Gym").getAlarmMessage());
        box.setString("Towel");
        Host.choose(Commands.okCommand, box);
        Host.waitFor(list);
        assertEquals("Towel", LocationStore.getRecord("Gym").getAlarmMessage());

        // Gym is not selected again; its row is expected to stay selected after the earlier edit.
        Host.choose(Commands.editMessageCommand, list);
        box = (TextBox) Host.waitFor(d -> d instanceof EditMessageScreen);
        box.setString("Water");
        Host.choose(Commands.cancelCommand, box);
        Host.waitFor(list);
        assertEquals("Towel", LocationStore.getRecord("Gym").getAlarmMessage());
    }

    @Test
    public void alarmListTogglesDeletesAndGoesBack()
    {
        Host.alarm("Park", "Walk");
        AlarmListScreen.show();
        Host.waitFor(list);
        list.setSelectedIndex(row("Park"), true);
        // Toggle changes both the store's flag and the row's icon; a second Toggle restores both.
        Host.choose(Commands.toggleCommand, list);
        assertFalse(LocationStore.isActive("Park"));
        assertSame(Icons.inactiveAlarmIcon, list.getImage(row("Park")));
        Host.choose(Commands.toggleCommand, list);
        assertTrue(LocationStore.isActive("Park"));
        assertSame(Icons.alarmIcon, list.getImage(row("Park")));

        Host.choose(Commands.deleteCommand, list);
        Host.choose(Commands.noCommand, Host.waitForAlert("Delete"));
        Host.waitFor(list);
        assertTrue(row("Park") >= 0);

        // Yes on every row empties the list; each location goes back to the picker.
        while (list.size() > 0)
        {
            // Every row goes, including alarms left by other tests; each location keeps its record
            // but loses its message, which is why getRecord can still be called on it.
            list.setSelectedIndex(0, true);
            String name = list.getString(0);
            Host.choose(Commands.deleteCommand, list);
            Host.choose(Commands.yesCommand, Host.waitForAlert("Delete"));
            Host.waitFor(list);
            assertNull(LocationStore.getRecord(name).getAlarmMessage());
            assertFalse(Host.rows(list).contains(name));
        }
        // Park, now without an alarm, is offered again for a new one.
        LocationPicker.show();
        assertTrue(Host.rows((List) Host.waitFor(d -> d instanceof LocationPicker)).contains("Park"));

        AlarmListScreen.show();
        Host.waitFor(list);
        // On the empty list these commands have no row to act on; Back must still lead to the main
        // menu.
        Host.choose(Commands.deleteCommand, list);
        Host.choose(Commands.editMessageCommand, list);
        Host.choose(Commands.toggleCommand, list);
        Host.choose(Commands.backCommand, list);
        Host.waitFor(d -> d instanceof MainMenu);
    }

    /**
     * Lake's flag is never set, so it keeps the false a new SavedLocation starts with, and
     * addAlarm shows it with the inactive icon.
     */
    @Test
    public void addAlarmShowsTheIconOfItsState()
    {
        Host.addLocation("82", "Beach");
        Host.addLocation("83", "Lake");
        SavedLocation on = LocationStore.getRecord("Beach");
        on.setAlarmMessage("Swim");
        on.setEnabled(true);
        AlarmListScreen.addAlarm(on);
        SavedLocation off = LocationStore.getRecord("Lake");
        off.setAlarmMessage("Row");
        AlarmListScreen.addAlarm(off);
        assertSame(Icons.alarmIcon, list.getImage(row("Beach")));
        assertSame(Icons.inactiveAlarmIcon, list.getImage(row("Lake")));
    }
}
