/*
 * Keeps one list screen of every saved location in step with LocationStore and with the two other
 * views of locations. Commands arrive in commandAction, which records the list's selected row
 * first; Rename and Delete then hand off to LocationNameScreen or a confirmation alert, and that
 * stored row is used again when LocationNameScreen calls renameLocation or when the alert's Yes
 * arrives. Each change is made in the store, in this list's rows and in the alarm list or the
 * picker.
 */
package com.belnetor.locations;

import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.belnetor.alarms.AlarmListScreen;
import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.core.SavedLocation;
import com.belnetor.manzil.Alarm;
import com.belnetor.manzil.MainMenu;

/**
 * Single shared list of all saved locations, the one place where locations are added, renamed and
 * deleted.
 */
public final class LocationList extends List implements CommandListener
{
    /**
     * The row that Rename or Delete was pressed on, read again by the text box and by Yes.
     */
    private static int selectedIndex;
    /**
     * Built when the class is first initialized, so its rows come from whatever the store holds at
     * that moment; records loaded after that do not appear.
     */
    private static LocationList instance = new LocationList();

    public LocationList()
    {
        super("Locations", List.IMPLICIT);

        Enumeration names = LocationStore.getNames();
        while (names.hasMoreElements())
            append((String) names.nextElement(), Icons.locationIcon);

        removeCommand(SELECT_COMMAND);
        addCommand(Commands.backCommand);
        addCommand(Commands.addCommand);
        addCommand(Commands.renameCommand);
        addCommand(Commands.deleteCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable s)
    {
        // Read on every command, including the alert's Yes and No; getSelectedIndex is this list's
        // own, so the alert's arrival does not change the row.
        selectedIndex = getSelectedIndex();

        if (command == Commands.backCommand)
            MainMenu.show();
        else if (command == Commands.addCommand)
            Alarm.setScreen(new LocationNameScreen(null));
        else if (selectedIndex < 0)
            return;
        else if (command == Commands.renameCommand)
            Alarm.setScreen(new LocationNameScreen(getString(selectedIndex)));
        else if (command == Commands.deleteCommand)
        {
            Alert alert =
                new Alert("Delete",
                          "Are you sure you want to delete\n'" + getString(selectedIndex)
                          + "'?", Icons.questionIcon,
                          AlertType.CONFIRMATION);
            alert.addCommand(Commands.yesCommand);
            alert.addCommand(Commands.noCommand);
            alert.setCommandListener(this);
            Alarm.showAlert(alert, this);
        }
        else if (command == Commands.yesCommand)
        {
            String name = getString(selectedIndex);
            LocationStore.deleteRecord(name);
            delete(selectedIndex);
            // A location without an alarm has no row in the alarm list but one in the picker.
            if (!AlarmListScreen.removeByName(name))
                LocationPicker.removeItem(name);
            Alarm.setScreen(instance);
        }
        else if (command == Commands.noCommand)
        {
            Alarm.setScreen(instance);
        }
    }

    /**
     * LocationNameScreen calls this only after checking that the name is non-blank and unused, so
     * restoreRecord appends here; the picker gains the row only once it has been built.
     */
    static void addLocation(String name, String cellKey)
    {
        LocationStore.restoreRecord(new SavedLocation(name, cellKey));
        instance.append(name, Icons.locationIcon);
        LocationPicker.addItem(name);
    }

    /**
     * Relies on selectedIndex still holding the row Rename was pressed on. Without an alarm the
     * name is removed from the picker and appended again, so picker rows Mall, Zoo become Zoo,
     * Market when Mall is renamed Market.
     */
    static void renameLocation(String oldName, String newName)
    {
        LocationStore.renameRecord(oldName, newName);
        instance.set(selectedIndex, newName, Icons.locationIcon);
        if (LocationStore.getRecord(newName).getAlarmMessage() != null)
            AlarmListScreen.renameAlarm(oldName, newName);
        else
        {
            LocationPicker.removeItem(oldName);
            LocationPicker.addItem(newName);
        }
    }

    public static void show()
    {
        Alarm.setScreen(instance);
    }

    public static LocationList getInstance()
    {
        return instance;
    }
}
