/*
 * Passes one int mode value across processes through a single-method Binder contract. A caller
 * turns an IBinder into this interface with Stub.asInterface and gets either the in-process Stub
 * or a Proxy. The Proxy writes the DESCRIPTOR token and the int, then makes a blocking call. On
 * the receiving side, Stub.onTransact checks the token, reads the int and passes it to
 * onDayNightChanged. Default does nothing and has no binder.
 */
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDayNightModeController extends IInterface {
    String DESCRIPTOR = "com.baidu.carlifelink.listener.IDayNightModeController";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IDayNightModeController {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when caller and callee share a process, so no Proxy or parceling is used
            // then.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDayNightModeController interface,
         * generating a proxy if needed.
         */
        public static IDayNightModeController asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDayNightModeController))) {
                return ((IDayNightModeController) iin);
            }
            // A binder with no matching local object is reached through a Proxy, which marshals
            // each call into a Parcel.
            return new IDayNightModeController.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application call codes carry the interface token, so system codes such as
            // INTERFACE_TRANSACTION skip this check; enforceInterface rejects a call whose token
            // is not DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDayNightChanged: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onDayNightChanged(_arg0);
                    // The Proxy passes flags 0 and waits, so the reply must begin with the
                    // exception status that its readException consumes.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDayNightModeController {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDayNightChanged(int currentMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(currentMode);
                    mRemote.transact(Stub.TRANSACTION_onDayNightChanged, _data, _reply, 0);
                    // Rethrows on the caller's side any exception the remote onTransact reported
                    // in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Stub and Proxy must agree on this code; any other code falls through to
         * Binder.onTransact.
         */
        static final int TRANSACTION_onDayNightChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void onDayNightChanged(int currentMode) throws RemoteException;

    /**
     * Default implementation that does nothing.
     */
    public static class Default implements IDayNightModeController {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDayNightChanged(int currentMode) throws RemoteException {
        }
    }
}
