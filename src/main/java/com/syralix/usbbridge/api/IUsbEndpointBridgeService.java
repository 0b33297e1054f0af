/*
 * Defines the Binder IPC contract for a USB endpoint bridge service: version and connection
 * queries, device and endpoint descriptions, callback registration, and open, close and write
 * calls keyed by an integer endpoint id. A service process extends Stub, whose onTransact unpacks
 * each numbered call from a Parcel, invokes the implementation and writes the result back. A
 * client passes the binder it received to Stub.asInterface and gets either the local object or a
 * Proxy that packs arguments under the same transaction codes, so both sides must agree on the
 * descriptor, the codes and the argument order. Proxy can fall back to a process-wide default
 * implementation, installed through setDefaultImpl, when transact reports that a call was not
 * handled.
 */
package com.syralix.usbbridge.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called through a Proxy, any of these methods can throw RemoteException, for example when the
 * remote process has died mid-call.
 */
public interface IUsbEndpointBridgeService extends IInterface {
   int getApiVersion() throws RemoteException;

   int getConnectionState() throws RemoteException;

   UsbBridgeDeviceInfo getCurrentDeviceInfo() throws RemoteException;

   String getStatusMessage() throws RemoteException;

   int[] getSupportedEndpointIds() throws RemoteException;

   UsbEndpointInfo[] getEndpointInfos() throws RemoteException;

   void refresh() throws RemoteException;

   void registerCallback(IUsbEndpointCallback callback) throws RemoteException;

   void unregisterCallback(IUsbEndpointCallback callback) throws RemoteException;

   int openEndpoint(int endpointId) throws RemoteException;

   int closeEndpoint(int endpointId) throws RemoteException;

   int writeEndpoint(int endpointId, byte[] payload) throws RemoteException;

   /**
    * No-op implementation: every query returns 0 or null and the void calls do nothing; asBinder
    * returns null, so it is tied to no binder and suits a setDefaultImpl fallback that overrides
    * only some methods.
    */
   public static class Default implements IUsbEndpointBridgeService {
      public IBinder asBinder() {
         return null;
      }

      public int closeEndpoint(int endpointId) throws RemoteException {
         return 0;
      }

      public int getApiVersion() throws RemoteException {
         return 0;
      }

      public int getConnectionState() throws RemoteException {
         return 0;
      }

      public UsbBridgeDeviceInfo getCurrentDeviceInfo() throws RemoteException {
         return null;
      }

      public UsbEndpointInfo[] getEndpointInfos() throws RemoteException {
         return null;
      }

      public String getStatusMessage() throws RemoteException {
         return null;
      }

      public int[] getSupportedEndpointIds() throws RemoteException {
         return null;
      }

      public int openEndpoint(int endpointId) throws RemoteException {
         return 0;
      }

      public void refresh() throws RemoteException {
      }

      public void registerCallback(IUsbEndpointCallback callback) throws RemoteException {
      }

      public void unregisterCallback(IUsbEndpointCallback callback) throws RemoteException {
      }

      public int writeEndpoint(int endpointId, byte[] payload) throws RemoteException {
         return 0;
      }
   }

   /**
    * Server-side base: a concrete service extends this, implements the interface methods and hands
    * out the Stub as its binder, so incoming transactions reach onTransact.
    */
   public abstract static class Stub extends Binder implements IUsbEndpointBridgeService {
      /**
       * Interface token that Proxy writes at the start of every request and onTransact checks with
       * enforceInterface; if the two sides disagree on it, every call fails that check.
       */
      private static final String DESCRIPTOR = "com.syralix.usbbridge.api.IUsbEndpointBridgeService";
      /**
       * Codes shared by Stub.onTransact and Proxy; numbering starts at 1, which is
       * IBinder.FIRST_CALL_TRANSACTION, and renumbering one side breaks callers built against the
       * other.
       */
      static final int TRANSACTION_getApiVersion = 1;
      static final int TRANSACTION_getConnectionState = 2;
      static final int TRANSACTION_getCurrentDeviceInfo = 3;
      static final int TRANSACTION_getStatusMessage = 4;
      static final int TRANSACTION_getSupportedEndpointIds = 5;
      static final int TRANSACTION_getEndpointInfos = 6;
      static final int TRANSACTION_refresh = 7;
      static final int TRANSACTION_registerCallback = 8;
      static final int TRANSACTION_unregisterCallback = 9;
      static final int TRANSACTION_openEndpoint = 10;
      static final int TRANSACTION_closeEndpoint = 11;
      static final int TRANSACTION_writeEndpoint = 12;

