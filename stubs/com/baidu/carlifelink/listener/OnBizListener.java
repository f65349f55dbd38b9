// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// a business request from the CarLife app, answered with a bundle (or null).
package com.baidu.carlifelink.listener;

import android.content.Intent;
import android.os.Bundle;

public interface OnBizListener {
    Bundle invokeMethod(Intent intent);
}
