/*
 * Asks for the message of a new alarm at the named location. OK with non-blank text stores the
 * message in the store's record and hands the record to AlarmListScreen.saveAlarm, which enables
 * it and moves it from the picker into the alarm list. Any other command returns to the location
 * picker without saving.
 */
package com.belnetor.alarms;

import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.core.SavedLocation;
import com.belnetor.locations.LocationPicker;
import com.belnetor.manzil.Alarm;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class NewMessageScreen extends TextBox implements CommandListener
{
    private String alarmName;

    public NewMessageScreen(String alarmName)
    {
        super("Message", "", 100, TextField.ANY);

        this.alarmName = alarmName;
        addCommand(Commands.okCommand);
        addCommand(Commands.cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable screen)
    {
        if (command == Commands.okCommand)
        {
            // Blank or all-space text shows an error over this screen and keeps it open; nothing
            // is saved.
            if (getString().trim().equals(""))
            {
                Alert alert =
                    new Alert("Error", "Message can't be blank",
                              Icons.warningIcon, AlertType.ERROR);
                Alarm.showAlert(alert, this);
            }
            else
            {
                // The name is trimmed only for the lookup; saveAlarm appends the record's own
                // name.
                SavedLocation record = LocationStore.getRecord(alarmName.trim());
                record.setAlarmMessage(getString());
                AlarmListScreen.saveAlarm(record);
                AlarmListScreen.show();
            }
        }
        else
        {
            LocationPicker.show();
        }
    }
}
