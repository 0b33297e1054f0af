/*
 * Builds command frames as byte arrays: each public getter or setter picks command bytes and a
 * target identifier and hands them, with any payload, to one of four private frame builders. Every
 * builder starts with the same three header bytes, adds a target byte, fixed bytes, command bytes,
 * a length field and data, and ends with a CRC over everything before it. Whether the link is BLE
 * is read from ServiceManager each time a frame is built. That choice decides the target byte and,
 * for firmware transfer, which frame layout is used. No state changes after construction, so the
 * methods may be called in any order.
 */
package com.syralix.blemic.operation

import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.NumberUtil.intToByte2
import com.syralix.application.common.util.NumberUtil.intToByte22
import com.syralix.application.common.util.NumberUtil.intToByte4
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.operation.BleMicCommUtil.crcCalculate
import com.syralix.blemic.operation.BleMicCommUtil.hexStringToByteArray

/**
 * Holds no mutable state; its only instance field is fixed at construction, so a changed product
 * id is picked up only by a new instance.
 */
class BleMicCmd : IMicCmdListener {

    companion object {
        /**
         * Target identifiers written as the fourth frame byte when the link is BLE; toByte() keeps
         * only the low byte, which holds each of these values in full since all are below 0x100.
         */
        const val IDENTIFIER_RX: Int = 0x0002
        const val IDENTIFIER_TX1: Int = 0x0003
        const val IDENTIFIER_TX2: Int = 0x0004
        const val IDENTIFIER_TX3: Int = 0x000A
        const val IDENTIFIER_TX4: Int = 0x000B
        const val IDENTIFIER_BOX: Int = 0x0005
        /**
         * Single payload byte sent by both Bat3c queries.
         */
        private const val BAT3C_DEVICE_BOX: Int = 0x00
    }

    /**
     * Read once from HlDevice.productId; cmdSingleSend and cmdMultiSend write it as the target
     * byte only when the link is not BLE, replacing the identifier the caller passed. For example
     * a camera product gets IDENTIFIER_RX (0x02) and any unlisted product gets IDENTIFIER_BOX
     * (0x05).
     */
    private val identifier = when (HlDevice.productId) {
        Product.PRODUCT_6701_MOBILE -> 0x0001

        Product.PRODUCT_6701_CAMERA -> IDENTIFIER_RX

        else -> IDENTIFIER_BOX
    }

    /**
     * Batches several queries into one frame; every key is given a null payload, so
     * cmdMultiMapSend writes a zero length and no data for it.
     */
    override fun getMicBoxAllInfo(): ByteArray {
        val map = HashMap<ByteArray, ByteArray?>()
        map[hexStringToByteArray("")] = null
        map[hexStringToByteArray("")] = null
        map[hexStringToByteArray("")] = null
        map[hexStringToByteArray("")] = null
        map[hexStringToByteArray("")] = null
        map[hexStringToByteArray("")] = null
        map[hexStringToByteArray("")] = null
        map[hexStringToByteArray("")] = null
        return cmdMultiMapSend(map)
    }

    /**
     * Queries without a payload go through cmdSingleSend, which writes a zero length and no data
     * bytes.
     */
    override fun getHeartInfo(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    /**
     * Setters pass the caller's payload unchanged; its size becomes the frame's length field.
     */
    override fun setRxOutSwitchStatus(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_RX)
    }

