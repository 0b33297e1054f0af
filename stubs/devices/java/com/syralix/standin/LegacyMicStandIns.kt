/*
 * Device stand-ins for the older mics' second protocols: the 6902's mails (the legacy DevicePresenter's Messenger,
 * answered by the hidmic stand-in) and the C6108 (product 1031), which the app talks to in UsbMessengerV2's
 * frames over control transfers. Each keeps the settings the app sets and reports them back.
 */
package com.syralix.standin

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.usbmic.core.USBHIDService
import java.lang.reflect.Modifier

/**
 * The 6902's mails: 0xAA 0xDD, command, control (request bit 0x20, the device in the low nibble), two length bytes,
 * content, an XOR checksum; the app batches up to four in one packet. Answers: 0xBB 0xDD, the command, the device with
 * the response bits 0x40, length, content, checksum. The heartbeat (97) has both mics linked at 80 %; a GET (odd
 * 33-47) reads back what its SET (the next even command) stored, and a SET answers 1 (done).
 */
class Mic6902Mails {
    /** GET command -> content: noise mid (2), low cut, mute, audio mode (high fidelity), speaker off, volume 0 dB. */
    private val registers = hashMapOf(
        33 to byteArrayOf(0, 0), 35 to byteArrayOf(2), 37 to byteArrayOf(0), 39 to byteArrayOf(0),
        41 to byteArrayOf(0), 43 to byteArrayOf(0), 45 to byteArrayOf(0), 47 to byteArrayOf(0, 0)
    )

    fun receive(packet: ByteArray): List<ByteArray> {
        val replies = ArrayList<ByteArray>()
        var at = 0
        while (at + 7 <= packet.size && packet[at] == 0xAA.toByte() && packet[at + 1] == 0xDD.toByte()) {
            val cmd = packet[at + 2].toInt() and 0xFF
            val device = packet[at + 3].toInt() and 0x0F
            val length = ((packet[at + 4].toInt() and 0xFF) shl 8) or (packet[at + 5].toInt() and 0xFF)
            val content = packet.copyOfRange(at + 6, minOf(packet.size, at + 6 + length))
            answer(cmd, device, content)?.let { replies += reply(cmd, device, it) }
            at += 7 + length
        }
        return replies
    }

    private fun answer(cmd: Int, device: Int, content: ByteArray): ByteArray? = when {
        cmd == 1 || cmd == 2 -> byteArrayOf(1, 0, 3, 0)
        cmd == 3 -> byteArrayOf(3) // both mics linked (ConnectStatus.CONNECTED_TX)
        cmd == 4 -> byteArrayOf(0x50, 0xC0.toByte(), 0xF0.toByte(), 0x69, 0x02, device.toByte())
        cmd == 5 -> byteArrayOf(BATTERY.toByte())
        cmd == 8 -> "6902SN000000$device".toByteArray()
        // HeartBeat: status, batteries of mic 1 (2), mic 2 (4) and the receiver (1), charging, the level meter
        cmd == 97 -> byteArrayOf(3, BATTERY.toByte(), BATTERY.toByte(), BATTERY.toByte(), 0, 0, 0)
        cmd in 33..47 && cmd % 2 == 1 -> registers[cmd] ?: byteArrayOf(0)
        cmd in 34..48 && cmd % 2 == 0 -> {
            registers[cmd - 1] = content
            println("[start] device: 6902 mail $cmd ${content.joinToString(" ") { "%02X".format(it) }} -> stored, answered 1")
            byteArrayOf(1)
        }
        else -> null
    }

    private fun reply(cmd: Int, device: Int, content: ByteArray): ByteArray {
        val reply = ByteArray(64)
        reply[0] = 0xBB.toByte()
        reply[1] = 0xDD.toByte()
        reply[2] = cmd.toByte()
        reply[3] = (0x40 or device).toByte()
        reply[4] = (content.size shr 8).toByte()
        reply[5] = content.size.toByte()
        content.copyInto(reply, 6)
        var checksum = reply[0].toInt()
        for (i in 1 until 6 + content.size) checksum = checksum xor reply[i].toInt()
        reply[6 + content.size] = checksum.toByte()
        return reply
    }
}

/**
 * The C6108 mic (product 1031; the home opens HLDevice6302Activity). UsbMessengerV2's frames come as control writes:
 * 0x05 0x03 0xAA 0xDD, command, two length bytes, payload, 0xEF; each is answered in the frame the next control read
 * takes (0xBB 0xDD, the same layout), never on the interrupt endpoint. Command names are ProtocolV2's HID_* codes.
 * The heartbeat (0x1F) has both mics linked at 80 % with the settings as last set; a SET answers 0 (done).
 */
class C6108StandIn : UsbStandIn(USBHIDService.VENDOR_ID, 1031, "C6108", "6108SN0000001") {
    private val names = ProtocolV2::class.java.declaredFields
        .filter { Modifier.isStatic(it.modifiers) && it.name.startsWith("HID_") && it.type == Int::class.javaPrimitiveType }
        .associate { it.isAccessible = true; it.getInt(null) to it.name }

    var voiceMode = 0
    var voiceLevel = 3
    var noise = byteArrayOf(1, 2)
    var reverb = byteArrayOf(0, 0)
    var eq = 0
    val txMute = ByteArray(4)
    var light = 0
    var speaker = 0
    var shutdownTime = 0
    var signalMode = 0
    var performance = 0

