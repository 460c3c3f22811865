package com.belnetor.core;

import javax.microedition.lcdui.Command;

/**
 * The commands shared by every screen; screens compare a chosen command with these by identity.
 */
public final class Commands
{
    /**
     * Priority orders commands of one type on a screen, lower numbers first; the numbers only need
     * to differ among commands added to the same screen.
     */
    public static final Command backCommand = new Command("Back", Command.BACK, 1);
    public static final Command addCommand = new Command("Add", Command.SCREEN, 1);
    public static final Command deleteCommand = new Command("Delete", Command.SCREEN, 2);
    /**
     * Edit Message and Rename share priority 3; they belong to different lists, the alarm list and
     * the location list.
     */
    public static final Command editMessageCommand = new Command("Edit Message", Command.SCREEN, 3);
    public static final Command toggleCommand = new Command("Toggle", Command.SCREEN, 4);
    public static final Command renameCommand = new Command("Rename", Command.SCREEN, 3);
    public static final Command yesCommand = new Command("Yes", Command.OK, 1);
    public static final Command noCommand = new Command("No", Command.CANCEL, 1);
    public static final Command okCommand = new Command("OK", Command.OK, 1);
    public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    public static final Command snoozeCommand = new Command("Snooze", Command.SCREEN, 1);
    /** The reminder's own OK and Snooze, told apart from the first alert's in AlarmPlayer. */
    public static final Command reminderOkCommand = new Command("OK", Command.OK, 1);
    public static final Command reminderSnoozeCommand = new Command("Snooze", Command.SCREEN, 1);
    public static final Command hideCommand = new Command("Hide", Command.SCREEN, 1);
}
