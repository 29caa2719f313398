/*
 * Binder interface for delivering a result code and an optional Bundle to a receiver that may live
 * in another process. The stub is a Binder that unpacks incoming transaction 1 into
 * onReceiveResult; the proxy packs the same call into a one-way transaction on a remote binder.
 * asInterface chooses between the two, so callers use a single type whether the receiver is local
 * or remote. Both sides use one descriptor string, which the stub checks on calls and returns on
 * interface queries.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onReceiveResult(int resultCode, Bundle resultData);

    class ParcelUtils {
        /**
         * Reads the presence flag written by the proxy: 0 means null, any other value means a
         * parcelable follows.
         */
        private static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    abstract class ResultReceiverStub extends Binder implements IResultReceiver {

        private static class ResultReceiverProxy implements IResultReceiver {
            private IBinder remote;

            ResultReceiverProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    // Writes 1 then the bundle, or just 0 for null, which is the layout
                    // readNullableParcelable expects.
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way with no reply parcel, so the caller does not wait for the receiver
                    // to run.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException ignored) {
                    // a dead receiver drops the result, as android's ResultReceiver.send does
                } finally {
                    data.recycle();
                }
            }
        }

        public ResultReceiverStub() {
            // Registers this object as the local implementation, so queryLocalInterface on this
            // binder returns it instead of a proxy being built.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // A local object of the right type is used directly; any other binder is wrapped in a
            // proxy that marshals calls.
            return (iInterface == null || !(iInterface instanceof IResultReceiver)) ? new ResultReceiverProxy(iBinder) : (IResultReceiver) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Ordinary call codes must carry the matching interface token; enforceInterface throws
            // otherwise.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("android.support.v4.os.IResultReceiver");
            }
            // The reply is the descriptor string.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Unpacks in the order the proxy wrote: result code first, then the nullable
                // bundle.
                onReceiveResult(data.readInt(), ParcelUtils.readNullableParcelable(data, Bundle.CREATOR));
                return true;
            }
        }
    }
}
