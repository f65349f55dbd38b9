// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// voice commands from the car, as the link service's binder interface.
// Only local binders are supported: asInterface gives the object itself, or null for a remote one.
package com.baidu.carlifelink.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.baidu.carlifelink.bean.VoiceNaviData;

public interface IOnVoiceControlListener extends IInterface {
    boolean onVoiceControl(String json) throws RemoteException;

    boolean onVoiceControlBean(VoiceNaviData voiceNaviData) throws RemoteException;

    abstract class Stub extends Binder implements IOnVoiceControlListener {
        private static final String DESCRIPTOR = "com.baidu.carlifelink.listener.IOnVoiceControlListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IOnVoiceControlListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOnVoiceControlListener ? (IOnVoiceControlListener) local : null;
        }
    }
}
