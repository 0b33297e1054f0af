/*
 * Defines a Binder callback for three kinds of notice: connection state, endpoint state, and
 * endpoint data. Stub is the receiving side: onTransact reads each call's arguments from a Parcel
 * and dispatches to the abstract methods. Proxy is the sending side: it writes the arguments in
 * the same order and sends each call one-way. asInterface chooses between the local object and a
 * Proxy. Default is a no-op implementation. The write order in Proxy and the read order in
 * onTransact must stay identical, or the fields will be decoded into the wrong parameters.
 */
package com.syralix.usbbridge.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * USB 端点回调接口
 * USB endpoint callback interface
 */
public interface IUsbEndpointCallback extends IInterface {

    /**
     * 连接状态变化回调
     */
    void onConnectionStateChanged(int state, String name, int rxId, int txId) throws RemoteException;

    /**
     * EP 状态变化回调
     */
    void onEndpointStateChanged(int ifNum, int epAddr, int state) throws RemoteException;

    /**
     * 端点数据到达回调
     */
    void onEndpointData(int epAddr, byte[] pcmData) throws RemoteException;

    // ======================================================================
    // Stub — AIDL 本地实现
    // ======================================================================

    abstract class Stub extends Binder implements IUsbEndpointCallback {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface. If the two sides disagree, the incoming call is rejected with a
         * SecurityException instead of being dispatched.
         */
        private static final String DESCRIPTOR = "com.syralix.usbbridge.api.IUsbEndpointCallback";

        /**
         * The three codes are consecutive from FIRST_CALL_TRANSACTION. Both the Proxy and the
         * onTransact switch identify methods only by these numbers, so a peer built with a
         * different numbering would run the wrong method.
         */
        static final int TRANSACTION_onConnectionStateChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onEndpointStateChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onEndpointData = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it when caller and callee share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder owned by this process returns the Stub itself, so
         * calls become direct method calls with no parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static IUsbEndpointCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IUsbEndpointCallback) {
                return (IUsbEndpointCallback) iface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers with the descriptor. The three method cases write
            // nothing to reply because the Proxy sends them one-way with no reply Parcel.
            // Unmatched codes fall through to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnectionStateChanged -> {
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    String name = data.readString();
                    int rxId = data.readInt();
                    int txId = data.readInt();
                    onConnectionStateChanged(state, name, rxId, txId);
                    return true;
                }
                case TRANSACTION_onEndpointStateChanged -> {
                    data.enforceInterface(DESCRIPTOR);
                    int ifNum = data.readInt();
                    int epAddr = data.readInt();
                    int state = data.readInt();
                    onEndpointStateChanged(ifNum, epAddr, state);
                    return true;
                }
                case TRANSACTION_onEndpointData -> {
                    data.enforceInterface(DESCRIPTOR);
                    int epAddr = data.readInt();
                    // createByteArray returns null when the sender wrote a null array, so
                    // onEndpointData implementations may receive a null pcmData.
                    byte[] pcmData = data.createByteArray();
                    onEndpointData(epAddr, pcmData);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only one default may ever be stored. Any call after one is set throws, even a call with
         * null. Passing null while none is set stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IUsbEndpointCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IUsbEndpointCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // ==================================================================
        // Proxy — AIDL 远程代理
        // ==================================================================

        private static class Proxy implements IUsbEndpointCallback {
            /**
             * The static fallback is shared by every Proxy and is used only when transact reports
             * the call as not handled.
             */
            public static IUsbEndpointCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConnectionStateChanged(int state, String name, int rxId, int txId) throws RemoteException {
                // The Parcel comes from the platform pool and is recycled in finally, so it is
                // returned even when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    data.writeString(name);
                    data.writeInt(rxId);
                    data.writeInt(txId);
                    // FLAG_ONEWAY makes transact return without waiting for the remote method to
                    // run, so remote exceptions never reach this caller. A false result routes the
                    // call to the default implementation if one is set.
                    boolean handled = mRemote.transact(TRANSACTION_onConnectionStateChanged, data, null, IBinder.FLAG_ONEWAY);
                    if (!handled && getDefaultImpl() != null) {
                        getDefaultImpl().onConnectionStateChanged(state, name, rxId, txId);
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onEndpointStateChanged(int ifNum, int epAddr, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(ifNum);
                    data.writeInt(epAddr);
                    data.writeInt(state);
                    boolean handled = mRemote.transact(TRANSACTION_onEndpointStateChanged, data, null, IBinder.FLAG_ONEWAY);
                    if (!handled && getDefaultImpl() != null) {
                        getDefaultImpl().onEndpointStateChanged(ifNum, epAddr, state);
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onEndpointData(int epAddr, byte[] pcmData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(epAddr);
                    // The whole PCM buffer is copied into the Parcel, length first. Very large
                    // buffers can exceed the Binder transaction size and make transact throw.
                    data.writeByteArray(pcmData);
                    boolean handled = mRemote.transact(TRANSACTION_onEndpointData, data, null, IBinder.FLAG_ONEWAY);
                    if (!handled && getDefaultImpl() != null) {
                        getDefaultImpl().onEndpointData(epAddr, pcmData);
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }

    // ======================================================================
    // Default — 空实现
    // ======================================================================

    class Default implements IUsbEndpointCallback {
        /**
         * A null binder means this object is not tied to any process. It suits use as a
         * placeholder callback that ignores every event, or as the fallback passed to
         * setDefaultImpl.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onConnectionStateChanged(int state, String name, int rxId, int txId) throws RemoteException {
            // default: no-op
        }

        @Override
        public void onEndpointStateChanged(int ifNum, int epAddr, int state) throws RemoteException {
            // default: no-op
        }

        @Override
        public void onEndpointData(int epAddr, byte[] pcmData) throws RemoteException {
            // default: no-op
        }
    }
}
