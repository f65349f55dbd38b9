// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// voice commands from the car.
package com.baidu.carlifelink.listener;

import com.baidu.carlifelink.bean.VoiceNaviData;

public interface OnVoiceControlListener {
    void onVoiceControl(String json);

    void onVoiceControlBean(VoiceNaviData voiceNaviData);
}
