/*
 * Frames legacy USB requests as a selector byte plus a command-specific body, and splits replies
 * the same way. Subclasses act only through the open hooks: resolveRequestDeviceType and
 * encodeLegacyPayload feed the final encodePayload, and the final decodePayload passes the whole
 * reply to decodeLegacyPayload, which the subclasses implement with the payloadDeviceType,
 * payloadBody and parseSetResponse helpers.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

const val LEGACY_DEVICE_TYPE_RX = 0
const val LEGACY_DEVICE_TYPE_TX1 = 1
const val LEGACY_DEVICE_TYPE_TX2 = 2
private const val LEGACY_SET_SUCCESS = 0x01

abstract class Base6118UsbCmd(
    private val command: Command6118Usb
) : BaseSoundCmd() {

    override fun commandName(): String = command.value

    protected open fun resolveRequestDeviceType(
        data: IProtocolData?,
        extraData: Any?
    ): Int = LEGACY_DEVICE_TYPE_RX

    protected open fun encodeLegacyPayload(
        data: IProtocolData?,
        extraData: Any?
    ): ByteArray = byteArrayOf()

    // The legacy payload is sent behind a single byte naming the target device.
    final override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        // Clamping keeps the selector in 0..2, so a hook returning 7 sends 2 and one returning -1
        // sends 0.
        val deviceType = resolveRequestDeviceType(data, extraData).coerceIn(LEGACY_DEVICE_TYPE_RX, LEGACY_DEVICE_TYPE_TX2)
        val rawPayload = encodeLegacyPayload(data, extraData)
        // With both default hooks the whole payload is the single byte 0x00.
        return byteArrayOf(deviceType.toByte()) + rawPayload
    }

    final override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T? = decodeLegacyPayload<T>(payload)

    /**
     * The default ignores the bytes and always reports a failed set result.
     */
    protected open fun <T> decodeLegacyPayload(payload: ByteArray): T? =
        Protocol6118Data.SetResponseData(isSuc = false) as T

    /**
     * Reads the reply selector unsigned and unclamped, so 0xFF gives 255; an empty reply gives RX.
     */
    protected fun payloadDeviceType(payload: ByteArray): Int = payload.firstOrNull()?.toUByte()?.toInt() ?: LEGACY_DEVICE_TYPE_RX

    protected fun payloadBody(payload: ByteArray): ByteArray =
        if (payload.size > 1) payload.copyOfRange(1, payload.size) else ByteArray(0)

    protected fun parseSetResponse(payload: ByteArray): Protocol6118Data.SetResponseData {
        // Success needs the first body byte, not the selector, to be 0x01: the reply 00 01
        // succeeds, while 01 alone has an empty body and fails.
        val result = payloadBody(payload).firstOrNull()?.toUByte()?.toInt() == LEGACY_SET_SUCCESS
        return Protocol6118Data.SetResponseData(isSuc = result)
    }

    companion object {
        const val STANDARD_PACKET_OVERHEAD = 6
        const val DEFAULT_PACKET_SIZE = 64
    }
}
