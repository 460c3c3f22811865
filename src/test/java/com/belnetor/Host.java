package com.belnetor;

import java.util.ArrayList;
import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.belnetor.alarms.AlarmListScreen;
import com.belnetor.core.Commands;
import com.belnetor.core.LocationStore;
import com.belnetor.core.SavedLocation;
import com.belnetor.locations.LocationList;
import com.belnetor.locations.LocationNameScreen;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless host and drives it as the soft keys do.
 */
public final class Host
{
    /**
     * One MIDlet serves every test class in the JVM and its state carries over, so each test uses
     * names and cell ids of its own.
     */
    private static boolean started;
    private static int cells;

    public static synchronized void start()
    {
        if (!started)
            Headless.main(new String[] {"--usesystemclassloader", "com.belnetor.manzil.Alarm"});
        started = true;
    }

    private static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void choose(Command command, Displayable screen)
    {
        // Delivers the command to the screen's listener as a soft key would.
        display().commandAction(command, screen);
    }

    public static void select(List list, int index)
    {
        // An IMPLICIT list reports a chosen row with SELECT_COMMAND.
        list.setSelectedIndex(index, true);
        choose(List.SELECT_COMMAND, list);
    }

    /** Waits up to ten seconds for the shown screen to match, and returns it. */
    public static Displayable waitFor(Predicate<Displayable> shown)
    {
        // 100 tries 100 ms apart make up the ten seconds.
        for (int i = 0; i < 100; i++)
        {
            Displayable current = display().getCurrent();
            if (current != null && shown.test(current))
                return current;
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
                throw new AssertionError(ex);
            }
        }
        throw new AssertionError("not shown; current: " + display().getCurrent());
    }

    public static Displayable waitFor(Displayable screen)
    {
        return waitFor(d -> d == screen);
    }

    /** Waits for an alert with this title and returns it. */
    public static Alert waitForAlert(String title)
    {
        return (Alert) waitFor(d -> d instanceof Alert && title.equals(d.getTitle()));
    }

    /** Sets the four cell properties as the handset would; null unsets them all. */
    public static void setCell(String cid)
    {
        // Only the cell id varies, so each cid gives its own key; for example "51" gives
        // "5131026077".
        String[] values = {cid, "310", "260", "77"};
        String[] names = {"cellid", "mcc", "mnc", "lac"};
        for (int i = 0; i < 4; i++)
            if (cid == null)
                System.clearProperty("com.sonyericsson.net." + names[i]);
            else
                System.setProperty("com.sonyericsson.net." + names[i], values[i]);
    }

    /** Opens the location list's Add on a cell of its own, gives it text and chooses OK. */
    public static void addLocation(String cid, String text)
    {
        setCell(cid);
        LocationList list = LocationList.getInstance();
        choose(Commands.addCommand, list);
        LocationNameScreen box = (LocationNameScreen) waitFor(d -> d instanceof LocationNameScreen);
        box.setString(text);
        choose(Commands.okCommand, box);
        // The next screen is either the location list or an error alert.
        waitFor(d -> d != box);
        // Cleared so that a later add without setCell finds no cell.
        setCell(null);
    }

    /** Saves a location at a cell of its own with an enabled alarm, and returns that cell's id. */
    public static String alarm(String name, String message)
    {
        // Gives "91", "92" and so on, apart from the ids the tests pass directly.
        String cid = "9" + (++cells);
        addLocation(cid, name);
        // The alarm list is built from the store first, as the program builds it before the picker.
        AlarmListScreen.getInstance();
        SavedLocation record = LocationStore.getRecord(name);
        record.setAlarmMessage(message);
        AlarmListScreen.saveAlarm(record);
        return cid;
    }

    public static java.util.List<String> rows(List list)
    {
        java.util.List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            rows.add(list.getString(i));
        return rows;
    }
}
