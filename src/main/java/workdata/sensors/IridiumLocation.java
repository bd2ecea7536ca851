package workdata.sensors;

import android.location.Location;
import android.location.LocationListener;

import workdata.IridiumLib;

public class IridiumLocation implements LocationListener {

    public final void onLocationChanged(final Location location) {
        double loginitude = location.getLongitude();
        double latitude = location.getLatitude();
        double altitude = location.getAltitude();
        float accurancy = location.getAccuracy();
        double speed = location.getSpeed();
        IridiumLib.location(latitude, loginitude, altitude, accurancy, speed);
    }

    public void onProviderDisabled(String provider) {}

    public void onProviderEnabled(String provider) {}

}
