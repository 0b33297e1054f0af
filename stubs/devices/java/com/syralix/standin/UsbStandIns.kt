/*
 * Device stand-ins for the USB families: the C6303 receiver ("Bel Canto"), the C6201 mixer, the C6118 USB
 * receiver and an older HID mic. Ids are the ones USBHIDService and the protocol providers look for (vendor
 * 13639; products 0x040E, 1032, 0x0411, 0x0402). Each keeps its state in registers and answers with the project's own frame format.
 */
package com.syralix.standin

import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2Entity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneFileAppEntity
import com.syralix.protocol.core.sound.data.MusicStyleTitleEntity
import com.syralix.protocol.core.sound.data.HlToneFileStateResponse
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import com.syralix.usbmic.core.USBHIDService
import android.Manifest
import android.os.SystemClock
import java.io.ByteArrayOutputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Battery level the stand-ins report, in percent. */
internal const val BATTERY = 80

/**
 * C6303: report id 8, no checksum, 64-byte packets; its answers come whole, one read each. With v2 (the stand-in
 * c6303-v2) its firmware is 2.0.0.0, from which the home offers wireless monitoring.
 */
class C6303StandIn(v2: Boolean = false) :
    UsbStandIn(USBHIDService.VENDOR_ID, 0x040E, "C6303", "6303SN0000001", inPacketSize = 512) {
    /** The firmware version's first and third bytes: 1.0.3.0, or 2.0.0.0 with v2. */
    private val version = if (v2) listOf(2, 0) else listOf(1, 3)

    val belCanto = C6303BelCanto()
    val headphones = C6303Headphones()

    /**
     * HLGetFirmwareVerResponseEntity: nine (device id, four version bytes): the receiver (id 6), mics 1-4 (ids 1-4)
     * and the hot shoe (id 10) at 1.0.3.0 (below the stand-in server's 1.0.8) or 2.0.0.0
     */
    private val firmwareVersions = listOf(6, 1, 2, 3, 4, 10).flatMap { listOf(it, version[0], 0, version[1], 0) }
        .map { it.toByte() }.toByteArray() + ByteArray(15)

    val device = FrameDevice(
        Command6303::class.java, reportId = 8, algorithm = VerificationAlgorithm.NONE, padTo = 64, defaultGetSize = 40,
        factory = mapOf(
            // HLAudioGetDeviceInfoResponseEntity: device id, 11-byte SN, version (1.0.3.0), MAC.
            Command6303.CMD_HL_APP_GET_DEV_INFO.value to byteArrayOf(1, 0) + "6303SN00001".toByteArray() +
                byteArrayOf(0, version[0].toByte(), 0, version[1].toByte(), 0, 0, 0x63, 0x03, 0, 0, 0, 1)
        ),
        packageAck = { chunk -> FrameDevice.intLe(chunk) + byteArrayOf(0) },
        own = { name, payload ->
            if (name == "CMD_APP_OTA_NOTIFY_DEVICE") flash()
            // the next device's firmware is appointed: the receiver goes on, and reports the end after the last
            if (name == "CMD_APP_OTA_DOWNLOAD_RX" || name.startsWith("CMD_APP_OTA_NOTIFY_DOWNLOAD")) flashing?.cancel()
            if (name == "CMD_APP_HEART_BEAT_GET") heartbeat()
            // the request's byte is the system asked (deviceMode), not a device id the answer starts with
            else if (name == "HL_APP_GET_FRIMWARE_VER") firmwareVersions
            else pairing(name, payload) ?: belCanto.answer(name, payload) ?: headphones.answer(name, payload)
        }
    )

    init {
        // the receiver is the phone's microphone: the app records what its mics pick up
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        StandInAudioRecord.voice = StandInAudioRecord.Voice { n, rate -> C6303Voice.sample(n, rate) }
    }

    override fun receive(packet: ByteArray): List<ByteArray> {
        val replies = device.receive(packet)
        val reports = headphones.reports.map { (command, payload) -> device.store(command, payload); device.report(command) }
        headphones.reports.clear()
        return replies + reports
    }

    /** The end report of the upgrade told last, until it is sent. */
    private var flashing: TimerTask? = null

    /**
     * Told to upgrade with the firmware it took, the receiver flashes it and, two seconds later, reports the end by
     * itself (CMD_APP_OTA_UPGRADE_NOTIFY_FINISH, 0: success), unless the app appoints another device's firmware first.
     */
    private fun flash() {
        flashing = object : TimerTask() {
            override fun run() {
                println("[start] device: firmware flashed -> upgrade finished reported")
                device.store(Command6303.CMD_APP_OTA_UPGRADE_NOTIFY_FINISH, byteArrayOf(0))
                send(device.report(Command6303.CMD_APP_OTA_UPGRADE_NOTIFY_FINISH))
            }
        }.also { Timer(true).schedule(it, 2000) }
    }

    /** The TX (mics) paired and linked, one bit each; mic 1 at first. */
    var txLinked = 1
        private set

    /** When (app clock) the mic being paired links; 0: not pairing. */
    private var pairing = 0L

    /**
     * Pairing: a start pairs the next free mic three seconds later (the heartbeat's pair state shows pairing until
     * then), a stop ends it, a clear unpairs the mic of that device id (TX ids are 1-4).
     */
    private fun pairing(name: String, payload: ByteArray): ByteArray? {
        when (name) {
            "CMD_HL_APP_START_PAIR_DEVICE" -> pairing = SystemClock.uptimeMillis() + 3000
            "CMD_HL_APP_STOP_PAIR_DEVICE" -> pairing = 0
            "CMD_HL_APP_CLEAR_PAIR_DEVICE" -> txLinked = txLinked and (1 shl (payload[0] - 1)).inv()
            else -> return null
        }
        println("[start] device: $name ${payload.joinToString(" ") { "%02X".format(it) }} -> mics ${Integer.toBinaryString(txLinked)}, answered OK")
        return byteArrayOf(0)
    }

    /**
     * HLHeartInfo6303Entity: the paired mics linked, RX 1 linked and current, four TX and four RX batteries, then
     * the settings block with what the app last set: noise switch and level, volume (gain level), channel mode
     * (bytes 12-15; the SETs carry a device id first); pairing (byte 20); the rest at zero.
     */
    private fun heartbeat(): ByteArray {
        if (pairing > 0 && SystemClock.uptimeMillis() >= pairing) {
            pairing = 0
            txLinked = txLinked or Integer.lowestOneBit(txLinked.inv() and 0x0F)
            println("[start] device: a mic paired -> mics ${Integer.toBinaryString(txLinked)}")
        }
        val beat = byteArrayOf(txLinked.toByte(), 1, 0) + ByteArray(8) { BATTERY.toByte() } + ByteArray(19)
        beat[20] = if (pairing > 0) 1 else 0
        device.register(Command6303.CMD_HL_AUDIO_GET_NOISE_STATUS)?.let { beat[12] = it[2]; beat[13] = it[1] }
        device.register(Command6303.CMD_HL_AUDIO_GET_GAIN_LEVEL)?.let { beat[14] = it[1] }
        device.register(Command6303.CMD_HL_AUDIO_GET_SOUND_MODE)?.let { beat[15] = it[1] }
        // the device mode: 0 4T4R, 1 wireless monitoring (the work mode set, or taken when headphones connect)
        device.register(Command6303.CMD_HL_APP_GET_WORK_MODE)?.let { beat[22] = it[0] }
        return beat
    }
}

