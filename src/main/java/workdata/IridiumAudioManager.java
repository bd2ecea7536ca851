/*
 * Singleton that ties the app's music stream to IridiumSettings and IridiumLib and routes it
 * between speaker and earpiece. Init builds it once; the constructor needs a live IridiumActivity,
 * reads the stream limits, registers a headset-plug receiver and pushes the starting volume.
 * System volume changes reach UpdateVolume through a ContentObserver that exists only between
 * RegVolumeObserver and UnregVolumeObserver. SetVolume, SetVolumePercent and SetMute write the
 * stream, and each path reports the level to IridiumLib as a percentage of the stream maximum.
 */
package workdata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.welnetra.mobile.i3_proas.IridiumActivity;

public class IridiumAudioManager {
    private static IridiumAudioManager instance = null;
    /**
     * Static, but assigned only in the constructor, so it stays null until Init has run.
     */
    private static AudioManager manager = null;
    private ContentObserver observer = null;
    private int maxVolume;
    /**
     * Cached stream level in steps; SetVolume adds its delta to this cache, so it is only as fresh
     * as the last UpdateVolume.
     */
    private int currentVolume;
    /**
     * The volume that unmuting restores, kept while muted (the observer sees the muted stream);
     * -1 when not muted.
     */
    private int mutedVolume = -1;

    /**
     * The modes are ordered so that values below COMMUNICATION_MODE form the normal family; the
     * receiver uses this to keep the family when a headset is plugged in or out.
     */
    private static int speakerMode = IridiumAudioManager.LOUD_NORMAL_MODE;

    private boolean isHeadsetConnected;

    private static final int audioStream = AudioManager.STREAM_MUSIC;
    private static final String TAG = "IAudioManager";

    public final static int NORMAL_MODE           = 0 ;
    public final static int LOUD_NORMAL_MODE      = 1 ;
    public final static int COMMUNICATION_MODE    = 2 ;
    public final static int LOUD_COMMUNICATION_MODE   = 3;

