package com.welnetra.umc.p7;

/**
 * STAND-IN for the attached AV remote (a device, not to be had here). It keeps what it is given.
 */
public class AvRemote {
    public boolean wakeUp;
    public int wakeUpSensitivity;
    public int chargingLight;

    public void setWakeUp(boolean on) {
        wakeUp = on;
    }

    public void setWakeUpSensitivity(int sensitivity) {
        wakeUpSensitivity = sensitivity;
    }

    public void setChargingLight(int on) {
        chargingLight = on;
    }
}
