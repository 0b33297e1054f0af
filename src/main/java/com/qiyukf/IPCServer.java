/*
 * Binder interface that carries start, stop and event reports to a server in another process, in
 * the style of generated AIDL code. On the calling side, asInterface returns either the local Stub
 * or a Proxy. The Proxy writes each call's arguments into a Parcel and sends it as a one-way
 * transaction. On the receiving side, Stub.onTransact reads the arguments back in the same order
 * and dispatches to the abstract methods. It also handles two further codes, clientSync and
 * clientASync, which it passes to the concrete server.
 */
package com.qiyukf;

import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCServerImpl;

public interface IPCServer extends android.os.IInterface {

    /**
     * Receiving-side base class. Subclasses supply start, stop and reportEvent. The constructor
     * registers this object under the descriptor so that callers in the same process get it back
     * directly.
     */
    abstract class Stub extends android.os.Binder implements IPCServer {

        public static final int NO_RESULT = 0;

        /**
         * Caller-side class that encodes each call into a Parcel and transacts it through the
         * remote binder. It never reads a reply.
         */
        private static class Proxy implements IPCServer {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void start(SkcSerial skc, BinderWrapper wrapper, IPCFunc client) throws RemoteException {
                // The Parcel comes from a pool, and the finally block returns it even if writing
                // or transact throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    // The token must be written first, because onTransact calls enforceInterface
                    // on it before reading any argument.
                    data.writeInterfaceToken(DECRIPTOR);
                    // A nullable Parcelable is written as an int flag followed by its fields: 1
                    // then the object, or just 0 for null. onTransact reads the flag first and
                    // creates the object only when it is nonzero.
                    if (skc != null) {
                        data.writeInt(1);
                        skc.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (wrapper != null) {
                        data.writeInt(1);
                        wrapper.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The client must be null or an IPCFunc.Stub, because of this cast. Its binder
                    // is what the receiving side turns back into an IPCFunc.
                    data.writeStrongBinder((IPCFunc.Stub) client);
                    // FLAG_ONEWAY with a null reply means the call returns without waiting for the
                    // server, and exceptions thrown on the server side do not come back here.
                    if (!remote.transact(Stub.TRANSACTION_start, data, null, android.os.IBinder.FLAG_ONEWAY)) {
                        // a failed one-way transaction is ignored
                        int unused = Stub.NO_RESULT;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void stop(SkcSerial skc, BinderWrapper wrapper, IPCFunc client) throws RemoteException {
                // Same wire layout as start; only the transaction code differs. onTransact
                // therefore decodes both with identical steps.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DECRIPTOR);
                    if (skc != null) {
                        data.writeInt(1);
                        skc.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (wrapper != null) {
                        data.writeInt(1);
                        wrapper.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((IPCFunc.Stub) client);
                    if (!remote.transact(Stub.TRANSACTION_stop, data, null, android.os.IBinder.FLAG_ONEWAY)) {
                        // a failed one-way transaction is ignored
                        int unused = Stub.NO_RESULT;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void reportEvent(String skcName, String processName, Packet theEvent) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DECRIPTOR);
                    // writeString encodes null itself, so the strings need no flag. The order
                    // skcName, processName, flag, packet must match the TRANSACTION_reportEvent
                    // case.
                    data.writeString(skcName);
                    data.writeString(processName);
                    if (theEvent != null) {
                        data.writeInt(1);
                        theEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(Stub.TRANSACTION_reportEvent, data, null, android.os.IBinder.FLAG_ONEWAY)) {
                        // a failed one-way transaction is ignored
                        int unused = Stub.NO_RESULT;
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            this.attachInterface(this, DECRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process under the same
         * descriptor, it returns that local IPCServer; otherwise it wraps the binder in a Proxy so
         * that calls cross processes.
         */
        public static IPCServer asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DECRIPTOR);
            if ((iin != null) && (iin instanceof IPCServer)) {
                return (IPCServer) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // Each case reads the arguments in exactly the order the Proxy wrote them, and returns
            // true to mark the code as handled.
            switch (code) {
                // Answers the framework's interface query with the descriptor, without a token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DECRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    // enforceInterface throws SecurityException when the sender's token differs
                    // from the descriptor, so a mismatched caller is rejected before any argument
                    // is read.
                    data.enforceInterface(DECRIPTOR);
                    SkcSerial skc = null;
                    if (0 != data.readInt()) {
                        skc = SkcSerial.CREATOR.createFromParcel(data);
                    }
                    BinderWrapper wrapper = null;
                    if (0 != data.readInt()) {
                        wrapper = BinderWrapper.CREATOR.createFromParcel(data);
                    }
                    // asInterface yields null for a null binder, the local IPCFunc in the same
                    // process, or a proxy to the remote one.
                    IPCFunc client = IPCFunc.Stub.asInterface(data.readStrongBinder());
                    start(skc, wrapper, client);
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DECRIPTOR);
                    SkcSerial skc = null;
                    if (0 != data.readInt()) {
                        skc = SkcSerial.CREATOR.createFromParcel(data);
                    }
                    BinderWrapper wrapper = null;
                    if (0 != data.readInt()) {
                        wrapper = BinderWrapper.CREATOR.createFromParcel(data);
                    }
                    IPCFunc client = IPCFunc.Stub.asInterface(data.readStrongBinder());
                    stop(skc, wrapper, client);
                    return true;
                }
                case TRANSACTION_reportEvent: {
                    data.enforceInterface(DECRIPTOR);
                    String skcName = data.readString();
                    String processName = data.readString();
                    Packet theEvent = null;
                    if (0 != data.readInt()) {
                        theEvent = Packet.CREATOR.createFromParcel(data);
                    }
                    reportEvent(skcName, processName, theEvent);
                    return true;
                }
                // The interface declares no methods for these two codes, and the Proxy never sends
                // them. They are handled by casting this object to IPCServerImpl, so they work
                // only when the Stub is an IPCServerImpl.
                case TRANSACTION_clientSync: {
                    data.enforceInterface(DECRIPTOR);
                    Packet thePacket = null;
                    if (0 != data.readInt()) {
                        thePacket = Packet.CREATOR.createFromParcel(data);
                    }
                    // The callback binder follows the packet, matching the order in which the
                    // sender must have written them.
                    ClientCallback callback = ClientCallback.Stub.asInterface(data.readStrongBinder());
                    // handled only by the concrete server implementation
                    ((IPCServerImpl) this).clientSync(thePacket, callback);
                    return true;
                }
                case TRANSACTION_clientASync: {
                    data.enforceInterface(DECRIPTOR);
                    Packet thePacket = null;
                    if (0 != data.readInt()) {
                        thePacket = Packet.CREATOR.createFromParcel(data);
                    }
                    ClientCallback callback = ClientCallback.Stub.asInterface(data.readStrongBinder());
                    // handled only by the concrete server implementation
                    ((IPCServerImpl) this).clientASync(thePacket, callback);
                    return true;
                }
            }
            // Codes not matched above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Must be the same string in every process that uses this binder. It is both the token
         * checked on each call and the key that queryLocalInterface matches.
         */
        private static final String DECRIPTOR = "com.qiyukf.android.extension.servicekeeper.service.ipc.tx.IPCServer";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Sender and receiver must use the same
         * numbers, so renumbering them changes the wire protocol.
         */
        static final int TRANSACTION_start = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_stop = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reportEvent = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_clientSync = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_clientASync = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
    }

    /**
     * The Proxy sends start, stop and reportEvent with FLAG_ONEWAY, so a remote caller continues
     * before the implementation runs.
     */
    void start(SkcSerial skc, BinderWrapper wrapper, IPCFunc client) throws RemoteException;

    void stop(SkcSerial skc, BinderWrapper wrapper, IPCFunc client) throws RemoteException;

    void reportEvent(String skcName, String processName, Packet theEvent) throws RemoteException;

}
