/*
 * Sends infrared codes through the platform ConsumerIrManager. init keeps the manager only if the
 * device has an emitter. transmit turns a byte-per-entry code into a carrier frequency and a list
 * of microsecond durations.
 */
package workdata.sensors;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class IridiumIRDA {

    private static final String TAG = "iRidium IRDA";
    private ConsumerIrManager mCIR = null;

    public final void init(Context context) {
        mCIR = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (mCIR != null && !mCIR.hasIrEmitter()) {
            Log.w(TAG, "No IR Emitter found\n");
            mCIR = null;
        }
    }

    public final void transmit(int freqPattern, int[] pattern) {
        Log.i(TAG, "Transmit IR signal");
        // Nothing is sent without an emitter, or below Android N, which the stream calls require.
        if (pattern == null || mCIR == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;

        try {
            // Each pair of entries forms one 16-bit word, low byte first: {0x10, 0x02} gives
            // 0x0210 = 528.
            int k = 0;
            final int[] singleNum = new int[pattern.length / 2];
            for (int i = 0; i < singleNum.length; i++) {
                final int u = (pattern[k + 1] & 0xff) << 8;
                final int l = pattern[k] & 0xff;
                singleNum[i] = u | l;
                k = k + 2;
            }
            List<Integer> listPattern = Arrays.stream(singleNum).boxed().collect(Collectors.toList());
            // The frequency comes from the second word: 109 gives 1000000 / (109 * 0.241246),
            // which truncates to 38028.
            int intFrequency = (int) (1000000 / (singleNum[1] * 0.241246));
            // The first four words, including the one just used, are dropped, and then every zero
            // word.
            listPattern.remove(0);
            listPattern.remove(0);
            listPattern.remove(0);
            listPattern.remove(0);
            listPattern.removeAll(Collections.singletonList(0));
            for (int i = 0; i < listPattern.size(); i++) {
                // Each word is multiplied by the whole-microsecond period, 1000000 / 38028 = 26 in
                // the example, giving the durations passed to transmit.
                listPattern.set(i, listPattern.get(i) * (1000000 / intFrequency));
            }
            mCIR.transmit(intFrequency, listPattern.stream().mapToInt(i -> i).toArray());
            Log.d("transmit", Arrays.toString(listPattern.stream().mapToInt(i -> i).toArray()));
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

}