/**
 * C6201: no report id, XOR checksum; long answers arrive in 64-byte pieces that the app joins. With v4 (the stand-in
 * c6201-v4) the mixer is at firmware 4.0.0.1 and keeps its music style, chain switches and chain levels in the V2
 * layouts (C6201_V4_REGISTERS).
 */
class C6201StandIn(v4: Boolean = false) : UsbStandIn(USBHIDService.VENDOR_ID, 1032, "C6201", "6201SN0000001") {
    val leds = C6201Leds()
    val box = C6201Box()

    val device: FrameDevice = FrameDevice(
        Command6201::class.java, reportId = null, algorithm = VerificationAlgorithm.XOR, padTo = 0, defaultGetSize = 48,
        factory = mapOf(
            Command6201.CMD_APP_SOFTWARE_VERSION_GET.value to "1.0.3".toByteArray() + ByteArray(11),
            Command6201.HL_APP_GET_TONE_FILE_STATE.value to C6201_TONE_FILES,
            Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO.value to C6201_KEY_MUSIC_STYLES,
            // every effect of every chain on, as the mixer ships
            Command6201.CMD_SWITCH_ALL_CHAIN_GET.value to HLSwitchAllChainEntity().cmdSerialize(),
            // the chain levels, the EQs and the multiband compressors (56, 198 and 224 bytes, more than a default
            // answer holds), as the professional pages read them
            Command6201.CMD_ALL_CHAIN_LEVEL_GET.value to HLSoundPipeLineEntity().cmdSerialize(),
            Command6201.CMD_EQ_PARAM_GET.value to HLSoundEQEntity().cmdSerialize(),
            Command6201.CMD_MTBD_COMPRESS_PARAM_GET.value to HLSoundMtbdCompressEntity().cmdSerialize(),
            // the de-esser's band and the compressor at the mixer's defaults (zeros read as a 0-0 Hz band)
            Command6201.CMD_DE_ESSER_PARAM_GET.value to HLSoundDeEsserEntity().cmdSerialize(),
            Command6201.CMD_COMPRESS_PARAM_GET.value to HLSoundCompressEntity().cmdSerialize(),
            // the music style is on as the mixer ships (its switch, HL_AUDIO_OPEN_CLOSE_MUSIC_SYTLE, names no SET)
            Command6201.HL_AUDIO_MUSIC_SYTLE_STATUS_GET.value to FrameDevice.intLe(1),
            // each mic's own gain (asked from firmware 3.0.1.9: c6201-v4) at 26 dB, the middle of the page's levels
            // 1-13 (the value is the level + 19): level 7
            Command6201.CMD_APP_INDEPENDENT_TX_GAIN_GET.value to FrameDevice.intLe(26) + FrameDevice.intLe(26)
        ) + (if (v4) C6201_V4_REGISTERS else emptyMap()),
        packageAck = { chunk -> byteArrayOf(0) + FrameDevice.intLe(chunk) },
        own = { name, payload ->
            if (name == "CMD_APP_FIRMWARE_TRAN_END") {
                // each package is its 4-byte number and a piece of the file
                val bytes = device.firmware.size() - 4 * device.firmwareChunks
                println("[start] device: firmware received, $bytes bytes in ${device.firmwareChunks} packages")
            }
            when (name) {
                "CMD_APP_HEART_BEAT_GET" -> c6201Heartbeat(device)
                "CMD_APP_DEVICE_INFO_GET" -> c6201DeviceInfo(payload.getOrElse(0) { 0 }, v4)
                // the mic gain in dB: what the app last set (its SET, CMD_APP_MIC_GAIN_SUP_SET, names no GET), else
                // 26 dB, the page's Medium (MicGain.GAIN_SUP_26_DB)
                "CMD_APP_RX_GAIN_SUP_GET" -> device.register(Command6201.CMD_APP_MIC_GAIN_SUP_SET) ?: FrameDevice.intLe(0x1A)
                // the novice parameters (84 bytes, HLAudioSimpleMusicEntity's layout): what the app last set, else the
                // mixer's defaults
                "CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET" ->
                    device.register(Command6201.CMD__AUDIO_NOVICE_MUSIC_SYTLE_GET) ?: HLAudioSimpleMusicEntity().cmdSerialize()
                // the music style switched on or off: its status read answers it
                "HL_AUDIO_OPEN_CLOSE_MUSIC_SYTLE" -> {
                    device.store(Command6201.HL_AUDIO_MUSIC_SYTLE_STATUS_GET, payload)
                    byteArrayOf(0)
                }
                // a tone file packet (tone id, 2-byte sequence, 2-byte length, data): code 0 and its sequence
                "HL_APP_TONE_FILE_WRITE" -> {
                    // the file opens with its app info (id, category, name) in the tone file state's layout
                    if (tonePackets == 0) toneHead = payload.copyOfRange(5, 5 + 113)
                    toneBytes += payload.size - 5
                    tonePackets++
                    byteArrayOf(0, payload[1])
                }
                "HL_AUDIO_TONE_FILE_WRITE_DONE" -> {
                    val state = (device.register(Command6201.HL_APP_GET_TONE_FILE_STATE) ?: C6201_TONE_FILES).copyOf()
                    toneHead.copyInto(state, 113 * payload[0])
                    device.store(Command6201.HL_APP_GET_TONE_FILE_STATE, state)
                    val head = String(toneHead, 68, 45).trimEnd('\u0000')
                    println("[start] device: tone file for key ${payload[0]} received ($head), $toneBytes bytes in $tonePackets packages")
                    toneBytes = 0
                    tonePackets = 0
                    byteArrayOf(0)
                }
                // a style key's music style: key id, the style's id (23 bytes) and name (91), then its parameters;
                // the key styles read back hold it (answered OK by the registers)
                "CMD_HL_AUDIO_REMOTE_KEY_MUSIC_STYLE_TYPE_MAP" -> {
                    val style = payload.copyOfRange(1, 115)
                    val keys = (device.register(Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO) ?: C6201_KEY_MUSIC_STYLES).copyOf()
                    style.copyInto(keys, 114 * payload[0])
                    device.store(Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO, keys)
                    println("[start] device: $name key ${payload[0]}: ${String(style, 23, 91).trimEnd('\u0000')}")
                    null
                }
                // the noise gate as its SET wrote it (ctrl: change, switch, stream, index; then its levels): the read
                // names the stream (type, index), not the SET's first byte the registers key on
                "CMD_HL_AUDIO_NOISEGATE_PARAM_GET" -> device.register(Command6201.CMD_HL_AUDIO_NOISEGATE_PARAM_GET)
                "CMD_BOX_BATTERY_LEVEL_GET", "CMD_BOX_BATTERY_TEMPERATURE_GET", "CMD_BOX_BATTERY_INFO_GET",
                "CMD_BOX_BATTERY_RECORD_GET" -> box.answer(name, payload)
                else -> leds.answer(name, payload)
            }
        }
    )
    private var toneHead = ByteArray(113)
    private var toneBytes = 0
    private var tonePackets = 0