    override fun setRxSamplingStatus(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_RX)
    }

    override fun setUacModeStatus(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getUacModeStatus(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    /**
     * The caller picks the target here, but it reaches the frame only over BLE; on other links the
     * field identifier is written instead.
     */
    override fun setNoiseLevelStatus(playLoad: ByteArray, target: Int): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, target)
    }

    override fun getNoiseLevelStatus(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_TX1)
    }

    override fun setVoiceGainStatus(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_RX)
    }

    override fun setCameraGainStatus(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun setVocalTractStatus(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_RX)
    }

    override fun setMicLockStatus(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_RX)
    }

    override fun setTcSwitch(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun setTcMode(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun setInputFps(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun setTimingMode(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getTcModeSwitch(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun getTcMode(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun getInputFps(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun getTimingMode(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun getStartZeroTiming(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun setTxIdentify(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getTxIdentify(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun firmwareTranDevice(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_RX)
    }

    /**
     * Over BLE the frame goes to IDENTIFIER_BOX through cmdMultiSend; on any other link
     * cmdNoStartEndFrame is used, which takes no target and writes a different fixed header.
     */
    override fun startFirmwareTran(playLoad: ByteArray): ByteArray {
        return if (ServiceManager.bleService().isBle()) {
            cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_BOX)
        } else {
            cmdNoStartEndFrame(hexStringToByteArray(""), playLoad)
        }
    }

    /**
     * Same BLE/non-BLE split as startFirmwareTran, so all three firmware-transfer steps share one
     * frame layout per link.
     */
    override fun tranFirmwarePackage(playLoad: ByteArray): ByteArray {
        return if (ServiceManager.bleService().isBle()) {
            cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_BOX)
        } else {
            cmdNoStartEndFrame(hexStringToByteArray(""), playLoad)
        }
    }

    override fun endFirmwareTran(playLoad: ByteArray): ByteArray {
        return if (ServiceManager.bleService().isBle()) {
            cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_BOX)
        } else {
            cmdNoStartEndFrame(hexStringToByteArray(""), playLoad)
        }
    }

    /**
     * As with setNoiseLevelStatus, the caller's target is used only over BLE.
     */
    override fun resetFactory(playLoad: ByteArray, target: Int): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, target)
    }

    override fun sendPhoneSystemTime(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_RX)
    }

    override fun reLocation(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_BOX)
    }

    override fun getDeviceVersion(playLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), playLoad, IDENTIFIER_BOX)
    }

    override fun getOTAVersion(): ByteArray {
        return cmdSingleSend(
            hexStringToByteArray(""), IDENTIFIER_BOX
        )
    }

    override fun startOTAUpgrade(): ByteArray {
        return cmdSingleSend(
            hexStringToByteArray(""),
            IDENTIFIER_BOX
        )
    }

    override fun setMicQuantity(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getMicQuantity(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun setMobileRxPair(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun getEarphonePair(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun setEarphonePair(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getWirelessMonitor(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun setWirelessMonitor(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getEarphoneMonitor(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun setEarphoneMonitor(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getEarphoneVolume(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun setEarphoneVolume(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }

    override fun getRecordNoiseStatus(): ByteArray {
        return cmdSingleSend(hexStringToByteArray(""), IDENTIFIER_RX)
    }

    override fun setRecordNoiseStatus(payLoad: ByteArray): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), payLoad, IDENTIFIER_RX)
    }
    /**
     * The payload is the single byte BAT3C_DEVICE_BOX (0x00), so the length field encodes 1.
     */
    override fun getBat3cBatteryHealth(): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), byteArrayOf(BAT3C_DEVICE_BOX.toByte()), IDENTIFIER_BOX)
    }

    override fun getBat3cProductionInfo(): ByteArray {
        return cmdMultiSend(hexStringToByteArray(""), byteArrayOf(BAT3C_DEVICE_BOX.toByte()), IDENTIFIER_BOX)
    }

    /**
     * Requests one page of records. The payload is packetIndex encoded by intToByte4, followed by
     * pageSize encoded by intToByte22. pageSize is clamped to 1..8 first, so 0 or a negative value
     * becomes 1 and 20 becomes 8; packetIndex is passed through unchecked.
     */
    override fun getBat3cIssueRecords(
        packetIndex: Int,
        pageSize: Int
    ): ByteArray {
        val payLoad = mutableListOf<Byte>()
        payLoad += intToByte4(packetIndex).toList()
        payLoad += intToByte22(pageSize.coerceIn(1, 8)).toList()
        return cmdMultiSend(hexStringToByteArray(""), payLoad.toByteArray(), IDENTIFIER_BOX)
    }

    /**
     * Builds a frame with no payload: header, target byte, three fixed bytes, command bytes, 0x01,
     * a length field from intToByte2(0), then the CRC. The target byte is the argument over BLE
     * and the field identifier otherwise.
     */
    private fun cmdSingleSend(
        commands: ByteArray,
        identifier: Int
    ): ByteArray {
        val bytesList = mutableListOf<Byte>()
        bytesList += 0xAA.toByte()
        bytesList += 0xDD.toByte()
        bytesList += 0x06.toByte()
        // isBle() is asked at build time, so a change of link affects the next frame built.
        if (ServiceManager.bleService().isBle()) {
            bytesList.add(identifier.toByte())
        } else {
            bytesList.add(this.identifier.toByte())
        }
        bytesList += 0x07.toByte()
        bytesList += 0x00.toByte()
        bytesList += 0x03.toByte()
        bytesList += byteArrayOf().toList()
        bytesList += commands.toList()
        bytesList += 0x01.toByte()
        bytesList += intToByte2(0x00).toList()
        bytesList += byteArrayOf().toList()
        // The CRC covers every byte already in the list, header included, so it must be the last
        // append; any byte added after it would fall outside the checksum.
        bytesList += crcCalculate(bytesList.toByteArray())
        return bytesList.toByteArray()
    }

    /**
     * Same layout as cmdSingleSend except that the length field is intToByte2(payLoad.size) and
     * the payload follows it. For example a 3-byte payload gives intToByte2(3) and then those 3
     * bytes before the CRC.
     */
    private fun cmdMultiSend(
        commands: ByteArray,
        payLoad: ByteArray,
        identifier: Int
    ): ByteArray {
        val bytesList = mutableListOf<Byte>()
        bytesList += 0xAA.toByte()
        bytesList += 0xDD.toByte()
        bytesList += 0x06.toByte()
        if (ServiceManager.bleService().isBle()) {
            bytesList.add(identifier.toByte())
        } else {
            bytesList.add(this.identifier.toByte())
        }
        bytesList += 0x07.toByte()
        bytesList += 0x00.toByte()
        bytesList += 0x03.toByte()
        bytesList += byteArrayOf().toList()
        bytesList += commands.toList()
        bytesList += 0x01.toByte()
        bytesList += intToByte2(payLoad.size).toList()
        bytesList += payLoad.toList()
        bytesList += byteArrayOf().toList()
        bytesList += crcCalculate(bytesList.toByteArray())
        return bytesList.toByteArray()
    }

    /**
     * Used only by the three firmware-transfer methods when the link is not BLE. The target byte
     * is always 0x00 and the next three bytes are 0x04 0x00 0x01 instead of 0x07 0x00 0x03;
     * command, 0x01, length and payload follow as in cmdMultiSend.
     */
    private fun cmdNoStartEndFrame(
        commands: ByteArray,
        payLoad: ByteArray
    ): ByteArray {
        val bytesList = mutableListOf<Byte>()
        bytesList += 0xAA.toByte()
        bytesList += 0xDD.toByte()
        bytesList += 0x06.toByte()
        bytesList += byteArrayOf(0x00).toList()
        bytesList += 0x04.toByte()
        bytesList += byteArrayOf(0x00).toList()
        bytesList += byteArrayOf(0x01).toList()
        bytesList += commands.toList()
        bytesList += byteArrayOf(0x01).toList()
        bytesList += intToByte2(payLoad.size).toList()
        bytesList += payLoad.toList()
        bytesList += crcCalculate(bytesList.toByteArray())
        return bytesList.toByteArray()
    }

    /**
     * Joins every payload in the list into one data block. The target byte is fixed at 0x05
     * whatever the link, and the length field comes from intToByte22 rather than intToByte2.
     */
    private fun cmdMultiListSend(
        commands: ByteArray,
        payLoadList: List<ByteArray>
    ): ByteArray {
        val bytesList = mutableListOf<Byte>()
        bytesList += 0xAA.toByte()
        bytesList += 0xDD.toByte()
        bytesList += 0x06.toByte()
        bytesList += 0x05.toByte()
        bytesList += 0x07.toByte()
        bytesList += byteArrayOf(0x00).toList()
        bytesList += 0x03.toByte()
        bytesList += byteArrayOf().toList()
        bytesList += commands.toList()
        bytesList += 0x01.toByte()

        // count ends as the total byte count of all payloads. For example arrays of 3 and 4 bytes
        // give 7, and an empty list gives 0 and no data bytes.
        var count = 0
        val tempBytesList = mutableListOf<Byte>()
        if (payLoadList.size > 0) {
            payLoadList.forEach {
                it.forEach { byte ->
                    tempBytesList.add(byte)
                    count++
                }
            }
        }
        bytesList += intToByte22(count).toList()
        bytesList += tempBytesList.toList()
        bytesList += byteArrayOf().toList()
        bytesList += crcCalculate(bytesList.toByteArray())
        return bytesList.toByteArray()
    }

    /**
     * Packs several command entries into one frame. The target byte is 0x02 over BLE and 0x00
     * otherwise, whatever the field identifier holds.
     */
    private fun cmdMultiMapSend(cmdsHashMap: HashMap<ByteArray, ByteArray?>): ByteArray {
        val bytesList = mutableListOf<Byte>()
        bytesList += 0xAA.toByte()
        bytesList += 0xDD.toByte()
        bytesList += 0x06.toByte()
        if (ServiceManager.bleService().isBle()) {
            bytesList += 0x02.toByte()
        } else {
            bytesList += 0x00.toByte()
        }
        bytesList += 0x07.toByte()
        // The count field is the number of map entries plus 2, so a map holding 8 keys writes 10.
        val packetCount = 2 + cmdsHashMap.size
        bytesList += intToByte2(packetCount).toList()
        bytesList += byteArrayOf().toList()
        // Entries are written in HashMap iteration order, which need not match insertion order.
        // Each entry is its command bytes, 0x01, a length from intToByte2 and then the payload
        // bytes.
        cmdsHashMap.forEach { (commands, payload) ->
            bytesList += commands.toList()
            bytesList += byteArrayOf(0x01).toList()
            // A null payload and an empty one both give length 0 and add no data bytes.
            val len = payload?.size ?: 0
            bytesList += intToByte2(len).toList()
            if (payload != null) {
                if (payload.isNotEmpty()) {
                    bytesList += payload.toList()
                }
            }
        }
        bytesList += byteArrayOf().toList()
        bytesList += crcCalculate(bytesList.toByteArray())
        return bytesList.toByteArray()
    }
}
