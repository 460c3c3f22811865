package com.belnetor.core;

/**
 * A named location at one cell, whose key joins cell id, MCC, MNC and LAC with no separator, with
 * the message of its alarm (null while it has none) and whether that alarm is enabled.
 */
public final class SavedLocation
{
    private String name;
    private String cellKey;
    private String alarmTarget;
    private boolean enabled;

    public SavedLocation(String name, String cellKey)
    {
        this.name = name;
        this.cellKey = cellKey;
    }

    public String getName()
    {
        return name;
    }

    void setName(String name)
    {
        this.name = name;
    }

    String getCellKey()
    {
        return cellKey;
    }

    public String getAlarmTarget()
    {
        return alarmTarget;
    }

    public void setAlarmTarget(String alarmTarget)
    {
        this.alarmTarget = alarmTarget;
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
    public String lookupTarget(String cellKey)
    {
        if (enabled && alarmTarget != null && this.cellKey.equals(cellKey))
            return alarmTarget;
        return null;
    }
}