    override fun receive(packet: ByteArray) = device.receive(packet)
}

/**
 * The heartbeat in HLSoundHeartEntitySerializer's layout, a byte a field: RX, box and both mics at 80 %, not charging,
 * both mics online (bytes 6 and 7), 24-bit sampling until the app sets another, the remote control linked (byte 29);
 * no ears, no 3.5 mm input.
 */
internal val C6201_HEARTBEAT = ByteArray(31).also {
    for (i in 0..3) it[i] = BATTERY.toByte()
    it[6] = 1
    it[7] = 1
    it[29] = 1
}

/**
 * The heartbeat with the sampling depths the app last set (CMD_APP_RX_SAMPLE_DEPTH_SET: mic 1, mic 2, sound card, as
 * HLAudioUACBitEntity) in its bytes 8, 9 and 14 (mic1SamDepth, mic2SamDepth, rxSamDepth).
 */
internal fun c6201Heartbeat(device: FrameDevice): ByteArray = C6201_HEARTBEAT.copyOf().also { beat ->
    device.register(Command6201.CMD_APP_RX_SAMPLE_DEPTH_GET)?.let { beat[8] = it[0]; beat[9] = it[1]; beat[14] = it[2] }
}

/**
 * CmdGetDeviceInfo6201's answer for the device id asked (DeviceControlConstant.DeviceType, the request's byte, put
 * first): key number, that device's 11-byte SN (its id in the middle: the sound card 6201SN00001, mic 1 6201SN00501),
 * its firmware, DSP 1.0.0.0. Firmware: the sound cards 1.0.3.0, the mics and ears 1.0.2.0 (below the stand-in
 * server's 1.0.8); with v4 the sound cards 4.0.0.1 (the app's Protocol6201SessionState then takes the V2 layouts), the
 * mics and ears 1.0.8.0 (the server's); the remote control 1.0.1.0 (no server package).
 */
