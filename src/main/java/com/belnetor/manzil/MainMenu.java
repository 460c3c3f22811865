/*
 * Top-level list with three rows (locations, alarms, about) that opens the chosen screen when a
 * row is activated, plus a hide command that sends the app to the background and saves the store.
 * The constructor publishes itself as the static instance, and show() uses it to come back here.
 */
package com.belnetor.manzil;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.alarms.AlarmListScreen;
import com.belnetor.locations.LocationList;

public final class MainMenu extends List implements CommandListener
{
    /**
     * Holds the most recently built menu; it stays null until Alarm.startApp has built one, so
     * show() depends on that having run.
     */
    private static MainMenu instance;

    public MainMenu()
    {
        super("Manzil", List.IMPLICIT);

        append("Locations", Icons.locationIcon);
        append("Alarms", Icons.alarmIcon);
        append("About", Icons.aboutIcon);
        addCommand(Commands.hideCommand);
        setCommandListener(this);
        instance = this;
    }

    public final void commandAction(Command command, Displayable s)
    {
        if (command == Commands.hideCommand)
        {
            // Hide sends the app to the background and then saves all records, so changes made in
            // the screens are written at this point.
            Alarm.setScreen(null);
            LocationStore.saveRecords();
            return;
        }

        // The cases follow the append order above: 0 is locations, 1 alarms, 2 about; any other
        // index, such as -1 with nothing selected, does nothing.
        switch (getSelectedIndex())
        {
            case 0:
                Alarm.setScreen(LocationList.getInstance());
                break;
            case 1:
                Alarm.setScreen(AlarmListScreen.getInstance());
                break;
            case 2:
                Alert alert =
                    new Alert("About", "Developed by Jordan Ellis",
                              Icons.infoIcon, AlertType.INFO);
                Alarm.showAlert(alert, this);
                // The 2000 ms timeout is set after showing, so the about alert closes itself after
                // two seconds and returns to this menu.
                alert.setTimeout(2000);
                break;
        }
    }

    public static void show()
    {
        Alarm.setScreen(instance);
    }
}