    override fun receive(packet: ByteArray): List<ByteArray> {
        if (packet.size < 8 || packet[2] != 0xAA.toByte() || packet[3] != 0xDD.toByte()) return emptyList()
        val cmd = packet[4].toInt() and 0xFF
        val length = ((packet[5].toInt() and 0xFF) shl 8) or (packet[6].toInt() and 0xFF)
        val payload = packet.copyOfRange(7, minOf(packet.size, 7 + length))
        val answer = answer(cmd, payload) ?: return emptyList()
        val reply = ByteArray(packet.size)
        reply[0] = packet[0]
        reply[1] = packet[1]
        reply[2] = 0xBB.toByte()
        reply[3] = 0xDD.toByte()
        reply[4] = cmd.toByte()
        reply[6] = answer.size.toByte()
        answer.copyInto(reply, 7)
        reply[7 + answer.size] = 0xEF.toByte()
        return listOf(reply)
    }

    private fun answer(cmd: Int, payload: ByteArray): ByteArray? {
        fun at(i: Int) = payload.getOrElse(i) { 0 }.toInt() and 0xFF
        val stored = when (cmd) {
            ProtocolV2.HID_SET_VOICE_MODE -> { voiceMode = at(0); true }
            ProtocolV2.HID_SET_VOICE_LEVEL -> { voiceLevel = at(0); true }
            ProtocolV2.HID_SET_REVERB -> { reverb = payload.copyOf(2); true }
            ProtocolV2.HID_SET_EQ -> { eq = at(0); true }
            ProtocolV2.HID_SET_NOISE -> { noise = payload.copyOf(2); true }
            ProtocolV2.HID_SET_TX_MUTE -> { txMute[at(0).coerceIn(0, 3)] = at(1).toByte(); true }
            ProtocolV2.HID_SET_LIGHT -> { light = at(0); true }
            ProtocolV2.HID_SET_SPEAKER -> { speaker = at(0); true }
            ProtocolV2.HID_SET_SHUTDOWN_TIME -> { shutdownTime = at(0); true }
            ProtocolV2.HID_SET_SIGNAL_MODE -> { signalMode = at(0); true }
            ProtocolV2.HID_SET_PERFORMANCE_MODE -> { performance = at(0); true }
            else -> false
        }
        if (stored) {
            println("[start] device: ${names[cmd]} ${payload.joinToString(" ") { "%02X".format(it) }} -> stored, answered 0")
            return byteArrayOf(0)
        }
        return when (cmd) {
            ProtocolV2.HID_GET_HEART_INFO -> byteArrayOf(
                1, 1, BATTERY.toByte(), BATTERY.toByte(), txMute[0], txMute[1], noise[0], noise[1], voiceLevel.toByte(),
                voiceMode.toByte(), shutdownTime.toByte(), light.toByte(), eq.toByte(), reverb[0], reverb[1], 0,
                signalMode.toByte(), 0, 0, 0, 0, txMute[2], txMute[3]
            )
            ProtocolV2.HID_GET_VOICE_MODE -> byteArrayOf(voiceMode.toByte())
            ProtocolV2.HID_GET_VOICE_LEVEL -> byteArrayOf(voiceLevel.toByte())
            ProtocolV2.HID_GET_REVERB -> reverb
            ProtocolV2.HID_GET_EQ -> byteArrayOf(eq.toByte())
            ProtocolV2.HID_GET_NOISE -> noise
            ProtocolV2.HID_GET_SIGNAL_MODE -> byteArrayOf(signalMode.toByte())
            ProtocolV2.HID_GET_PERFORMANCE_MODE -> byteArrayOf(performance.toByte())
            ProtocolV2.HID_GET_MODE_FAIL_REASON, ProtocolV2.HID_UPGRADE_RESULT -> byteArrayOf(0)
            // the device type asked, then firmware 1.0.3.0
            ProtocolV2.HID_GET_DEVICE_VERSION -> byteArrayOf(at(0).toByte(), 1, 0, 3, 0)
            ProtocolV2.HID_GET_DEVICE_SN -> byteArrayOf(at(0).toByte()) + "6108SN000000${at(0)}".toByteArray()
            ProtocolV2.HID_GET_DEVICE_MAC_RX -> byteArrayOf(0x50, 0xC0.toByte(), 0xF0.toByte(), 0x61, 0x08, 0)
            ProtocolV2.HID_GET_DEVICE_MAC_TX -> byteArrayOf(at(0).toByte(), 0x50, 0xC0.toByte(), 0xF0.toByte(), 0x61, 0x08, (at(0) + 1).toByte())
            ProtocolV2.HID_REFRESH_RX, ProtocolV2.HID_RX_INTO_PAIR, ProtocolV2.HID_TX_INTO_OTA,
            ProtocolV2.HID_SET_DEVICE_REBOOT, ProtocolV2.HID_SET_TX_IDENTIFY, ProtocolV2.HID_OTA_DEVICE -> byteArrayOf(0)
            else -> null
        }
    }

    /** Nothing comes on the interrupt endpoint: the answers wait for the control reads. */
    override fun read(buffer: ByteArray, offset: Int, length: Int, timeoutMs: Int): Int {
        Thread.sleep(maxOf(timeoutMs, 1).toLong())
        return -1
    }

    override fun controlRead(buffer: ByteArray, offset: Int, length: Int, timeoutMs: Int): Int =
        super.read(buffer, offset, length, timeoutMs)
}
