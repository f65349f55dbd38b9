// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// the car's day/night mode.
package com.baidu.carlifelink.listener;

public interface DayNightModeListener {
    void onDayNightChanged(int mode);
}
