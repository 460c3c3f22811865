package com.belnetor.locations;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.belnetor.core.Commands;
import com.belnetor.core.Icons;
import com.belnetor.core.LocationStore;
import com.belnetor.manzil.Alarm;

/**
 * Text box for the name of a new location, saved at the current cell, or for the new name of the
 * location named oldName; both end on the location list.
 */
public final class LocationNameScreen extends TextBox implements CommandListener
{
    /** Null when a new location is being added. */
    private String oldName;

    public LocationNameScreen(String oldName)
    {
        // At most 50 characters. An old name longer than that would make the constructor throw,
        // but names saved through this box never are.
        super("Location Name", oldName == null ? "" : oldName, 50, TextField.ANY);

        this.oldName = oldName;
        addCommand(Commands.okCommand);
        addCommand(Commands.cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable screen)
    {
        if (command == Commands.okCommand)
        {
            // Names are stored trimmed and must stay unique, since screens match rows to records
            // by name.
            String name = getString().trim();
            String cellKey = cellKey();
            String error = null;
            if (name.equals(""))
                error = "Name can't be blank";
            else if (LocationStore.getRecord(name) != null)
                error = "Name is already saved";
            else if (oldName == null && cellKey == null)
                error = "No cell information";
            if (error != null)
            {
                Alert alert =
                    new Alert("Error", error, Icons.warningIcon, AlertType.ERROR);
                // The error alert returns to this box so the text can be corrected.
                Alarm.showAlert(alert, this);
                return;
            }
            if (oldName == null)
                LocationList.addLocation(name, cellKey);
            else
                LocationList.renameLocation(oldName, name);
        }
        // Cancel, an add and a rename all end here.
        LocationList.show();
    }

    /**
     * The key AlarmPlayer builds for the current cell, or null without all four cell properties.
     */
    private static String cellKey()
    {
        String cid = System.getProperty("com.sonyericsson.net.cellid");
        String mcc = System.getProperty("com.sonyericsson.net.mcc");
        String mnc = System.getProperty("com.sonyericsson.net.mnc");
        String lac = System.getProperty("com.sonyericsson.net.lac");
        if (cid == null || mcc == null || mnc == null || lac == null)
            return null;
        // With cell id "91", MCC "310", MNC "260" and LAC "77" the key is "9131026077". Trim
        // removes only outer spaces.
        return (cid + mcc + mnc + lac).trim();
    }
}
