package com.syralix.usbbridge.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

/**
 * Client side of the USB endpoint bridge: binds to the host app's bridge service
 * ([UsbEndpointBridgeContract.ACTION_BIND] in [UsbEndpointBridgeContract.HOST_PACKAGE]), registers
 * for its callbacks and forwards them to [listener]. Every call returns
 * [UsbEndpointBridgeContract.ERROR_SERVICE_UNAVAILABLE] while the service is not bound.
 */
class UsbEndpointBridgeClient(
    private val context: Context,
    private val listener: Listener,
    val autoOpenDefaultEndpoint: Boolean
) {

    interface Listener {
        fun onServiceConnected(apiVersion: Int)
        fun onServiceDisconnected()
        fun onConnectionStateChanged(state: Int, message: String, vendorId: Int, productId: Int)
        fun onEndpointStateChanged(endpointId: Int, state: Int, reason: Int)
        fun onEndpointData(endpointId: Int, data: ByteArray)
    }

    @Volatile
    private var service: IUsbEndpointBridgeService? = null
    private var bound = false

    private val callback = object : IUsbEndpointCallback.Stub() {
        override fun onConnectionStateChanged(state: Int, name: String?, rxId: Int, txId: Int) {
            listener.onConnectionStateChanged(state, name ?: "", rxId, txId)
        }

        override fun onEndpointStateChanged(ifNum: Int, epAddr: Int, state: Int) {
            listener.onEndpointStateChanged(epAddr, state, UsbEndpointBridgeContract.RESULT_OK)
        }

        override fun onEndpointData(epAddr: Int, pcmData: ByteArray?) {
            listener.onEndpointData(epAddr, pcmData ?: ByteArray(0))
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val remote = IUsbEndpointBridgeService.Stub.asInterface(binder) ?: return
            service = remote
            val apiVersion = try {
                remote.registerCallback(callback)
                remote.apiVersion
            } catch (e: RemoteException) {
                -1
            }
            listener.onServiceConnected(apiVersion)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            listener.onServiceDisconnected()
        }
    }

    /** Returns false when the host app or its bridge service is not installed. */
    fun bind(): Boolean {
        val intent = Intent(UsbEndpointBridgeContract.ACTION_BIND).setPackage(UsbEndpointBridgeContract.HOST_PACKAGE)
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        return bound
    }

    fun unbind() {
        try {
            service?.unregisterCallback(callback)
        } catch (_: RemoteException) {
        }
        service = null
        if (bound) {
            bound = false
            context.unbindService(connection)
        }
    }

    fun supportedEndpointIds(): IntArray = call(IntArray(0)) { it.supportedEndpointIds ?: IntArray(0) }

    fun openEndpoint(endpointId: Int): Int = call(UsbEndpointBridgeContract.ERROR_SERVICE_UNAVAILABLE) { it.openEndpoint(endpointId) }

    fun closeEndpoint(endpointId: Int): Int = call(UsbEndpointBridgeContract.ERROR_SERVICE_UNAVAILABLE) { it.closeEndpoint(endpointId) }

    fun writeEndpoint(endpointId: Int, data: ByteArray): Int =
        call(UsbEndpointBridgeContract.ERROR_SERVICE_UNAVAILABLE) { it.writeEndpoint(endpointId, data) }

    private inline fun <T> call(unavailable: T, block: (IUsbEndpointBridgeService) -> T): T {
        val remote = service ?: return unavailable
        return try {
            block(remote)
        } catch (e: RemoteException) {
            unavailable
        }
    }
}
