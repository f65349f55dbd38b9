/*
 * report builds the bundle at once and then only asks the platform to bind. The sending happens
 * later in onServiceConnected on the main thread, after report has returned. Each call uses its
 * own connection, which unbinds itself after one send attempt.
 */
package stat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import app.aidl.McsService;

/**
 * Hands the events of push messages (push.MessageStats) to the phone's push service (HeyTap MCS) through its
 * AIDL interface, app.aidl.McsService: binds the service and sends them in one bundle once it is connected.
 */
public final class StatReporter {

    private static final String MCS_PACKAGE = "com.heytap.mcs";
    private static final String MCS_INTERFACE = "com.mcs.aidl.IMcsSdkService";

    private StatReporter() {
    }

    /** Returns whether the push service could be bound; false where the phone has none. */
    public static boolean report(Context context, List<?> stats) {
        final Bundle bundle = new Bundle();
        // putSerializable needs a Serializable, and an arbitrary List may not be one. The
        // ArrayList copy is, provided its elements are too.
        bundle.putSerializable("list", new ArrayList<>(stats));
        // The application context is used so the binding outlives the caller's screen, and
        // unbindService later runs on the same context that bound.
        final Context app = context.getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                McsService service = McsService.Stub.asInterface(binder);
                try {
                    if (service != null) {
                        service.send(bundle);
                    }
                } catch (RemoteException ignored) {
                    // the service went away; the events are lost as with a phone that has none
                }
                // Unbinding runs whether the send succeeded, failed or never happened because the
                // service was null.
                app.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // bindService accepts only explicit intents. setPackage makes this one explicit while
            // the action names the interface.
            return app.bindService(new Intent(MCS_INTERFACE).setPackage(MCS_PACKAGE), connection,
                    Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // Binding that the platform refuses is reported as false, the same as a phone with no
            // such service.
            return false;
        }
    }
}
