/*
 * Sends eight kinds of one-way notifications across processes over Binder. Three carry an optional
 * Bitmap plus two, four or nine Strings, two carry a boolean, and three carry a single String. A
 * sender wraps an IBinder with Stub.asInterface. The resulting Proxy writes the DESCRIPTOR token
 * and then each argument in a fixed order, and the receiver's Stub.onTransact reads them back in
 * that same order before calling the matching method. All eight calls use FLAG_ONEWAY, so the
 * sender never waits and gets no result or error back. Nullable Bitmaps travel through the _Parcel
 * helpers, which prefix each one with a presence flag.
 */
package com.baidu.carlifelink.listener;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IInduceMessageController extends IInterface {
    /**
     * This token is written first in every call and checked by the Stub, so it must be identical
     * on sending and receiving sides.
     */
    String DESCRIPTOR = "com.baidu.carlifelink.listener.IInduceMessageController";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IInduceMessageController {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process, so their calls run as plain method calls without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IInduceMessageController interface,
         * generating a proxy if needed.
         */
        public static IInduceMessageController asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IInduceMessageController))) {
                return ((IInduceMessageController) iin);
            }
            // Otherwise the binder has no matching local object of this type, and each call is
            // marshalled through a Proxy around it.
            return new IInduceMessageController.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION must start with the
            // DESCRIPTOR token that each Proxy method writes first, and enforceInterface rejects
            // the parcel otherwise. System codes such as INTERFACE_TRANSACTION carry no token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInduceMessage: {
                    android.graphics.Bitmap _arg0;
                    // readTyped first reads the int presence flag. A Proxy that sent null
                    // therefore yields a null Bitmap here, and the Strings that follow are still
                    // read from the right position.
                    _arg0 = _Parcel.readTyped(data, android.graphics.Bitmap.CREATOR);
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.onInduceMessage(_arg0, _arg1, _arg2);
                    // There is no writeNoException here or in the cases below. The Proxy sends
                    // every call with FLAG_ONEWAY and no reply parcel, so nothing written to reply
                    // would reach the sender.
                    return true;
                }
                case TRANSACTION_onInduceMessageSeparate: {
                    android.graphics.Bitmap _arg0;
                    _arg0 = _Parcel.readTyped(data, android.graphics.Bitmap.CREATOR);
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    // The four Strings are read in the order the Proxy wrote them: crossName,
                    // distance, address, remainTime. Reordering either side silently swaps fields.
                    this.onInduceMessageSeparate(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                case TRANSACTION_onNaviStateChange: {
                    boolean _arg0;
                    // The boolean travels as an int and any nonzero value reads as true, so the
                    // Proxy's 1 gives true and its 0 gives false.
                    _arg0 = (0 != data.readInt());
                    this.onNaviStateChange(_arg0);
                    return true;
                }
                case TRANSACTION_onNaviErrorMessage: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.onNaviErrorMessage(_arg0);
                    return true;
                }
                case TRANSACTION_onInduceAllMessageSeparate: {
                    android.graphics.Bitmap _arg0;
                    _arg0 = _Parcel.readTyped(data, android.graphics.Bitmap.CREATOR);
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _arg6;
                    _arg6 = data.readString();
                    String _arg7;
                    _arg7 = data.readString();
                    String _arg8;
                    _arg8 = data.readString();
                    String _arg9;
                    _arg9 = data.readString();
                    // _arg1 to _arg9 map to cType, roadDirection, cName, distance, remainTime,
                    // totalTime, tra, trans and Alerts, the order the Proxy wrote them after the
                    // Bitmap. Since all are Strings, a mismatch would pass without error but swap
                    // values.
                    this.onInduceAllMessageSeparate(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                    return true;
                }
                case TRANSACTION_sendEtaMessage: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.sendEtaMessage(_arg0);
                    return true;
                }
                case TRANSACTION_onCruiseStateChange: {
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.onCruiseStateChange(_arg0);
                    return true;
                }
                case TRANSACTION_sendCruiseMessage: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.sendCruiseMessage(_arg0);
                    return true;
                }
            }
            // Unmatched codes fall back to Binder.onTransact, which returns false for codes it
            // does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IInduceMessageController {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                // asBinder hands back this remote binder rather than the Proxy object.
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This method is not part of the interface; it reports the same token the Proxy writes
             * before each call's arguments.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * show induce message title, detail
             * @param bitmap show the image for induce message
             * @param message show induce message title
             * @param distance show distance to next crossPoint
             */
            @Override
            public void onInduceMessage(android.graphics.Bitmap bitmap, String message, String distance) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTyped writes 1 followed by the Bitmap's own parcel form, or just 0 when
                    // bitmap is null. This matches what readTyped expects on the Stub side.
                    _Parcel.writeTyped(_data, bitmap, 0);
                    _data.writeString(message);
                    _data.writeString(distance);
                    // FLAG_ONEWAY with a null reply parcel makes transact return without waiting
                    // for the receiver, so exceptions thrown by the receiving method never come
                    // back here.
                    mRemote.transact(Stub.TRANSACTION_onInduceMessage, _data, null, FLAG_ONEWAY);
                } finally {
                    // The request parcel is recycled in finally, so it returns to the pool even if
                    // transact throws.
                    _data.recycle();
                }
            }

            /**
             * show induce message  separate content
             * @param bitmap show the image for induce message
             * @param distance show distance to next crossPoint
             * @param remainTime show remaining time to destination
             */
            @Override
            public void onInduceMessageSeparate(android.graphics.Bitmap bitmap, String crossName, String distance, String address, String remainTime) throws RemoteException {
                // The layout is the token, the flagged Bitmap, then crossName, distance, address
                // and remainTime. A null bitmap costs only the flag int and shifts none of the
                // Strings.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTyped(_data, bitmap, 0);
                    _data.writeString(crossName);
                    _data.writeString(distance);
                    _data.writeString(address);
                    _data.writeString(remainTime);
                    mRemote.transact(Stub.TRANSACTION_onInduceMessageSeparate, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Navi state changed.
             */
            @Override
            public void onNaviStateChange(boolean state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((state)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_onNaviStateChange, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Navi error message.
             */
            @Override
            public void onNaviErrorMessage(String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errMsg);
                    mRemote.transact(Stub.TRANSACTION_onNaviErrorMessage, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * show induce message all content
             * @param bitmap show the image for induce message
             * @param distance show distance to next crossPoint
             * @param remainTime show remaining time to destination
             */
            @Override
            public void onInduceAllMessageSeparate(android.graphics.Bitmap bitmap, String cType, String roadDirection, String cName, String distance, String remainTime, String totalTime, String tra, String trans, String Alerts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTyped(_data, bitmap, 0);
                    _data.writeString(cType);
                    _data.writeString(roadDirection);
                    _data.writeString(cName);
                    _data.writeString(distance);
                    _data.writeString(remainTime);
                    _data.writeString(totalTime);
                    _data.writeString(tra);
                    _data.writeString(trans);
                    _data.writeString(Alerts);
                    // Ten values follow the token in this order: a flagged Bitmap and nine
                    // Strings. Adding or moving a parameter needs the same change in the Stub's
                    // read sequence.
                    mRemote.transact(Stub.TRANSACTION_onInduceAllMessageSeparate, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Navi ETA update
             */
            @Override
            public void sendEtaMessage(String etaString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token and one String are written. A null etaString arrives as null,
                    // because Parcel.writeString and readString carry null through.
                    _data.writeString(etaString);
                    mRemote.transact(Stub.TRANSACTION_sendEtaMessage, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCruiseStateChange(boolean state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((state)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_onCruiseStateChange, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Cruise info update
             */
            @Override
            public void sendCruiseMessage(String cruiseInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cruiseInfo);
                    mRemote.transact(Stub.TRANSACTION_sendCruiseMessage, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * These offsets define the wire codes; for example, sendCruiseMessage is
         * FIRST_CALL_TRANSACTION plus 7, which is 8 because FIRST_CALL_TRANSACTION is 1. Proxy and
         * Stub must agree on every number, or calls reach the wrong method.
         */
        static final int TRANSACTION_onInduceMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onInduceMessageSeparate = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onNaviStateChange = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onNaviErrorMessage = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onInduceAllMessageSeparate = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_sendEtaMessage = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onCruiseStateChange = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_sendCruiseMessage = (IBinder.FIRST_CALL_TRANSACTION + 7);
    }

    /**
     * show induce message title, detail
     * @param bitmap show the image for induce message
     * @param message show induce message title
     * @param distance show distance to next crossPoint
     */
    public void onInduceMessage(android.graphics.Bitmap bitmap, String message, String distance) throws RemoteException;

    /**
     * show induce message  separate content
     * @param bitmap show the image for induce message
     * @param distance show distance to next crossPoint
     * @param remainTime show remaining time to destination
     */
    public void onInduceMessageSeparate(android.graphics.Bitmap bitmap, String crossName, String distance, String address, String remainTime) throws RemoteException;

    /**
     * Navi state changed.
     */
    public void onNaviStateChange(boolean state) throws RemoteException;

    /**
     * Navi error message.
     */
    public void onNaviErrorMessage(String errMsg) throws RemoteException;

    /**
     * show induce message all content
     * @param bitmap show the image for induce message
     * @param distance show distance to next crossPoint
     * @param remainTime show remaining time to destination
     */
    public void onInduceAllMessageSeparate(android.graphics.Bitmap bitmap, String cType, String roadDirection, String cName, String distance, String remainTime, String totalTime, String tra, String trans, String Alerts) throws RemoteException;

    /**
     * Navi ETA update
     */
    public void sendEtaMessage(String etaString) throws RemoteException;

    /**
     * Encoded and decoded like onNaviStateChange: one int, 1 for true and 0 for false, sent one
     * way.
     */
    public void onCruiseStateChange(boolean state) throws RemoteException;

    /**
     * Cruise info update
     */
    public void sendCruiseMessage(String cruiseInfo) throws RemoteException;

    /**
     * Helpers for nullable Parcelable values: a leading int flag marks presence.
     */
    public static class _Parcel {
        /**
         * Reads a value written by writeTyped: a zero flag gives null, otherwise Creator c builds
         * the object from the bytes that follow.
         */
        public static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> c) {
            return readTypedObject(parcel, c);
        }

        /**
         * The Proxy uses this for each Bitmap argument. parcelableFlags is passed through to
         * writeToParcel, and the Proxy always passes 0.
         */
        public static void writeTyped(Parcel parcel, Parcelable value, int parcelableFlags) {
            writeTypedObject(parcel, value, parcelableFlags);
        }

        static private <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (0 != parcel.readInt()) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * For example, a null Bitmap takes up only the int 0, while a present one takes up 1
         * followed by whatever writeToParcel emits. Reader and writer must therefore both use
         * these helpers.
         */
        static private <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            }
            else {
                parcel.writeInt(0);
            }
        }

    }

    /**
     * Default implementation that does nothing.
     */
    public static class Default implements IInduceMessageController {
        @Override
        public IBinder asBinder() {
            // Default has no binder, so asBinder returns null; its methods accept any arguments,
            // nulls included, and ignore them.
            return null;
        }

        @Override
        public void onInduceMessage(Bitmap bitmap, String message, String distance) throws RemoteException {
        }

        @Override
        public void onInduceMessageSeparate(Bitmap bitmap, String crossName, String distance, String address, String remainTime) throws RemoteException {
        }

        @Override
        public void onNaviStateChange(boolean state) throws RemoteException {
        }

        @Override
        public void onNaviErrorMessage(String errMsg) throws RemoteException {
        }

        @Override
        public void onInduceAllMessageSeparate(Bitmap bitmap, String cType, String roadDirection, String cName, String distance, String remainTime, String totalTime, String tra, String trans, String Alerts) throws RemoteException {
        }

        @Override
        public void sendEtaMessage(String etaString) throws RemoteException {
        }

        @Override
        public void onCruiseStateChange(boolean state) throws RemoteException {
        }

        @Override
        public void sendCruiseMessage(String cruiseInfo) throws RemoteException {
        }
    }
}
