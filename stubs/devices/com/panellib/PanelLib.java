package com.panellib;

import android.util.Log;

/**
 * STAND-IN for the panel's backlight library (libpanel.so and its Java side, not to be had
 * here). It keeps the colour last set, shared by every instance as the one backlight is.
 */
public class PanelLib {
    public static int red, green, blue;

    /**
     * 0 on success, -1 when a component lies outside 0..255 (the colour then stays).
     */
    public int SetBacklightColor(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            return -1;
        }
        PanelLib.red = red;
        PanelLib.green = green;
        PanelLib.blue = blue;
        Log.i("PanelLib", "backlight " + red + " " + green + " " + blue);
        return 0;
    }
}
