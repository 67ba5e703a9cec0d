/*
 * Defines a binder interface with three argument-less calls that show, hide and close a lock
 * screen. Callers get an implementation through Stub.asInterface. In the same process they receive
 * the Stub object itself; across processes they get a Proxy, which writes the descriptor token
 * into a Parcel and sends a transaction code. Stub.onTransact reads the code back, checks the
 * token and calls the matching method. Codes 1, 2 and 3 must therefore stay paired with show, hide
 * and close on both sides.
 */
package securitylock.fingerlock.features.lockscreen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LockScreenAidl extends IInterface {
    void hideLockScreen();

    void onCloseScreen();

    void showLockScreen();

    /**
     * Server side: a subclass supplies the three methods and is returned from a service's onBind.
     */
    public static abstract class Stub extends Binder implements LockScreenAidl {

        public static class Proxy implements LockScreenAidl {
            /**
             * Binder of the receiving side; every call is forwarded through it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void showLockScreen() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // This token must equal the descriptor that the Stub checks with
                    // enforceInterface, or the receiving side rejects the call with a
                    // SecurityException.
                    _data.writeInterfaceToken("LockScreenAidl");
                    try {
                        // Flag 0 makes a synchronous call that blocks until the reply parcel is
                        // filled.
                        this.remote.transact(1, _data, _reply, 0);
                    } catch (RemoteException exception) {
                        exception.printStackTrace();
                    }
                    // Rethrows an exception that the remote side wrote into the reply; after
                    // writeNoException it simply returns.
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool through obtain. Recycling them in
                    // finally returns them even if readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void hideLockScreen() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("LockScreenAidl");
                    try {
                        this.remote.transact(2, _data, _reply, 0);
                    } catch (RemoteException exception) {
                        exception.printStackTrace();
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCloseScreen() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("LockScreenAidl");
                    try {
                        this.remote.transact(3, _data, _reply, 0);
                    } catch (RemoteException exception) {
                        exception.printStackTrace();
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface on this binder return this
            // object, so same-process callers skip parceling.
            attachInterface(this, "LockScreenAidl");
        }

        /**
         * A null binder gives null rather than a proxy.
         */
        public static LockScreenAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("LockScreenAidl");
            // No local object under this descriptor means the binder belongs to another process,
            // so calls are wrapped in a Proxy.
            if (iin == null || !(iin instanceof LockScreenAidl)) {
                return new Proxy(obj);
            }
            return (LockScreenAidl) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor transaction
            if (code == 1598968902) {
                reply.writeString("LockScreenAidl");
                return true;
            } else if (code == 1) {
                // Checks that the token the Proxy wrote matches this descriptor before
                // dispatching.
                data.enforceInterface("LockScreenAidl");
                showLockScreen();
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("LockScreenAidl");
                hideLockScreen();
                reply.writeNoException();
                return true;
            } else if (code != 3) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("LockScreenAidl");
                onCloseScreen();
                reply.writeNoException();
                return true;
            }
        }
    }
}
