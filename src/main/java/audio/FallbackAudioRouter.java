/*
 * Picks an output route by priority: a wired headset first, then a connected Bluetooth headset,
 * then the speaker. The base class calls this from its constructor and from its broadcast
 * receiver.
 */
package audio;

import android.content.Context;

public class FallbackAudioRouter extends HeadsetAudioRouter {

    public FallbackAudioRouter(Context context) {
        super(context);
    }

    @Override
    public void routeAudio() {
        // default is speaker
        if(super.isWiredHeadsetConnected()){//有线高于蓝牙
            super.routeToWiredHeadset();
        }
        else {
            if (super.isBluetoothHeadsetConnected()) {
                super.routeToBluetoothHeadset();
            }
            else{
                super.routeToSpeaker();
            }
        }
    }
}
