package android.os;

import android.util.Log;

/**
 * STAND-IN for the panel firmware's LED service (a framework class on the vendor's panels, not
 * to be had here). It keeps the last colour it was asked to show.
 */
public class SystemZedserver {
    public int red, green, blue;

    public void led_ctrl(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        Log.i("SystemZedserver", "led_ctrl " + red + " " + green + " " + blue);
    }
}
