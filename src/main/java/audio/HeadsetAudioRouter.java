/*
 * Switches AudioManager output between a wired headset, Bluetooth SCO and the speaker, and follows
 * wired-headset plugging, Bluetooth adapter state and Bluetooth connection broadcasts. The
 * constructor builds the intent filter and receiver and then calls the subclass's routeAudio, so
 * the initial route is set before any subclass field initializer or constructor body runs. The
 * receiver hears events only after registerReceiver is called, and unregisterReceiver undoes that.
 * Most events re-run routeAudio so the subclass priority decides, but a wired plug-in routes
 * straight to the wired headset.
 */
package audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

public abstract class HeadsetAudioRouter{
    public static final String TAG = "a";

    public Context context;
    public AudioManager audioManager;
    public IntentFilter filter;
    public HeadsetReceiver receiver;

    public static String getTag() {
        return TAG;
    }

    public HeadsetAudioRouter(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

        filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG); // 有线耳机带麦
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED); // 蓝牙耳机
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 蓝牙状态
        this.receiver = new HeadsetReceiver();

        // Sets the first route at once, because no broadcast arrives until registerReceiver is
        // called.
        this.routeAudio();
    }
    /**
     * 路由语音
     */
    public abstract void routeAudio();
    // 路由到蓝牙耳机
    public void routeToBluetoothHeadset() {
        Log.d(TAG, "audioTransfer2BluetoothHeadset: to set, isBluetoothScoOn = " + audioManager.isBluetoothScoOn() + " isBluetoothA2dpOn = " + audioManager.isBluetoothA2dpOn());
        // Stops any SCO link first, so each call issues a fresh start even if SCO was already
        // running.
        audioManager.stopBluetoothSco();
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        // Turns the speakerphone off so it does not override the Bluetooth route.
        audioManager.setSpeakerphoneOn(false);
        Log.d(TAG, "audioTransfer2BluetoothHeadset: have setted, isBluetoothScoOn = " + audioManager.isBluetoothScoOn() + " isBluetoothA2dpOn = " + audioManager.isBluetoothA2dpOn());
    }

    // 路由到扬声器
    public void routeToSpeaker() {
        audioManager.setSpeakerphoneOn(true);
        audioManager.stopBluetoothSco();
        Log.d(TAG, "audioTransfer2Speaker: have setted");
    }

    // 路由到有线耳机
    public void routeToWiredHeadset() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        Log.d(TAG, "audioTransfer2WiredHeadset: have setted");
    }

    /**
     * Counts a headset as connected only when an adapter exists, is enabled and reports the
     * HEADSET profile as connected. A device that is connected for media audio only therefore
     * returns false.
     */
    public boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled()
                && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED);
    }

    public boolean isWiredHeadsetConnected() {
        return audioManager.isWiredHeadsetOn();
    }

    // 注册广播
    public void registerReceiver() {
        context.registerReceiver(receiver, filter);
    }

    // 注销广播
    public void unregisterReceiver() {
        // Android throws IllegalArgumentException if this runs without a matching registerReceiver
        // call.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * It is an inner class, not a static one, so onReceive can call the owning router's routing
     * methods and the subclass's routeAudio.
     */
    public class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
                // Plug broadcasts without a state extra are ignored rather than read as the -1
                // default.
                if (!intent.hasExtra("state")) {
                    Log.w(HeadsetAudioRouter.getTag(), "onReceive: intent has no state");
                    return;
                }
                // A state of 1 means plugged in and 0 means unplugged. Any other value, including
                // the -1 default, changes nothing.
                int headsetState = intent.getIntExtra("state", -1);
                if (headsetState == 1) {
                    Log.d(HeadsetAudioRouter.getTag(), "onReceive: wiredHeadset connect");
                    int microphoneState = intent.getIntExtra("microphone", 0);
                    // Goes straight to the wired route and skips routeAudio, so the subclass
                    // priority is not consulted on plug-in.
                    routeToWiredHeadset();
                }
                else if (headsetState == 0) {
                    Log.d(HeadsetAudioRouter.getTag(), "onReceive: wiredHeadset disconnect");
                    routeAudio();
                }
            }

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Turning the adapter on only logs; the route changes when a headset connection
                // broadcast arrives.
                if (state == BluetoothAdapter.STATE_ON) {
                    Log.d(HeadsetAudioRouter.getTag(), "onReceive: BluetoothState on");
                }
                if (state == BluetoothAdapter.STATE_OFF) {
                    Log.d(HeadsetAudioRouter.getTag(), "onReceive: BluetoothState off");
                    routeAudio();
                }
            }

            if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR);
                // Both connect and disconnect re-run routeAudio. Intermediate states such as
                // connecting fall through and change nothing.
                if (state == BluetoothAdapter.STATE_CONNECTED) {
                    Log.d(HeadsetAudioRouter.getTag(), "onReceive: BluetoothHeadset connect");
                    routeAudio();
                }
                if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                    Log.d(HeadsetAudioRouter.getTag(), "onReceive: BluetoothHeadset disconnect");
                    routeAudio();
                }
            }
        }
    };
}
