/*
 * Results sent through a parceled copy of the app's ResultReceiver, or through a binder proxy of
 * its stub, must reach the original's onReceiveResult with the same code and bundle. A subclass
 * records the last code and bundle, and each receiver is built from a parcel holding only a null
 * binder.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    /**
     * Keeps the last code and bundle delivered; code starts at -1, so a receiver that got nothing
     * is visible.
     */
    static class Receiver extends ResultReceiver {
        int code = -1;
        Bundle data;

        Receiver(Parcel p) {
            super(p);
        }

        @Override
        protected void onReceiveResult(int i, Bundle bundle) {
            code = i;
            data = bundle;
        }
    }

    private static Receiver newReceiver() {
        Parcel p = Parcel.obtain();
        p.writeStrongBinder(null);
        // The parcel is rewound after writing, so the constructor reads the null binder from the
        // start.
        p.setDataPosition(0);
        return new Receiver(p);
    }

    @Test
    public void aParceledCopyDeliversToTheOriginal() {
        Receiver original = newReceiver();
        Parcel p = Parcel.obtain();
        original.writeToParcel(p, 0);
        // Rewinding lets createFromParcel read back what writeToParcel wrote.
        p.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(p);
        Bundle b = new Bundle();
        b.putString("k", "v");
        // Calling the copy's receiver directly and seeing the original record the call shows the
        // parceled binder leads back to the original.
        copy.receiver.onReceiveResult(5, b);
        assertEquals(5, original.code);
        assertEquals("v", original.data.getString("k"));
    }

    @Test
    public void theProxySendsCodeAndBundleThroughItsBinder() {
        Receiver original = newReceiver();
        Parcel p = Parcel.obtain();
        original.writeToParcel(p, 0);
        // After writeToParcel, the original's receiver must be a ResultReceiverStub, or this cast
        // fails.
        IResultReceiver.ResultReceiverStub stub = (IResultReceiver.ResultReceiverStub) original.receiver;
        // Every transaction on this Binder is handed to the stub's onTransact. asInterface then
        // yields a proxy, so the proxy's marshalling of code and bundle is exercised.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        IResultReceiver proxy = IResultReceiver.ResultReceiverStub.asInterface(remote);
        Bundle b = new Bundle();
        b.putInt("n", 3);
        proxy.onReceiveResult(7, b);
        assertEquals(7, original.code);
        assertEquals(3, original.data.getInt("n"));
        // A null bundle must arrive as null and replace the bundle recorded before.
        proxy.onReceiveResult(8, null);
        assertEquals(8, original.code);
        assertNull(original.data);
    }
}
