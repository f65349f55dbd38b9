// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// the touch listener the link service takes (nothing here calls it).
// Only local binders are supported: asInterface gives the object itself, or null for a remote one.
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOnTouchListener extends IInterface {
    abstract class Stub extends Binder implements IOnTouchListener {
        private static final String DESCRIPTOR = "com.baidu.carlifelink.listener.IOnTouchListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IOnTouchListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOnTouchListener ? (IOnTouchListener) local : null;
        }
    }
}
