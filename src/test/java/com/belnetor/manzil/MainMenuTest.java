/*
 * Checks the main menu. At start it lists Locations, Alarms and About, and exactly one thread runs
 * AlarmPlayer, even after a pause and resume. Each entry opens its screen or alert. The hide
 * command saves the records so that loadRecords restores them. Host starts once per class, and the
 * tests share the singleton screens and the LocationStore.
 */
package com.belnetor.manzil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.belnetor.Host;
import com.belnetor.alarms.AlarmListScreen;
import com.belnetor.core.Commands;
import com.belnetor.core.LocationStore;
import com.belnetor.core.SavedLocation;
import com.belnetor.locations.LocationList;

public class MainMenuTest
{
    @BeforeClass
    public static void start()
    {
        Host.start();
    }

    private static long checkThreads()
    {
        // Counts the threads whose current stack has any frame from AlarmPlayer. A second thread
        // started by a resume would raise the count to 2.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
            .anyMatch(frame -> frame.getClassName().equals(AlarmPlayer.class.getName()))).count();
    }

    @Test
    public void startShowsTheMainMenuAndRunsOneCheckThread() throws Exception
    {
        MainMenu.show();
        List menu = (List) Host.waitFor(d -> d instanceof MainMenu);
        assertEquals(Arrays.asList("Locations", "Alarms", "About"), Host.rows(menu));
        assertEquals(1, checkThreads());

        // A resume after a pause runs startApp again.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(1, checkThreads());
    }

    @Test
    public void menuOpensTheListsAndAbout()
    {
        MainMenu.show();
        List menu = (List) Host.waitFor(d -> d instanceof MainMenu);
        Host.select(menu, 0);
        Host.waitFor(LocationList.getInstance());
        // After each selection the menu is shown again, and the wait is for that same instance
        // before the next row is picked.
        MainMenu.show();
        Host.waitFor(menu);
        Host.select(menu, 1);
        Host.waitFor(AlarmListScreen.getInstance());
        MainMenu.show();
        Host.waitFor(menu);
        Host.select(menu, 2);
        assertEquals("Developed by Jordan Ellis", Host.waitForAlert("About").getString());
    }

    @Test
    public void recordsSavedOnHideLoadAgain()
    {
        // Appending digits to the returned cell id makes a key that, per the later assertion, must
        // still find the "Keys" message.
        String homeKey = Host.alarm("Home", "Keys") + "31026077";
        Host.alarm("Work", "Badge");
        LocationStore.disableRecord("Work");
        Host.addLocation("7", "Shop");
        MainMenu.show();
        Host.choose(Commands.hideCommand, Host.waitFor(d -> d instanceof MainMenu));
        // The change comes after hide saved the records, so reloading must bring back "Keys".
        LocationStore.getRecord("Home").setAlarmMessage("changed");

        LocationStore.loadRecords();
        SavedLocation home = LocationStore.getRecord("Home");
        assertEquals("Keys", home.lookupMessage(homeKey));
        assertTrue(home.isEnabled());
        assertEquals("Badge", LocationStore.getRecord("Work").getAlarmMessage());
        assertFalse(LocationStore.getRecord("Work").isEnabled());
        // "Shop" was added without an alarm, so its message stays null after the reload.
        assertNull(LocationStore.getRecord("Shop").getAlarmMessage());
        // The location list must show one row per name in the store.
        assertEquals(Host.rows(LocationList.getInstance()).size(),
                     java.util.Collections.list(LocationStore.getNames()).size());
    }
}
