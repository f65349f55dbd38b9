package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for a binder contract of the Baidu CarLife link SDK (not served): the handle the
 * CarLife service hands out; the app calls none of its methods.
 */
public interface IOnTouchListener extends IInterface {
    String DESCRIPTOR = "com.baidu.carlifelink.listener.IOnTouchListener";

    abstract class Stub extends Binder implements IOnTouchListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IOnTouchListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOnTouchListener) {
                return (IOnTouchListener) local;
            }
            return () -> binder;
        }
    }
}
