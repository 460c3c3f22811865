/*
 * Drives the app through Host with simulated cell ids to check when alarm alerts appear. An alarm
 * should ring only while the current cell matches its own, and choosing OK should disable it for
 * good. Snoozing should bring reminder alerts back. The tests rely on timing: sleeps outlast a
 * check pass, and wake cuts short the long sleeps of the reminder tasks. Host starts once per
 * class, and the cell is cleared after each test so that no test inherits a matching cell.
 */
package com.belnetor.manzil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.belnetor.Host;
import com.belnetor.alarms.AlarmListScreen;
import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;

public class AlarmCheckTest
{
    @BeforeClass
    public static void start()
    {
        Host.start();
    }

    @After
    public void leaveTheCell()
    {
        Host.setCell(null);
    }

    /** Waits longer than one pass of the check thread and checks that no alert came up. */
    private static void assertQuiet() throws InterruptedException
    {
        Thread.sleep(4000);
        // The main menu still being the displayable after the sleep is what shows that no alert
        // replaced it.
        Host.waitFor(d -> d instanceof MainMenu);
    }

    /** Ends the three-minute sleep of the thread running task, as its comment allows. */
    private static void wake(Class<?> task) throws InterruptedException
    {
        // Polls up to 100 times, 100 ms apart, which is about ten seconds. It interrupts the first
        // thread whose stack holds a frame of the task class.
        for (int i = 0; i < 100; i++)
        {
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (Arrays.stream(thread.getStackTrace())
                        .anyMatch(frame -> frame.getClassName().equals(task.getName())))
                {
                    thread.interrupt();
                    return;
                }
            Thread.sleep(100);
        }
        throw new AssertionError(task + " is not running");
    }

    @Test
    public void alarmRingsOnlyAtItsCellUntilOk() throws Exception
    {
        String cid = Host.alarm("Station", "Get off");
        MainMenu.show();
        // Cell "60" is not the alarm's cell, so nothing may ring.
        Host.setCell("60");
        assertQuiet();

        Host.setCell(cid);
        Alert alert = Host.waitForAlert("Station");
        assertEquals("Get off", alert.getString());
        // OK should disable the record, so the list shows the inactive icon for it.
        Host.choose(Commands.okCommand, alert);
        Host.waitFor(d -> d instanceof MainMenu);
        assertFalse(LocationStore.isActive("Station"));
        AlarmListScreen alarms = AlarmListScreen.getInstance();
        assertSame(Icons.inactiveAlarmIcon, alarms.getImage(Host.rows(alarms).indexOf("Station")));
        // The cell still matches, yet a disabled alarm must stay quiet.
        assertQuiet();
    }

    @Test
    public void snoozeRemindsAgainAndAgain() throws Exception
    {
        Host.setCell(Host.alarm("Harbor", "Ferry"));
        Host.choose(Commands.snoozeCommand, Host.waitForAlert("Harbor"));
        Host.waitFor(d -> d instanceof MainMenu);
        assertFalse(LocationStore.isActive("Harbor"));

        // A later alarm elsewhere becomes the check thread's last record before the reminder.
        Host.alarm("Tower", "Stairs");
        Host.setCell("61");
        // The sleep lets a check pass run at cell 61 after "Tower" was added.
        Thread.sleep(3500);
        wake(ReminderAlertTask.class);
        Alert reminder = Host.waitForAlert("Harbor");
        assertEquals("Ferry", reminder.getString());
        // The reminder's snooze starts a DelayedAlertTask, which is woken next so that the alert
        // returns at once.
        Host.choose(Commands.reminderSnoozeCommand, reminder);
        Host.waitFor(d -> d instanceof MainMenu);

        wake(DelayedAlertTask.class);
        Alert again = Host.waitForAlert("Harbor");
        assertEquals("Ferry", again.getString());
        Host.choose(Commands.reminderOkCommand, again);
        Host.waitFor(d -> d instanceof MainMenu);
    }
}
