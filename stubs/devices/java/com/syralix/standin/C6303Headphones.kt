/*
 * Device stand-in: the Bluetooth headphones the C6303 receiver can monitor through (wireless monitoring). One pair
 * of headphones is within reach: the receiver's search reports it (HL_RF_BT_INQ_REPORT), a connect pairs and
 * connects it (reported by HL_RF_BT_CONNECT_EVT; the receiver then works in wireless monitoring mode), and the
 * paired and connected lists, the name query and the monitoring status answer with it; a delete unpairs it.
 */
package com.syralix.standin

import com.syralix.protocol.core.sound.command.type.Command6303

class C6303Headphones {
    val mac = byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), 0xBC.toByte())
    val name = "Headphones"
    var paired = false
        private set
    var connected = false
        private set

    /** What the receiver reports by itself after its answer: command and payload. */
    val reports = ArrayList<Pair<Command6303, ByteArray>>()

    fun answer(command: String, payload: ByteArray): ByteArray? = when (command) {
        // device type, signal, MAC, name length, name (64 bytes)
        "HL_RF_BT_INQUIRY" -> {
            reports += Command6303.HL_RF_BT_INQ_REPORT to byteArrayOf(1, -50) + mac + byteArrayOf(name.length.toByte()) + name(64)
            OK
        }
        // channel, status (0: connected), handle, MAC
        "HL_RF_BT_CONNECT" -> {
            paired = true
            connected = true
            println("[start] device: $command -> $name connected")
            reports += Command6303.HL_RF_BT_CONNECT_EVT to byteArrayOf(0, 0, 1, 0) + mac
            // the receiver monitors through them: it is in wireless monitoring mode (work mode 1), as its
            // heartbeat then tells
            reports += Command6303.CMD_HL_APP_GET_WORK_MODE to byteArrayOf(1)
            OK
        }
        "HL_RF_BT_DISCONNECT" -> {
            connected = false
            OK
        }
        "HL_RF_BT_DELETE_PDL" -> {
            paired = false
            connected = false
            println("[start] device: $command -> $name unpaired")
            OK
        }
        // device count, start, count, then each: handle, MAC, name length, name (31 bytes)
        "HL_RF_BT_GET_PDL" ->
            if (paired) byteArrayOf(1, 0, 1, 1, 0) + mac + byteArrayOf(name.length.toByte()) + name(31) else byteArrayOf(0, 0, 0)
        // device count, start, count, then each: handle, MAC
        "HL_RF_BT_GET_CDL" -> if (connected) byteArrayOf(1, 0, 1, 1, 0) + mac else byteArrayOf(0, 0, 0)
        // MAC and name (33 bytes) of the connected headphones, zeros when none
        "HL_RF_BT_STATUS_FOR_HEART" -> if (connected) mac + name(33) else ByteArray(39)
        // name length, then the name (as CmdBtGetPdName6303 reads it) of the paired headphones; length 0 when none
        "HL_RF_BT_GET_PD_NAME" -> if (paired) byteArrayOf(name.length.toByte()) + name.toByteArray() else byteArrayOf(0)
        "HL_RF_BT_INQ_CANCEL" -> OK
        else -> null
    }

    private fun name(size: Int) = name.toByteArray().copyOf(size)

    private companion object {
        val OK = byteArrayOf(0)
    }
}
