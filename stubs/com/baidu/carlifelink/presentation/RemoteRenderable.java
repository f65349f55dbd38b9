// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// a screen that can move its content to the car's display and back.
package com.baidu.carlifelink.presentation;

import android.view.View;

public interface RemoteRenderable {
    View renderToRemote();

    void renderToLocal();
}
