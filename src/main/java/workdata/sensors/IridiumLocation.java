/*
 * Forwards each location fix to IridiumLib.location as latitude, longitude, altitude, accuracy and
 * speed; providers being turned on or off is ignored.
 */
package workdata.sensors;

import android.location.Location;
import android.location.LocationListener;

import workdata.IridiumLib;

public class IridiumLocation implements LocationListener {

    public final void onLocationChanged(final Location location) {
        IridiumLib.location(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getAccuracy(), location.getSpeed());
    }

    public void onProviderDisabled(String provider) {}

    public void onProviderEnabled(String provider) {}

}
