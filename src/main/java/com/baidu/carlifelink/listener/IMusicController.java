/*
 * Declares a Binder interface with no methods of its own. Stub.asInterface returns the local Stub
 * when the binder is in-process or wraps it in a Proxy, and Stub.onTransact answers only the
 * descriptor query.
 */
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMusicController extends IInterface {
    public static final String DESCRIPTOR = "com.baidu.carlifelink.listener.IMusicController";

    abstract class Stub extends Binder implements IMusicController {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Cast an IBinder object into an IMusicController interface, generating
         * a proxy if needed.
         */
        public static IMusicController asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMusicController))) {
                return ((IMusicController) iin);
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds the remote binder for asBinder and sends no transactions, since the interface
         * declares none.
         */
        public static class Proxy implements IMusicController {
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

        }
    }

    /**
     * Placeholder whose asBinder returns null, so it cannot be passed to another process.
     */
    public static class Default implements IMusicController {

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