internal fun c6201DeviceInfo(id: Byte, v4: Boolean = false): ByteArray {
    val version = when (id.toInt()) {
        0, 2 -> if (v4) byteArrayOf(4, 0, 0, 1) else byteArrayOf(1, 0, 3, 0)
        1 -> byteArrayOf(1, 0, 1, 0)
        else -> if (v4) byteArrayOf(1, 0, 8, 0) else byteArrayOf(1, 0, 2, 0)
    }
    return byteArrayOf(id) + "6201SN0%02d01".format(id).toByteArray() + version + byteArrayOf(1, 0, 0, 0)
}

/**
 * What the mixer at firmware 4.0.0.1 holds in other layouts: the V2 defaults of its music style (0x1139), chain
 * switches and chain levels, as CmdGetAudioNoviceAndProfessionalMusicStyle6201, CmdGetSwitchAllChain6201 and
 * CmdGetAllChainLevel6201 read them. A SET in the V2 layout is stored and read back as with the old ones.
 */
internal val C6201_V4_REGISTERS = mapOf(
    Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET.value to HLAudioNoviceAndProfessionalMusicStyleEntityV2().cmdSerialize(),
    Command6201.CMD_SWITCH_ALL_CHAIN_GET.value to HLSwitchAllChainV2Entity().cmdSerialize(),
    Command6201.CMD_ALL_CHAIN_LEVEL_GET.value to HLSoundPipeLineV2Entity().cmdSerialize()
)

