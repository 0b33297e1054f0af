/*
 * Device stand-in: the command side of a C6201 or C6303 family device. It reads the app's frames with the
 * project's CommandStanderParser, keeps the device's settings as registers (what a SET writes, the paired GET
 * reads back; the pairs come from the family's command names, e.g. CMD_HL_AUDIO_SET_MUTE / CMD_HL_AUDIO_GET_MUTE,
 * CMD_APP_RX_NOISE_LEVEL_SET / CMD_APP_RX_NOISE_LEVEL_GET), answers each frame with a device frame built by
 * CommandPostBuilder, and takes a firmware upload chunk by chunk. The transport (USB or BLE) is the caller's.
 */
package com.syralix.standin

import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.ParseResultType
import com.syralix.protocol.core.sound.transfer.CommandFrame
import com.syralix.protocol.core.sound.transfer.CommandPostBuilder
import com.syralix.protocol.core.sound.transfer.CommandStanderParser
import com.syralix.protocol.core.sound.transfer.DeviceIdentify
import com.syralix.protocol.core.sound.transfer.ProtocolHeader
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class FrameDevice(
    commandFamily: Class<out CommandType>,
    private val reportId: Int?,
    private val algorithm: VerificationAlgorithm,
    /** Replies shorter than this are zero-filled (6303 packets are 64 bytes). */
    private val padTo: Int,
    /** Length of the zero-filled answer to a GET of a setting nothing has written yet. */
    private val defaultGetSize: Int,
    /** Registers the device starts with (versions, batteries, heartbeat block): GET code to payload. */
    private val factory: Map<String, ByteArray>,
    /** The firmware package reply: chunk number to payload. */
    private val packageAck: (Int) -> ByteArray,
    /** The family's own answers (command name and payload to reply; null: the registers answer). */
    private val own: (String, ByteArray) -> ByteArray? = { _, _ -> null }
) {
    private val parser = CommandStanderParser(reportId)
    private val names = HashMap<String, String>()
    private val codes = HashMap<String, String>()
    private val registers = LinkedHashMap<String, ByteArray>()
    private var pending = ByteArray(0)

    /** The firmware received so far, and the size and CRC the upload announced. */
    val firmware = ByteArrayOutputStream()
    var firmwareChunks = 0
        private set
    var firmwareAnnounced: ByteArray? = null
        private set
    var firmwareFinished = false
        private set

    init {
        for (nested in commandFamily.declaredClasses) {
            val command = runCatching { nested.getField("INSTANCE").get(null) as? CommandType }.getOrNull() ?: continue
            names.putIfAbsent(command.value.uppercase(), nested.simpleName)
            codes[nested.simpleName] = command.value.uppercase()
        }
    }

    /** What a GET of this command answers now (null for a setting never written and without a factory value). */
    fun register(command: CommandType, selector: ByteArray = ByteArray(0)): ByteArray? =
        read(command.value.uppercase(), selector)

    /** Sets a register as the device itself would (a button on the device, a battery change). */
    fun store(command: CommandType, payload: ByteArray) {
        registers[key(command.value.uppercase(), ByteArray(0))] = payload
        if (payload.isNotEmpty()) registers[key(command.value.uppercase(), payload.copyOf(1))] = payload
    }

    /**
     * Takes bytes from the app; once they hold a whole request, answers it. Returns the device's reply
     * packets (none while the request is incomplete). Zero padding after a request is dropped.
     */
    @Synchronized
    fun receive(bytes: ByteArray): List<ByteArray> {
        if (pending.isEmpty() && !startsRequest(bytes)) return emptyList()
        pending += bytes
        val parsed = parser.parse(pending)
        if (parsed.type == ParseResultType.SUCCESS_NOT_ENOUGH) return emptyList()
        pending = ByteArray(0)
        if (parsed.type != ParseResultType.SUCCESS) return emptyList()
        val replies = parsed.protocol.commandFrames.mapNotNull { answer(it) }
        if (replies.isEmpty()) return emptyList()
        return listOf(pack(replies))
    }

    /** A frame the device sends by itself (a status report): the command with its register's value. */
    fun report(command: CommandType): ByteArray =
        pack(listOf(CommandFrame(command.value, register(command) ?: ByteArray(defaultGetSize))))

    private fun startsRequest(bytes: ByteArray): Boolean {
        val head = ProtocolHeader.HEAD_DOWN.value
        val from = if (reportId != null) 1 else 0
        return bytes.size >= from + head.size && (0 until head.size).all { bytes[from + it] == head[it] }
    }

    private fun answer(frame: CommandFrame): CommandFrame? {
        val code = frame.cmd.uppercase()
        val name = names[code] ?: return null
        val payload = frame.payload
        own(name, payload)?.let { return CommandFrame(frame.cmd, it) }
        val reply: ByteArray = when {
            name.contains("FIRMWARE_TRAN_START") -> {
                firmware.reset()
                firmwareChunks = 0
                firmwareFinished = false
                firmwareAnnounced = payload
                OK
            }
            name.contains("FIRMWARE_TRAN_PACKAGE") -> {
                firmware.write(payload)
                packageAck(firmwareChunks++)
            }
            name.contains("FIRMWARE_TRAN_END") || name.contains("NOTIFY_FINISH") -> {
                firmwareFinished = true
                OK
            }
            name.contains("RESTORE_FACTORY") || name.contains("FACTORY_RESET") -> {
                registers.clear()
                OK
            }
            isGet(name) -> read(code, payload) ?: (payload + ByteArray(maxOf(0, defaultGetSize - payload.size)))
            isSet(name) -> {
                val getCode = codes[name.replace("SET", "GET")] ?: code
                registers[key(getCode, ByteArray(0))] = payload
                if (payload.isNotEmpty()) registers[key(getCode, payload.copyOf(1))] = payload
                println("[start] device: $name ${payload.joinToString(" ") { "%02X".format(it) }} -> stored, answered OK")
                OK
            }
            else -> OK
        }
        return CommandFrame(frame.cmd, reply)
    }

    /**
     * The value last written for this selector (the request's payload or its first byte, e.g. a device or channel
     * id; the last written at all, for a request without one), else the factory value answered for that selector.
     */
    private fun read(code: String, selector: ByteArray): ByteArray? =
        registers[key(code, selector)]
            ?: (if (selector.size > 1) registers[key(code, selector.copyOf(1))] else null)
            ?: factory.entries.firstOrNull { it.key.equals(code, ignoreCase = true) }?.value?.let {
                selector + it.copyOfRange(minOf(selector.size, it.size), it.size)
            }

    private fun pack(frames: List<CommandFrame>): ByteArray {
        val builder = CommandPostBuilder().start()
            .setHeader(ProtocolHeader.HEAD_UP)
            .setSlaveIdentify(DeviceIdentify.IDENTIFIER_PHONE_APP)
            .verificationAlgorithm(algorithm)
            .appendCmdFrames(frames)
        reportId?.let { builder.setReportId(it) }
        val packet = builder.build()
        return if (packet.size < padTo) packet + ByteArray(padTo - packet.size) else packet
    }

    private fun key(code: String, selector: ByteArray) =
        code + ":" + selector.joinToString("") { "%02X".format(it) }

    companion object {
        private val OK = byteArrayOf(0)

        private fun isGet(name: String) = name.contains("GET") || name.contains("HEART")

        private fun isSet(name: String) = name.contains("SET")

        /** A little-endian int, as the families' reply serializers read them. */
        fun intLe(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
    }
}
