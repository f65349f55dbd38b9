/*
 * Carries a result code and an optional Bundle across Binder. asInterface gives callers the local
 * stub when the binder lives in this process, and a ResultReceiverProxy otherwise. The proxy
 * marshals the call into a parcel and transacts. The stub's onTransact unmarshals it in the same
 * order and invokes onReceiveResult. The descriptor string must match on both sides.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onReceiveResult(int i, Bundle bundle) throws RemoteException;

    public static abstract class ResultReceiverStub extends Binder implements IResultReceiver {

        public static class ResultReceiverProxy implements IResultReceiver {

            public static IResultReceiver defaultImpl;
            public IBinder remote;

            public ResultReceiverProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onReceiveResult(int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The int code goes first, then a 1 or 0 presence flag, then the Bundle only
                    // when it is present; onTransact reads in exactly this order.
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed. If transact
                    // reports failure and a default implementation is registered, the call goes to
                    // it locally instead.
                    if (this.remote.transact(1, data, null, 1) || ResultReceiverStub.getDefaultImpl() == null) {
                        return;
                    }
                    ResultReceiverStub.getDefaultImpl().onReceiveResult(i, bundle);
                } finally {
                    data.recycle();
                }
            }
        }

        public ResultReceiverStub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface yields the stub itself only in the owning process; any other
            // result falls back to a proxy.
            IInterface localInterface = iBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (localInterface == null || !(localInterface instanceof IResultReceiver)) {
                return new ResultReceiverProxy(iBinder);
            }
            return (IResultReceiver) localInterface;
        }

        public static IResultReceiver getDefaultImpl() {
            return ResultReceiverProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // This transaction code is answered by writing the descriptor into the reply;
                // other unknown codes go to Binder's default handling.
                if (i == 1598968902) {
                    parcel2.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
            } else {
                parcel.enforceInterface("android.support.v4.os.IResultReceiver");
                onReceiveResult(
                        parcel.readInt(),
                        0 != parcel.readInt() ? Bundle.CREATOR.createFromParcel(parcel) : null
                );
                return true;
            }
            return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
