/*
 * Passes a generic request to another process as an Intent and brings back a Bundle result through
 * one blocking Binder transaction. Proxy.invokeMethod writes the interface token and a
 * marker-prefixed Intent. Stub.onTransact checks the token, calls the abstract invokeMethod, and
 * writes a no-exception header followed by a marker-prefixed Bundle that the Proxy reads back.
 * Either object may be null, encoded as a lone 0 marker, and Default answers every call with null.
 */
package com.baidu.carlifelink.listener;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IOnBizListener extends IInterface {

    /**
     * Writes a nullable Parcelable as an int marker (1 when present, 0 for null) followed by its
     * fields, and reads it back in the same shape, checking the marker before calling the creator.
     */
    @SuppressWarnings("unchecked")
    class _Parcel {
        private static <T> T readTypedObject(Parcel in,
                Parcelable.Creator<T> c) {
            return in.readInt() != 0 ? c.createFromParcel(in) : null;
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel out, T val,
                int parcelableFlags) {
            if (val != null) {
                out.writeInt(1);
                val.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }

        public static Object readTyped(Parcel parcel, Parcelable.Creator c) {
            return readTypedObject(parcel, c);
        }

        public static void writeTyped(Parcel parcel, Parcelable value, int parcelableFlags) {
            writeTypedObject(parcel, value, parcelableFlags);
        }
    }

    abstract class Stub extends Binder implements IOnBizListener {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Cast an IBinder object into an IOnBizListener interface, generating a
         * proxy if needed.
         */
        public static IOnBizListener asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOnBizListener))) {
                return ((IOnBizListener) iin);
            }
            return new Proxy(binder);
        }

        /**
         * The only call code, equal to FIRST_CALL_TRANSACTION, which is 1; Proxy and Stub must
         * agree on it.
         */
        static final int TRANSACTION_invokeMethod = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean bDeal = true;
            // Only call codes carry the token; enforceInterface throws when the caller's token
            // differs from DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                break;
            }
            case TRANSACTION_invokeMethod: {
                // A null Intent from the caller reaches invokeMethod as null. The result is
                // written after the no-exception header so the Proxy's readException passes.
                Bundle result = invokeMethod((Intent) _Parcel.readTyped(data, Intent.CREATOR));
                reply.writeNoException();
                // PARCELABLE_WRITE_RETURN_VALUE tells the Bundle it is being written as a return
                // value.
                _Parcel.writeTyped(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                break;
            }
            default:
                bDeal = super.onTransact(code, data, reply, flags);
            }
            return bDeal;

        }

        public static class Proxy implements IOnBizListener {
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
            public Bundle invokeMethod(Intent intent) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, which runs only
                // after the result has been read out, so the Bundle returned from inside try is
                // complete before the parcels go back.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTyped(data, intent, 0);
                    // Flag 0 blocks until the receiver has run invokeMethod and filled the reply.
                    mRemote.transact(TRANSACTION_invokeMethod, data, reply, 0);
                    // Throws if the receiver recorded an exception, before any attempt to read the
                    // Bundle marker.
                    reply.readException();
                    Bundle result = (Bundle) _Parcel.readTyped(reply, Bundle.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public static class Default implements IOnBizListener {

        @Override
        public Bundle invokeMethod(Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static final String DESCRIPTOR = "com.baidu.carlifelink.listener.IOnBizListener";

    Bundle invokeMethod(Intent intent) throws RemoteException;
}
