/*
 * Builds outgoing HID command frames and unpacks device replies for subclasses that supply a
 * command byte and handle the received payload. An outgoing frame is a fixed four-byte header, the
 * command at index 4, a two-byte payload length at 5–6, the payload from index 7 and a closing
 * byte, all in a buffer sized by UsbHandlerManager.controlTransSize. The payload field is shared:
 * saveReserved fills it before getData, and parse overwrites it with received bytes before handing
 * them to receiveData. The companion holds command codes, and parse uses the DFU ones to decide
 * where a reply's status byte sits.
 */
package com.syralix.application.common.protocol

import com.syralix.application.common.extension.toHexString
import com.syralix.application.common.manager.UsbHandlerManager
import com.syralix.application.common.util.NumberUtil
import com.syralix.application.common.util.USBUtils

abstract class ProtocolV2 : BaseProtocol {

    companion object {

        private const val TAG = "ProtocolV2"

        /**
         * Number of bytes before the payload: four header bytes, the command byte and two length
         * bytes.
         */
        private const val HEAD_LENGTH = 7
        private const val OTA_RECEIVE_OFFSET = 5
        private const val OTA_PAYLOAD_OFFSET = 10
        private const val ENTER_UPGRADE_PAYLOAD_OFFSET = 6

        const val HID_SET_VOICE_MODE = 0x01
        const val HID_GET_VOICE_MODE = 0x02
        const val HID_SET_VOICE_LEVEL = 0x03
        const val HID_GET_VOICE_LEVEL = 0x04

        const val HID_SET_REVERB = 0x05
        const val HID_GET_REVERB = 0x06
        const val HID_SET_EQ = 0x07
        const val HID_GET_EQ = 0x08
        const val HID_GET_DEVICE_VERSION = 0x0D

        const val HID_SET_DEVICE_REBOOT = 0x0C
        const val HID_SET_TX_MUTE = 0x16
        const val HID_OTA_DEVICE = 0x2C
        const val HID_UPGRADE_RESULT = 0x2D

        const val HID_OTA_DFU_RX_UPGRADE = 0x1A
        const val HID_OTA_DFU_TX_UPGRADE = 0x1B
        const val HID_OTA_DFU_ENTER = 0x1C
        const val HID_OTA_DFU_DATA = 0x1D
        const val HID_OTA_DFU_VERIFY = 0x1E
        const val HID_SET_NOISE = 0x13
        const val HID_GET_NOISE = 0x14

        const val HID_GET_DEVICE_SN = 0x12
        const val HID_GET_DEVICE_MAC_RX = 0x30
        const val HID_GET_DEVICE_MAC_TX = 0x31


        const val HID_SET_TX_IDENTIFY = 0x23
        const val HID_GET_TX_IDENTIFY = 0x24

        const val HID_SET_SPEAKER = 0x25
        const val HID_GET_SPEAKER = 0x26
        const val HID_SET_SHUTDOWN_TIME = 0x27
        const val HID_GET_SHUTDOWN_TIME = 0x28
        /**
         * Heart info.
         */
        const val HID_GET_HEART_INFO = 0x1F
        const val HID_SET_LIGHT: Int = 0x21
        const val HID_GET_LIGHT: Int = 0x22
        const val HID_RX_INTO_PAIR = 0x3D
        const val HID_TX_INTO_OTA = 0x3E
        const val HID_SET_SIGNAL_MODE = 0x3F
        const val HID_GET_SIGNAL_MODE = 0x40

        const val HID_GET_MODE_FAIL_REASON = 0x41

        const val HID_SET_PERFORMANCE_MODE = 0x45
        const val HID_GET_PERFORMANCE_MODE = 0x46

        const val HID_REFRESH_RX = 0x3C
    }

    private var payload: ByteArray = ByteArray(0)

    private var commandData: Byte = 0
    /**
     * Count of payload bytes taken from the last reply; parse calls receiveData only when it is
     * above zero.
     */
    private var receiveLength: Int = 0

