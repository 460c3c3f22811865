/*
 * Runs a background loop that, every three seconds, joins four cell properties (cid, mcc, mnc,
 * lac) into a key and asks each alarm record whether it has a message for that key. On a match it
 * plays the bundled alert sound at full volume, shows an alert that stays up, and waits on lock
 * until commandAction handles OK or snooze and notifies. OK and snooze disable the record in both
 * the store and the list; snooze also starts a reminder thread, whose alert comes back here with
 * the reminder commands. player, audioStream and currentRecord are shared among the loop, the
 * listener and the reminder tasks.
 */
package com.belnetor.manzil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import com.belnetor.core.Commands;
import com.belnetor.core.EmptyHolder;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.core.SavedLocation;
import com.belnetor.alarms.AlarmListScreen;

/**
 * This class is checking for locations and showing alarm
 */
public final class AlarmPlayer implements Runnable, CommandListener
{
    /**
     * Static and set only on a match, it names the record of the visible alert; the OK and snooze
     * handlers read it.
     */
    private static SavedLocation currentRecord;
    private Thread thread;
    /**
     * Monitor the loop waits on while an alert is open; the OK, snooze and reminder snooze
     * handlers call notifyAll on it.
     */
    private EmptyHolder lock = new EmptyHolder();

    /**
     * Package-visible so the reminder tasks can replace the stream and the player with their own.
     */
    InputStream audioStream;
    Player player;

    public AlarmPlayer()
    {
    }

    /**
     * Wraps this runnable in a new thread; Alarm.startApp calls it only while no thread exists.
     */
    public final void start()
    {
        thread = new Thread(this);
        thread.start();
    }

