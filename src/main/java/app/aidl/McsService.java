/*
 * Binder client interface with one call, send, that carries an optional Bundle across processes.
 * Stub.asInterface returns the local object when the binder answers queryLocalInterface with a
 * McsService; otherwise it wraps the binder in a Proxy. Proxy.send writes the interface token and
 * the Bundle into a Parcel and transacts code 1. If the remote does not handle that code and a
 * static default implementation is set, the call is forwarded to that default instead.
 */
package app.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsService extends IInterface {
    void send(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements McsService {
        public static McsService asInterface(IBinder binder) {
            if (binder != null) {
                final IInterface iInterface = binder.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
                if (iInterface != null && iInterface instanceof McsService) {
                    return (McsService)iInterface;
                } else {
                    return new Proxy(binder);
                }
            }
            return null;
        }

        public static McsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static class Proxy implements McsService {
            public IBinder mRemote;
            /**
             * Fallback that send uses when a transaction is not handled; while it is null, the
             * fallback is disabled.
             */
            public static McsService sDefaultImpl;

            public Proxy(IBinder mRemote) {
                super();
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void send(Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    // A leading int of 1 or 0 tells the receiver whether a Bundle follows, so a
                    // null bundle is sent as the 0 flag alone.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote did not handle code 1; only then, and
                    // only if a default implementation exists, does the call fall through. In
                    // every other case readException rethrows any exception the remote wrote into
                    // the reply.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().send(bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