/**
 * The sound effects the remote's six effect keys play, in HlToneFileStateResponse's layout (six slots of id, category
 * and name): the four built-in effects under the names the mixer ships them with (laughter, applause, thanks, warm-up),
 * the two custom-sound slots empty.
 */
internal val C6201_TONE_FILES = HlToneFileStateResponse(
    listOf("笑声", "掌声", "感谢", "暖场").mapIndexed { i, name -> HlAgreeToneFileAppEntity("${i + 1}", "", name) }
).cmdSerialize()

/**
 * The music styles the remote's two style keys (sing, chat) hold, in MusicStyleTitleEntity's layout: the stand-in
 * server's presets "Pop vocal" (asset 9003) and "Clear speech" (9001).
 */
internal val C6201_KEY_MUSIC_STYLES = MusicStyleTitleEntity(
    mutableListOf(HLAudioMusicEntity("9003", "Pop vocal"), HLAudioMusicEntity("9001", "Clear speech"))
).cmdSerialize()

/**
 * The C6201's three LEDs (sound card, mic 1, mic 2), each switch, LED and brightness as CmdSetLed6201 sends them: a SET
 * names its LED in its second byte, a GET answers all three in that order.
 */
class C6201Leds {
    val state = Array(3) { byteArrayOf(1, it.toByte(), 1) }

