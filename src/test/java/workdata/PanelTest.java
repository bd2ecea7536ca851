/*
 * Exercises the hardware bridges in IridiumLib: LED and panel backlight colours, AV remote
 * settings and CAN bus frames, plus a secure element interface used over a binder. The hardware
 * tests call IridiumLib after App.start and read back fields on the test doubles PanelLib,
 * SystemZedserver and AvRemote. The secure element test builds its own stubs and wraps each in a
 * binder that behaves like one from another process, so every call is marshalled through transact
 * rather than made directly.
 */
package workdata;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemZedserver;

import com.elberen.nfc.INfcAdapterBrcmConfig;
import com.elberen.nfc.INfcAdapterDta;
import com.elberen.nfc.INfcBrcmSecureElement;
import com.elberen.nfc.INfcFactory;
import com.panellib.PanelLib;
import com.welnetra.mobile.i3_proas.App;
import com.welnetra.mobile.i3_proas.IridiumActivity;
import com.welnetra.umc.p7.AvRemote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LED backlight, AV remote, CAN bus and the NFC secure element library.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    @Test
    public void ledColoursReachThePanel() {
        App.start();
        // With the panel flag off, colours must not reach PanelLib, whose three channels still sum
        // to zero.
        IridiumLib.mIsiRidiumPanel = false;
        IridiumLib.setLedBacklight(10, 20, 30);
        assertEquals(0, PanelLib.red + PanelLib.green + PanelLib.blue);
        IridiumLib.mIsiRidiumPanel = true;
        IridiumLib.setLedBacklight(10, 20, 30);
        // 300 is out of range: the panel is expected to keep 10, 20, 30, and the last log line
        // under "iRidiumLib" must read "result = -1".
        IridiumLib.setLedBacklight(300, 0, 0);
        IridiumLib.mIsiRidiumPanel = false;
        assertArrayEquals(new int[]{10, 20, 30}, new int[]{PanelLib.red, PanelLib.green, PanelLib.blue});
        assertEquals("result = -1", ShadowLog.getLogsForTag("iRidiumLib").get(ShadowLog.getLogsForTag("iRidiumLib").size() - 1).msg);

        // No Zedserver on this device: nothing happens.
        IridiumLib.setPanelBacklight(1, 2, 3);
        SystemZedserver zedserver = new SystemZedserver();
        // Registering the object under the "zedserver" service name is what lets the second call
        // store its colours.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("zedserver", zedserver);
        IridiumLib.setPanelBacklight(255, 128, 0);
        assertArrayEquals(new int[]{255, 128, 0}, new int[]{zedserver.red, zedserver.green, zedserver.blue});
    }

    @Test
    public void avRemoteSettingsReachTheRemote() {
        App.start();
        // The remote is kept in a local variable before the static is cleared, so its fields can
        // still be checked afterwards.
        AvRemote remote = IridiumActivity.mAvRemote;
        IridiumLib.setAvRemoteWakeUp(true);
        IridiumLib.setAvRemoteWakeUpSensitivity(3);
        IridiumLib.setAvRemoteChargingIndication(1);
        assertTrue(remote.wakeUp);
        assertEquals(3, remote.wakeUpSensitivity);
        assertEquals(1, remote.chargingLight);
        // Detached: calls are ignored.
        IridiumActivity.mAvRemote = null;
        IridiumLib.setAvRemoteWakeUp(false);
        // The setter ran with no remote attached, so the earlier true must remain.
        assertTrue(remote.wakeUp);
    }

    @Test
    public void canFramesComeBackOnTheirPortThroughTheFilter() {
        App.start();
        IridiumLib.enableCan(1);
        IridiumLib.setCanBitrate(500000);
        // By the usual id and mask match, 0x123 & 0x7F0 = 0x120 and 0x124 & 0x7F0 = 0x120 pass,
        // while 0x200 & 0x7F0 = 0x200 does not, so the third write never reaches a port.
        IridiumLib.canFilter(new int[]{0x120}, 0x7F0);
        IridiumLib.canWrite(1, 0x123, new byte[]{1, 2, 3});
        IridiumLib.canWrite(2, 0x124, new byte[]{4, 5});
        IridiumLib.canWrite(1, 0x200, new byte[]{9});
        byte[] frame = new byte[3];
        // Port 2 is read first although its frame was written second, showing frames are kept per
        // port; the two-byte frame leaves the third buffer byte at 0.
        IridiumLib.canRead(new int[]{2}, frame);
        assertArrayEquals(new byte[]{4, 5, 0}, frame);
        IridiumLib.canRead(new int[]{1}, frame);
        assertArrayEquals(new byte[]{1, 2, 3}, frame);
        // The filtered frame never arrived.
        frame = new byte[1];
        // Port 1's only passing frame was already read, so the one-byte buffer keeps its zero.
        IridiumLib.canRead(new int[]{1}, frame);
        assertArrayEquals(new byte[]{0}, frame);

        // With an empty id list and mask 0 every id matches, so the self test runs without
        // filtering.
        IridiumLib.canFilter(new int[0], 0);
        IridiumLib.TEST_CAN();
        // The self test must log its first "CAN" line ending in "passed".
        assertTrue(ShadowLog.getLogsForTag("CAN").get(0).msg.endsWith("passed"));
    }

    @Test
    public void secureElementCallsCrossTheBinder() throws RemoteException {
        List<String> received = new ArrayList<>();
        // Server side of the secure element: open, close and the two MPOS calls are recorded in
        // received, and each method answers with a bundle so the client can check what crossed the
        // binder.
        INfcBrcmSecureElement.Stub element = new INfcBrcmSecureElement.Stub() {
            public Bundle open(String pkg, IBinder binder, int functionType, Bundle extras) {
                received.add("open " + pkg + " " + (binder != null) + " " + functionType + " " + (extras == null ? null : extras.getString("aid")));
                return result(0);
            }

            public Bundle close(String pkg, IBinder binder) {
                received.add("close " + pkg);
                return result(0);
            }

            public Bundle transceive(String pkg, byte[] data) {
                Bundle answer = result(0);
                // Echoes the first command byte followed by 0x90, 0, so the client sees its own
                // data came through.
                answer.putByteArray("data", new byte[]{data[0], (byte) 0x90, 0});
                return answer;
            }

            public Bundle getSupportedTechnology(String pkg, int functionType) {
                return result(functionType * 10);
            }

            public Bundle isPresent(String pkg, int functionType) {
                // Returns null for any function type but 1, to show a null bundle crosses the
                // binder as null.
                return functionType == 1 ? result(1) : null;
            }

            public Bundle getATR(String pkg, int functionType) {
                Bundle answer = result(0);
                answer.putByteArray("atr", new byte[]{0x3B, 0x02});
                return answer;
            }

            public Bundle enableMpos(String pkg, IBinder binder, int functionType) {
                received.add("enableMpos " + pkg + " " + functionType);
                return result(0);
            }

            public Bundle disableMpos(String pkg, IBinder binder) {
                received.add("disableMpos " + pkg);
                return result(0);
            }
        };
        INfcFactory.Stub factory = new INfcFactory.Stub() {
            public INfcAdapterBrcmConfig getConfigInterface() {
                return null;
            }

            public INfcAdapterDta getDtaInterface() {
                return null;
            }

            public INfcBrcmSecureElement getBrcmSecureElementInterface() {
                // Wraps the element in its own remote binder, so the interface handed out is a
                // proxy, just as from a separate process.
                return INfcBrcmSecureElement.Stub.asInterface(remote(element));
            }
        };

        // The wrapper has no local interface, so asInterface has to build a proxy, which the next
        // assertion confirms.
        INfcFactory client = INfcFactory.Stub.asInterface(remote(factory));
        assertNotSame(factory, client);
        assertNull(client.getConfigInterface());
        assertNull(client.getDtaInterface());
        INfcBrcmSecureElement se = client.getBrcmSecureElementInterface();
        assertNotSame(element, se);

        Bundle extras = new Bundle();
        extras.putString("aid", "A000000003");
        Binder token = new Binder();
        assertEquals(0, se.open("com.iridi.smart.pro3", token, 2, extras).getInt("error"));
        // Null extras must arrive as null, which shows as "null" in the second recorded open.
        se.open("com.iridi.smart.pro3", token, 1, null);
        assertArrayEquals(new byte[]{0x00, (byte) 0x90, 0}, se.transceive("com.iridi.smart.pro3", new byte[]{0x00, (byte) 0xA4}).getByteArray("data"));
        assertArrayEquals(new byte[]{0x3B, 0x02}, se.getATR("com.iridi.smart.pro3", 2).getByteArray("atr"));
        // The stubs reuse the "error" key as their result: isPresent answers 1 for function type
        // 1.
        assertEquals(1, se.isPresent("com.iridi.smart.pro3", 1).getInt("error"));
        assertNull(se.isPresent("com.iridi.smart.pro3", 2));
        // getSupportedTechnology returns functionType × 10, so type 2 gives 20.
        assertEquals(20, se.getSupportedTechnology("com.iridi.smart.pro3", 2).getInt("error"));
        se.enableMpos("com.iridi.smart.pro3", token, 2);
        se.disableMpos("com.iridi.smart.pro3", token);
        se.close("com.iridi.smart.pro3", token);
        // transceive, getATR, isPresent and getSupportedTechnology record nothing, so the list
        // holds only opens, MPOS calls and close, in call order.
        assertEquals(Arrays.asList("open com.iridi.smart.pro3 true 2 A000000003", "open com.iridi.smart.pro3 true 1 null",
                "enableMpos com.iridi.smart.pro3 2", "disableMpos com.iridi.smart.pro3", "close com.iridi.smart.pro3"), received);

        // In the service's own process the local object is handed out.
        assertSame(element, INfcBrcmSecureElement.Stub.asInterface(element));
    }

    /**
     * Every stub reply is built here as a bundle holding only the "error" integer.
     */
    private static Bundle result(int error) {
        Bundle bundle = new Bundle();
        bundle.putInt("error", error);
        return bundle;
    }

    /**
     * The binder of a service in another process: transactions reach the stub, its local
     * interface does not.
     */
    private static IBinder remote(Binder stub) {
        // queryLocalInterface returning null stops asInterface from finding the stub directly, and
        // onTransact hands each incoming parcel to the stub's transact, which unmarshals the call
        // and writes the reply.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }
}
