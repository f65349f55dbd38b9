package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for a binder contract of the Baidu CarLife link SDK (not served): the handle the
 * CarLife service hands out; the app calls none of its methods.
 */
public interface ITTSController extends IInterface {
    String DESCRIPTOR = "com.baidu.carlifelink.listener.ITTSController";

    abstract class Stub extends Binder implements ITTSController {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static ITTSController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITTSController) {
                return (ITTSController) local;
            }
            return () -> binder;
        }
    }
}