    fun answer(name: String, payload: ByteArray): ByteArray? = when (name) {
        "CMD_APP_LED_LIGHT_GET" -> state.reduce { all, led -> all + led }
        "CMD_APP_LED_LIGHT_SET" -> {
            val led = payload.getOrNull(1)?.toInt()
            if (led != null && led in state.indices) state[led] = payload.copyOf(3)
            println("[start] device: $name ${payload.joinToString(" ") { "%02X".format(it) }} -> stored, answered OK")
            byteArrayOf(0)
        }
        else -> null
    }
}

/**
 * The C6201's charging box: its battery (the heartbeat's box level, a temperature, the battery's info) and the
 * battery's fault records, answered in the layouts CmdBoxBatteryLevel, CmdBoxBatteryTemperature, CmdBoxBatteryInfo
 * (code, length, text entries) and CmdBoxBatteryRecords (mask, 2-byte total, count, then the 10-byte records from the
 * start asked) read.
 */
class C6201Box {
    var level = BATTERY
    var temperature = 28

    /** Model, code, manufacturer, production date and health (%), under their codes 1-5. */
    val info = linkedMapOf(1 to "BP-6201", 2 to "6201BT00001", 3 to "Syralix", 4 to "2026-03-15", 5 to "96")

    /**
     * Type (1 over-voltage, 2 under-voltage, 3 over-temperature, 4 under-temperature), year after 2000, month, day,
     * hour, minute, second, voltage (mV), temperature.
     */
    val records = listOf(
        intArrayOf(3, 26, 11, 2, 14, 5, 32, 4150, 61),
        intArrayOf(2, 26, 10, 21, 22, 41, 10, 3280, 25),
        intArrayOf(1, 26, 9, 8, 9, 17, 45, 4380, 30)
    )

    fun answer(name: String, payload: ByteArray): ByteArray? = when (name) {
        "CMD_BOX_BATTERY_LEVEL_GET" -> byteArrayOf(level.toByte())
        "CMD_BOX_BATTERY_TEMPERATURE_GET" -> byteArrayOf(temperature.toByte())
        "CMD_BOX_BATTERY_INFO_GET" -> info.entries.fold(ByteArray(0)) { all, (code, text) ->
            all + byteArrayOf(code.toByte(), text.length.toByte()) + text.toByteArray()
        }
        "CMD_BOX_BATTERY_RECORD_GET" -> {
            val start = ((payload[0].toInt() and 0xFF) shl 8) or (payload[1].toInt() and 0xFF)
            val page = records.drop(start).take(payload[2].toInt())
            page.fold(byteArrayOf(0, (records.size shr 8).toByte(), records.size.toByte(), page.size.toByte())) { all, r ->
                all + ByteArray(7) { r[it].toByte() } + byteArrayOf((r[7] shr 8).toByte(), r[7].toByte(), r[8].toByte())
            }
        }
        else -> null
    }
}

/**
 * C6118 USB receiver (product 0x0411; 0x0412 is its camera receiver). Its answers hold the bodies the C6118 commands
 * read: the heartbeat (the paired TX linked with their batteries; noise on at the level last set, voice level, voice
 * mode, light and EQ as last set, mic auto shutdown on once set on (shutdown time 0); the camera RX battery), the
 * six-byte rule version of the receiver (1.0.3) and of each mic (1.0.2) and the mics' SNs. A delete-pair unpairs
 * that mic. A receiver restart (0x0C) unplugs it for three seconds. After an upgrade request (TX 0x09 or RX 0x0D)
 * the firmware comes as raw packets, each acknowledged (0x0E: success and the packet's number); once no packet has
 * come for half a second the receiver reports the upgrade done (0x0B).
 */
class C6118StandIn(productId: Int = 0x0411) : LegacyUsbStandIn(productId, "C6118", "6118SN0000001") {
    /** Mic 1 and mic 2 paired. */
    val paired = booleanArrayOf(true, true)

