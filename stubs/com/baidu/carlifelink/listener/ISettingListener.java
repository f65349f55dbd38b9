package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for a binder contract of the Baidu CarLife link SDK (not served): the app's listener
 * for the head unit's settings (spoken guidance, automatic reconnection), called by the CarLife
 * service.
 */
public interface ISettingListener extends IInterface {
    String DESCRIPTOR = "com.baidu.carlifelink.listener.ISettingListener";

    void onTTSChanged(boolean needTts) throws RemoteException;

    void autoReconnect(boolean autoReconnect) throws RemoteException;

    abstract class Stub extends Binder implements ISettingListener {
        static final int TRANSACTION_onTTSChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_autoReconnect = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static ISettingListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, unlike an AIDL-generated
            // Stub, which wraps it in a proxy that forwards onTTSChanged and autoReconnect to the
            // other process.
            return local instanceof ISettingListener ? (ISettingListener) local : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onTTSChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onTTSChanged(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_autoReconnect:
                    data.enforceInterface(DESCRIPTOR);
                    autoReconnect(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
