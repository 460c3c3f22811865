/*
 * Started from the first snooze of an alarm alert. After three minutes it points the owner's
 * stream and player at a new player of the bundled sound, then shows an alert with the snoozed
 * record's name and message. That alert carries the reminder commands, so a further snooze hands
 * off to DelayedAlertTask and OK just stops the sound.
 */
package com.belnetor.manzil;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.alarms.AlarmListScreen;

/**
 * This class shows an alert with an alarm, to be used if user snoozes the
 * current alert. It will re-appear after 3 minutes automatically.
 */
final class ReminderAlertTask implements Runnable
{
    /**
     * title and body are copies taken when snooze was pressed, so later changes to currentRecord
     * do not reach this alert.
     */
    private final AlarmPlayer owner;
    private final String title;
    private final String body;

    ReminderAlertTask(AlarmPlayer owner, String title, String body)
    {
        super();
        this.owner = owner;
        this.title = title;
        this.body = body;
    }

    public final void run()
    {
        try
        {
            // Sleeps 180000 ms; if interrupted, it logs and goes straight on to the sound and the
            // alert.
            Thread.sleep(1000 * 60 * 3);
        }
        catch (InterruptedException ex1)
        {
            ex1.printStackTrace();
        }
        owner.audioStream =
                getClass().getResourceAsStream("/audios/Alert.mp3");
        try
        {
            // If creating the player fails, owner.player keeps its previous, already stopped
            // player, and the alert below is still shown.
            owner.player =
                    Manager.createPlayer(owner.audioStream, "audio/mpeg");
            owner.player.realize();
            VolumeControl v = (VolumeControl) owner.player.getControl("VolumeControl");
            if (v != null)
                v.setLevel(100);
            owner.player.prefetch();
            owner.player.start();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        catch (MediaException ex)
        {
            ex.printStackTrace();
        }
        Alert alert = new Alert(title, body, Icons.bellIcon, AlertType.INFO);
        alert.addCommand(Commands.reminderSnoozeCommand);
        alert.addCommand(Commands.reminderOkCommand);
        // Reminder OK and reminder snooze on this alert go to AlarmPlayer.commandAction.
        alert.setCommandListener(owner);
        alert.setTimeout(Alert.FOREVER);
        // When the alert is dismissed, the display goes back to the alarm list.
        Alarm.showAlert(alert, AlarmListScreen.getInstance());
    }
}