    /** The firmware received in the last upgrade; null when none was asked for. */
    var firmware: ByteArrayOutputStream? = null
        private set
    private var otaDevice = 0x40
    private var otaChunks = 0
    private val otaEnd = Timer(true)
    private var otaEndTask: TimerTask? = null

    override fun receive(packet: ByteArray): List<ByteArray> {
        val framed = packet.size >= 6 && packet[0] == 0xAA.toByte() && packet[1] == 0xDD.toByte()
        if (!framed && firmware != null) return listOf(otaChunk(packet))
        if (framed) {
            when (packet[2].toInt()) {
                0x3B -> paired[(packet[6] - 1).coerceIn(0, 1)] = false
                // the noise switch toggles noise reduction: off (level 0), or on at the weak level
                0x19 -> registers["11:40"] = byteArrayOf(if ((registers["11:40"]?.firstOrNull() ?: 0) != 0.toByte()) 0 else 1)
                // a restart drops the receiver off USB (the app's pages close on the detach) and plugs it in again
                0x0C -> RuntimeEnvironment.getApplication().let { app ->
                    otaEnd.schedule(timerTask { detach(app); otaEnd.schedule(timerTask { attach(app) }, 3000) }, 100)
                }
                0x09, 0x0D -> {
                    firmware = ByteArrayOutputStream()
                    otaChunks = 0
                    otaDevice = packet[3].toInt() and 0xFF
                }
            }
        }
        fun last(code: Int) = registers["%02X:40".format(code)]?.firstOrNull() ?: 0
        val battery = BATTERY.toByte()
        registers["10:40"] = byteArrayOf(
            if (paired[0]) 1 else 0, if (paired[1]) 1 else 0, battery, battery,
            (0x80 or last(0x11).toInt()).toByte(), last(0x04), last(0x18),
            if (registers["36:40"]?.firstOrNull() == 0.toByte()) 1 else 0, last(0x39),
            (last(0x3A).toInt() or ((registers["3A:40"]?.getOrNull(1) ?: 0).toInt() shl 1)).toByte(), 0, battery
        )
        registers["3D:40"] = byteArrayOf(1, 0, 3, 0, 0, 0)
        for (mic in 1..2) {
            registers["3D:4$mic"] = byteArrayOf(1, 0, 2, 0, 0, 0)
            registers["15:4$mic"] = "6118TX000000$mic".toByteArray()
        }
        return super.receive(packet)
    }

    @Synchronized
    private fun otaChunk(packet: ByteArray): ByteArray {
        firmware!!.write(packet)
        val number = otaChunks++
        otaEndTask?.cancel()
        otaEndTask = object : TimerTask() {
            override fun run() {
                println("[start] device: firmware of $otaChunks packets (${firmware?.size()} bytes) taken, upgrade done")
                send(reply(0x0B, otaDevice, byteArrayOf(1)))
            }
        }.also { otaEnd.schedule(it, 500) }
        return reply(0x0E, otaDevice, byteArrayOf(1, (number shr 8).toByte(), number.toByte()))
    }
}

/**
 * An older USB HID mic receiver of usbmic (product 1, the C6501 that the legacy page HLDeviceActivity shows; one
 * of USBHIDService's old devices, whose answers go out as USBDataReceiveEvent); it speaks the same legacy packet.
 * Its heartbeat (Pro_get_heart) carries noise (strong at first), voice level, voice lock, voice mode and shutdown
 * time as last set. The 6902 pages' mails (DevicePresenter's Messenger, marked by the request bit 0x20 of their
 * control byte) it answers as the 6902 does (Mic6902Mails).
 */
