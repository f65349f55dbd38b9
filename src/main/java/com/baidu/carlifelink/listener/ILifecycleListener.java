/*
 * Carries display, heartbeat, foreground and app-state callbacks for a package across a Binder
 * boundary, using the usual interface, Stub and Proxy split. A caller gets an ILifecycleListener
 * from Stub.asInterface. That call either hands back the local implementation or wraps a remote
 * IBinder in a Proxy. The Proxy writes the interface token and the arguments into a Parcel and
 * transacts with a numbered code; the receiving Stub.onTransact checks the token, reads the same
 * fields in the same order and calls the abstract method. Most calls are one-way and return
 * nothing, while onHeartBeat, isForeground and getAppState block for a reply, and Default supplies
 * do-nothing implementations.
 */
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

public interface ILifecycleListener extends IInterface {

    /**
     * Shared helper that writes a nullable Parcelable behind an int presence marker and reads it
     * back the same way, so the Proxy and Stub sides agree on how a null Surface travels.
     */
    @SuppressWarnings("unchecked")
    class _Parcel {
        /**
         * Reads the marker first: 0 yields null without touching the creator, and any other value
         * makes the creator build the object from the bytes that follow.
         */
        private static <T> T readTypedObject(Parcel in,
                Parcelable.Creator<T> c) {
            return in.readInt() != 0 ? c.createFromParcel(in) : null;
        }
        /**
         * Writes 1 followed by the object's own fields, or just 0 for null; readTypedObject relies
         * on exactly this one-int prefix.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel out, T val,
                int parcelableFlags) {
            if (val != null) {
                out.writeInt(1);
                val.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
        /**
         * Raw-typed entry point so callers can pass a creator without generics; the caller casts
         * the result, as onTransact does for Surface.
         */
        public static Object readTyped(Parcel parcel, Parcelable.Creator c) {
            return readTypedObject(parcel, c);
        }
        public static void writeTyped(Parcel parcel, Parcelable value, int parcelableFlags) {
            writeTypedObject(parcel, value, parcelableFlags);
        }

    }
    abstract class Stub extends Binder implements ILifecycleListener {
        /**
         * Transaction codes are the wire contract between Proxy and Stub, so both sides must use
         * the same number for a method, and renumbering or reordering these breaks any peer built
         * against the old values. With FIRST_CALL_TRANSACTION being 1, onDisplayAddedV2 travels as
         * 12.
         */
        static final int TRANSACTION_onDisplayAdded = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDisplayActivated = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDisplayStop = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDisplayRemove = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onHeartBeat = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onConnectToHuChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_backToBackground = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_backToForeground = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_isForeground = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onDisplayDestroy = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getAppState = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onDisplayAddedV2 = IBinder.FIRST_CALL_TRANSACTION + 11;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it when caller and implementation share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A local binder yields the object itself, so in-process
         * calls skip parceling entirely; any other binder is wrapped in a new Proxy that marshals
         * each call.
         */
        public static ILifecycleListener asInterface(IBinder iBinder) {
            if (iBinder == null) return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ILifecycleListener) {
                return (ILifecycleListener)iInterface;
            }
            return new Stub.Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming transaction to the matching abstract method and returns true when
         * the code was handled here.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flag) throws RemoteException {
            boolean bDeal = true;
            // Only application call codes carry the interface token, so system codes such as
            // INTERFACE_TRANSACTION fall outside this range and are answered without the check.
            // enforceInterface throws if the token written by the caller does not match
            // DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            // Reads in exactly the order the Proxy writes: the package name, the marker-prefixed
            // Surface (null when the marker is 0), width, height, then a trailing string.
            case TRANSACTION_onDisplayAdded: {
                this.onDisplayAdded(parcel.readString(),
                        (Surface) _Parcel.readTyped(parcel, Surface.CREATOR),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString());
            }
            break;
            // Same layout as the first variant, with one extra int between height and the trailing
            // string; the two codes differ, so a receiver never mixes up the layouts.
            case TRANSACTION_onDisplayAddedV2: {
                this.onDisplayAddedV2(parcel.readString(),
                        (Surface) _Parcel.readTyped(parcel, Surface.CREATOR),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString());
            }
            break;
            // One-way cases write nothing to the reply, matching the Proxy, which passes a null
            // reply parcel.
            case TRANSACTION_onDisplayActivated: {
                this.onDisplayActivated(parcel.readString());
            }
            break;
            case TRANSACTION_onDisplayStop: {
                this.onDisplayStop(parcel.readString());
            }
            break;
            case TRANSACTION_onDisplayRemove:
                this.onDisplayRemove(parcel.readString());
                break;
            case TRANSACTION_onHeartBeat: {
                // Two-way cases write the no-exception header before the result so the Proxy's
                // readException sees a clean status; the boolean goes out as 1 or 0.
                boolean _result = this.onHeartBeat(parcel.readString());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
            }
            break;
            case TRANSACTION_onConnectToHuChanged: {
                // The boolean arrives as an int, and any nonzero value counts as true.
                this.onConnectToHuChanged(parcel.readInt() != 0);
            }
            break;
            case TRANSACTION_backToBackground: {
                this.backToBackground(parcel.readString());
            }
            break;
            case TRANSACTION_backToForeground: {
                this.backToForeground(parcel.readString());
            }
            break;
            case TRANSACTION_isForeground: {
                boolean isForeground = this.isForeground(parcel.readString());
                reply.writeNoException();
                reply.writeInt(isForeground ? 1 : 0);
            }
            break;
            case TRANSACTION_onDisplayDestroy: {
                this.onDisplayDestroy(parcel.readString());
            }
            break;
            case TRANSACTION_getAppState: {
                String state = this.getAppState(parcel.readString());
                reply.writeNoException();
                // The state string may be null; writeString encodes that, so readString on the
                // Proxy side returns null too.
                reply.writeString(state);
            }
            break;
            default:
                // Unknown codes fall through to Binder's own handling, whose return value is
                // passed back unchanged.
                bDeal = super.onTransact(code, parcel, reply, flag);
            }
            return bDeal;
        }

        /**
         * Client-side implementation that turns each interface call into a transaction on the
         * remote binder it holds.
         */
        public static class Proxy implements ILifecycleListener {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDisplayActivated(String displayId) throws RemoteException {
                // Parcels come from a shared pool and are returned in finally, so a
                // RemoteException from transact does not leak them.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(displayId);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver. No reply
                    // parcel is needed, and a failure inside the receiver's method is not reported
                    // back here.
                    this.mRemote.transact(TRANSACTION_onDisplayActivated, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onDisplayRemove(String displayId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(displayId);
                    this.mRemote.transact(TRANSACTION_onDisplayRemove, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onDisplayStop(String displayId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(displayId);
                    this.mRemote.transact(TRANSACTION_onDisplayStop, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onDisplayAdded(String packageName, Surface surface, int width, int height, String displayId)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(packageName);
                    // Flags 0 writes the Surface as a plain argument; a null surface is sent as
                    // the single 0 marker.
                    _Parcel.writeTyped(parcel, surface, 0);
                    parcel.writeInt(width);
                    parcel.writeInt(height);
                    parcel.writeString(displayId);
                    // The field order here must mirror the read order in onTransact, because
                    // adding or moving a field on one side alone shifts every later read.
                    this.mRemote.transact(TRANSACTION_onDisplayAdded, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onDisplayAddedV2(String packageName, Surface surface, int width, int height, int displayID, String cmd)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(packageName);
                    _Parcel.writeTyped(parcel, surface, 0);
                    parcel.writeInt(width);
                    parcel.writeInt(height);
                    // The extra int goes between height and the trailing string, which is where
                    // the V2 case in onTransact reads it.
                    parcel.writeInt(displayID);
                    parcel.writeString(cmd);
                    this.mRemote.transact(TRANSACTION_onDisplayAddedV2, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public boolean onHeartBeat(String packageName) throws RemoteException {
                // Starts false but is returned only after a successful reply; if transact or
                // readException throws, the exception propagates instead.
                boolean ret = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Flag 0 makes this a blocking call: the thread waits until the receiver has
                    // run onHeartBeat and filled the reply.
                    this.mRemote.transact(TRANSACTION_onHeartBeat, data, reply, 0);
                    // Rethrows any exception the receiver recorded in the reply header before the
                    // result int is read.
                    reply.readException();
                    ret = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void onConnectToHuChanged(boolean isConnectToHu) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0 because the Stub reads it back with readInt() != 0.
                    parcel.writeInt(isConnectToHu ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_onConnectToHuChanged, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void backToForeground(String packageName) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_backToForeground, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void backToBackground(String packageName) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_backToBackground, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public boolean isForeground(String packageName) throws RemoteException {
                boolean isForeground = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Blocking like onHeartBeat; the foreground flag is read back from a 1/0 int
                    // after the exception header.
                    this.mRemote.transact(TRANSACTION_isForeground, data, reply, 0);
                    reply.readException();
                    isForeground = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isForeground;

            }

            @Override
            public void onDisplayDestroy(String displayId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(displayId);
                    this.mRemote.transact(TRANSACTION_onDisplayDestroy, parcel, null, FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public String getAppState(String packageName) throws RemoteException {
                String ret = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_getAppState, data, reply, 0);
                    reply.readException();
                    // May be null when the receiver returned null.
                    ret = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }
        }
    }

    public static final String DESCRIPTOR = "com.baidu.carlifelink.listener.ILifecycleListener";

    /**
     * No-op implementation: void methods do nothing, boolean queries return false and getAppState
     * returns null. asBinder also returns null, so an instance has no binder to pass to another
     * process.
     */
    public static class Default implements ILifecycleListener {
        @Override
        public void onDisplayAdded(String s, Surface surface, int width, int height, String cmd) throws RemoteException {
            //empty
        }

        @Override
        public void onDisplayActivated(String displayId) throws RemoteException {
            //empty
        }

        @Override
        public void onDisplayStop(String displayId) throws RemoteException {
            // empty
        }

        @Override
        public void onDisplayRemove(String displayId) throws RemoteException {
            //empty
        }

        @Override
        public boolean onHeartBeat(String s) throws RemoteException {
            return false;
        }

        @Override
        public void onConnectToHuChanged(boolean isConnectToHu) throws RemoteException {
            //empty
        }

        @Override
        public void backToForeground(String packageName) throws RemoteException {
        }

        @Override
        public void backToBackground(String packageName) throws RemoteException {

        }

        @Override
        public boolean isForeground(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public void onDisplayDestroy(String packageName) throws RemoteException {

        }

        @Override
        public String getAppState(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public void onDisplayAddedV2(String displayName, Surface surface, int width, int height, int displayID, String cmd)
                throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
    /**
     * The Proxy and Stub carry these arguments in declaration order, with the Surface preceded by
     * a presence marker.
     */
    public void onDisplayAdded(String packageName, Surface surface, int videoWidth, int videoHeight, String cmd)
            throws RemoteException;

    public void onDisplayAddedV2(String packageName, Surface surface, int videoWidth, int videoHeight, int displayID, String cmd)
            throws RemoteException;

    public void onDisplayActivated(String s) throws RemoteException;

    public void onDisplayStop(String packageName) throws RemoteException;

    public void onDisplayRemove(String packageName) throws RemoteException;

    /**
     * Blocking call that returns the receiver's answer, or throws RemoteException if the
     * transaction fails.
     */
    public boolean onHeartBeat(String packageName) throws RemoteException;

    public void onConnectToHuChanged(boolean isConnectToHu) throws RemoteException;

    public void backToForeground(String packageName) throws RemoteException;

    public void backToBackground(String packageName) throws RemoteException;

    public boolean isForeground(String packageName) throws RemoteException;

    public void onDisplayDestroy(String packageName) throws RemoteException;

    public String getAppState(String packageName) throws RemoteException;
}
