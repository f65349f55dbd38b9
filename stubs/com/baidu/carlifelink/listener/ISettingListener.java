// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// setting changes, as the link service's binder interface.
// Only local binders are supported: asInterface gives the object itself, or null for a remote one.
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISettingListener extends IInterface {
    void onTTSChanged(boolean needTts) throws RemoteException;

    void autoReconnect(boolean autoReconnect) throws RemoteException;

    abstract class Stub extends Binder implements ISettingListener {
        private static final String DESCRIPTOR = "com.baidu.carlifelink.listener.ISettingListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ISettingListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISettingListener ? (ISettingListener) local : null;
        }
    }
}