class HidMicStandIn(productId: Int = 1, productName: String = "HID mic", serial: String = "HIDSN00000001") :
    LegacyUsbStandIn(productId, productName, serial) {
    private val mails = Mic6902Mails()

    override fun receive(packet: ByteArray): List<ByteArray> {
        if (packet.size >= 7 && packet[0] == 0xAA.toByte() && packet[3].toInt() and 0x20 != 0) return mails.receive(packet)
        fun last(code: Int, default: Byte = 0) = registers["%02X:40".format(code)]?.lastOrNull() ?: default
        val battery = BATTERY.toByte()
        registers["10:40"] =
            byteArrayOf(1, 1, battery, battery, 0, 0, last(0x11, 2), last(0x04), last(0x35), last(0x18), last(0x36))
        return super.receive(packet)
    }
}

/**
 * The legacy 64-byte packet of the C6118 and the older mics (0xAA 0xDD command device length payload; answers
 * 0xBB 0xDD with the device byte's high bit set, 0x40 -> 0x80), command names from Command6118Usb, which holds
 * the legacy receiver tables' codes. A SET answers 1 and is read back by its GET.
 */
open class LegacyUsbStandIn(productId: Int, productName: String, serial: String) :
    UsbStandIn(USBHIDService.VENDOR_ID, productId, productName, serial) {
    private val names = HashMap<Int, String>()
    private val codes = HashMap<String, Int>()
    val registers = HashMap<String, ByteArray>()

    init {
        for (nested in Command6118Usb::class.java.declaredClasses) {
            val command = runCatching { nested.getField("INSTANCE").get(null) as? Command6118Usb }.getOrNull() ?: continue
            val code = Integer.decode(command.value)
            names[code] = nested.simpleName
            codes[nested.simpleName] = code
        }
        reset()
    }

    private fun reset() {
        registers.clear()
        registers[key(0x03, 0x40)] = byteArrayOf(1, 0, 3)
        // Heartbeat: TX1 and TX2 linked with their batteries, RX battery.
        registers[key(0x10, 0x40)] = byteArrayOf(3, BATTERY.toByte(), BATTERY.toByte(), BATTERY.toByte()) + ByteArray(8)
        registers[key(0x15, 0x40)] = serial.toByteArray()
    }

    override fun receive(packet: ByteArray): List<ByteArray> {
        if (packet.size < 6 || packet[0] != 0xAA.toByte() || packet[1] != 0xDD.toByte()) return emptyList()
        val code = packet[2].toInt() and 0xFF
        val deviceByte = packet[3].toInt() and 0xFF
        val length = ((packet[4].toInt() and 0xFF) shl 8) or (packet[5].toInt() and 0xFF)
        val payload = packet.copyOfRange(6, minOf(packet.size, 6 + length))
        val name = names[code] ?: return emptyList()
        val answer = when {
            name.contains("FACTORY_RESET") -> {
                reset()
                println("[start] device: $name -> settings reset, answered 1")
                byteArrayOf(1)
            }
            name.contains("GET") -> registers[key(code, deviceByte)] ?: ByteArray(1)
            name.contains("SET") || name.contains("OTA") -> {
                registers[key(codes[name.replace("SET", "GET")] ?: code, deviceByte)] = payload
                println("[start] device: $name ${payload.joinToString(" ") { "%02X".format(it) }} -> stored, answered 1")
                byteArrayOf(1)
            }
            else -> byteArrayOf(1).also { println("[start] device: $name -> answered 1") }
        }
        return listOf(reply(code, deviceByte, answer))
    }

    /** An answer packet: 0xBB 0xDD, the command, the device byte with its high bit set, the length, the body. */
    protected fun reply(code: Int, deviceByte: Int, answer: ByteArray): ByteArray {
        val reply = ByteArray(64)
        reply[0] = 0xBB.toByte()
        reply[1] = 0xDD.toByte()
        reply[2] = code.toByte()
        reply[3] = ((deviceByte and 0x0F) or 0x80).toByte()
        reply[4] = (answer.size shr 8).toByte()
        reply[5] = answer.size.toByte()
        answer.copyInto(reply, 6, 0, minOf(answer.size, 58))
        return reply
    }

    private fun key(code: Int, deviceByte: Int) = "%02X:%02X".format(code, deviceByte)
}
