/*
 * Turns the USB service's listener callbacks into cold Kotlin flows, mapping connect events to
 * UsbConnectState values and device responses to IProtocolData. Each collection registers its own
 * listener on ServiceManager.usbService() and removes it when the collector cancels.
 */
package com.syralix.application.service.usb.callback

import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.ConnectStatus
import com.syralix.application.service.model.SyraLixUsbDeviceInfo
import com.syralix.application.service.model.UsbConnectState
import com.syralix.protocol.core.data.IProtocolData

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class UsbConnectCallback {

    fun connectResultCallBack(): Flow<UsbConnectState> {
        return callbackFlow {
            val connectListener = object : IUsbConnectListener {
                override fun onAttach(device: SyraLixUsbDeviceInfo) {
                    // trySend does not suspend and its result is ignored, so an event the channel
                    // cannot accept is lost.
                    trySend(UsbConnectState(ConnectStatus.CONNECT_SUCCESS, device))
                }

                override fun onDetach(device: SyraLixUsbDeviceInfo?) {
                    trySend(UsbConnectState(ConnectStatus.DISCONNECT, device))
                }
            }
            ServiceManager.usbService().registerConnectChangeListener(connectListener)
            // Keeps the flow open until the collector stops; without it callbackFlow fails when
            // the block returns, and the listener would never be unregistered.
            awaitClose {
                ServiceManager.usbService().unregisterConnectChangeListener(connectListener)
            }
        }
    }

    fun notifyResultCallBack(): Flow<IProtocolData> {
        return callbackFlow {
            val notifyListener = object : IDeviceDataCallback {
                override fun onDeviceResponse(
                    result: IProtocolData,
                    dataType: DeviceDataType
                ) {
                    // The dataType argument is dropped, so every response type reaches the
                    // collector in the same way.
                    trySend(result)
                }
            }
            ServiceManager.usbService().registerDataChangeListener(notifyListener)
            awaitClose {
                ServiceManager.usbService().unregisterDataChangeListener(notifyListener)
            }
        }
    }

    companion object {
        private const val TAG = "UsbConnectCallback"
    }
}
