/*
 * Lets the user change an existing alarm's message in a 100-character text box filled with the
 * current message. On OK the text is written into the given record; OK and cancel both return to
 * the alarm list.
 */
package com.belnetor.alarms;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.SavedLocation;
import com.belnetor.manzil.Alarm;

public final class EditMessageScreen extends TextBox implements CommandListener
{
    private SavedLocation record;

    public EditMessageScreen(SavedLocation record)
    {
        super("Edit Message", record.getAlarmMessage(), 100,
              TextField.ANY);

        this.record = record;
        addCommand(Commands.okCommand);
        addCommand(Commands.cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable screen)
    {
        if (command == Commands.okCommand)
        {
            // A message made only of spaces is rejected. The return leaves this screen behind the
            // error alert so the text can be fixed, and the record stays unchanged.
            if (getString().trim().equals(""))
            {
                Alert alert =
                    new Alert("Error", "Message can't be blank",
                              Icons.warningIcon, AlertType.ERROR);
                Alarm.showAlert(alert, this);
                return;
            }
            else
            {
                // The untrimmed text is stored. Any command other than OK, such as cancel, falls
                // through to the list without saving.
                record.setAlarmMessage(getString());
            }
        }
        AlarmListScreen.show();
    }
}
