/*
 * Defines a binder interface through which a client package registers with a service, obtains
 * display, TTS, music and induce-message controller binders, adds or removes callback binders, and
 * sends an Intent to get a Bundle back. Stub runs on the service side: onTransact reads each
 * request parcel in the same order the Proxy wrote it and dispatches by transaction code to the
 * abstract methods. Proxy runs on the client side: each method writes the interface token, the
 * package name and any arguments, then calls transact with the matching code. Two-way calls also
 * read back the exception status and result, while every listener add/remove and touch call is
 * sent one-way with no reply. _Parcel encodes nullable Parcelable values, and Default is a
 * do-nothing implementation.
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

public interface IGaldeRaManager extends IInterface {
    /**
     * Token that every Proxy call writes first and that Stub.onTransact checks with
     * enforceInterface; the literal copies of this string used throughout must stay identical to
     * it, or requests fail the check on the service side.
     */
    String DESCRIPTOR = "com.baidu.carlifelink.listener.IGaldeRaManager";

    void addBizListener(String pkgName, IOnBizListener listener) throws RemoteException;
    void addDayNightListener(String pkgName, IDayNightModeController controller) throws RemoteException;
    void addFocusListener(String pkgName, IOnFocusListener listener) throws RemoteException;
    void addLifecycleListener(String pkgName, ILifecycleListener listener) throws RemoteException;
    void addSettingListener(String pkgName, ISettingListener listener) throws RemoteException;
    void addVoiceControlListener(String pkgName, IOnVoiceControlListener listener) throws RemoteException;
    IDisplayController getDisplayController(String pkgName) throws RemoteException;
    IInduceMessageController getInduceMessageController(String pkgName) throws RemoteException;
    IMusicController getMusicController(String pkgName) throws RemoteException;
    ITTSController getTTSController(String pkgName) throws RemoteException;
    /**
     * Two-way call whose Intent argument and Bundle result may each be null, because both travel
     * behind the presence marker written by _Parcel.
     */
    Bundle invokeMethod(String pkgName, Intent intent) throws RemoteException;
    /**
     * The boolean result crosses the binder as an int, 1 for true and 0 for false, and the Proxy
     * treats any nonzero value as true.
     */
    boolean register(String pkgName) throws RemoteException;
    void removeBizListener(String pkgName, IOnBizListener listener) throws RemoteException;
    void removeDayNightListener(String pkgName, IDayNightModeController controller) throws RemoteException;
    void removeFocusListener(String pkgName, IOnFocusListener listener) throws RemoteException;
    void removeLifecycleListener(String pkgName, ILifecycleListener listener) throws RemoteException;
    void removeOnTouchListener(String pkgName, String tag, IOnTouchListener listener) throws RemoteException;
    void removeSettingListener(String pkgName, ISettingListener listener) throws RemoteException;
    void removeVoiceControlListener(String pkgName, IOnVoiceControlListener listener) throws RemoteException;
    void setOnTouchListener(String pkgName, String tag, IOnTouchListener listener) throws RemoteException;
    boolean unregister(String pkgName) throws RemoteException;

    /**
     * Service-side base class: a subclass implements the interface methods, and the binder
     * framework calls onTransact on a binder thread for each incoming request.
     */
    public static abstract class Stub extends Binder implements IGaldeRaManager {
        /**
         * Transaction codes, numbered 1 to 21. Each value must equal the literal code the Proxy
         * passes to transact and the matching case label in onTransact, so renumbering one breaks
         * any peer that still uses the old number.
         */
        static final int TRANSACTION_addBizListener = 19;
        static final int TRANSACTION_addDayNightListener = 17;
        static final int TRANSACTION_addFocusListener = 15;
        static final int TRANSACTION_addLifecycleListener = 9;
        static final int TRANSACTION_addSettingListener = 13;
        static final int TRANSACTION_addVoiceControlListener = 11;
        static final int TRANSACTION_getDisplayController = 3;
        static final int TRANSACTION_getInduceMessageController = 6;
        static final int TRANSACTION_getMusicController = 5;
        static final int TRANSACTION_getTTSController = 4;
        static final int TRANSACTION_invokeMethod = 21;
        static final int TRANSACTION_register = 1;
        static final int TRANSACTION_removeBizListener = 20;
        static final int TRANSACTION_removeDayNightListener = 18;
        static final int TRANSACTION_removeFocusListener = 16;
        static final int TRANSACTION_removeLifecycleListener = 10;
        static final int TRANSACTION_removeOnTouchListener = 8;
        static final int TRANSACTION_removeSettingListener = 14;
        static final int TRANSACTION_removeVoiceControlListener = 12;
        static final int TRANSACTION_setOnTouchListener = 7;
        static final int TRANSACTION_unregister = 2;

        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface in
            // asInterface return it directly, so callers in the same process skip parceling.
            attachInterface(this, "com.baidu.carlifelink.listener.IGaldeRaManager");
        }

        /**
         * Turns a binder received from the service into a usable interface, returning null for a
         * null binder.
         */
        public static IGaldeRaManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface yields a non-null result only when the binder is a local object
            // registered under this descriptor; the instanceof check guards the cast.
            IInterface iInterface = binder.queryLocalInterface("com.baidu.carlifelink.listener.IGaldeRaManager");
            if (iInterface != null && (iInterface instanceof IGaldeRaManager)) {
                return (IGaldeRaManager) iInterface;
            }
            // A remote binder gets a new Proxy on every call; nothing is cached here.
            return new Stub.Proxy(binder);
        }

        public IBinder asBinder() {
            // The Stub is itself the Binder, so it hands itself out.
            return this;
        }

        /**
         * Returns true when the code was handled here; the reply parcel is filled only for two-way
         * calls.
         */
        public boolean onTransact(int callFlag, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes from 1 to 16777215 (LAST_CALL_TRANSACTION) carry the interface token and
            // are checked; system codes above that range, such as the descriptor query below,
            // carry none, so the check is skipped for them.
            if (callFlag >= 1 && callFlag <= 16777215) {
                data.enforceInterface("com.baidu.carlifelink.listener.IGaldeRaManager");
            }
            boolean result;
            switch (callFlag) {
                case 1:
                    // writeNoException goes before the result because Proxy.readException consumes
                    // that status marker before reading the int.
                    result = register(data.readString());
                    reply.writeNoException();
                    // Encodes the boolean as 1 or 0; for example, a successful register writes
                    // status 0 followed by 1.
                    reply.writeInt(result? 1 : 0);
                    return true;
                case 2:
                    result = unregister(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result? 1 : 0);
                    return true;
                case 3:
                    IDisplayController display = getDisplayController(data.readString());
                    reply.writeNoException();
                    // writeStrongInterface writes the controller's binder, or a null binder when
                    // the implementation returns null, in which case the Proxy's asInterface
                    // yields null.
                    reply.writeStrongInterface(display);
                    return true;
                case 4:
                    ITTSController tts = getTTSController(data.readString());
                    reply.writeNoException();
                    reply.writeStrongInterface(tts);
                    return true;
                case 5:
                    IMusicController music = getMusicController(data.readString());
                    reply.writeNoException();
                    reply.writeStrongInterface(music);
                    return true;
                case 6:
                    IInduceMessageController induceMessage = getInduceMessageController(data.readString());
                    reply.writeNoException();
                    reply.writeStrongInterface(induceMessage);
                    return true;
                case 7:
                    // Reads the package name, the tag and then the listener binder, in exactly the
                    // order Proxy.setOnTouchListener wrote them. The caller sent the request
                    // one-way and reads nothing back, so nothing is written to reply.
                    setOnTouchListener(data.readString(), data.readString(), IOnTouchListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 8:
                    removeOnTouchListener(data.readString(), data.readString(), IOnTouchListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 9:
                    // asInterface wraps the client's callback binder so the service can call back
                    // into the client; a null binder from the client yields a null listener.
                    addLifecycleListener(data.readString(), ILifecycleListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 10:
                    removeLifecycleListener(data.readString(), ILifecycleListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 11:
                    addVoiceControlListener(data.readString(), IOnVoiceControlListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 12:
                    removeVoiceControlListener(data.readString(), IOnVoiceControlListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 13:
                    addSettingListener(data.readString(), ISettingListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 14:
                    removeSettingListener(data.readString(), ISettingListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 15:
                    addFocusListener(data.readString(), IOnFocusListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 16:
                    removeFocusListener(data.readString(), IOnFocusListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 17:
                    addDayNightListener(data.readString(), IDayNightModeController.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 18:
                    removeDayNightListener(data.readString(), IDayNightModeController.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 19:
                    addBizListener(data.readString(), IOnBizListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 20:
                    removeBizListener(data.readString(), IOnBizListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 21:
                    // The Intent is read through the presence marker, so an Intent sent as null
                    // arrives as null instead of failing.
                    Bundle bundle = invokeMethod(data.readString(), (Intent) _Parcel.readTyped(data, Intent.CREATOR));
                    reply.writeNoException();
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the Bundle as a return
                    // value; a null Bundle writes only the 0 marker.
                    _Parcel.writeTyped(reply, bundle, 1);
                    return true;
                case 1598968902:
                    // INTERFACE_TRANSACTION: report the interface descriptor
                    reply.writeString("com.baidu.carlifelink.listener.IGaldeRaManager");
                    return true;
                default:
                    // Codes not listed above fall through to Binder's default handling.
                    return super.onTransact(callFlag, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that forwards each call to the remote binder, building fresh
         * parcels per call.
         */
        public static class Proxy implements IGaldeRaManager {
            /**
             * Binder of the service; transact on it throws RemoteException if the service process
             * has died.
             */
            private IBinder mRemote;

            public Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of the interface methods; reports the same descriptor the Stub enforces.
             */
            public String getInterfaceDescriptor() {
                return "com.baidu.carlifelink.listener.IGaldeRaManager";
            }

            public boolean register(String pkgName) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, whether
                // transact returns normally or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    // Flag 0 makes the call synchronous: the calling thread blocks until the
                    // service's onTransact returns.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply before any result is
                    // read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean unregister(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    // Same layout as register, with code 2.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IDisplayController getDisplayController(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // A null binder gives null; otherwise the result is a proxy for the
                    // controller, or the local object itself when the service runs in this
                    // process.
                    return IDisplayController.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ITTSController getTTSController(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    // Code 4 pairs with the TTS getter case in onTransact; the controller binder
                    // comes back the same way as for the display controller.
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return ITTSController.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IMusicController getMusicController(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    // Code 5 selects the music controller; a null binder in the reply gives a null
                    // controller.
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return IMusicController.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IInduceMessageController getInduceMessageController(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    // Code 6 selects the induce-message controller, decoded like the other
                    // controller getters.
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    return IInduceMessageController.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only a request parcel: flag 1 is FLAG_ONEWAY and the reply is null, so the
             * call returns once the request is queued. Exceptions thrown by the service
             * implementation are never reported back, though a local RemoteException can still
             * occur.
             */
            public void setOnTouchListener(String pkgName, String tag, IOnTouchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeString(tag);
                    // Sends the listener's binder, or a null binder when the listener is null, so
                    // the service can call back into this process.
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(7, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same parcel layout as setOnTouchListener (package name, tag, binder) under code 8,
             * also one-way.
             */
            public void removeOnTouchListener(String pkgName, String tag, IOnTouchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeString(tag);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(8, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way like the touch calls, but with no tag: only the package name and the
             * listener binder are written, under code 9.
             */
            public void addLifecycleListener(String pkgName, ILifecycleListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(9, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Mirror of addLifecycleListener under code 10, with the same write order.
             */
            public void removeLifecycleListener(String pkgName, ILifecycleListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(10, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way voice-control registration under code 11; the service decodes the binder
             * with IOnVoiceControlListener.Stub.asInterface.
             */
            public void addVoiceControlListener(String pkgName, IOnVoiceControlListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(11, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Removal counterpart under code 12, with the same layout as the add call.
             */
            public void removeVoiceControlListener(String pkgName, IOnVoiceControlListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(12, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way setting-listener registration under code 13.
             */
            public void addSettingListener(String pkgName, ISettingListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(13, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Removal counterpart of addSettingListener under code 14.
             */
            public void removeSettingListener(String pkgName, ISettingListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(14, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way focus-listener registration under code 15.
             */
            public void addFocusListener(String pkgName, IOnFocusListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(15, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Removal counterpart of addFocusListener under code 16.
             */
            public void removeFocusListener(String pkgName, IOnFocusListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(16, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The argument here is a day/night controller binder rather than a listener type, but
             * it travels the same way: one-way, under code 17.
             */
            public void addDayNightListener(String pkgName, IDayNightModeController controller) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(controller);
                    this.mRemote.transact(17, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Removal counterpart under code 18, decoded on the service side with
             * IDayNightModeController.Stub.asInterface.
             */
            public void removeDayNightListener(String pkgName, IDayNightModeController controller) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(controller);
                    this.mRemote.transact(18, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way registration under code 19; the service decodes it as an IOnBizListener.
             */
            public void addBizListener(String pkgName, IOnBizListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(19, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Removal counterpart under code 20, which is the last one-way code.
             */
            public void removeBizListener(String pkgName, IOnBizListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    data.writeStrongInterface(listener);
                    this.mRemote.transact(20, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The only two-way call that carries a Parcelable in each direction; both go through
             * _Parcel so either can be null.
             */
            public Bundle invokeMethod(String pkgName, Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.carlifelink.listener.IGaldeRaManager");
                    data.writeString(pkgName);
                    // Flag 0 writes the Intent as an ordinary argument; a null Intent writes just
                    // the 0 marker.
                    _Parcel.writeTyped(data, intent, 0);
                    this.mRemote.transact(21, data, reply, 0);
                    reply.readException();
                    // Reads the presence marker and then, only if it is 1, builds a Bundle with
                    // Bundle.CREATOR; otherwise returns null.
                    return (Bundle) _Parcel.readTyped(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Encodes a nullable Parcelable as an int marker (1 followed by the object, or 0 alone); the
     * Stub and Proxy both use it, so both sides of each call stay symmetric.
     */
    static class _Parcel {
        private static <T> T readTypedObject(Parcel src, Parcelable.Creator<T> c) {
            // A 0 marker returns null without reading further, so the next field starts right
            // after the marker.
            return src.readInt() != 0 ? c.createFromParcel(src) : null;
        }

        /**
         * The flags are passed on to writeToParcel: 0 for arguments, 1 for return values.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel dest, T val, int parcelableFlags) {
            if (val != null) {
                dest.writeInt(1);
                val.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }

        /**
         * Untyped wrapper; the caller casts the result, so the creator passed in must match the
         * type the other side wrote.
         */
        public static Object readTyped(Parcel in, Parcelable.Creator c) {
            return readTypedObject(in, c);
        }

        /**
         * Untyped counterpart used by both Stub and Proxy to write the Intent argument and the
         * Bundle result.
         */
        public static void writeTyped(Parcel out, Parcelable value, int parcelableFlags) {
            writeTypedObject(out, value, parcelableFlags);
        }
    }

    /**
     * Implementation in which every call does nothing: booleans are false, controllers and the
     * Bundle are null, and listener calls are ignored.
     */
    public static class Default implements IGaldeRaManager {
        public IBinder asBinder() {
            // Returns null, so this object has no binder and cannot be passed across processes.
            return null;
        }

        public boolean register(String pkgName) throws RemoteException {
            // Reports that registration did not happen, because nothing is done.
            return false;
        }

        public boolean unregister(String pkgName) throws RemoteException {
            return false;
        }

        /**
         * Every controller getter here returns null, matching what a Proxy returns when the
         * service sends a null binder.
         */
        public IDisplayController getDisplayController(String pkgName) throws RemoteException {
            return null;
        }

        public ITTSController getTTSController(String pkgName) throws RemoteException {
            return null;
        }

        public IMusicController getMusicController(String pkgName) throws RemoteException {
            return null;
        }

        public IInduceMessageController getInduceMessageController(String pkgName) throws RemoteException {
            return null;
        }

        /**
         * The listener add/remove and touch methods are empty, since there is nothing to register.
         */
        public void setOnTouchListener(String pkgName, String tag, IOnTouchListener listener) throws RemoteException {
        }

        public void removeOnTouchListener(String pkgName, String tag, IOnTouchListener listener) throws RemoteException {
        }

        public void addLifecycleListener(String pkgName, ILifecycleListener listener) throws RemoteException {
        }

        public void removeLifecycleListener(String pkgName, ILifecycleListener listener) throws RemoteException {
        }

        public void addVoiceControlListener(String pkgName, IOnVoiceControlListener listener) throws RemoteException {
        }

        public void removeVoiceControlListener(String pkgName, IOnVoiceControlListener listener) throws RemoteException {
        }

        public void addSettingListener(String pkgName, ISettingListener listener) throws RemoteException {
        }

        public void removeSettingListener(String pkgName, ISettingListener listener) throws RemoteException {
        }

        public void addFocusListener(String pkgName, IOnFocusListener listener) throws RemoteException {
        }

        public void removeFocusListener(String pkgName, IOnFocusListener listener) throws RemoteException {
        }

        public void addDayNightListener(String pkgName, IDayNightModeController controller) throws RemoteException {
        }

        public void removeDayNightListener(String pkgName, IDayNightModeController controller) throws RemoteException {
        }

        public void addBizListener(String pkgName, IOnBizListener listener) throws RemoteException {
        }

        public void removeBizListener(String pkgName, IOnBizListener listener) throws RemoteException {
        }

        /**
         * Returns null, the same as a Proxy receives when the service writes only the 0 marker.
         */
        public Bundle invokeMethod(String pkgName, Intent intent) throws RemoteException {
            return null;
        }
    }
}