      public Stub() {
         // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
         // returns it, which lets asInterface skip the proxy for callers in the same process.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null. In the service's own process the binder is the Stub itself and
       * is returned directly, so calls are plain Java calls with no parceling; a binder from
       * another process is wrapped in a new Proxy.
       */
      public static IUsbEndpointBridgeService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            return iInterface != null && iInterface instanceof IUsbEndpointBridgeService
               ? (IUsbEndpointBridgeService)iInterface
               : new Stub.Proxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case checks the interface token, reads arguments in the order Proxy wrote them, calls
       * the implementation, then writes writeNoException before any result so that Proxy's
       * readException finds a clean header. Exceptions thrown by the implementation are not caught
       * here and are left to the Binder framework; unknown codes go to Binder.onTransact.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // IBinder.INTERFACE_TRANSACTION is the framework's descriptor query; it is
         // answered before the switch with the descriptor string so remote callers can check which
         // interface this binder implements.
         if (code != IBinder.INTERFACE_TRANSACTION) {
            int _result;
            switch (code) {
               case TRANSACTION_getApiVersion:
                  data.enforceInterface(DESCRIPTOR);
                  _result = this.getApiVersion();
                  reply.writeNoException();
                  reply.writeInt(_result);
                  return true;
               case TRANSACTION_getConnectionState:
                  data.enforceInterface(DESCRIPTOR);
                  _result = this.getConnectionState();
                  reply.writeNoException();
                  reply.writeInt(_result);
                  return true;
               case TRANSACTION_getCurrentDeviceInfo:
                  data.enforceInterface(DESCRIPTOR);
                  UsbBridgeDeviceInfo info = this.getCurrentDeviceInfo();
                  reply.writeNoException();
                  // Nullable parcelable: a 1 marker precedes the object's fields and a lone 0
                  // means null; Proxy.getCurrentDeviceInfo reads the same marker. Flag 1 is
                  // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                  if (info != null) {
                     reply.writeInt(1);
                     info.writeToParcel(reply, 1);
                  } else {
                     reply.writeInt(0);
                  }

                  return true;
               case TRANSACTION_getStatusMessage:
                  data.enforceInterface(DESCRIPTOR);
                  String message = this.getStatusMessage();
                  reply.writeNoException();
                  reply.writeString(message);
                  return true;
               case TRANSACTION_getSupportedEndpointIds:
                  data.enforceInterface(DESCRIPTOR);
                  int[] endpoints = this.getSupportedEndpointIds();
                  reply.writeNoException();
                  // A null array is written as length -1 and comes back as null from
                  // createIntArray on the client side.
                  reply.writeIntArray(endpoints);
                  return true;
               case TRANSACTION_getEndpointInfos:
                  data.enforceInterface(DESCRIPTOR);
                  UsbEndpointInfo[] infos = this.getEndpointInfos();
                  reply.writeNoException();
                  // writeTypedArray writes the length and then, per element, a presence marker and
                  // its fields using the return-value flag; a null array becomes length -1.
                  reply.writeTypedArray(infos, 1);
                  return true;
               case TRANSACTION_refresh:
                  data.enforceInterface(DESCRIPTOR);
                  this.refresh();
                  reply.writeNoException();
                  return true;
               case TRANSACTION_registerCallback:
                  data.enforceInterface(DESCRIPTOR);
                  // The callback arrives as a strong binder reference and is wrapped by
                  // IUsbEndpointCallback.Stub.asInterface before being handed to the
                  // implementation.
                  this.registerCallback(IUsbEndpointCallback.Stub.asInterface(data.readStrongBinder()));
                  reply.writeNoException();
                  return true;
               case TRANSACTION_unregisterCallback:
                  data.enforceInterface(DESCRIPTOR);
                  this.unregisterCallback(IUsbEndpointCallback.Stub.asInterface(data.readStrongBinder()));
                  reply.writeNoException();
                  return true;
               case TRANSACTION_openEndpoint:
                  data.enforceInterface(DESCRIPTOR);
                  _result = this.openEndpoint(data.readInt());
                  reply.writeNoException();
                  reply.writeInt(_result);
                  return true;
               case TRANSACTION_closeEndpoint:
                  data.enforceInterface(DESCRIPTOR);
                  _result = this.closeEndpoint(data.readInt());
                  reply.writeNoException();
                  reply.writeInt(_result);
                  return true;
               case TRANSACTION_writeEndpoint:
                  data.enforceInterface(DESCRIPTOR);
                  // Arguments are read in the order Proxy.writeEndpoint wrote them, id first and
                  // then the byte array; createByteArray yields null when the client sent null.
                  _result = this.writeEndpoint(data.readInt(), data.createByteArray());
                  reply.writeNoException();
                  reply.writeInt(_result);
                  return true;
               default:
                  return super.onTransact(code, data, reply, flags);
            }
         } else {
            reply.writeString(DESCRIPTOR);
            return true;
         }
      }

