/*
 * Carries key events and focus commands to another process over Binder. Stub.asInterface returns a
 * local implementation directly or wraps a remote binder in a Proxy. The Proxy writes the
 * interface token plus any arguments, and Stub.onTransact checks the token and dispatches by code.
 * onKey is the only blocking call and returns the receiver's boolean answer; requestFocus,
 * clearFocus, clearAndResetFocus and needFocus are one-way and carry at most one boolean, while
 * Default ignores every call and returns false from onKey.
 */
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IOnFocusListener extends IInterface {

    /**
     * Nullable Parcelable helpers: an int marker of 1 precedes the object's fields, 0 stands for
     * null, and the reader checks the marker before calling the creator.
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
    abstract class Stub extends Binder implements IOnFocusListener {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Cast an IBinder object into an IOnFocusListener interface, generating
         * a proxy if needed.
         */
        public static IOnFocusListener asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // queryLocalInterface finds this Stub only when it was registered through
            // attachInterface in the same process; otherwise the result is null and the binder
            // gets a Proxy.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOnFocusListener))) {
                return ((IOnFocusListener) iin);
            }
            return new Proxy(binder);
        }

        /**
         * Call codes shared by Proxy and Stub. onKey is 1 because FIRST_CALL_TRANSACTION is 1, and
         * the focus commands follow as 2 to 5; changing a number on one side only sends calls to
         * the wrong method.
         */
        static final int TRANSACTION_onKey = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_requestFocus = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_clearFocus = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_clearAndResetFocus = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_needFocus = IBinder.FIRST_CALL_TRANSACTION + 4;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean bDeal = true;
            // The token check applies to call codes only; a mismatched token makes
            // enforceInterface throw before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            case TRANSACTION_onKey:
                // Reads the int first and then the marker-prefixed KeyEvent, matching the Proxy's
                // write order; a 0 marker delivers a null KeyEvent.
                boolean result = onKey(data.readInt(), (KeyEvent) _Parcel.readTyped(data, KeyEvent.CREATOR));
                reply.writeNoException();
                // Written after the no-exception header, with 1 meaning true and 0 false.
                reply.writeInt(result ? 1 : 0);
                break;
            case TRANSACTION_requestFocus:
                // One-way commands carry no arguments and write no reply, matching the Proxy's
                // null reply parcel.
                requestFocus();
                break;
            case TRANSACTION_clearFocus:
                clearFocus();
                break;
            case TRANSACTION_clearAndResetFocus:
                clearAndResetFocus();
                break;
            case TRANSACTION_needFocus:
                // The boolean arrives as an int, and nonzero means true.
                needFocus(data.readInt() != 0);
                break;
            default:
                // Other codes go to Binder's default handling, whose result is returned.
                bDeal = super.onTransact(code, data, reply, flags);
            }
            return bDeal;
        }

        public static class Proxy implements IOnFocusListener {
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
            public boolean onKey(int event, KeyEvent keyEvent) throws RemoteException {
                // Returned only after a successful reply; failures in transact or readException
                // propagate instead of yielding false.
                boolean ret = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);
                    IOnFocusListener._Parcel.writeTyped(data, keyEvent, 0);
                    // Flag 0 blocks until the receiver's onKey has run and the reply holds its
                    // status and result.
                    mRemote.transact(TRANSACTION_onKey, data, reply, 0);
                    // Throws if the receiver recorded an exception in the reply header.
                    reply.readException();
                    ret = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            public void requestFocus() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY returns at once with no reply, so the caller cannot learn
                    // whether the receiver acted on the request.
                    this.mRemote.transact(TRANSACTION_requestFocus, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            public void clearFocus() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_clearFocus, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            public void clearAndResetFocus() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_clearAndResetFocus, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            public void needFocus(boolean need) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 for the Stub's readInt() != 0.
                    parcel.writeInt(need ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_needFocus, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

        }
    }

    /**
     * No-op implementation: onKey returns false, the focus commands do nothing and asBinder
     * returns null.
     */
    public static class Default implements IOnFocusListener {
        public boolean onKey(int event, KeyEvent keyEvent) throws RemoteException {
            return false;
        }

        @Override
        public void requestFocus() throws RemoteException {

        }

        @Override
        public void clearFocus() throws RemoteException {

        }

        @Override
        public void clearAndResetFocus() throws RemoteException {

        }

        @Override
        public void needFocus(boolean need) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
    public static final String DESCRIPTOR = "com.baidu.carlifelink.listener.IOnFocusListener";

    boolean onKey(int event, KeyEvent keyEvent) throws RemoteException;

    void requestFocus()  throws RemoteException;

    void clearFocus() throws RemoteException;

    void clearAndResetFocus() throws RemoteException;

    void needFocus (boolean need) throws RemoteException;

}
