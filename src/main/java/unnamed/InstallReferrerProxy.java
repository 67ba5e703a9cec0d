/*
 * Binder proxy for the install referrer service. A caller takes a Parcel from obtainData, which
 * already carries the interface token, writes its arguments, then passes it to
 * transactAndReadReply to send transaction code 1 and get the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface {

    public final IBinder binder;

    public final String descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    public InstallReferrerProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel obtainData() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The request parcel is always recycled. readException rethrows an exception written by the
     * remote side. The reply is recycled only if a RuntimeException escapes; otherwise the caller
     * owns it and must recycle it.
     */
    public final Parcel transactAndReadReply(Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(1, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