    private IridiumAudioManager(){
        Log.i(TAG, "Create new IridiumAudioManager");
        Activity act = IridiumActivity.getActivity();

        act.setVolumeControlStream(audioStream);
        manager      = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        maxVolume    = manager.getStreamMaxVolume(audioStream);
        isHeadsetConnected = manager.isWiredHeadsetOn();

        // Registered once, because the constructor runs only through Init.
        IridiumActivity.getAppContext().registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // state 0 means unplugged and 1 means plugged; other values are ignored. Example:
                // in COMMUNICATION_MODE (2), unplugging switches to LOUD_COMMUNICATION_MODE (3).
                if (intent.hasExtra("state")){
                    if (intent.getIntExtra("state", 0) == 0){
                        Log.d(TAG, "Headset disconnected");
                        isHeadsetConnected = false;
                        if(speakerMode < COMMUNICATION_MODE){
                            SetSpeakerMode(LOUD_NORMAL_MODE);
                        }else{
                            SetSpeakerMode(LOUD_COMMUNICATION_MODE);
                        }
                    }
                    else if (intent.getIntExtra("state", 0) == 1){
                        Log.d(TAG, "Headset connected");
                        isHeadsetConnected = true;
                        if(speakerMode < COMMUNICATION_MODE){
                            SetSpeakerMode(NORMAL_MODE);
                        }else{
                            SetSpeakerMode(COMMUNICATION_MODE);
                        }
                    }
                }
            }
        }, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // force makes IridiumLib receive the starting percentage even when IridiumSettings already
        // holds the same level.
        UpdateVolume(true);
    }

    private ContentObserver GetObserver () {
        if(observer == null){

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            observer = new ContentObserver(new Handler()) {

                @Override
                public boolean deliverSelfNotifications() {
                    return super.deliverSelfNotifications();
                }

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    UpdateVolume(false);
                }
            };
        }
        return observer;
    }

    private void UpdateVolume(boolean force){
        currentVolume      = manager.getStreamVolume(audioStream);

        // Raw step levels are compared, so IridiumLib is notified only when the stored level
        // changes or force is set.
        if(force || currentVolume != IridiumSettings.getVolume()){

            // Example: max 15 and current 7 gives 7 * 100 / 15 = 46%; 15 of 15 gives 100%.
            int percent = currentVolume * 100 / maxVolume;
            IridiumSettings.setVolume(currentVolume);
            IridiumLib.setVolume(percent);
        }

    }

    public static IridiumAudioManager Init() {
        if(instance == null) {
            instance = new IridiumAudioManager();
        }
        return instance;
    }

    public void RegVolumeObserver(){
        // A non-null observer means it is already registered, since only this method creates one
        // through GetObserver.
        if(observer != null) return;

        Log.i(TAG, "Register ContentObserver");

        IridiumActivity.getActivity().getApplicationContext().getContentResolver().
                registerContentObserver(Settings.System.CONTENT_URI, true, GetObserver());
    }

    public void UnregVolumeObserver(){
        if(observer == null) return;

        Log.i(TAG, "Unregister ContentObserver");

        IridiumActivity.getActivity().getApplicationContext().getContentResolver().
                unregisterContentObserver(observer);

        // Cleared so that a later RegVolumeObserver builds and registers a fresh observer.
        observer = null;

    }

    public void SetVolume(int delta){

        // delta is in stream steps and the result is clamped; with a maximum of 15, current 14 and
        // delta +3, vol becomes 15.
        int vol = currentVolume + delta;

        if (vol < 0)
            vol = 0;
        else if (vol > maxVolume)
            vol = maxVolume;

        manager.setStreamVolume(audioStream, vol, AudioManager.FLAG_SHOW_UI);

        UpdateVolume(false);
    }

    public void SetVolumePercent(int vol){

        if (vol <0 ){
            vol = 0;
        }
        else if (vol > 100){
            vol = maxVolume;
        }
        else {
            // Integer division rounds down: 50% with a maximum of 15 gives 7 steps.
            vol = vol * maxVolume / 100;
        }

        manager.setStreamVolume(audioStream, vol, AudioManager.FLAG_SHOW_UI);

        UpdateVolume(false);
    }

    /**
     * The loud modes turn the speakerphone on only when no wired headset is connected; both
     * communication modes unmute first. Any other value is stored but changes no routing.
     */
    public void SetSpeakerMode(int mode){
        Log.i(TAG, "Speaker switched to " + mode);
        speakerMode = mode;

        switch(mode){
            case NORMAL_MODE:
                manager.setMode(AudioManager.MODE_NORMAL);
                if(manager.isSpeakerphoneOn())
                    manager.setSpeakerphoneOn(false);
                break;
            case LOUD_NORMAL_MODE:
                manager.setMode(AudioManager.MODE_NORMAL);
                if(!manager.isSpeakerphoneOn() && !isHeadsetConnected) manager.setSpeakerphoneOn(true);
                break;
            case COMMUNICATION_MODE:
                SetMute(false);
                manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                if(manager.isSpeakerphoneOn())
                    manager.setSpeakerphoneOn(false);
                break;
            case LOUD_COMMUNICATION_MODE:
                SetMute(false);
                manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                if(!manager.isSpeakerphoneOn() && !isHeadsetConnected) manager.setSpeakerphoneOn(true);
                break;
        }

    }

    /**
     * Unmuting restores the volume from before the mute, or the cached volume when not muted.
     * Flag 0 means no system volume panel appears.
     */
    public void SetMute(boolean mute){
        // Example: with current 9, mute stores 9 and sets 0; a second mute keeps 9; unmute
        // restores 9 and clears mutedVolume to -1.
        if (mute && mutedVolume < 0) mutedVolume = currentVolume;
        int vol = mute ? 0 : mutedVolume < 0 ? currentVolume : mutedVolume;
        if (!mute) mutedVolume = -1;

        manager.setStreamVolume(audioStream, vol, 0);

        // IridiumLib learns the mute state only after the stream has been written.
        IridiumLib.mute(mute);
    }

}
