/*
 * Base activity that tracks each instance with ActivityLifecycleTracker from creation to
 * destruction, tints the status bar with the primary color, and reports pauses to PauseHelper and
 * resumes to the tracker.
 */
package com.evsalor.basecomponent.activitymanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.evsalor.basecomponent.R;
import lifecycle.ActivityLifecycleTracker;
import pause.PauseHelper;

public class BaseActivity extends AppCompatActivity {
    public Activity activity;
    public AlertDialog dialog;
    public String tag = BaseActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a self reference so subclasses can pass an Activity where one is needed.
        activity = this;
        ActivityLifecycleTracker.getInstance().register(this);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.primary),false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters before dismissing, so any dialog left open is closed as the activity goes
        // away.
        ActivityLifecycleTracker.getInstance().unregister(this);
        dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause is reported to PauseHelper, while resume goes to the tracker instead.
        PauseHelper.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityLifecycleTracker.getInstance().onActivityResumed(this);
    }

    /**
     * Clears the reference only when the dialog was showing, and any exception thrown by dismiss
     * is swallowed so teardown continues.
     */
    public final void dismissDialog(){
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }

}
