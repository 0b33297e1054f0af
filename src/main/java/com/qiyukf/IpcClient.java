/*
 * Keeps one client bound to IPCCommunicationAndroidService and passes packets pushed by that
 * service to the registered ServiceKeeper objects. connect() binds, and each bind creates a new
 * BinderWrapper around clientBinder. When the connection arrives, the client wraps the returned
 * binder as an IPCServer, tells listeners onConnected, and calls start; the server later invokes a
 * callback that fires onAttached. On an unexpected disconnect the client calls stop (detach),
 * clears the server and wrapper, tells listeners onDisconnected, and binds again. Listeners are
 * held through weak references in a set shared by the four notify methods.
 */
package com.qiyukf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class IpcClient implements IpcClientApi {
    public static final int UNUSED_FLAG;
    private Context context;
    private SkcSerial clientInfo;
    /**
     * A LinkedHashSet ignores duplicate registrations and keeps insertion order, so onReceive asks
     * the keepers in the order they were registered.
     */
    private Set<ServiceKeeper> serviceKeepers = new LinkedHashSet<>();
    /**
     * Replaced on every bindService call and set to null by detach; onServiceConnected requires it
     * to be non-null.
     */
    private BinderWrapper binderWrapper;
    private IPCServer ipcServer;
    /**
     * Created on the first addConnectionListener call. Entries are weak references, so a listener
     * nobody else holds can be collected, and the notify loops skip entries whose referent is
     * gone.
     */
    private Set<WeakReference<ConnectionListener2>> listeners;
    /**
     * The service gets this binder inside the BinderWrapper and calls onReceive on it to push a
     * packet labelled with a service type.
     */
    private final IBinder clientBinder = new IPCClientCallback.Stub() {
        @Override
        public void onReceive(String type, Packet packet) throws RemoteException {
            Log.i("ExtensionLog", "[IPCClientBinder]clientBinder, onReceive, type: " + type + ", p: " + packet + ", pid: " + android.os.Process.myPid());
            if (!CollectionUtils.isEmpty(IpcClient.this.serviceKeepers)) {
                Iterator<ServiceKeeper> iterator = IpcClient.this.serviceKeepers.iterator();
                // Set when any keeper handles the packet. The loop does not stop at the first
                // match: if two keepers both return a ReceiveHandler for the same type, both
                // receive the packet.
                boolean predicate = false;

                while(iterator.hasNext()) {
                    ServiceKeeper next = iterator.next();
                    KeeperResult result = next.getService(type);
                    if (result instanceof ReceiveHandler) {
                        ReceiveHandler observer = (ReceiveHandler)result;
                        observer.onReceive(packet);
                        predicate = true;
                    }
                }

                // An unmatched type is only logged; nothing is thrown back across the binder.
                if (!predicate) {
                    Log.e("ExtensionLog", "[IPCClientBinder]binder.onReceive, the service uniqueId[" + type + "] not found !, bindServiceKeepers.size: " + IpcClient.this.serviceKeepers.size());
                }

            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IpcClient.this.ipcServer = IPCServer.Stub.asInterface(service);
            Log.i("ExtensionLog", "[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + IpcClient.this.ipcServer);
            // A connection that arrives with no wrapper cannot be started, so it fails at once
            // instead of passing null to start.
            if (IpcClient.this.binderWrapper == null) {
                throw new IllegalArgumentException("[bf]serviceConnection.onServiceConnected, binderWrapper is null !");
            } else {
                // Listeners hear onConnected before start is called; onAttached comes later, and
                // only when the server invokes the IPCFunc callback.
                notifyListenersReady();

                try {
                    if (IpcClient.this.ipcServer != null) {
                        IpcClient.this.ipcServer.start(clientInfo, binderWrapper, new IPCFunc.Stub() {
                            @Override
                            public void invoke() throws RemoteException {
                                notifyListenersConnected(IpcClient.this);
                            }
                        });
                    }

                } catch (RemoteException e) {
                    Log.e("ExtensionLog", "[bf]serviceConnection.onServiceConnected error: ", e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ExtensionLog", "[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);
            // When the wrapper has already been cleared, the client neither detaches nor
            // reconnects.
            if (IpcClient.this.binderWrapper == null) {
                Log.e("ExtensionLog", "[bf]serviceConnection.onServiceDisconnected, binderWrapper is null !");
            } else {
                try {
                    // Errors from detach are caught so that reconnect2 still runs and the client
                    // binds again.
                    IpcClient.this.detach();
                } catch (Throwable e) {
                    Log.e("ExtensionLog", "[bf]serviceConnection.onServiceDisconnected detach error: ", e);
                }

                IpcClient.this.reconnect2();
            }
        }
    };

    static {
        UNUSED_FLAG = 0;
    }

    public IpcClient(Context context, SkcSerial skcSerial) {
        this.context = context;
        this.clientInfo = skcSerial;
    }

    /**
     * Static helpers that take the client explicitly; the anonymous IPCFunc callbacks call them
     * when the server reports attach or detach.
     */
    static void notifyListenersConnected(IpcClient ipcClient) {
        if (!CollectionUtils.isEmpty(ipcClient.listeners)) {
            for (WeakReference<ConnectionListener2> weakReference : ipcClient.listeners) {
                if (weakReference != null) {
                    ConnectionListener2 connectionListener = weakReference.get();
                    if (connectionListener != null) {
                        connectionListener.onAttached();
                    }
                }
            }

        }
    }

    static void notifyListenersDetached(IpcClient ipcClient) {
        if (!CollectionUtils.isEmpty(ipcClient.listeners)) {
            for (WeakReference<ConnectionListener2> weakReference : ipcClient.listeners) {
                if (weakReference != null) {
                    ConnectionListener2 connectionListener = weakReference.get();
                    if (connectionListener != null) {
                        connectionListener.onDetached();
                    }
                }
            }

        }
    }

    /**
     * Each call binds again with a new BinderWrapper, replacing any earlier one.
     */
    @Override
    public void connect() {
        bindService();
    }

    @Override
    public void registerServiceKeeper(ServiceKeeper serviceKeeper) {
        serviceKeepers.add(serviceKeeper);
    }

    @Override
    public void destroy() {
        // The server is told to stop while the client is still bound, and only then is the service
        // unbound. If any step throws, the remaining steps are skipped, but the keepers are
        // cleared either way.
        try {
            detach();
            this.context.unbindService(this.serviceConnection);
            notifyListenersUnbound();
        } catch (Throwable e) {
            Log.e("ExtensionLog", "[IIPCClientBinder]destroy, detach error, e: ", e);
        }

        this.serviceKeepers.clear();
    }

    @Override
    public SkcSerial getClientInfo() {
        return this.clientInfo;
    }

    @Override
    public IPCServer getIpcServer() {
        return this.ipcServer;
    }

    /**
     * Listeners get onDisconnected before the rebind, and onConnected again once the new
     * connection arrives.
     */
    protected void reconnect2() {
        Log.w("ExtensionLog", "[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        notifyListenersUnbound();
        bindService();
    }

    /**
     * Runs only when both the server and the wrapper are set. The finally block clears both even
     * when stop throws, so a second call does nothing. onDetached reaches listeners only if the
     * server invokes the callback.
     */
    private void detach() throws RemoteException {
        if (this.ipcServer != null && this.binderWrapper != null) {
            Log.i("ExtensionLog", "[IPCClientBinder]detach...");
            final IpcClient client = this;

            try {
                this.ipcServer.stop(this.clientInfo, this.binderWrapper, new IPCFunc.Stub() {
                    @Override
                    public void invoke() throws RemoteException {
                        notifyListenersDetached(client);
                    }
                });
            } catch (Throwable e) {
                Log.e("ExtensionLog", "[IPCClientBinder]detach, ipcServer.detach error: ", e);
            } finally {
                this.ipcServer = null;
                this.binderWrapper = null;
            }

        }
    }

    protected void notifyListenersReady() {
        if (!CollectionUtils.isEmpty(this.listeners)) {
            for (WeakReference<ConnectionListener2> weakReference : listeners) {
                if (weakReference != null) {
                    ConnectionListener2 connectionListener = weakReference.get();
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }
                }
            }

        }
    }

    /**
     * Duplicates are detected by comparing each stored referent with ObjectUtils.areEqual. A
     * reference whose listener was collected returns null, which does not match a non-null
     * listener, so stale entries never block a new add.
     */
    public void addConnectionListener(ConnectionListener2 connectionListener) {
        if (this.listeners == null) {
            this.listeners = new LinkedHashSet();
        }

        for (WeakReference<ConnectionListener2> weakReference : this.listeners) {
            if (ObjectUtils.areEqual(weakReference.get(), connectionListener)) {
                return;
            }
        }

        this.listeners.add(new WeakReference(connectionListener));
    }

    protected void notifyListenersUnbound() {
        if (!CollectionUtils.isEmpty(listeners)) {
            for(WeakReference<ConnectionListener2> weakReference : listeners) {
                if (weakReference != null) {
                    ConnectionListener2 connectionListener = weakReference.get();
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            }
        }
    }

    @Override
    public void unregisterServiceKeeper(ServiceKeeper serviceKeeper) {
        serviceKeepers.remove(serviceKeeper);
    }

    private void bindService() {
        // The wrapper must exist before the connection callback runs, because onServiceConnected
        // throws when it is null.
        this.binderWrapper = new BinderWrapper(this.clientInfo, this.clientBinder);
        Intent intent = new Intent(this.context, IPCCommunicationAndroidService.class);
        // 1 == Context.BIND_AUTO_CREATE
        this.context.bindService(intent, this.serviceConnection, 1);

    }

}
