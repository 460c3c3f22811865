package com.belnetor.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The saved locations, kept by their unique trimmed names in the order they were added, and
 * written to the record store on saveRecords.
 */
public final class LocationStore
{
    private static final String STORE_NAME = "locations";
    /**
     * Screens get these same objects from getRecord, so setters on a returned record change the
     * store in memory at once. Only saveRecords makes the change persist.
     */
    private static Vector records = new Vector();

    /**
     * Replaces the records in memory with those saved last; the store's records are numbered from
     * 1 because saveRecords writes a new store each time.
     */
    public static synchronized void loadRecords()
    {
        records = new Vector();
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // With no gaps, three saved records leave getNextRecordID() at 4, and ids 1 to 3 are
            // read. An id with no record would throw and end the load there.
            for (int id = 1; id < store.getNextRecordID(); id++)
            {
                DataInputStream in =
                    new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                // Fields are read in the order saveRecords writes them: name, cell key, message,
                // enabled.
                SavedLocation record = new SavedLocation(in.readUTF(), in.readUTF());
                String message = in.readUTF();
                // A message can't be blank, so an empty one stands for no alarm.
                if (message.length() > 0)
                    record.setAlarmMessage(message);
                record.setEnabled(in.readBoolean());
                records.addElement(record);
            }
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            // Records read before a failure stay loaded; the rest are missing from memory.
            ex.printStackTrace();
        }
    }

    /**
     * Deletes and rewrites the whole store so ids restart at 1 with no gaps, as loadRecords needs.
     * A failure after the delete leaves only the records already added.
     */
    public static synchronized void saveRecords()
    {
        try
        {
            try
            {
                RecordStore.deleteRecordStore(STORE_NAME);
            }
            catch (RecordStoreNotFoundException ex)
            {
                // nothing was saved before
            }
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            for (int i = 0; i < records.size(); i++)
            {
                SavedLocation record = (SavedLocation) records.elementAt(i);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(record.getName());
                out.writeUTF(record.getCellKey());
                // No alarm is written as an empty string, which loadRecords reads back as null.
                out.writeUTF(record.getAlarmMessage() == null ? "" : record.getAlarmMessage());
                out.writeBoolean(record.isEnabled());
                byte[] data = bytes.toByteArray();
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The names of the locations that have an alarm, enabled or not.
     */
    public static Enumeration getAlarmNames()
    {
        return names(true, false);
    }

    /**
     * The names of the locations that have no alarm.
     */
    public static Enumeration getFreeNames()
    {
        return names(false, true);
    }

    public static Enumeration getNames()
    {
        return names(true, true);
    }

    /**
     * Returns a snapshot, so later changes to the records don't affect the enumeration.
     */
    private static synchronized Enumeration names(boolean withAlarm, boolean withoutAlarm)
    {
        Vector names = new Vector();
        for (int i = 0; i < records.size(); i++)
        {
            SavedLocation record = (SavedLocation) records.elementAt(i);
            if (record.getAlarmMessage() != null ? withAlarm : withoutAlarm)
                names.addElement(record.getName());
        }
        return names.elements();
    }

    /**
     * Returns the record named name, or null when there is none.
     */
    public static synchronized SavedLocation getRecord(String name)
    {
        for (int i = 0; i < records.size(); i++)
        {
            SavedLocation record = (SavedLocation) records.elementAt(i);
            if (record.getName().equals(name))
                return record;
        }
        return null;
    }

    /**
     * Puts record in the store under its name, in place of any record of that name.
     */
    public static synchronized void restoreRecord(SavedLocation record)
    {
        // A replaced record keeps its place in the order.
        SavedLocation old = getRecord(record.getName());
        if (old == null)
            records.addElement(record);
        else
            records.setElementAt(record, records.indexOf(old));
    }

    /**
     * The name must be saved. For an unknown name getRecord returns null and this throws
     * NullPointerException, as toggleRecord, disableRecord, clearAlarm and renameRecord do.
     */
    public static boolean isActive(String name)
    {
        return getRecord(name).isEnabled();
    }

    /**
     * Flips the enabled flag and returns the new state.
     */
    public static boolean toggleRecord(String name)
    {
        SavedLocation record = getRecord(name);
        record.setEnabled(!record.isEnabled());
        return record.isEnabled();
    }

    public static void disableRecord(String name)
    {
        getRecord(name).setEnabled(false);
    }

    /**
     * Takes the alarm off and keeps the location, so it can be given a new alarm.
     */
    public static void clearAlarm(String name)
    {
        SavedLocation record = getRecord(name);
        record.setAlarmMessage(null);
        record.setEnabled(false);
    }

    /**
     * Does not check that newName is free; the caller must.
     */
    public static void renameRecord(String oldName, String newName)
    {
        getRecord(oldName).setName(newName);
    }

    public static synchronized void deleteRecord(String name)
    {
        records.removeElement(getRecord(name));
    }
}
