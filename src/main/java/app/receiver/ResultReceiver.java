/*
 * Parcelable holder for a result callback that can cross process boundaries. Parcelling it writes
 * a binder stub that routes incoming results to onReceiveResult, posting them to the handler when
 * one is set; unparcelling wraps the received binder through asInterface. Subclasses override the
 * empty onReceiveResult hook to act on results.
 */
package app.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    final boolean isLocal;
    final Handler handler;
    IResultReceiver receiver;

    @Override
    public int describeContents() {
        return 0;
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    // Unparcelled copies have no handler and are not local; receiver is whatever asInterface
    // returns for the binder read.
    ResultReceiver(Parcel parcel) {
        this.isLocal = false;
        this.handler = null;
        this.receiver = IResultReceiver.ResultReceiverStub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Synchronized so concurrent parcelling creates at most one local stub and every parcel
        // carries the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new LocalReceiverStub();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }

    class LocalReceiverStub extends IResultReceiver.ResultReceiverStub {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // With a handler the result runs on the handler's thread through ResultRunnable;
            // without one it runs on whatever thread delivered the transaction.
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    // Carries the code and bundle over to the handler's thread.
    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }
}