      /**
       * A null argument is ignored and returns false. Any call made after a default has been set
       * throws IllegalStateException, even one passing null. The value lives in Proxy.sDefaultImpl
       * and is shared by every proxy in the process.
       */
      public static boolean setDefaultImpl(IUsbEndpointBridgeService impl) {
         if (Stub.Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public static IUsbEndpointBridgeService getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Client-side marshaller for a binder owned by another process. Each method obtains two
       * parcels, writes the token and arguments, transacts synchronously with flags 0, reads the
       * reply and recycles both parcels.
       */
      private static class Proxy implements IUsbEndpointBridgeService {
         private IBinder mRemote;
         /**
          * Static, so one fallback serves all proxies of this interface; it is written only
          * through Stub.setDefaultImpl.
          */
         public static IUsbEndpointBridgeService sDefaultImpl;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public int getApiVersion() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // _status is false only when transact returned false and a default implementation
               // exists; in that case the call is forwarded to the default with the same
               // arguments. In every other case the reply parcel is read.
               boolean _status = this.mRemote.transact(TRANSACTION_getApiVersion, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().getApiVersion();
                  return _result;
               }

               // readException rethrows any exception the service recorded in the reply header
               // before the result itself is read.
               reply.readException();
               _result = reply.readInt();
            } finally {
               // Recycling in finally returns both parcels to the pool on every exit, including
               // the early return through the default implementation and an exception from
               // readException.
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public int getConnectionState() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               boolean _status = this.mRemote.transact(TRANSACTION_getConnectionState, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().getConnectionState();
                  return _result;
               }

               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public UsbBridgeDeviceInfo getCurrentDeviceInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            UsbBridgeDeviceInfo _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               boolean _status = this.mRemote.transact(TRANSACTION_getCurrentDeviceInfo, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().getCurrentDeviceInfo();
                  return _result;
               }

               reply.readException();
               // Reads the 1/0 presence marker written by Stub.onTransact; a 0 yields null without
               // touching CREATOR.
               if (reply.readInt() != 0) {
                  _result = (UsbBridgeDeviceInfo)UsbBridgeDeviceInfo.CREATOR.createFromParcel(reply);
               } else {
                  _result = null;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public String getStatusMessage() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               boolean _status = this.mRemote.transact(TRANSACTION_getStatusMessage, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().getStatusMessage();
                  return _result;
               }

               reply.readException();
               _result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public int[] getSupportedEndpointIds() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int[] _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               boolean _status = this.mRemote.transact(TRANSACTION_getSupportedEndpointIds, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().getSupportedEndpointIds();
                  return _result;
               }

               reply.readException();
               // createIntArray reads the length first; the -1 written for a null array gives null
               // here.
               _result = reply.createIntArray();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public UsbEndpointInfo[] getEndpointInfos() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            UsbEndpointInfo[] _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               boolean _status = this.mRemote.transact(TRANSACTION_getEndpointInfos, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().getEndpointInfos();
                  return _result;
               }

               reply.readException();
               // createTypedArray returns null for a -1 length, so a null array from the service
               // reaches the caller as null.
               _result = (UsbEndpointInfo[])reply.createTypedArray(UsbEndpointInfo.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public void refresh() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               boolean _status = this.mRemote.transact(TRANSACTION_refresh, data, reply, 0) || Stub.getDefaultImpl() == null;
               // Void calls invert the test: if the call was handled, or no default exists, the
               // reply is checked for an exception; otherwise the call is forwarded to the default
               // implementation.
               if (_status) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().refresh();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void registerCallback(IUsbEndpointCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // A null callback is sent as a null binder instead of calling asBinder on null.
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               boolean _status = this.mRemote.transact(TRANSACTION_registerCallback, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (_status) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().registerCallback(callback);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void unregisterCallback(IUsbEndpointCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Must match what registerCallback sent, because the service receives only the
               // binder and wraps it again.
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               boolean _status = this.mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (_status) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().unregisterCallback(callback);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public int openEndpoint(int endpointId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The endpoint id is the only argument and is written after the token, matching the
               // read order in onTransact.
               data.writeInt(endpointId);
               boolean _status = this.mRemote.transact(TRANSACTION_openEndpoint, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().openEndpoint(endpointId);
                  return _result;
               }

               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public int closeEndpoint(int endpointId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Same layout as openEndpoint: the token, then the id.
               data.writeInt(endpointId);
               boolean _status = this.mRemote.transact(TRANSACTION_closeEndpoint, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  _result = Stub.getDefaultImpl().closeEndpoint(endpointId);
                  return _result;
               }

               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }

         public int writeEndpoint(int endpointId, byte[] payload) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(endpointId);
               // The payload follows the id; writeByteArray records the length (-1 for null) and
               // copies the bytes into the parcel, so the whole payload must fit within the binder
               // transaction size limit.
               data.writeByteArray(payload);
               boolean _status = this.mRemote.transact(TRANSACTION_writeEndpoint, data, reply, 0) || Stub.getDefaultImpl() == null;
               if (!_status) {
                  // The fallback receives the caller's original array, not the parceled copy.
                  _result = Stub.getDefaultImpl().writeEndpoint(endpointId, payload);
                  return _result;
               }

               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return _result;
         }
      }
   }
}
