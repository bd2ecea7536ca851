/*
 * Each shadowed native joins its name and arguments into one space-separated line through call,
 * which appends it to the shared synchronized calls list and prints it. callsTo keeps entries
 * whose text is the name or starts with the name plus a space, so asking for init does not match a
 * longer name that merely begins with init. The name is then stripped from each match. Because
 * arguments are joined with single spaces, a string argument containing a space cannot be told
 * apart from two arguments when callers split the text. The list and the three counters are
 * static, and reset clears them all.
 */
package workdata;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the native core, the library that IridiumLib loads (not to be had here): a
 * Robolectric shadow of IridiumLib's natives, registered in robolectric.properties. It computes
 * nothing for the core: it records and prints each call it receives with its arguments, and
 * returns Java defaults. The per-frame calls (coreRedraw, coreWork) and the microphone's
 * per-buffer call (record) are counted, not listed. Natives not written here are no-ops.
 */
@Implements(IridiumLib.class)
public class ShadowIridiumLib {
    /**
     * Each call as its name followed by its arguments, in the order they came.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static final AtomicInteger redraws = new AtomicInteger();
    public static final AtomicInteger works = new AtomicInteger();
    public static final AtomicInteger records = new AtomicInteger();

    @Resetter
    public static void reset() {
        calls.clear();
        redraws.set(0);
        works.set(0);
        records.set(0);
    }

    /**
     * The calls whose name is the given one, without the name.
     */
    public static List<String> callsTo(String name) {
        List<String> found = new ArrayList<>();
        synchronized (calls) {
            for (String call : calls) {
                if (call.equals(name) || call.startsWith(name + " ")) {
                    found.add(call.substring(name.length()).trim());
                }
            }
        }
        return found;
    }

