package workdata.sensors;

import android.location.Location;
import android.location.LocationListener;

import workdata.IridiumLib;

public class IridiumLocation implements LocationListener {

    /**
     * The fourth argument carries getSpeed() in m/s, and the time argument is always 0.0.
     */
    public final void onLocationChanged(final Location location) {
        double loginitude = location.getLongitude();
        double latitude = location.getLatitude();
        double altitude = location.getAltitude();
        float accurancy = location.getSpeed();
        double datetime = 0.0;
        IridiumLib.location(loginitude, latitude, altitude, accurancy, datetime);
    }

    public void onProviderDisabled(String provider) {}

    public void onProviderEnabled(String provider) {}

}
