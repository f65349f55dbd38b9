/*
 * Carries page-name Strings across processes through a three-method Binder contract: two commands
 * and one query that returns a String. Stub.asInterface wraps an IBinder in a Proxy unless the
 * Stub is in the same process. The Proxy writes the DESCRIPTOR token and the String, and the
 * Stub's onTransact checks the token, reads the String and calls the matching method. startDisplay
 * and stopDisplay are sent one way, so the caller continues at once, while currentDisplayPage
 * blocks until the reply carries back a result or an exception.
 */
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDisplayController extends IInterface {
    String DESCRIPTOR = "com.baidu.carlifelink.listener.IDisplayController";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IDisplayController {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registration under DESCRIPTOR lets queryLocalInterface find this object, so callers
            // in the same process skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDisplayController interface,
         * generating a proxy if needed.
         */
        public static IDisplayController asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDisplayController))) {
                return ((IDisplayController) iin);
            }
            return new IDisplayController.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the token written by the Proxy; enforceInterface rejects a
            // parcel whose token differs from DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startDisplay: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.startDisplay(_arg0);
                    // Nothing is written to reply here or for stopDisplay, because the Proxy sends
                    // both with FLAG_ONEWAY and a null reply parcel.
                    return true;
                }
                case TRANSACTION_stopDisplay: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.stopDisplay(_arg0);
                    return true;
                }
                case TRANSACTION_currentDisplayPage: {
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = this.currentDisplayPage(_arg0);
                    // The reply order is fixed: exception status first, then the String. This is
                    // exactly the order in which the Proxy reads them with readException and
                    // readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unmatched codes go to Binder.onTransact, which returns false for codes it does not
            // recognise.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDisplayController {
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

            /**
             * start display named page
             */
            @Override
            public void startDisplay(String page) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(page);
                    // FLAG_ONEWAY makes transact return without waiting for the Stub, so a failure
                    // inside the remote startDisplay is not reported back to this caller.
                    mRemote.transact(Stub.TRANSACTION_startDisplay, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to its pool even when transact
                    // throws a RemoteException.
                    _data.recycle();
                }
            }

            /**
             * stop display named page
             */
            @Override
            public void stopDisplay(String page) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(page);
                    mRemote.transact(Stub.TRANSACTION_stopDisplay, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * get current display page
             */
            @Override
            public String currentDisplayPage(String pageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pageName);
                    // Flags 0 makes this call block until the remote method returns and the reply
                    // is filled.
                    mRemote.transact(Stub.TRANSACTION_currentDisplayPage, _data, _reply, 0);
                    // readException rethrows any exception the remote side wrote. The String is
                    // read only after this check passes, so a failed call never returns a value.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, giving 1, 2 and 3. Both ends
         * must use the same numbering, or a call lands in the wrong case or in Binder.onTransact.
         */
        static final int TRANSACTION_startDisplay = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopDisplay = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_currentDisplayPage = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * start display named page
     */
    public void startDisplay(String page) throws RemoteException;

    /**
     * stop display named page
     */
    public void stopDisplay(String page) throws RemoteException;

    /**
     * get current display page
     */
    public String currentDisplayPage(String pageName) throws RemoteException;

    /**
     * Default implementation that does nothing.
     */
    public static class Default implements IDisplayController {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void startDisplay(String page) throws RemoteException {
        }

        @Override
        public void stopDisplay(String page) throws RemoteException {
        }

        @Override
        public String currentDisplayPage(String pageName) throws RemoteException {
            // Default returns null, so code that may receive Default must allow for a null page.
            return null;
        }
    }
}