    /**
     * The buffer starts zeroed, so unused tail bytes stay 0. For an empty payload both length
     * bytes also stay 0 and the closing byte lands at index 7. The payload must fit in
     * controlTransSize minus 8 bytes (56 in normal mode), or the copy or the closing write goes
     * out of bounds.
     */
    override fun getData(): ByteArray {
        val data = ByteArray(UsbHandlerManager.controlTransSize)
        data[0] = USBUtils.toByte(Integer.decode("0x05"))
        data[1] = USBUtils.toByte(Integer.decode("0x03"))
        data[2] = USBUtils.toByte(Integer.decode("0xAA"))
        data[3] = USBUtils.toByte(Integer.decode("0xDD"))
        data[4] = getCmd()
        /**
         * Data len.
         * Get the command from the subclass, append it to the command array, and set the length of the whole command array.
         */
        if (payload.isNotEmpty()) {
            System.arraycopy(NumberUtil.intToByte2(payload.size), 0, data, 5, 2)
        }
        if (payload.isNotEmpty()) {
            System.arraycopy(payload, 0, data, HEAD_LENGTH, payload.size)
        }
        // 更新命令
        commandData = getCmd()
        // Example: a 3-byte payload fills indices 7–9 and the closing byte goes at index 10.
        data[7 + payload.size] = USBUtils.toByte(Integer.decode("0xEF"))
        return data
    }

    /**
     * Joins the arrays in argument order into a new payload. With no arguments the payload becomes
     * empty and getData then sends a zero length.
     */
    override fun saveReserved(vararg value: ByteArray) {
        var bytesSize = 0
        for (element in value){
            bytesSize += element.size;
        }
        val retPayload = ByteArray(bytesSize)
        var index = 0
        for (element in value) {
            System.arraycopy(element, 0, retPayload, index, element.size)
            index += element.size;
        }
        this.payload = retPayload;
    }

    abstract override fun sendData(): ByteArray

    abstract fun getCmd(): Byte

    @Throws(IllegalArgumentException::class)
    override fun parse(data: ByteArray?): Boolean {
        if (data == null) {
            return false
        }
        if (data.size <= 4) {
            return false
        }
        commandData = data[4]
        when (commandData) {
            // These DFU replies carry a single status byte at index 5 instead of a length field.
            HID_OTA_DFU_RX_UPGRADE.toByte(),
            HID_OTA_DFU_TX_UPGRADE.toByte(),
            HID_OTA_DFU_ENTER.toByte(),
            -> {
                if (data.size >= 6) {
                    this.receiveLength = 1
                    this.payload = byteArrayOf(data[5])
                }

            }

            // These DFU replies carry their single status byte at index 9.
            HID_OTA_DFU_DATA.toByte(),
            HID_OTA_DFU_VERIFY.toByte(),
            -> {
                if (data.size >= 10) {
                    this.receiveLength = 1
                    this.payload = byteArrayOf(data[9])
                }
            }

            else -> {
                //  If the data length is less than minimum length (without payload).
                if (data.size < HEAD_LENGTH) {
                    return false
                }
                // [6:7] Get payload length.
                val lengthBytes = ByteArray(2)
                // Bytes 5 and 6 give the payload length. A length longer than the bytes after the
                // header rejects the reply, and a zero length ends in false below.
                System.arraycopy(data, 5, lengthBytes, 0, 2)
                receiveLength = USBUtils.toInt(lengthBytes[0]) * 16 + USBUtils.toInt(lengthBytes[1])
                // If payload length is not zero.
                if (receiveLength != 0) {
                    // If the data length is less than calculated length all together (with payload).
                    if (receiveLength > data.size - HEAD_LENGTH) {
                        return false
                    }
                    payload = ByteArray(receiveLength)
                    System.arraycopy(data, HEAD_LENGTH, payload, 0, receiveLength)
                }
            }
        }

        // A reply yields true only when it carried payload bytes and receiveData returned
        // normally. Any exception from the subclass handler becomes false instead of propagating.
        if (this.receiveLength > 0) {
            try {
                receiveData(payload)
            } catch (e: Exception) {
                return false
            }
            return true
        }
        return false
    }

    abstract override fun receiveData(data: ByteArray?)

    private fun parseLog(data: ByteArray?): String {
        return StringBuilder().append("parse: ").append("data = ").append(data?.toHexString(" ")).toString()
    }

    /**
     * Returns the XOR of all bytes, or 0 for an empty array; for example 0x01, 0x02, 0x04 gives
     * 0x07.
     */
    fun crcCalculate(bytes: ByteArray): Byte {
        var xorValue: Byte = 0
        for (b in bytes) {
            xorValue = (xorValue.toInt() xor b.toInt()).toByte()
        }
        return xorValue
    }
}
