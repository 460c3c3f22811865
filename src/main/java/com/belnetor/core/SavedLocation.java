package com.belnetor.core;

/**
 * A named location at one cell, whose key joins cell id, MCC, MNC and LAC with no separator, with
 * the message of its alarm (null while it has none) and whether that alarm is enabled.
 */
public final class SavedLocation
{
    private String name;
    private String cellKey;
    private String alarmMessage;
    private boolean enabled;

    /**
     * A new location has no alarm and is disabled.
     */
    public SavedLocation(String name, String cellKey)
    {
        this.name = name;
        this.cellKey = cellKey;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Package-private; code outside the package renames through LocationStore.renameRecord.
     */
    void setName(String name)
    {
        this.name = name;
    }

    String getCellKey()
    {
        return cellKey;
    }

    public String getAlarmMessage()
    {
        return alarmMessage;
    }

    public void setAlarmMessage(String alarmMessage)
    {
        this.alarmMessage = alarmMessage;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Returns the alarm message when the alarm is enabled and cellKey is this location's key,
     * else null.
     */
    public String lookupMessage(String cellKey)
    {
        // A disabled alarm keeps its message but matches nothing. The key must match exactly, so
        // both sides must be built by the same concatenation.
        if (enabled && alarmMessage != null && this.cellKey.equals(cellKey))
            return alarmMessage;
        return null;
    }
}
