/*
 * Feeds device inputs through the app and checks what reaches the core: sensor events, GPS fixes,
 * fingerprint results, Bluetooth LE scans and GATT operations, and infrared patterns. Each test
 * sets up Robolectric shadows, such as sensors, permissions, system features and binder services,
 * before App.start. It then fires events through those shadows and compares the strings recorded
 * by ShadowIridiumLib.callsTo. The helpers send and fix build the sensor events and GPS locations.
 */
package workdata;

import android.Manifest;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.hardware.IConsumerIrService;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.welnetra.mobile.i3_proas.App;
import com.welnetra.mobile.i3_proas.IridiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sensors, location, fingerprint, Bluetooth LE and IR.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
    /**
     * The scanned and connected device; every expected BLE callback string starts with it.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    @Test
    public void sensorEventsReachTheCoreWhileTheAppIsInFront() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // One shadow sensor per type is registered so that getDefaultSensor in send finds it and
        // the app has sensors to listen to.
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD,
                Sensor.TYPE_LIGHT, Sensor.TYPE_GRAVITY, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_PROXIMITY}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        // Auto-rotate is switched on in system settings before start; orientation reports are
        // checked later.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        ActivityController<IridiumActivity> controller = App.start();
        IridiumLib.enableSensors(true);

        // Expected routing: light and magnetic values pass unchanged; gyroscope and rotation
        // vector both land in "gyroscope" in arrival order; gravity goes to "accelerometer"
        // divided by 10 with z negated, so 0, 9.5, 1 becomes 0.0 0.95 -0.1.
        send(sensors, Sensor.TYPE_LIGHT, 120f);
        send(sensors, Sensor.TYPE_GYROSCOPE, 1f, 2f, 3f);
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, 4f, 5f, 6f);
        send(sensors, Sensor.TYPE_GRAVITY, 0f, 9.5f, 1f);
        send(sensors, Sensor.TYPE_ROTATION_VECTOR, 0.5f, 0.25f, 0f);
        send(sensors, Sensor.TYPE_PROXIMITY, 3f);
        assertEquals(Arrays.asList("120.0"), ShadowIridiumLib.callsTo("light"));
        assertEquals(Arrays.asList("1.0 2.0 3.0", "0.5 0.25 0.0"), ShadowIridiumLib.callsTo("gyroscope"));
        assertEquals(Arrays.asList("4.0 5.0 6.0"), ShadowIridiumLib.callsTo("magnetic"));
        assertEquals(Arrays.asList("0.0 0.95 -0.1"), ShadowIridiumLib.callsTo("accelerometer"));
        // Proximity events are dropped until enableProximity(true) is called.
        assertTrue(ShadowIridiumLib.callsTo("proximity").isEmpty());
        IridiumLib.enableProximity(true);
        send(sensors, Sensor.TYPE_PROXIMITY, 3f);
        assertEquals(Arrays.asList("3.0"), ShadowIridiumLib.callsTo("proximity"));

        // Held upright, then turned on its side: the orientation reaches the core; then a shake.
        for (int i = 0; i < 16; i++) {
            double tilt = Math.toRadians(i);
            send(sensors, Sensor.TYPE_ACCELEROMETER, 9.8f * (float) Math.sin(tilt), 9.8f * (float) Math.cos(tilt), 0f);
        }
        for (int i = 0; i < 16; i++) {
            double tilt = Math.toRadians(i);
            send(sensors, Sensor.TYPE_ACCELEROMETER, 9.8f * (float) Math.cos(tilt), 9.8f * (float) Math.sin(tilt), 0f);
        }
        // Real time passes before the 60, 60, 0 reading; shake must be reported false first and
        // true at some later point.
        Thread.sleep(110);
        send(sensors, Sensor.TYPE_ACCELEROMETER, 60f, 60f, 0f);
        assertTrue(ShadowIridiumLib.calls.contains("accelerometer 0.0 0.98 -0.0"));
        assertEquals("false", ShadowIridiumLib.callsTo("shake").get(0));
        assertTrue(ShadowIridiumLib.callsTo("shake").contains("true"));
        // The two poses are expected to produce exactly two orientation reports, "1" then "3".
        assertEquals(Arrays.asList("1", "3"), ShadowIridiumLib.callsTo("onOrientation"));

        controller.pause();
        // After pause at most one sensor listener may stay registered.
        assertTrue(shadowOf(sensors).getListeners().size() <= 1);
        controller.resume();
        // After resume, light events must reach the core again.
        send(sensors, Sensor.TYPE_LIGHT, 7f);
        assertEquals(Arrays.asList("120.0", "7.0"), ShadowIridiumLib.callsTo("light"));
    }

    @Test
    public void locationFixesReachTheCoreOnceAllowed() {
        IridiumActivity activity = App.start().get();
        LocationManager locations = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Asked but not yet answered: calls do nothing.
        IridiumLib.enableLocation(true);
        IridiumLib.enableLocation(true);
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // The counter is zeroed before the permission is granted, so the one enable call
        // afterwards must raise it to exactly 2.
        IridiumLib.mRequestGPSStarted = 0;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IridiumLib.enableLocation(true);
        assertEquals(2, IridiumLib.mRequestGPSStarted);
        IridiumLib.enableLocation(true);
        // The expected strings order latitude, longitude, altitude, accuracy, speed, so accuracy 4
        // and speed 1.5 read "150.0 4.0 1.5".
        shadowOf(locations).simulateLocation(fix(55.75, 37.62, 150, 1.5f, 4f));
        // The main looper advances two seconds between the fixes and idles after the second, and
        // both must reach the core.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locations).simulateLocation(fix(55.76, 37.64, 151, 0f, 3f));
        App.idle();
        assertEquals(Arrays.asList("55.75 37.62 150.0 4.0 1.5", "55.76 37.64 151.0 3.0 0.0"), ShadowIridiumLib.callsTo("location"));

        // Disabling removes the GPS request, and a later fix is not reported, so the count stays
        // at 2.
        IridiumLib.enableLocation(false);
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(locations).simulateLocation(fix(1, 2, 3, 0f, 1f));
        App.idle();
        assertEquals(2, ShadowIridiumLib.callsTo("location").size());
    }

    @Test
    public void fingerprintAnswersTheCoreWithItsHandle() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // Fingerprint hardware, the feature flag and a secure keyguard are all set before
        // App.start.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        App.start();

        // No finger enrolled: no scan starts.
        IridiumLib.startTouchIDScan("Touch the sensor", 41L);
        assertTrue(ShadowIridiumLib.callsTo("onTouchID").isEmpty());

        fingerprints.setDefaultFingerprints(1);
        // Each scan's handle returns with its result: success answers "true 42", failure answers
        // "false 43".
        IridiumLib.startTouchIDScan("Touch the sensor", 42L);
        fingerprints.authenticationSucceeds();
        IridiumLib.startTouchIDScan("Touch the sensor", 43L);
        fingerprints.authenticationFails();
        assertEquals(Arrays.asList("true 42", "false 43"), ShadowIridiumLib.callsTo("onTouchID"));
    }

    @Test
    public void bluetoothScansConnectsAndReportsTheGatt() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        App.start();
        // With the LE feature on, App.start is expected to report "true" once through getBLE.
        assertEquals(Arrays.asList("true"), ShadowIridiumLib.callsTo("getBLE"));
        Bluetooth ble = IridiumLib.getBluetooth();
        assertTrue(ble.startScan());
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Exactly one scan callback is expected; it is kept so advertisements can be fed to it
        // directly.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Lamp");

        // Each onLeScan is expected to produce one bleScan call, in order, starting with address,
        // device name and RSSI and followed by the fields parsed from the advertisement bytes.
        scan.onLeScan(device, -60, new byte[]{2, 0x01, 0x06, 5, 0x03, 0x0D, 0x18, 0x0F, 0x18, 5, 0x09, 'L', 'a', 'm', 'p',
                2, 0x0A, (byte) 0xF4, 5, 0x16, 0x0D, 0x18, 0x01, (byte) 0xAB, 5, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15, 0, 0});
        // A second device without a name field is reported with its own fields only.
        BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        scan.onLeScan(other, -61, new byte[]{5, 0x05, 0x78, 0x56, 0x34, 0x12, 17, 0x07,
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        // A truncated structure ends the parse.
        scan.onLeScan(device, -62, new byte[]{5, 0x09, 'X'});
        List<String> found = ShadowIridiumLib.callsTo("bleScan");
        assertEquals(ADDRESS + " Lamp -60 [0x180D, 0x180F] [] [] [2, 21] -12 180D 01 AB Lamp", found.get(0));
        assertEquals("66:77:88:99:AA:BB null -61 [] [0x12345678] [0x0f0e0d0c-0b0a-0908-0706-050403020100] null 0 null null null", found.get(1));
        // The truncated record still gives the device's own name, but every parsed field comes out
        // empty, zero or null.
        assertEquals(ADDRESS + " Lamp -62 [] [] [] null 0 null null null", found.get(2));
        assertTrue(ble.stopScan());

        // An empty address must create no GATT client for the device.
        ble.connect("");
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
        ble.connect(ADDRESS);
        // Connecting again lets the first client go.
        ble.connect(ADDRESS);
        // Connecting again is expected to close the first client, so the second one in the list is
        // the live one.
        assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(1);
        UUID serviceId = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
        UUID valueId = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
        UUID descriptorId = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic value = new BluetoothGattCharacteristic(valueId,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattDescriptor description = new BluetoothGattDescriptor(descriptorId, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        value.addDescriptor(description);
        value.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(value);
        shadowOf(gatt).addDiscoverableService(service);
        // Reports a successful connection with new state 2, which the core must receive as
        // "address 0 2".
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, 2);
        ble.discoverServices(ADDRESS);
        assertEquals(Arrays.asList(ADDRESS + " 0 2"), ShadowIridiumLib.callsTo("bleConnect"));
        assertEquals(Arrays.asList(ADDRESS + " 0"), ShadowIridiumLib.callsTo("bleDiscover"));
        assertEquals(Arrays.asList(service), ble.getServices(ADDRESS));

        String s = serviceId.toString(), v = valueId.toString(), d = descriptorId.toString();
        // The write must succeed with the service id in upper case, yet the callback reports the
        // id in lower case.
        assertTrue(ble.writeCharacteristic(ADDRESS, s.toUpperCase(), v, new byte[]{7, 8}));
        // The stored value is what the read callback is expected to report, as [60].
        value.setValue(new byte[]{60});
        assertTrue(ble.readCharacteristic(ADDRESS, s, v));
        // A characteristic id the service lacks must make the read return false.
        assertFalse(ble.readCharacteristic(ADDRESS, s, "00002a38-0000-1000-8000-00805f9b34fb"));
        assertTrue(ble.setCharacteristicNotification(ADDRESS, s, v, true));
        // The descriptor written with [1] is expected to read back as [1] with status 0.
        assertTrue(ble.writeDescriptor(ADDRESS, s, v, d, new byte[]{1}));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, value);
        assertTrue(ble.readDescriptor(ADDRESS, s, v, d));
        assertEquals(Arrays.asList(ADDRESS + " " + s + " " + v + " 0"), ShadowIridiumLib.callsTo("bleCharacteristicWrite"));
        assertTrue(ShadowIridiumLib.callsTo("bleCharacteristicRead").contains(ADDRESS + " " + s + " " + v + " [60] 0"));
        assertTrue(ShadowIridiumLib.callsTo("bleCharacteristicChanged").contains(ADDRESS + " " + s + " " + v + " [60]"));
        assertEquals(Arrays.asList(ADDRESS + " " + s + " " + v + " " + d + " [1] 0"), ShadowIridiumLib.callsTo("bleDescriptorRead"));
        assertEquals(Arrays.asList(ADDRESS + " " + s + " " + v + " " + d + " 0"), ShadowIridiumLib.callsTo("bleDescriptorWrite"));

        ble.disconnect(ADDRESS);
        // After disconnect, reads on the address must fail.
        assertFalse(ble.readCharacteristic(ADDRESS, s, v));
    }

    @Test
    public void irPatternsAreDecodedAndSent() throws Exception {
        List<String> sent = new ArrayList<>();
        // A fake IR service binder reports an emitter and records the frequency and pattern of
        // each transmit, so the sent list shows what the app emitted.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, new IConsumerIrService() {
            public boolean hasIrEmitter() {
                return true;
            }

            public void transmit(String packageName, int frequency, int[] pattern) {
                sent.add(frequency + " " + Arrays.toString(pattern));
            }

            public int[] getCarrierFrequencies() {
                return new int[0];
            }

            public IBinder asBinder() {
                return null;
            }
        });
        App.start();
        IridiumLib.iRDACallback(0, new int[]{0, 0, 109, 0, 0, 0, 2, 0, 10, 0, 20, 0, 0, 0, 30, 0});
        IridiumLib.iRDACallback(0, new int[]{0, 0, 96, 0, 0, 0, 2, 0, 0x2C, 0x01, 5, 0, 7});
        // A null pattern must transmit nothing, so exactly two entries are expected.
        IridiumLib.iRDACallback(0, null);
        assertEquals(Arrays.asList("38028 [260, 520, 780]", "43178 [6900, 115]"), sent);
    }

    /**
     * Looks up the default sensor registered by the test and pads values to three with zeros, so a
     * light reading of 120 is sent as 120, 0, 0, stamped with System.nanoTime.
     */
    private static void send(SensorManager sensors, int type, float... values) {
        Sensor sensor = sensors.getDefaultSensor(type);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(Arrays.copyOf(values, 3)).setTimestamp(System.nanoTime()).build(), sensor);
    }

    /**
     * Builds a GPS fix stamped with the current wall clock and elapsed realtime, with the given
     * speed and accuracy.
     */
    private static Location fix(double latitude, double longitude, double altitude, float speed, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
