/*
 * MIDlet entry point that holds the one Display and lets every screen switch views through the
 * static setScreen and showAlert. Construction registers an autostart push connection when none
 * exists yet and loads the stored locations. startApp builds the main menu and starts the
 * background check thread once.
 */
package com.belnetor.manzil;

import com.belnetor.core.LocationStore;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Alarm extends MIDlet
{
    /**
     * Static so screens can switch views without a MIDlet reference; it is set in the constructor,
     * so setScreen and showAlert work only after that.
     */
    private static Display display;
    private AlarmPlayer checkThread;

    public Alarm()
    {
        // With false, every registered connection is listed, not just those with pending input, so
        // registration runs only while none is registered.
        String[] connections = PushRegistry.listConnections(false);
        if (connections.length == 0)
        {
            try
            {
                PushRegistry.registerConnection("autostart://:",
                                                "com.belnetor.manzil.Alarm",
                                                "*");
            }
            catch (Exception ex)
            {
                // a failed autostart registration is ignored
            }
        }
        LocationStore.loadRecords();
        display = Display.getDisplay(this);
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    protected void pauseApp()
    {
    }

    protected void startApp()
    {
        // The MainMenu constructor stores itself as MainMenu's static instance, which
        // MainMenu.show() relies on.
        MainMenu mainMenu = new MainMenu();

        // The menu is made current and then null is set, which asks the platform to move the app
        // to the background, so it starts hidden with the menu ready to return to.
        display.setCurrent(mainMenu);
        display.setCurrent(null);

        // Starts the location check thread on the first call to startApp; a resume keeps it.
        if (checkThread == null)
        {
            checkThread = new AlarmPlayer();
            checkThread.start();
        }
    }

    public static void setScreen(Displayable d)
    {
        display.setCurrent(d);
    }

    /**
     * When the alert is dismissed, the display goes to fromScreen.
     */
    public static void showAlert(Alert alert, Displayable fromScreen)
    {
        display.setCurrent(alert, fromScreen);
    }
}
