package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.carlifelink.bean.VoiceNaviData;

/**
 * Stand-in for a binder contract of the Baidu CarLife link SDK (not served): the app's listener
 * for voice commands, called by the CarLife service with a JSON text or navigation data.
 */
public interface IOnVoiceControlListener extends IInterface {
    String DESCRIPTOR = "com.baidu.carlifelink.listener.IOnVoiceControlListener";

    boolean onVoiceControl(String json) throws RemoteException;

    boolean onVoiceControlBean(VoiceNaviData voiceNaviData) throws RemoteException;

    abstract class Stub extends Binder implements IOnVoiceControlListener {
        static final int TRANSACTION_onVoiceControl = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onVoiceControlBean = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IOnVoiceControlListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, unlike an AIDL-generated
            // Stub, which wraps it in a proxy that forwards onVoiceControl and onVoiceControlBean
            // to the other process.
            return local instanceof IOnVoiceControlListener ? (IOnVoiceControlListener) local : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onVoiceControl: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = onVoiceControl(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onVoiceControlBean: {
                    data.enforceInterface(DESCRIPTOR);
                    VoiceNaviData bean = data.readInt() != 0 ? VoiceNaviData.CREATOR.createFromParcel(data) : null;
                    boolean result = onVoiceControlBean(bean);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
