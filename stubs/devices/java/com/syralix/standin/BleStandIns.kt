/*
 * Device stand-ins over BLE: the C6201 mixer (the app's frames, as over USB, on the ffe0 service its
 * protocol provider names) and the BLE wireless mic with its charging box (blemic, the 6701 family).
 */
package com.syralix.standin

import com.syralix.blemic.operation.BleMicCommUtil
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import java.util.UUID

/**
 * C6201 over BLE. Advertises flags, its name and the service data ScanRecordParser reads (0xBB 0xBB,
 * product line 4, device id 1 = C6201 inland, the 11-byte SN); frames written to ffe1 are answered on ffe2.
 */
class C6201BleStandIn(mac: String = "C6:20:10:00:00:01") : BleStandIn(
    mac, "C6201", UUID.fromString(SERVICE), UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
    UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb")
) {
    val sn = "6201SN00001"
    val device = FrameDevice(
        Command6201::class.java, reportId = null, algorithm = VerificationAlgorithm.XOR, padTo = 0, defaultGetSize = 48,
        factory = mapOf(Command6201.CMD_APP_SOFTWARE_VERSION_GET.value to "1.0.3".toByteArray() + ByteArray(11)),
        packageAck = { chunk -> byteArrayOf(0) + FrameDevice.intLe(chunk) }
    )

    override fun advertisement(): ByteArray {
        val nameBytes = name.toByteArray()
        val data = byteArrayOf(0xBB.toByte(), 0xBB.toByte(), 4, 1) + sn.toByteArray()
        return byteArrayOf(0x02, 0x01, 0x02) +
            byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf((data.size + 1).toByte(), 0x16) + data
    }

    override fun onWrite(data: ByteArray) {
        device.receive(data).forEach { notify(it) }
    }

    companion object {
        const val SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb"
    }
}

/**
 * The BLE wireless mic's receiver with its charging box (6701). Advertises its 7-byte SN behind the 0xE7 0xFE
 * service data marker the home scan filters on; once notifications are on it reports its state every two
 * seconds with one status frame per status (0xBB 0xDD, forward master, one block each: box and RX battery, both
 * mics' link and battery, RX output, sampling, noise reduction, gain, vocal tract, mic lock), the frame
 * BleMicCommUtil.parseNotifyResult reads. The app's requests carry no command code the stand-in can tell
 * apart (BleMicCmd's codes are empty strings in the first commit), so a write is answered with the state.
 */
class BleMicStandIn(mac: String = "67:01:00:00:00:01") : BleStandIn(
    mac, "A6701", UUID.fromString("0000e000-0000-1000-8000-00805f9b34fb"),
    UUID.fromString("0000e001-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000e002-0000-1000-8000-00805f9b34fb")
) {
    val sn = byteArrayOf(0x67, 0x01, 0x00, 0x00, 0x00, 0x00, 0x01)
    var boxBattery = BATTERY
    var rxBattery = BATTERY
    var mic1Battery = BATTERY
    var mic2Battery = BATTERY - 10
    var micLock = false
    var noiseOn = true
    var noiseLevel = 1
    var gain = 5

    override fun advertisement(): ByteArray {
        val data = byteArrayOf(0xE7.toByte(), 0xFE.toByte(), 0x00) + sn + byteArrayOf(0x00)
        return byteArrayOf(0x02, 0x01, 0x06, (data.size + 1).toByte(), 0x16) + data
    }

    override fun onConnected() {
        every(2000) { statusFrames().forEach { notify(it) } }
    }

    override fun onWrite(data: ByteArray) {
        statusFrames().forEach { notify(it) }
    }

    /** The state, one status frame a block, each within one 20-byte notification. */
    fun statusFrames(): List<ByteArray> = listOf(
        frame(BleMicCommUtil.CMD_APP_STATUS_BOX_BATTERY, boxBattery),
        frame(BleMicCommUtil.CMD_APP_STATUS_RX_BATTERY, rxBattery),
        frame(BleMicCommUtil.CMD_APP_STATUS_MIC_BATTERY, 1, mic1Battery, 1, mic2Battery),
        frame(BleMicCommUtil.CMD_APP_STATUS_RX_OUTSWITCH, 1),
        frame(BleMicCommUtil.CMD_APP_STATUS_RX_SAMPLING, 1),
        frame(BleMicCommUtil.CMD_APP_STATUS_NOISE_LEVEL, if (noiseOn) 1 else 0, noiseLevel),
        frame(BleMicCommUtil.CMD_APP_STATUS_VOICE_GAIN, gain),
        frame(BleMicCommUtil.CMD_APP_STATUS_VOCAL_TRACT, 0),
        frame(BleMicCommUtil.CMD_APP_STATUS_MIC_LOCK, if (micLock) 1 else 0)
    )

    /**
     * BB DD, source, target, status (forward master, two mics), one block (command, count 1, length,
     * payload), XOR.
     */
    private fun frame(command: String, vararg values: Int): ByteArray {
        val code = BleMicCommUtil.hexStringToByteArray(command)
        val frame = byteArrayOf(0xBB.toByte(), 0xDD.toByte(), 0x05, 0x06, 0x20, 0, 1) +
            code + byteArrayOf(1, 0, values.size.toByte()) + ByteArray(values.size) { values[it].toByte() }
        return frame + BleMicCommUtil.crcCalculate(frame)
    }
}
