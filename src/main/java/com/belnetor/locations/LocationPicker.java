package com.belnetor.locations;

import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.belnetor.alarms.AlarmListScreen;
import com.belnetor.alarms.NewMessageScreen;
import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.manzil.Alarm;

/**
 * Single shared list of the saved locations that have no alarm; choosing one opens the message
 * screen for a new alarm there.
 */
public final class LocationPicker extends List implements CommandListener
{
    /**
     * Built from the store at the first show, so addItem and removeItem have nothing to change
     * before then; building it earlier would list a location the store already holds twice.
     */
    private static LocationPicker instance;

    /**
     * Lists only locations without an alarm; later changes come through addItem and removeItem.
     */
    public LocationPicker()
    {
        super("Choose Location", List.IMPLICIT);

        Enumeration names = LocationStore.getFreeNames();
        while (names.hasMoreElements())
            append((String) names.nextElement(), Icons.locationIcon);

        addCommand(Commands.backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable s)
    {
        // Back returns to the alarm list, whose Add opened this list.
        if (command == Commands.backCommand)
            AlarmListScreen.show();
        else if (command == SELECT_COMMAND && getSelectedIndex() >= 0)
            Alarm.setScreen(new NewMessageScreen(getString(getSelectedIndex())));
    }

    public static void show()
    {
        if (instance == null)
            instance = new LocationPicker();
        Alarm.setScreen(instance);
    }

    /**
     * Appends without checking, so a name already listed would appear twice.
     */
    public static void addItem(String name)
    {
        if (instance != null)
            instance.append(name, Icons.locationIcon);
    }

    public static void removeItem(String name)
    {
        // Rows match names exactly. Names are unique, so at most one row goes.
        if (instance == null)
            return;
        for (int i = 0; i < instance.size(); i++)
            if (instance.getString(i).equals(name))
            {
                instance.delete(i);
                return;
            }
    }
}
