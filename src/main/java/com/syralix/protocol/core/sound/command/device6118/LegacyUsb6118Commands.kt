/*
 * Helpers for the legacy USB 6118 device that turn raw response bytes into readable values. Two
 * helpers turn version bytes into dotted strings, and one reads a zero-terminated ASCII field.
 * parseLegacyHeartInfo decodes the heartbeat body into HeartInfo, using the bit masks and levels
 * defined at the top. All of them read bytes as unsigned values from 0 to 255, so 0xFF becomes 255
 * rather than -1.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.entity.Protocol6118Data

/**
 * A light byte of 0 means the light is open, so any nonzero value reads as closed.
 */
private const val LEGACY_6118_LIGHT_VALUE_OPEN = 0
private const val LEGACY_6118_TX1_MUTE_MASK = 0x01
private const val LEGACY_6118_TX2_MUTE_MASK = 0x02
private const val LEGACY_6118_TX1_CHARGE_MASK = 0x04
private const val LEGACY_6118_TX2_CHARGE_MASK = 0x08
private const val LEGACY_6118_RX_CAM_CHARGE_MASK = 0x10
private const val LEGACY_6118_NOISE_LEVEL_OFF = 0

/**
 * In the beauty byte, bit 0 is the enable flag and the mode sits in the seven bits above it.
 */
private const val LEGACY_6118_BEAUTY_ENABLE_MASK = 0x01
private const val LEGACY_6118_BEAUTY_MODE_SHIFT = 1
private const val LEGACY_6118_BEAUTY_MODE_MASK = 0x7F

/**
 * In the noise byte, bit 7 must be set for the low seven bits to count as a level.
 */
private const val LEGACY_6118_NOISE_ENABLE_MASK = 0x80
private const val LEGACY_6118_NOISE_LEVEL_MASK = 0x7F
private const val LEGACY_6118_NOISE_LEVEL_STRONG = 3
private const val LEGACY_6118_NOISE_SWITCH_TOGGLE = 2

/**
 * The six-byte version is printed as three dotted parts, followed by the last three bytes joined
 * with no separator.
 */
private const val RULE_VERSION_BYTE_COUNT = 6
private const val RULE_VERSION_TAIL_START_INDEX = 3

/**
 * Prints each byte in decimal, joined by dots, and pads only the last part to three digits. For
 * example, [1, 2, 5] gives "1.2.005" and [7] gives "007". An empty array gives "".
 */
internal fun formatLegacyVersion(versionBytes: ByteArray): String {
    if (versionBytes.isEmpty()) return ""
    val segments = versionBytes.map { it.toUByte().toInt().toString() }
    return segments
        .mapIndexed { index, value -> if (index == segments.lastIndex) value.padStart(3, '0') else value }
        .joinToString(".")
}

/**
 * Input shorter than six bytes gives "", and bytes past the sixth are ignored. For example, [1, 0,
 * 3, 2, 10, 4] gives "1.0.3.2104".
 */
internal fun formatSixByteDeviceVersion(versionBytes: ByteArray): String {
    if (versionBytes.size < RULE_VERSION_BYTE_COUNT) return ""
    val segments = versionBytes.take(RULE_VERSION_BYTE_COUNT).map { it.toUByte().toInt() }
    val firstVersion = segments[0]
    val secondVersion = segments[1]
    val thirdVersion = segments[2]
    val tailVersion = segments.drop(RULE_VERSION_TAIL_START_INDEX).joinToString(separator = "") { it.toString() }
    return "$firstVersion.$secondVersion.$thirdVersion.$tailVersion"
}

/**
 * Decoding stops at the first zero byte, and the result is then trimmed of surrounding whitespace.
 * For example, the bytes of "AB", then 0, then "C" give "AB".
 */
internal fun asciiString(bytes: ByteArray): String {
    return bytes
        .takeWhile { it != 0.toByte() }
        .toByteArray()
        .toString(Charsets.US_ASCII)
        .trim()
}

/**
 * Heartbeat body, one byte a field in HeartInfo's order: TX1/TX2 online (1 = online), TX1/TX2
 * battery, noise (high bit marks the low seven bits as the level, capped at strong), voice level,
 * voice mode, auto power-off (1 = on), light (0 = open), beauty voice (bit 0 enable, mode above
 * it), TX mute/charge and camera-RX charge flags, camera-RX battery. Bytes 0 to 3 are laid out as
 * in the legacy receiver heartbeat; a missing byte reads as 0.
 */
internal fun parseLegacyHeartInfo(body: ByteArray): Protocol6118Data.HeartInfo {
    // Reading a byte past the end yields 0, so a short body still decodes and each field it lacks
    // gets its zero value.
    fun byte(index: Int): Int = body.getOrNull(index)?.toUByte()?.toInt() ?: 0
    val noise = byte(4)
    val beauty = byte(9)
    val flags = byte(10)
    return Protocol6118Data.HeartInfo(
        tx1Online = byte(0) == 0x01,
        tx2Online = byte(1) == 0x01,
        tx1Battery = byte(2),
        tx2Battery = byte(3),
        noiseLevel = if ((noise and LEGACY_6118_NOISE_ENABLE_MASK) != 0) {
            (noise and LEGACY_6118_NOISE_LEVEL_MASK).coerceAtMost(LEGACY_6118_NOISE_LEVEL_STRONG)
        } else {
            // Worked examples of the noise byte: 0x82 gives level 2, 0x85 is capped to 3, and 0x02
            // gives off because bit 7 is clear.
            LEGACY_6118_NOISE_LEVEL_OFF
        },
        voiceLevel = byte(5),
        voiceMode = byte(6),
        autoPowerOffOpen = byte(7) == 0x01,
        lightOpen = byte(8) == LEGACY_6118_LIGHT_VALUE_OPEN,
        beautyAudioOpen = (beauty and LEGACY_6118_BEAUTY_ENABLE_MASK) != 0,
        beautyAudioMode = (beauty shr LEGACY_6118_BEAUTY_MODE_SHIFT) and LEGACY_6118_BEAUTY_MODE_MASK,
        tx1Muted = (flags and LEGACY_6118_TX1_MUTE_MASK) != 0,
        tx2Muted = (flags and LEGACY_6118_TX2_MUTE_MASK) != 0,
        tx1Charging = (flags and LEGACY_6118_TX1_CHARGE_MASK) != 0,
        tx2Charging = (flags and LEGACY_6118_TX2_CHARGE_MASK) != 0,
        rxCamBattery = byte(11),
        rxCamCharging = (flags and LEGACY_6118_RX_CAM_CHARGE_MASK) != 0
    )
}
