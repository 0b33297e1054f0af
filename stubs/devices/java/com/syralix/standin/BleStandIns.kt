/*
 * Device stand-ins over BLE: the C6201 mixer (the app's frames, as over USB, on the ffe0 service its
 * protocol provider names) and the BLE wireless mic with its charging box (blemic, the 6701 family).
 */
package com.syralix.standin

import com.syralix.blemic.operation.BleMicCommUtil
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.cmdSerialize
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
    val leds = C6201Leds()
    val device: FrameDevice = FrameDevice(
        Command6201::class.java, reportId = null, algorithm = VerificationAlgorithm.XOR, padTo = 0, defaultGetSize = 48,
        factory = mapOf(
            Command6201.CMD_APP_SOFTWARE_VERSION_GET.value to "1.0.3".toByteArray() + ByteArray(11),
            Command6201.HL_APP_GET_TONE_FILE_STATE.value to C6201_TONE_FILES,
            Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO.value to C6201_KEY_MUSIC_STYLES,
            // every effect of every chain on, as the mixer ships
            Command6201.CMD_SWITCH_ALL_CHAIN_GET.value to HLSwitchAllChainEntity().cmdSerialize()
        ),
        packageAck = { chunk -> byteArrayOf(0) + FrameDevice.intLe(chunk) },
        own = { name, payload ->
            when (name) {
                "CMD_APP_HEART_BEAT_GET" -> c6201Heartbeat(device)
                "CMD_APP_DEVICE_INFO_GET" -> c6201DeviceInfo(payload.getOrElse(0) { 0 })
                // the mic gain as over USB: the last set, else 26 dB (Medium)
                "CMD_APP_RX_GAIN_SUP_GET" -> device.register(Command6201.CMD_APP_MIC_GAIN_SUP_SET) ?: FrameDevice.intLe(0x1A)
                else -> leds.answer(name, payload)
            }
        }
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
 * The BLE wireless mic's receiver with its charging box (6701). Advertises the name C6701 (the product name
 * DeviceAddActivity's search keeps, R.string.product_6701) and its 7-byte SN behind the 0xE7 0xFE
 * service data marker the home's 6701 scan filters on. Once the app has turned notifications on, it sends its
 * heartbeat every two seconds and after each write: one frame (0xBB 0xDD, forward master, the heart info block
 * 0x600B) with the box, RX and both mics' battery and link, RX output, sampling, mic lock, noise reduction and
 * gain, as BleMicCommUtil.parseNotifyResult reads it. The frame is longer than a default-MTU notification,
 * so the device asks for a larger MTU itself once linked. The app's requests carry no command code the stand-in
 * can tell apart (BleMicCmd's codes are empty strings in the first commit), so each is answered with the state;
 * the noise reduction and voice gain that the home sets are told by their payload's length and stored.
 */
class BleMicStandIn(mac: String = "67:01:00:00:00:01") : BleStandIn(
    mac, "C6701", UUID.fromString("0000e000-0000-1000-8000-00805f9b34fb"),
    UUID.fromString("0000e001-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000e002-0000-1000-8000-00805f9b34fb")
) {
    val sn = byteArrayOf(0x67, 0x01, 0x00, 0x00, 0x00, 0x00, 0x01)
    var boxBattery = BATTERY
    var rxBattery = BATTERY
    var mic1Battery = BATTERY
    var mic2Battery = BATTERY
    var micLocked = false
    var noiseOn = true
    var noiseMode = 1
    var gainType = 1
    var gainLevel = 0
    var mic1Gain = 5
    var mic2Gain = 5

    override fun advertisement(): ByteArray {
        val data = byteArrayOf(0xE7.toByte(), 0xFE.toByte(), 0x00) + sn + byteArrayOf(0x00)
        return byteArrayOf(0x02, 0x01, 0x06, (data.size + 1).toByte(), 0x16) + data
    }

    override fun onConnected() {
        println("[start] device: $name linked")
        setMtu(247)
        every(2000) { notify(heartFrame()) }
    }

    override fun onWrite(data: ByteArray) {
        // AA DD 06, target, 07 00 03, the command code (empty), 01, payload length (2 bytes), payload, XOR byte
        val length = if (data.size >= 11) (data[8].toInt() and 0xFF) shl 8 or (data[9].toInt() and 0xFF) else -1
        val payload = if (length == data.size - 11) {
            data.copyOfRange(10, data.size - 1)
        } else {
            ByteArray(0)
        }
        // Without codes, only a request's payload tells it: two bytes (on, level) are the noise reduction the home
        // sends to the receiver and each mic, four (gain type, level, mic 1, mic 2) the voice gain.
        val stored = when (payload.size) {
            2 -> { noiseOn = payload[0].toInt() == 1; noiseMode = payload[1].toInt(); "noise reduction" }
            4 -> {
                gainType = payload[0].toInt(); gainLevel = payload[1].toInt()
                mic1Gain = payload[2].toInt(); mic2Gain = payload[3].toInt()
                "voice gain"
            }
            else -> null
        }
        val hex = payload.joinToString(" ") { "%02X".format(it) }
        val answer = stored?.let { "$it stored, answered with the heartbeat" } ?: "answered with the heartbeat"
        println("[start] device: to %02X %s -> %s".format(data.getOrElse(3) { 0 }, hex, answer))
        notify(heartFrame())
    }

    /** The heart info block: the fields of MicDeviceInfo.HeartInfoResponse up to the reset-timing flag. */
    fun heartFrame(): ByteArray {
        val payload = byteArrayOf(
            rxBattery.toByte(), boxBattery.toByte(), mic1Battery.toByte(), mic2Battery.toByte(),
            0, 0, 1, 1,                                       // mics charging, mics online
            1, 1, (if (micLocked) 0 else 1).toByte(),         // RX output, sampling depth, mic lock (0 = locked)
            (if (noiseOn) 1 else 0).toByte(), noiseMode.toByte(),
            gainType.toByte(), gainLevel.toByte(), mic1Gain.toByte(), mic2Gain.toByte(), // gain type and level, gains
            0, 0, 0, 0, 0, 0,                                 // voice mode, device type, recording, TC, fps, timing
            0, 0, 0, 0, 0, 0, 0,                              // earphones, TX identify, TC setting
            0, 0, 0                                           // remaining record times, reset timing
        )
        val frame = byteArrayOf(0xBB.toByte(), 0xDD.toByte(), 0x05, 0x06, 0x20, 0, 1) +
            BleMicCommUtil.hexStringToByteArray(BleMicCommUtil.CMD_APP_HEART_INFO) +
            byteArrayOf(1, 0, payload.size.toByte()) + payload
        return frame + BleMicCommUtil.crcCalculate(frame)
    }
}
