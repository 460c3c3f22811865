package com.belnetor.core;

/**
 * An object with no state, used only as the monitor that the check thread waits on until the user
 * answers an alarm.
 */
public final class EmptyHolder
{
}
