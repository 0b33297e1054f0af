/*
 * Binder interface with one no-argument call, invoke, built as a service-side Stub and a
 * client-side Proxy. Both sides share DESCRIPTOR: the proxy writes it as the interface token, and
 * the stub checks it before running invoke. asInterface hands same-process callers the local
 * object directly, and wraps any other binder in a Proxy that marshals each call into a
 * transaction.
 */
package com.qiyukf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCFunc extends IInterface {
    void invoke() throws RemoteException;

    abstract class Stub extends Binder implements IPCFunc {
        private static final String DESCRIPTOR = "com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCFunc";
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION;
        public static final int FALLBACK_RESULT;

        static {
            FALLBACK_RESULT = 0;
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it when
            // caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPCFunc asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface res = obj.queryLocalInterface(DESCRIPTOR);
            // A local match skips Parcel marshalling entirely, and any other binder is treated as
            // remote and wrapped.
            return res != null && res instanceof IPCFunc ? (IPCFunc) res : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard descriptor query that Binder uses to identify the
                    // interface.
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_invoke:
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR, so
                    // invoke never runs for a mismatched interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.invoke();
                    // Marks success in the reply, which lets the proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPCFunc {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void invoke() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a synchronous call, so the reply is filled in before
                    // transact returns.
                    if (!remote.transact(TRANSACTION_invoke, data, reply, 0)) {
                        int fallbackResult = Stub.FALLBACK_RESULT;
                    }
                    // Rethrows on the client side any exception that the service wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Recycling happens in finally, so both pooled parcels are returned even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
