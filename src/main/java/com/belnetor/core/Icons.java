package com.belnetor.core;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The images shown beside list rows and in alerts, loaded once from /icons.
 */
public final class Icons
{
    public static final Image alarmIcon = load("/icons/alarm.png");
    public static final Image inactiveAlarmIcon = load("/icons/inactive_alarm.png");
    public static final Image questionIcon = load("/icons/question.png");
    public static final Image warningIcon = load("/icons/warning.png");
    public static final Image bellIcon = load("/icons/bell.png");
    public static final Image locationIcon = load("/icons/location.png");
    public static final Image aboutIcon = load("/icons/about.png");
    public static final Image infoIcon = load("/icons/info.png");

    /**
     * Runs from the static initializers, so it returns null instead of throwing. An exception here
     * would fail Icons' initialization for every screen that touches it. Only IOException is
     * caught.
     */
    private static Image load(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (IOException ex)
        {
            // A missing image leaves the row or alert without one.
            ex.printStackTrace();
            return null;
        }
    }
}
