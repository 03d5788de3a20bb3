/*
 * Client-side Binder proxy helpers. newRequestParcel starts a request with the interface token,
 * the caller writes its arguments, and a transact method sends the request to remote. Every
 * transact method recycles the request parcel, so it must not be reused. The methods that return a
 * reply hand it to the caller, who must recycle it.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxyBase implements IInterface {
    public final int flags;
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxyBase(IBinder binder, String descriptor, int flags) {
        this.flags = flags;
        this.remote = binder;
        this.descriptor = descriptor;
    }

    public void transactVoid(Parcel parcel, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, reply, 0);
                // readException rethrows an exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void transactOneway(Parcel parcel) throws RemoteException {
        try {
            // Flag 1 is FLAG_ONEWAY: code 2 is sent without waiting, so there is no reply parcel
            // to read.
            this.remote.transact(2, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        switch (this.flags) {
            case 0:
                return this.remote;
            default:
                return this.remote;
        }
    }

    public Parcel transactForReply(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // On failure the reply is recycled here, because the caller never receives it.
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    public final Parcel newRequestParcel() {
        switch (this.flags) {
            case 0:
                Parcel parcel = Parcel.obtain();
                // The receiving stub checks this token before reading any arguments, so it must be
                // written first.
                parcel.writeInterfaceToken(this.descriptor);
                return parcel;
            default:
                Parcel parcel2 = Parcel.obtain();
                parcel2.writeInterfaceToken(this.descriptor);
                return parcel2;
        }
    }

    public Parcel transactWithReply(Parcel parcel, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, reply, 0);
                reply.readException();
                return reply;
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions such as RemoteException escape without a throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op at runtime, so the original throwable propagates
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