    public final void run()
    {
        // One buffer is reused and emptied at the top of each pass.
        StringBuffer cellKey = new StringBuffer();
        String message;
        String cid = null;
        String mcc = null;
        String mnc = null;
        String lac = null;
        
        while (true)
        {
            try
            {
                // The sleep comes first, so the first check happens three seconds after start.
                Thread.sleep(3000);

                cellKey.delete(0, cellKey.length());

                // If any of the four properties is null, the whole pass is skipped and the loop
                // tries again after the next sleep.
                cid = System.getProperty("com.sonyericsson.net.cellid");
                mcc = System.getProperty("com.sonyericsson.net.mcc");
                mnc = System.getProperty("com.sonyericsson.net.mnc");
                lac = System.getProperty("com.sonyericsson.net.lac");
             
                if (cid == null || mcc == null || mnc == null || lac == null)
                    continue;
                
                // The four values are joined with no separator in the order cid, mcc, mnc, lac;
                // for example cid 1234, mcc 41, mnc 1 and lac 56 give 123441156.
                cellKey.append(cid);
                cellKey.append(mcc);
                cellKey.append(mnc);
                cellKey.append(lac);
                
                // Alarm names are checked in turn, so several records matching in one pass produce
                // one alert after another.
                Enumeration records = LocationStore.getAlarmNames();
                while (records.hasMoreElements())
                {
                	
                    String recordName = (String) records.nextElement();
                    
                    SavedLocation record = LocationStore.getRecord(recordName);
                    
                    message =
                        record.lookupMessage(cellKey.toString().trim());

                    // A null result means this record has no message for the current cell.
                    if (message == null)
                        continue;
                    // Only a matching record is shared, so an alert being answered keeps its own.
                    currentRecord = record;

                    try
                    {
                        // Each alert gets a fresh stream and player. A MediaException skips the
                        // sound, but the alert is still shown.
                        audioStream =
                                getClass().getResourceAsStream("/audios/Alert.mp3");
                        try
                        {
                            player =
                                    Manager.createPlayer(audioStream, "audio/mpeg");
                            player.realize();
                            VolumeControl v =
                                (VolumeControl) player.getControl("VolumeControl");
                            // Not every player offers VolumeControl; without it the sound plays at
                            // the default level.
                            if (v != null)
                                v.setLevel(100);
                            player.prefetch();
                            player.start();
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    catch (MediaException ex2)
                    {
                        ex2.printStackTrace();
                    }
                    Alert alert =
                        new Alert(currentRecord.getName(),
                                  currentRecord.getAlarmMessage(),
                                  Icons.bellIcon,
                                  AlertType.INFO);
                    alert.addCommand(Commands.okCommand);
                    alert.addCommand(Commands.snoozeCommand);
                    alert.setCommandListener(this);
                    // Dismissal returns to the alarm list. The FOREVER timeout set right after
                    // keeps the alert up until the user picks a command.
                    Alarm.showAlert(alert, AlarmListScreen.getInstance());
                    alert.setTimeout(Alert.FOREVER);
                    // wait until the user answers the alert
                    synchronized (lock)
                    {
                        // The loop is held here, so no further record is checked until a handler
                        // calls notifyAll.
                        lock.wait();
                    }
                }

            }
            catch (InterruptedException ex1)
            {
                // An interrupted sleep or wait is logged, and the loop carries on with the next
                // pass.
                ex1.printStackTrace();
            }
        }
    }

    /**
     * Handles the commands of both the match alert (OK, snooze) and the reminder alerts (reminder
     * OK, reminder snooze), all of which use this object as listener.
     */
    public final void commandAction(Command command, Displayable d)
    {
        if (command == Commands.okCommand)
        {
            // OK turns the alarm off: the row gets the inactive icon and the store disables the
            // record.
            AlarmListScreen.setInactive(currentRecord.getName());
            Alarm.setScreen(AlarmListScreen.getInstance());
            LocationStore.disableRecord(currentRecord.getName());
            try
            {
                // null when the sound could not be created
                if (player != null)
                    player.stop();
            }
            catch (MediaException ex)
            {
                ex.printStackTrace();
            }
            // Wakes the check loop so it moves on to the next record.
            synchronized (lock)
            {
                lock.notifyAll();
            }
            // The menu is made current and then the app is sent to the background.
            MainMenu.show();
            Alarm.setScreen(null);
        }
        else if (command == Commands.snoozeCommand)
        {
            // Name and message are copied now because currentRecord may be changed by the check
            // thread before the reminder fires.
            final String altMessage = currentRecord.getAlarmMessage();
            final String altName = currentRecord.getName();
            AlarmListScreen.setInactive(currentRecord.getName());
            Alarm.setScreen(AlarmListScreen.getInstance());
            LocationStore.disableRecord(currentRecord.getName());
            try
            {
                if (player != null)
                    player.stop();
            }
            catch (MediaException ex)
            {
                ex.printStackTrace();
            }
            // The reminder runs on its own thread, so the check loop is released at once instead
            // of being held for three minutes.
            Thread thread =
                new Thread(new ReminderAlertTask(this, altName, altMessage));
            thread.start();
            synchronized (lock)
            {
                lock.notifyAll();
            }
            MainMenu.show();
            Alarm.setScreen(null);
        }
        else if (command == Commands.reminderOkCommand)
        {
            // Reminder OK only stops the sound and hides the app; the record was already disabled
            // when the first snooze was handled.
            try
            {
                if (player != null)
                    player.stop();
            }
            catch (MediaException ex)
            {
                ex.printStackTrace();
            }
            MainMenu.show();
            Alarm.setScreen(null);
        }
        else if (command == Commands.reminderSnoozeCommand)
        {
            // The reminder's alert carries its own name and message; currentRecord may have
            // moved on to another record since.
            final String altMessage = ((Alert) d).getString();
            final String altName = d.getTitle();
            try
            {
                if (player != null)
                    player.stop();
            }
            catch (MediaException ex)
            {
                ex.printStackTrace();
            }
            // Each reminder snooze starts another three-minute wait, so the cycle repeats until
            // reminder OK is chosen.
            Thread thread =
                new Thread(new DelayedAlertTask(this, altName, altMessage));
            thread.start();
            synchronized (lock)
            {
                lock.notifyAll();
            }
            MainMenu.show();
            Alarm.setScreen(null);
        }
    }
}
