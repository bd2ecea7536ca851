package com.welnetra.umc.p7;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the panel's CAN bus driver (a device, not to be had here): a loopback bus. A frame
 * written to a port, while the bus is enabled and the frame's address passes the filter, is
 * queued on that port and handed back by read.
 */
public class CAN {
    private static final String TAG = "CAN";
    private static final Map<Integer, ArrayDeque<byte[]>> mPorts = new HashMap<>();
    private static boolean mEnabled;
    private static int mBitrate;
    private static int[] mFilter;
    private static int mMask;

    public static synchronized void enable(int status) {
        mEnabled = status != 0;
        if (!mEnabled) {
            mPorts.clear();
        }
    }

    public static synchronized void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    /**
     * A frame passes when (its address & mask) equals (one of the addresses & mask). An empty or
     * null list lets every frame pass.
     */
    public static synchronized void setFilter(int[] address, int mask) {
        mFilter = address;
        mMask = mask;
    }

    public static synchronized void write(int port, int address, byte[] src) {
        if (!mEnabled || !passes(address)) {
            return;
        }
        ArrayDeque<byte[]> queue = mPorts.get(port);
        if (queue == null) {
            mPorts.put(port, queue = new ArrayDeque<>());
        }
        queue.add(src.clone());
    }

    /**
     * Copies the oldest frame queued on the first of the ports that has one into dst (as much as
     * fits) and removes it; dst stays as it is when none has a frame.
     */
    public static synchronized void read(int[] ports, byte[] dst) {
        for (int port : ports) {
            ArrayDeque<byte[]> queue = mPorts.get(port);
            if (queue != null && !queue.isEmpty()) {
                byte[] frame = queue.poll();
                System.arraycopy(frame, 0, dst, 0, Math.min(frame.length, dst.length));
                return;
            }
        }
    }

    /**
     * Sends a frame round the loop on port 0 and logs whether it came back whole.
     */
    public static void TEST_CAN() {
        byte[] frame = {0x11, 0x22, 0x33, 0x44};
        byte[] back = new byte[frame.length];
        write(0, 0x123, frame);
        read(new int[]{0}, back);
        Log.i(TAG, "TEST_CAN at " + mBitrate + " bit/s: " + (java.util.Arrays.equals(frame, back) ? "passed" : "failed"));
    }

    private static boolean passes(int address) {
        if (mFilter == null || mFilter.length == 0) {
            return true;
        }
        for (int filter : mFilter) {
            if ((filter & mMask) == (address & mMask)) {
                return true;
            }
        }
        return false;
    }
}
