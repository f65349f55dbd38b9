/*
 * Lets a result callback travel inside a Parcel. Writing the object parcels the binder of a
 * LocalResultStub that is created on first write. The Parcel constructor on the other side wraps
 * that binder through asInterface. Calling send on the unparceled copy transacts to the stub,
 * which calls onReceiveResult on the original object, so subclasses override that method to handle
 * results.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class ParcelableResultReceiver implements Parcelable {
    public static final Creator<ParcelableResultReceiver> CREATOR = new Creator<ParcelableResultReceiver>() {
        @Override
        public ParcelableResultReceiver createFromParcel(Parcel parcel) {
            return new ParcelableResultReceiver(parcel);
        }

        @Override
        public ParcelableResultReceiver[] newArray(int i) {
            return new ParcelableResultReceiver[i];
        }
    };

    public final boolean local = false;
    public final Handler handler = null;
    public IResultReceiver receiver;

    public class LocalResultStub extends IResultReceiver.ResultReceiverStub {
        public LocalResultStub() {
        }

        @Override
        public void onReceiveResult(int i, Bundle bundle) {
            if (handler != null) {
                handler.post(new ResultRunnable(i, bundle));
            } else {
                ParcelableResultReceiver.this.onReceiveResult(i, bundle);
            }
        }
    }

    public class ResultRunnable implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(this.resultCode, this.resultData);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Does nothing by default; overriding it is how results are observed.
     */
    public void onReceiveResult(int i, Bundle bundle) {
    }

    public void send(int i, Bundle bundle) {
        if (this.local) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(new ResultRunnable(i, bundle));
            } else {
                onReceiveResult(i, bundle);
            }
        } else {
            IResultReceiver iResultReceiver = this.receiver;
            // When receiver is null, send does nothing. A RemoteException is dropped, so the
            // caller is not told whether delivery happened.
            if (iResultReceiver != null) {
                try {
                    iResultReceiver.onReceiveResult(i, bundle);
                } catch (RemoteException ignored) {
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Synchronized so that two concurrent writes cannot each create a stub; every parcel
        // written from one object carries the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new LocalResultStub();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }

    public ParcelableResultReceiver(Parcel parcel) {
        // An unparceled instance keeps the wrapped remote binder, so writing it to a parcel again
        // forwards that same binder rather than creating a new stub.
        this.receiver = IResultReceiver.ResultReceiverStub.asInterface(parcel.readStrongBinder());
    }
}
