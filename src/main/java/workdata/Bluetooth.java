/*
 * Drives Bluetooth LE for the IridiumLib layer: scanning, advertisement parsing and one GATT
 * client per device address, with every result sent back through IridiumLib static calls. The
 * constructor must run first, because it sets the static adapter and reports to IridiumLib whether
 * BLE is present. While a scan runs, each advertisement goes through adParser into static fields,
 * and the scan callback forwards them with the device address, name and RSSI. connect stores a
 * BluetoothGatt per address in mGatts. The read, write and notify methods look that client up,
 * resolve UUID strings and queue an operation. Results arrive later in mGattCallback.
 */
package workdata;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.welnetra.mobile.i3_proas.IridiumActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Bluetooth {

    //#####################BLE Scan#########################################
    public static boolean mScanning = false;
    /**
     * Static, so it is shared by every instance. It is null when the device lacks the BLE feature;
     * startScan and stopScan check for that.
     */
    public static BluetoothAdapter mAdapter = null;

    private PackageManager mPackageManager;
    private Context mContext;
    private BluetoothManager mManager;

    private static final String TAG = "JAVA_BLE_DEVICE";

    /**
     * Context, manager and adapter are set only on the BLE branch. Both branches reset mScanning
     * and tell IridiumLib.getBLE whether BLE is available.
     */
    public Bluetooth(Context context)
    {
        mPackageManager = context.getPackageManager();
        if(mPackageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            mScanning = false;
            mContext = context;
            mManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mAdapter = mManager.getAdapter();
            IridiumLib.getBLE(true);
        }
        else
        {
            mScanning = false;
            mAdapter = null;
            IridiumLib.getBLE(false);
        }
    }

    /**
     * Returns the scanning state after the call. If a scan is already running it returns true
     * without restarting. With no adapter it returns the current flag, which is false unless a
     * scan was started earlier.
     */
    public final boolean startScan() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Runs only on API 23 and above. requestPermissions is asynchronous, so the scan below
            // is still attempted in this same call, whatever the user answers.
            if (ContextCompat.checkSelfPermission(IridiumActivity.getAppContext(), Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(IridiumActivity.getActivity(), new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 1);
        }

        if(mAdapter != null)
        {
            if(mScanning == false) {
                Log.e(TAG, "StartLeScan called");
                // mScanning takes the platform's result, so a refused start leaves it false and a
                // later call tries again.
                mScanning = mAdapter.startLeScan(mScanCallback);
            }
        }

        return mScanning;
    }


    /**
     * Returns true when no scan is running after the call, including when none was ever started or
     * there is no adapter.
     */
    public final boolean stopScan()
    {
        if(mAdapter != null && mScanning == true)
        {
            mAdapter.stopLeScan(mScanCallback);
            Log.e(TAG, "StopLeScan called");
            mScanning = false;
        }
        return !mScanning;
    }
    /**
     * One flag for all addresses. connect sets it, and disconnect or any disconnected callback
     * clears it. readCharacteristic, writeCharacteristic, the descriptor methods and
     * setCharacteristicNotification refuse to run while it is false.
     */
    private static boolean mConnected = false;

    /**
     * Scratch output of adParser. They are overwritten for every scan record and read right after
     * by the scan callback.
     */
    private static String[] mUUID_16 = new String[0], mUUID_32 = new String[0], mUUID_128 = new String[0];
    private static byte [] mManufacturerData;
    private static int mtxPower;
    private static String mServiceUUID;
    private static String mServiceData;
    private static String mLocalName;

    /**
     * The same instance is passed to startLeScan and stopLeScan; the platform stops a scan only
     * for the callback it was started with.
     */
    public static BluetoothAdapter.LeScanCallback mScanCallback =
            new BluetoothAdapter.LeScanCallback()
            {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
                {
                    // Parsing must come first, because bleScan reads the static fields that
                    // adParser has just filled.
                    adParser(scanRecord);

                    IridiumLib.bleScan(device.getAddress(), device.getName(), rssi, mUUID_16, mUUID_32, mUUID_128, mManufacturerData, mtxPower, mServiceUUID, mServiceData, mLocalName);

                }
            };

    /**
     * One client per address string. connect replaces an entry, and a closed client stays mapped
     * until then.
     */
    private HashMap<String, BluetoothGatt> mGatts = new HashMap<String, BluetoothGatt>();

    /**
     * A null or empty address does nothing. The client is made with autoConnect false, and its
     * connection outcome is reported later through onConnectionStateChange.
     */
    public final void connect(String address)
    {
        Log.i(TAG + " connect", "Connect "+ address);
        if(address == null || address.isEmpty())
        {
            return;
        }

        // A client already made for this address is let go before the new one.
        disconnect(address);
        final BluetoothDevice device = mAdapter.getRemoteDevice(address);
        // From API 23 the LE transport is requested explicitly. Older versions use the default
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mGatts.put(address, device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE));
        }else{
            mGatts.put(address, device.connectGatt(mContext, false, mGattCallback));
        }
        // Set as soon as the connection is requested, not when the link is reported up.
        mConnected = true;

    }

    /**
     * An unknown address does nothing. A known one is disconnected and closed, which also clears
     * the shared connected flag for every address.
     */
    public final void disconnect(String address)
    {

        BluetoothGatt gatt = mGatts.get(address);
        if(gatt != null)
        {
            gatt.disconnect();
            gatt.close();
            mConnected = false;
        }
    }

    /**
     * Discovery is asynchronous. Its outcome reaches IridiumLib via onServicesDiscovered, and only
     * after that does getServices return the full list.
     */
    public final void discoverServices(String address)
    {

        BluetoothGatt gatt = mGatts.get(address);
        if(gatt != null)
        {
            gatt.discoverServices();
        }
    }

    /**
     * Returns null for an address with no client, so callers must check for it.
     */
    public final List<BluetoothGattService> getServices(String address) {
        BluetoothGatt gatt = mGatts.get(address);
        if(gatt != null)
            return gatt.getServices();
        else
            return null;
    }

    /**
     * Returns false when there is no client, no connection, or an unknown service or
     * characteristic. Otherwise it returns whether the read was queued, and the value later
     * arrives in onCharacteristicRead.
     */
    public final boolean readCharacteristic(String address, String service, String characteristic)
    {
        BluetoothGatt gatt = mGatts.get(address);
        if(gatt == null || !mConnected)
        {
            return false;
        }

        // UUID.fromString throws IllegalArgumentException on a malformed string instead of
        // returning false.
        BluetoothGattService mService = gatt.getService(UUID.fromString(service.toLowerCase()));

        if(mService == null)
        {
            return false;
        }

        BluetoothGattCharacteristic mCharacteristic = mService.getCharacteristic(UUID.fromString(characteristic.toLowerCase()));
        if(mCharacteristic == null)
        {
            return false;
        }

        // The logged boolean is true when the characteristic lacks the READ property, and the read
        // is still attempted.
        Log.d(TAG, "property read = " + mCharacteristic.getProperties() + " " + ((mCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0));
        boolean result =gatt.readCharacteristic(mCharacteristic);

        Log.d(TAG + " characteristic read", characteristic + " done result = " + result);

        return result;
    }

    /**
     * Returns false on any missing piece. Otherwise it returns whether the write was queued, and
     * completion is reported by onCharacteristicWrite.
     */
    public final boolean writeCharacteristic(String address, String service, String characteristic, byte[] value)
    {
            BluetoothGatt gatt = mGatts.get(address);
            if(gatt != null)
            {
                BluetoothGattService mService = gatt.getService(UUID.fromString(service.toLowerCase()));
                if(mService != null && mConnected == true)
                {
                    BluetoothGattCharacteristic mCharacteristic = mService.getCharacteristic(UUID.fromString(characteristic.toLowerCase()));
                    if(mCharacteristic != null)
                    {

                        // The value is staged on the characteristic object, and
                        // writeCharacteristic sends whatever is staged there.
                        mCharacteristic.setValue(value);
                        boolean result = gatt.writeCharacteristic(mCharacteristic);

                        Log.i(TAG + "characteristic write", "write value " + Arrays.toString(value)+ " done = " + result);

                        return result;
                    }

                }

            }

        return false;
    }

    /**
     * The client characteristic configuration descriptor. setCharacteristicNotification writes it,
     * and onDescriptorWrite filters it out.
     */
    private final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Unlike the characteristic methods, these UUID strings are parsed without lowercasing. The
     * value arrives in onDescriptorRead.
     */
    public final boolean readDescriptor(String address, String serviceID, String CharacteristicID, String descriptorID)
    {
        BluetoothGatt gatt = mGatts.get(address);
        if(gatt == null || !mConnected)
        {
            return false;
        }

        BluetoothGattService service = gatt.getService(UUID.fromString(serviceID));
        if(service == null)
        {
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = service.getCharacteristic(UUID.fromString(CharacteristicID));
        if(gattCharacteristic == null)
        {
            return false;
        }

        BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString(descriptorID));
        if(gattDescriptor == null)
        {
            return false;
        }
        return gatt.readDescriptor(gattDescriptor);
    }

    public final boolean writeDescriptor(String address, String serviceID, String CharacteristicID, String descriptorID, byte [] data)
    {
        BluetoothGatt gatt = mGatts.get(address);
        if(gatt == null || !mConnected)
        {
            return false;
        }

        BluetoothGattService service = gatt.getService(UUID.fromString(serviceID));
        if(service == null)
        {
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = service.getCharacteristic(UUID.fromString(CharacteristicID));
        if(gattCharacteristic == null)
        {
            return false;
        }

        BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString(descriptorID));
        if(gattDescriptor == null)
        {
            return false;
        }
        gattDescriptor.setValue(data);
        // True only means the write was queued. Completion arrives in onDescriptorWrite.
        return gatt.writeDescriptor(gattDescriptor);
    }

    /**
     * Turns local delivery on or off, then writes the matching value to the configuration
     * descriptor. It returns whether that write was queued.
     */
    public final boolean setCharacteristicNotification(String address, String serviceID, String CharacteristicID, boolean enable)
    {
        BluetoothGatt gatt = mGatts.get(address);
        if(gatt == null || !mConnected)
        {
            return false;
        }

        BluetoothGattService service = gatt.getService(UUID.fromString(serviceID.toLowerCase()));

        if(service == null)
        {
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = service.getCharacteristic(UUID.fromString(CharacteristicID));
        if(gattCharacteristic == null)
        {
            return false;
        }

        boolean result = false;
        // Local delivery is switched first. If a step below fails it stays switched even though
        // the method returns false.
        gatt.setCharacteristicNotification(gattCharacteristic, enable);
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if(descriptor != null) {

            // Notify is checked first, so a characteristic supporting both modes gets
            // notifications.
            if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                result = gatt.writeDescriptor(descriptor);
                Log.i(TAG + " SetCharacteristicNotify",CharacteristicID + " done = " + result);
            } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                // Disabling writes the same cleared value for indications as for notifications.
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                result = gatt.writeDescriptor(descriptor);
                Log.i(TAG + " SetCharacteristicNotify", "done = " + result);

            }
        }

        // Stays false when the characteristic has no configuration descriptor or neither the
        // NOTIFY nor the INDICATE property.
        return result;
    }

    /**
     * Single callback shared by every client in mGatts. Each handler takes the device address from
     * gatt and tags what it forwards with it.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any disconnect clears the one shared flag, even if other addresses are still
            // connected.
            if(newState == BluetoothAdapter.STATE_DISCONNECTED) {
                mConnected = false;
            }
            // The MTU can be raised only once the link is up.
            if(newState == BluetoothAdapter.STATE_CONNECTED) {
                gatt.requestMtu(500);
            }
            super.onConnectionStateChange(gatt, status, newState);
            // Every state change is forwarded with its raw status and new state, including the
            // connected case just handled.
            IridiumLib.bleConnect(gatt.getDevice().getAddress(), status, newState);

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            IridiumLib.bleDiscover(gatt.getDevice().getAddress(), status);

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            String service = characteristic.getService().getUuid().toString();
            String characteristicID = characteristic.getUuid().toString();
            Log.i(TAG + " callback characteristic read"," service = " + service +
            " characteristic = " +characteristicID);
            // A completed read is reported twice, first as a change and then as a read carrying
            // the platform status.
            IridiumLib.bleCharacteristicChanged(gatt.getDevice().getAddress(), service, characteristicID, characteristic.getValue());
            IridiumLib.bleCharacteristicRead(gatt.getDevice().getAddress(), service, characteristicID, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic)
        {
            Log.i(TAG, " onCharacteristicChanged");
            super.onCharacteristicChanged(gatt, characteristic);

            String service = characteristic.getService().getUuid().toString();
            String characteristicID = characteristic.getUuid().toString();

            IridiumLib.bleCharacteristicChanged(gatt.getDevice().getAddress(), service, characteristicID, characteristic.getValue());

            // Notifications are also reported as reads, with status GATT_SUCCESS.
            IridiumLib.bleCharacteristicRead(gatt.getDevice().getAddress(), service, characteristicID, characteristic.getValue(), BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            Log.i(TAG, "onCharacteristicWrite");
            super.onCharacteristicWrite(gatt, characteristic, status);
            String service = characteristic.getService().getUuid().toString();
            String characteristicID = characteristic.getUuid().toString();
            IridiumLib.bleCharacteristicWrite(gatt.getDevice().getAddress(), service, characteristicID, status);

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
        {
            // Only logged. No RSSI result reaches IridiumLib.
            Log.i(TAG, "onReadRemoteRssi");
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            Log.i(TAG, "onDescriptorRead " + descriptor.getUuid().toString() + " status = " + status);
            super.onDescriptorRead(gatt, descriptor, status);

            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

            // Forwards the full service, characteristic and descriptor path with the value read
            // and its status.
            IridiumLib.bleDescriptorRead(gatt.getDevice().getAddress(), characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), descriptor.getUuid().toString(), descriptor.getValue(), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            // writes to the client characteristic configuration descriptor are not reported
            if(!descriptor.getUuid().toString().equals(CLIENT_CHARACTERISTIC_CONFIG.toString()))
            {
                Log.i(TAG, "onDescriptorWrite " + descriptor.getUuid().toString() + " status = " + status);
                super.onDescriptorWrite(gatt, descriptor, status);
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

                IridiumLib.bleDescriptorWrite(gatt.getDevice().getAddress(), characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), descriptor.getUuid().toString(), status);
            }
        }
    };


    /**
     * Parses one scan record into the static fields that the scan callback forwards. The fields
     * start empty for each record, so types this record lacks stay empty.
     */
    public static void adParser(byte[] advData) {
        int length, index, fieldType, fieldLength;
        mUUID_16 = mUUID_32 = mUUID_128 = new String[0];
        mManufacturerData = null;
        mtxPower = 0;
        mServiceUUID = mServiceData = mLocalName = null;
        index = 0;
        length = advData.length;

        // Each AD structure is a length byte, then a type byte, then length-1 data bytes. Example
        // record 02 01 06 03 03 0F 18: at index 0, length 2 with type 01 falls to default and
        // index becomes 3. Length 3 with type 03 then parses bytes 5..6, and index becomes 7,
        // which ends the loop.
        while (index + 1 < length) {
            fieldLength = advData[index] & 0xFF;
            // A zero length stops the loop, as at trailing padding. So does a structure whose last
            // byte, at index+fieldLength, would lie past the array.
            if (fieldLength == 0 || index + fieldLength >= length) {
                break;
            }
            fieldType = advData[index + 1] & 0xFF;

            switch (fieldType) {
                //16 bit UUID
                case 0x2:
                case 0x3:
                    // fieldLength-1 drops the type byte. For the 0F 18 example this yields
                    // {"0x180F"}.
                    mUUID_16 = type16bitUUID(advData, index + 2, fieldLength - 1 );
                    break;
                //32 bit UUID
                case 0x4:
                case 0x5:
                    // A later structure of the same kind replaces this array; it is not appended
                    // to.
                    mUUID_32 = type32bitUUID(advData, index + 2, fieldLength - 1 );
                    break;
                //128 bit UUID
                case 0x6:
                case 0x7:
                    mUUID_128 = type128BitUUIDs(advData, index + 2, fieldLength - 1 );
                    break;
                case 0x9:
                    // Decoded with the platform default charset.
                    byte[] local_name = new byte[fieldLength - 1 ];
                    System.arraycopy(advData, index+2, local_name, 0, fieldLength - 1);
                    mLocalName = new String(local_name);
                    break;
                case 0xA:
                    // A length of 2 guarantees one data byte after the type byte, a signed dBm value.
                    if (fieldLength >= 2) {
                        mtxPower = advData[index+ 2];
                    }
                    break;
                // Parsed into the same array as types 0x2 and 0x3, so whichever of these
                // structures comes last wins.
                case 0x14:
                    mUUID_16 = type16bitUUID(advData, index + 2, fieldLength - 1 );
                    break;
                case 0x15:
                    mUUID_128 = type128BitUUIDs(advData, index + 2, fieldLength - 1 );
                    break;
                case 0x16:
                    // At least two data bytes are needed for the 16-bit UUID that typeServiceData
                    // reads.
                    if (fieldLength >= 3) {
                        typeServiceData(advData, index + 2, fieldLength - 1 );
                    }
                    break;
                case 0xFF:
                    // With fieldLength 3 the copy below is empty. With 5, the two bytes after the
                    // ID are copied.
                    if (fieldLength < 3) {
                        break;
                    }
                    // The data follows the two manufacturer ID bytes at index + 2 and index + 3.
                    byte[] manufacturerData = new byte[fieldLength - 1 - 2];
                    System.arraycopy(advData, index+4, manufacturerData, 0, fieldLength - 1 - 2);
                    mManufacturerData = manufacturerData;
                    break;
                default:
                    break;
            }
            // Skips the length byte plus fieldLength bytes. For length 3 at index 3 this lands on
            // 7.
            index += fieldLength + 1; //advance to the next AD structure


        }

    }

    /**
     * Reads length/4 little-endian 32-bit values and ignores leftover bytes. Example: 78 56 34 12
     * becomes "0x12345678".
     */
    static String[] type32bitUUID(byte[] bytes, int start, int length) {
        int count;
        final int[] is;
        int index;
        final String[] strings;

        count = length / 4;
        is = new int[count];
        strings = new String[count];
        index = 0;
        for (int i = 0; i < count; i++) {
            is[i] = (bytes[start] & 0xFF) | ((bytes[start + 1] & 0xFF) << 8)
                    | ((bytes[start + 2] & 0xFF) << 16) | ((bytes[start + 3] & 0xFF) << 24);
            start += 4;
        }

        while (index < count) {
            strings[index] = "0x" + hex32(is[index]);
            index++;
        }

        return strings;
    }

    /**
     * Reads length/2 little-endian 16-bit values, so an odd trailing byte is ignored. Example: 0F
     * 18 becomes "0x180F".
     */
    final static String[] type16bitUUID(byte[] bytes, int start, int length) {
        int index, count;
        final int[] is;
        final String[] strings;

        count = length / 2;
        is = new int[count];
        strings = new String[count];
        index = 0;
        for (int i = 0; i < count; i++) {
            is[i] = (bytes[start] & 0xFF) | ((bytes[start + 1] & 0xFF) << 8);
            start += 2;
        }

        while (index < count) {
            strings[index] = "0x" + hex16(is[index]);
            index++;
        }

        return strings;
    }


    /**
     * Indexed by a nibble value 0..15 in hexDigit.
     */
    static private final String HEXDigits = "0123456789ABCDEF";

    // AD type 0x16
    final static void typeServiceData(byte[] bytes, int start, int length) {
        int ad_UUID;
        // length counts the data after the type byte, so ad_num excludes the two UUID bytes. Data
        // 0F 18 64 01 gives mServiceUUID "180F", with no 0x prefix unlike the UUID lists, and
        // mServiceData "64 01". Two data bytes give an empty string.
        int ad_num = length - 2;
        byte[] ad_data;
        StringBuffer buffer;

        ad_UUID = (bytes[start] & 0xFF) | ((bytes[start + 1] & 0xFF) << 8);
        mServiceUUID = hex16(ad_UUID);

        ad_data = new byte[ad_num];
        System.arraycopy(bytes, start + 2, ad_data, 0, ad_num);

        buffer = new StringBuffer();

        for (int x = 0; x < ad_num; x++) {
            if (x > 0)
                buffer.append(" ");
            // Each byte is masked to 0..255 first, so a negative byte still prints as two hex
            // digits.
            buffer.append(hex8(0xFF & ad_data[x]));
        }
        mServiceData = new String(buffer);

    }

    /**
     * Reads length/16 UUIDs stored little-endian, prefixing each standard UUID string with "0x".
     */
    final static String[] type128BitUUIDs(byte[] bytes, int start, int length) {
        int index;
        int count;
        final UUID[] uuids;
        final String[] strings;
        long bits_high;
        long bits_low;

        count = length / 16;
        uuids = new UUID[count];
        strings = new String[count];

        for (index = 0; index < count; index++) {
            // The first eight bytes form the least significant half, byte start lowest. The 0xFF
            // mask keeps sign extension out of the higher shifts.
            bits_low = (0xFF & (long) bytes[start]) | (0xFF & (long) bytes[start + 1]) << 8
                    | (0xFF & (long) bytes[start + 2]) << 16 | (0xFF & (long) bytes[start + 3]) << 24
                    | (0xFF & (long) bytes[start + 4]) << 32 | (0xFF & (long) bytes[start + 5]) << 40
                    | (0xFF & (long) bytes[start + 6]) << 48 | (0xFF & (long) bytes[start + 7]) << 56;
            bits_high = (0xFF & (long) bytes[start + 8]) | (0xFF & (long) bytes[start + 9]) << 8
                    | (0xFF & (long) bytes[start + 10]) << 16 | (0xFF & (long) bytes[start + 11]) << 24
                    | (0xFF & (long) bytes[start + 12]) << 32 | (0xFF & (long) bytes[start + 13]) << 40
                    | (0xFF & (long) bytes[start + 14]) << 48 | (0xFF & (long) bytes[start + 15]) << 56;
            uuids[index] = new UUID(bits_high, bits_low);
            start += 16;
        }

        for (index = 0; index < count; index++) {
            strings[index] = "0x" + uuids[index].toString();
        }

        return strings;
    }

    /**
     * Only the low 8 bits count, because hexDigit masks each nibble.
     */
    final static String hex8(int byte_value)

    {

        return "" + hexDigit(byte_value, 4) + hexDigit(byte_value, 0);

    }



    /**
     * Four digits from the low 16 bits. 0x180F gives "180F", and larger values are truncated.
     */
    final static String hex16(int short_value)

    {

        return "" + hexDigit(short_value, 12) + hexDigit(short_value, 8) + hexDigit(short_value, 4) + hexDigit(short_value, 0);

    }



    /**
     * Eight digits. hexDigit masks the result of the arithmetic shift, so -1 gives "FFFFFFFF".
     */
    final static String hex32(int int_value)

    {

        return "" + hexDigit(int_value, 28) + hexDigit(int_value, 24) + hexDigit(int_value, 20) + hexDigit(int_value, 16) + hexDigit(int_value, 12) + hexDigit(int_value, 8) + hexDigit(int_value, 4) + hexDigit(int_value, 0);

    }



    /**
     * Formats 8-4-4-4-12 groups: data1 whole, data2 as its high then low half, data3's high half,
     * then data3's low 16 bits followed by all 32 bits of data4.
     */
    final String uuid128(int data1, int data2, int data3, int data4)

    {

        return hex32(data1) + "-" + hex16(data2 >> 16) + "-" + hex16(data2) + "-" + hex16(data3 >> 16) + "-" + hexDigit(data3, 12) + hexDigit(data3, 8) + hexDigit(data3, 4) + hexDigit(data3, 0) + hexDigit(data4, 28) + hexDigit(data4, 24) + hexDigit(data4, 20) + hexDigit(data4, 16) + hexDigit(data4, 12) + hexDigit(data4, 8) + hexDigit(data4, 4) + hexDigit(data4, 0);

    }



    /**
     * Picks the 4 bits starting at bit_shift. For example, value 0x180F with shift 8 gives 0x8, so
     * '8'.
     */
    private static char hexDigit(int int_value, int bit_shift)

    {

        return HEXDigits.charAt((int_value >> bit_shift) & 0xF);

    }

}
