/*
 * Keeps the single shared list of alarm names, each row shown with an active or inactive icon, and
 * handles its commands: back to the main menu, add through the location picker, delete after a
 * Yes/No confirmation, edit the message, and toggle on or off. The static instance is filled once
 * from LocationStore when the class loads. Other screens then update it through the static
 * helpers, which match rows by name, so a row's text must equal its record name. Deleting an alarm
 * hands its name back to LocationPicker and saving one takes it away, so a name moves between the
 * two lists.
 */
package com.belnetor.alarms;

import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.core.SavedLocation;
import com.belnetor.locations.LocationPicker;
import com.belnetor.manzil.Alarm;
import com.belnetor.manzil.MainMenu;

public final class AlarmListScreen extends List implements CommandListener
{
    /**
     * Static and refreshed from this list's selection at the start of every command, including the
     * Yes and No of the delete confirmation, whose listener is this same list.
     */
    private static int selectedIndex;
    /**
     * Created eagerly when the class loads, reading the alarm names from LocationStore at that
     * moment; later store changes reach the list only through the static helpers below.
     */
    private static AlarmListScreen instance = new AlarmListScreen();

    /**
     * Adds one row per alarm name in the store's enumeration order, choosing the icon from
     * LocationStore.isActive.
     */
    public AlarmListScreen()
    {
        super("Alarms", List.IMPLICIT);

        Enumeration records = LocationStore.getAlarmNames();
        while (records.hasMoreElements())
        {
            String name = (String) records.nextElement();
            if (LocationStore.isActive(name))
                append(name, Icons.alarmIcon);
            else
                append(name, Icons.inactiveAlarmIcon);
        }

        // With the implicit SELECT_COMMAND removed, selecting a row does nothing by itself; every
        // action comes from the commands added below.
        removeCommand(SELECT_COMMAND);
        addCommand(Commands.backCommand);
        addCommand(Commands.addCommand);
        addCommand(Commands.deleteCommand);
        addCommand(Commands.editMessageCommand);
        addCommand(Commands.toggleCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable s)
    {
        selectedIndex = getSelectedIndex();

        if (command == Commands.backCommand)
            MainMenu.show();
        else if (command == Commands.addCommand)
            LocationPicker.show();
        else if (command == Commands.deleteCommand)
        {
            // An empty list or no selection gives -1, and delete then does nothing.
            if (selectedIndex < 0)
                return;
            String alarmName = getString(selectedIndex);
            Alert alert =
                new Alert("Delete",
                          "Are you sure you want to delete\n'" + alarmName
                          + "'?", Icons.questionIcon,
                          AlertType.CONFIRMATION);
            alert.addCommand(Commands.yesCommand);
            alert.addCommand(Commands.noCommand);
            alert.setCommandListener(this);
            // The confirmation's Yes and No come back into this method because the alert's
            // listener is this list.
            Alarm.showAlert(alert, this);
        }
        else if (command == Commands.yesCommand)
        {
            // Clears the alarm in the store, returns the name to the picker of available
            // locations, and only then drops the row and shows the list again.
            String locationName = getString(selectedIndex);
            LocationStore.clearAlarm(locationName);
            LocationPicker.addItem(locationName);
            delete(selectedIndex);
            Alarm.setScreen(instance);
        }
        else if (command == Commands.noCommand)
        {
            Alarm.setScreen(instance);
        }
        else if (command == Commands.editMessageCommand)
        {
            if (selectedIndex < 0)
                return;
            String name = getString(selectedIndex);
            // The store's own record is passed, so EditMessageScreen writes the new message
            // straight into it.
            EditMessageScreen screen =
                new EditMessageScreen(LocationStore.getRecord(name));
            Alarm.setScreen(screen);
        }
        else if (command == Commands.toggleCommand)
        {
            if (selectedIndex < 0)
                return;
            String name = getString(selectedIndex);
            // toggleRecord returns the new state: true means the alarm is now active and gets the
            // active icon.
            if (LocationStore.toggleRecord(name))
            {
                set(selectedIndex, name, Icons.alarmIcon);
            }
            else
            {
                set(selectedIndex, name, Icons.inactiveAlarmIcon);
            }
        }
    }

    /**
     * Scans the rows in order and deletes the first one whose text equals name, returning false
     * when none matches; only the list changes, not the store.
     */
    public static boolean removeByName(String name)
    {
        for (int i = 0; i < instance.size(); i++)
            if (instance.getString(i).equals(name))
            {
                instance.delete(i);
                return true;
            }
        return false;
    }

    /**
     * Renames the first matching row in place and keeps its icon; when no row matches, nothing
     * happens.
     */
    public static void renameAlarm(String oldName, String newName)
    {
        for (int i = 0; i < instance.size(); i++)
            if (instance.getString(i).equals(oldName))
            {
                instance.set(i, newName, instance.getImage(i));
                return;
            }
    }

    public static void show()
    {
        Alarm.setScreen(instance);
    }

    public static AlarmListScreen getInstance()
    {
        return instance;
    }

    /**
     * Appends a row for the record without touching the store or the picker, with the icon taken
     * from its enabled flag.
     */
    public static void addAlarm(SavedLocation record)
    {
        if (record.isEnabled())
            instance.append(record.getName(), Icons.alarmIcon);
        else
            instance.append(record.getName(), Icons.inactiveAlarmIcon);
    }

    /**
     * Writes the record back with restoreRecord, appends it with the active icon and removes its
     * name from LocationPicker, so it moves from the available locations into the alarms.
     */
    public static void saveAlarm(SavedLocation record)
    {
        record.setEnabled(true);    // default Enabled
        LocationStore.restoreRecord(record);
        instance.append(record.getName(), Icons.alarmIcon);
        LocationPicker.removeItem(record.getName());
    }

    /**
     * Used by AlarmPlayer to grey out the first row matching name; the caller updates the store
     * separately.
     */
    public static void setInactive(String name)
    {
        for (int i = 0; i < instance.size(); i++)
            if (instance.getString(i).equals(name))
            {
                instance.set(i, name, Icons.inactiveAlarmIcon);
                break;
            }
    }
}
