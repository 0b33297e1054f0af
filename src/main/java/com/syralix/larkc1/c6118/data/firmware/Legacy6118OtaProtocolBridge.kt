/*
 * Bridges the 6118 OTA flow to the USB service: commands go out through a USB sender, and parsed
 * device replies come back through a registered callback, are turned into Legacy6118OtaEvent
 * values and passed to the listener. The callback is registered when the bridge is constructed and
 * stays registered until close, so each instance must be closed to stop receiving events. Replies
 * arrive separately from the send calls, so callers match them to requests through the events.
 */
package com.syralix.larkc1.c6118.data.firmware

import android.os.SystemClock
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.protocol.core.sound.sender.ProtocolSender6118
import com.syralix.util.LogUtil

class Legacy6118OtaProtocolBridge(
    private val listener: (Legacy6118OtaEvent) -> Unit
) : AutoCloseable {
    /**
     * Resolved on the first send, not at construction; registering the callback in init does not
     * need it.
     */
    private val usbSender: ProtocolSender6118 by lazy {
        ServiceManager.usbService().obtainUsbSender6118() as ProtocolSender6118
    }

    private val usbDataCallback = object : IDeviceDataCallback {
        override fun onDeviceResponse(result: IProtocolData, dataType: DeviceDataType) {
            // Results from other transports are dropped, so only USB replies reach the OTA
            // listener.
            if (dataType != DeviceDataType.USB) return
            handleParsedResult(result)
        }
    }

    /**
     * Subscribes as soon as the object exists; a second bridge built without closing the first
     * leaves both delivering events.
     */
    init {
        ServiceManager.usbService().registerDataChangeListener(usbDataCallback)
    }

    fun getDeviceId(deviceType: Int) {
        LogUtil.i(TAG) { "getDeviceId deviceType=$deviceType" }
        usbSender.getDeviceId(deviceType)
    }

    fun sendTxUpgrade(deviceType: Int, devId: ByteArray) {
        LogUtil.i(TAG) { "sendTxUpgrade deviceType=$deviceType, devId=${devId.toHexLog()}" }
        usbSender.sendTxUpgrade(deviceType, devId)
    }

    fun sendRxUpgrade() {
        LogUtil.i(TAG) { "sendRxUpgrade elapsed=${SystemClock.elapsedRealtime()}" }
        usbSender.sendRxUpgrade()
    }

    /**
     * A null context, or one that fails the sampling rule, only skips the log line; the packet is
     * always sent.
     */
    fun sendOtaPacket(data: ByteArray, debugContext: OtaPacketDebugContext? = null) {
        debugContext
            ?.takeIf { it.shouldLogPacketSend() }
            ?.let { context ->
                LogUtil.i(TAG) {
                    "sendRawOtaPacket target=${context.target}, deviceType=${context.deviceType}" +
                        ", packetIndex=${context.packetIndex}, packetStep=${context.packetIndex + 1}/${context.packetCount}" +
                        ", elapsed=${SystemClock.elapsedRealtime()}, raw=${data.toHexLog(12)}"
                }
            }
        usbSender.sendRawOtaPacket(data)
    }

    override fun close() {
        ServiceManager.usbService().unregisterDataChangeListener(usbDataCallback)
    }

    /**
     * Result types not matched by any branch are ignored and produce no event.
     */
    private fun handleParsedResult(result: IProtocolData) {
        when (result) {
            is Protocol6118Data.DeviceIdInfo -> {
                LogUtil.i(TAG) {
                    "parsed DeviceIdInfo deviceType=${result.deviceType}, devId=${result.devId.toHexLog()}"
                }
                listener(Legacy6118OtaEvent.DeviceIdResult(result.deviceType, result.devId))
            }

            is Protocol6118Data.OtaTxEnterUpgradeResult -> {
                LogUtil.i(TAG) { "parsed OtaTxEnterUpgradeResult success=${result.isSuc}" }
                listener(Legacy6118OtaEvent.TxEnterUpgradeResult(result.isSuc))
            }

            is Protocol6118Data.OtaRxEnterUpgradeResult -> {
                LogUtil.i(TAG) { "parsed OtaRxEnterUpgradeResult success=${result.isSuc}" }
                listener(Legacy6118OtaEvent.RxEnterUpgradeResult(result.isSuc))
            }

            is Protocol6118Data.OtaPacketResult -> {
                // Not logged, since this fires for every packet.
                listener(Legacy6118OtaEvent.TransmitDataResult(result.isSuc, result.needCount))
            }

            is Protocol6118Data.OtaUpgradeResult -> {
                LogUtil.i(TAG) {
                    "parsed OtaUpgradeResult deviceType=${result.deviceType}, rawResult=${result.result}"
                }
                // A raw result of 0 counts as success; any other value is a failure.
                listener(Legacy6118OtaEvent.UpgradeResponse(result.deviceType, result.result == 0))
            }
        }
    }

    companion object {
        private const val TAG = "Legacy6118OtaBridge"
        private const val OTA_PACKET_LOG_INTERVAL = 500
    }

    /**
     * packetIndex is zero-based; the log prints it plus one as the step.
     */
    data class OtaPacketDebugContext(
        val target: String,
        val deviceType: Int,
        val packetIndex: Int,
        val packetCount: Int
    )

    /**
     * Prints up to limit bytes as two-digit hex, masked so -1 shows as FF; 10 bytes with limit 8
     * give eight values followed by "... size=10".
     */
    private fun ByteArray.toHexLog(limit: Int = 8): String {
        if (isEmpty()) return "[]"
        val prefix = take(limit).joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }
        return if (size > limit) "[$prefix ... size=$size]" else "[$prefix]"
    }

    /**
     * Logs the first packet, the last, and every 500th index; with packetCount 2000 that means
     * indexes 0, 500, 1000, 1500 and 1999, and with a count of 1 or less every packet is logged.
     */
    private fun OtaPacketDebugContext.shouldLogPacketSend(): Boolean {
        return packetIndex == 0 ||
            packetIndex + 1 >= packetCount ||
            packetIndex % OTA_PACKET_LOG_INTERVAL == 0
    }
}
