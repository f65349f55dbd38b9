// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// the callbacks of a screen shown on the car's display, identified by its display name and identity.
package com.baidu.carlifelink.listener;

import android.view.Display;

public interface DisplayListener {
    String getDisplayName();

    String getIdentity();

    void onDisplayAdded(String displayName, Display display, String tag);

    void onDisplayRemoved(String displayName);

    default void onDisplayActivated(String displayName) {
    }

    default void onRestart(String displayName, String json) {
    }

    default void onDisplayStop(String displayName) {
    }

    default void onDisplayChanged(String displayName, Display oldDisplay, Display newDisplay, String tag) {
    }
}