    private static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg instanceof byte[] ? bytes((byte[]) arg)
                    : arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        calls.add(line.toString());
        System.out.println("core <- " + line);
    }

    /**
     * Up to 32 bytes in full, a longer array (a camera frame) by its length.
     */
    private static String bytes(byte[] data) {
        return data.length > 32 ? "byte[" + data.length + "]" : Arrays.toString(data);
    }

    @Implementation
    protected static void coreRedraw() {
        redraws.incrementAndGet();
    }

    @Implementation
    protected static void coreWork() {
        works.incrementAndGet();
    }

    @Implementation
    protected static boolean record(short[] buffer, int size) {
        records.incrementAndGet();
        return false;
    }

    @Implementation
    protected static void mute(boolean mute) {
        call("mute", mute);
    }

    @Implementation
    protected static void setVolume(int percent) {
        call("setVolume", percent);
    }

    @Implementation
    protected static void resume() {
        call("resume");
    }

    @Implementation
    protected static void pause() {
        call("pause");
    }

    @Implementation
    protected static void cameraFrame(int width, int height, int stride, int format, byte[] pixels, int orientation, int cameraOrientation, int view) {
        call("cameraFrame", width, height, stride, format, pixels, orientation, cameraOrientation, view);
    }

    @Implementation
    protected static void getBLE(boolean available) {
        call("getBLE", available);
    }

    @Implementation
    protected static void bleCharacteristicChanged(String address, String serviceUUID, String characteristicUUID, byte[] data) {
        call("bleCharacteristicChanged", address, serviceUUID, characteristicUUID, data);
    }

    @Implementation
    protected static void bleCharacteristicRead(String address, String serviceUUID, String characteristicUUID, byte[] data, int status) {
        call("bleCharacteristicRead", address, serviceUUID, characteristicUUID, data, status);
    }

    @Implementation
    protected static void bleCharacteristicWrite(String address, String serviceUUID, String characteristicUUID, int status) {
        call("bleCharacteristicWrite", address, serviceUUID, characteristicUUID, status);
    }

    @Implementation
    protected static void keyboardWillShow(int height) {
        call("keyboardWillShow", height);
    }

    @Implementation
    protected static void keyboardWillHide() {
        call("keyboardWillHide");
    }

    @Implementation
    protected static boolean backPress() {
        call("backPress");
        return false;
    }

    @Implementation
    protected static void setForceRedraw(boolean forceRedraw) {
        call("setForceRedraw", forceRedraw);
    }

    @Implementation
    protected static void location(double latitude, double longitude, double altitude, double accuracy, double speed) {
        call("location", latitude, longitude, altitude, accuracy, speed);
    }

    @Implementation
    protected static void onReceiveNotification(String alert, String body, String group) {
        call("onReceiveNotification", alert, body, group);
    }

    @Implementation
    protected static void onReceivePushKey(String key) {
        call("onReceivePushKey", key);
    }

    @Implementation
    protected static void bleConnect(String address, int status, int status_new) {
        call("bleConnect", address, status, status_new);
    }

    @Implementation
    protected static void bleScan(String address, String name, int rssi, String[] uuids16, String[] uuids32, String[] uuids128, byte[] manufacturerData, int txPower, String serviceUUID, String serviceData, String localName) {
        call("bleScan", address, name, rssi, uuids16, uuids32, uuids128, manufacturerData, txPower, serviceUUID, serviceData, localName);
    }

    @Implementation
    protected static void bleDiscover(String address, int status) {
        call("bleDiscover", address, status);
    }

    @Implementation
    protected static void bleDescriptorRead(String address, String serviceUUID, String characteristicUUID, String descriptorUUID, byte[] value, int status) {
        call("bleDescriptorRead", address, serviceUUID, characteristicUUID, descriptorUUID, value, status);
    }

    @Implementation
    protected static void bleDescriptorWrite(String address, String serviceUUID, String characteristicUUID, String descriptorUUID, int status) {
        call("bleDescriptorWrite", address, serviceUUID, characteristicUUID, descriptorUUID, status);
    }

    @Implementation
    protected static void setBrightness(int percent) {
        call("setBrightness", percent);
    }

    @Implementation
    protected static void light(float value) {
        call("light", value);
    }

    @Implementation
    protected static void accelerometer(float x, float y, float z) {
        call("accelerometer", x, y, z);
    }

    @Implementation
    protected static void gyroscope(float x, float y, float z) {
        call("gyroscope", x, y, z);
    }

    @Implementation
    protected static void magnetic(float x, float y, float z) {
        call("magnetic", x, y, z);
    }

    @Implementation
    protected static void proximity(float value) {
        call("proximity", value);
    }

    @Implementation
    protected static void shake(boolean start) {
        call("shake", start);
    }

    @Implementation
    protected static void init(int width, int height, float xdpi, float ydpi, int view, String documentDir, String resourceDir, String deviceId, String deviceName, String deviceModel) {
        call("init", width, height, xdpi, ydpi, view, documentDir, resourceDir, deviceId, deviceName, deviceModel);
    }

    @Implementation
    protected static void onTouchID(boolean result, long callBack) {
        call("onTouchID", result, callBack);
    }

    @Implementation
    protected static void onOrientation(int orientation) {
        call("onOrientation", orientation);
    }

    @Implementation
    protected static void onInsertText(String text, int cursor) {
        call("onInsertText", text, cursor);
    }

    @Implementation
    protected static void onKeyDown(int keyCode, char character, int action) {
        call("onKeyDown", keyCode, character, action);
    }

    @Implementation
    protected static void onKeyUp(int keyCode, char character, int action) {
        call("onKeyUp", keyCode, character, action);
    }

    @Implementation
    protected static void onSurfaceChanged(int width, int height) {
        call("onSurfaceChanged", width, height);
    }

    @Implementation
    protected static void multitouch(int event, int id, float x, float y, int count) {
        call("multitouch", event, id, x, y, count);
    }

    @Implementation
    protected static void onPicture(String path, boolean result, byte filter) {
        call("onPicture", path, result, filter);
    }

    @Implementation
    protected static void onBrowserClosed() {
        call("onBrowserClosed");
    }

    @Implementation
    protected static void onBrowserGetData(String host, String path) {
        call("onBrowserGetData", host, path);
    }

    @Implementation
    protected static void onPageStarted(String url) {
        call("onPageStarted", url);
    }

    @Implementation
    protected static void onPageFinished(String url) {
        call("onPageFinished", url);
    }

    @Implementation
    protected static void onPageError(String url, int errorCode, String description) {
        call("onPageError", url, errorCode, description);
    }
}
