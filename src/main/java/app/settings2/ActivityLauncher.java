/*
 * Starts an activity for a given class with optional extras, skipping the launch when a flag is
 * off; the static helpers fill in default arguments.
 */
package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityLauncher {
    public static final ActivityLauncher INSTANCE = new ActivityLauncher();

    /**
     * Does nothing when enabled is false or clazz is null; with a null context the intent is still
     * built but never started.
     */
    public final void startActivity(Context context, Class clazz, Bundle bundle, boolean enabled) {
        if (enabled && clazz != null) {
            Intent intent = new Intent(context, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * The call with the bundle given and enabled left at its default, true.
     */
    public static void startActivity(Context context, Class clazz, Bundle bundle) {
        INSTANCE.startActivity(context, clazz, bundle, true);
    }

    /**
     * The mask value 4 resets bundle to null and the value 8 sets enabled to true; a mask of 12
     * applies both defaults.
     */
    public static /* synthetic */ void startActivity$default(ActivityLauncher activityLauncher, Context context, Class cls, Bundle bundle, boolean enabled, int mask, Object obj) {
        if ((mask & 4) != 0) {
            bundle = null;
        }
        if ((mask & 8) != 0) {
            enabled = true;
        }
        activityLauncher.startActivity(context, cls, bundle, enabled);
    }
}
