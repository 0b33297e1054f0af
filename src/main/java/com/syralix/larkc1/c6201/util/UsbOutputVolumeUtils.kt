/*
 * Stores a USB-output auto-adjust flag and an initial volume in SPUtils, and computes an automatic
 * USB output volume. Stored and computed volumes are always clamped to 0..40.
 * calculateAutoUsbOutputVolume starts from maxUsbVolume and lowers it by each online input's limit
 * minus that input's track volume.
 */
package com.syralix.larkc1.c6201.util

import com.syralix.application.common.util.SPUtils
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import kotlin.math.min

private const val USB_OUTPUT_DEFAULT_INITIAL_VOLUME = 10
private const val USB_OUTPUT_MIN_VOLUME = 0
private const val USB_OUTPUT_MAX_VOLUME = 40
private const val USB_OUTPUT_VOCAL_LIMIT = 40
private const val USB_OUTPUT_INSTRUMENT_LIMIT = 30
private const val USB_OUTPUT_ACCOMPANIMENT_LIMIT = 26

fun isUsbOutputAutoAdjustEnabled(): Boolean {
    return SPUtils.getInstance("").getBoolean("usb_output_auto_adjust_enabled", false)
}

fun setUsbOutputAutoAdjustEnabled(enabled: Boolean) {
    SPUtils.getInstance("").put("usb_output_auto_adjust_enabled", enabled)
}

fun getUsbOutputInitialVolume(): Int {
    // The value is clamped on read as well as on write, so an out-of-range stored value still
    // comes back within 0..40.
    return SPUtils.getInstance("").getInt("usb_output_initial_volume", USB_OUTPUT_DEFAULT_INITIAL_VOLUME)
        .coerceIn(USB_OUTPUT_MIN_VOLUME, USB_OUTPUT_MAX_VOLUME)
}

fun setUsbOutputInitialVolume(volume: Int) {
    SPUtils.getInstance("").put(
        "usb_output_initial_volume",
        volume.coerceIn(USB_OUTPUT_MIN_VOLUME, USB_OUTPUT_MAX_VOLUME)
    )
}

/** The stored initial USB output volume, read and written through the functions above. */
var usbOutputInitialVolume: Int
    @JvmName("usbOutputInitialVolumeValue") get() = getUsbOutputInitialVolume()
    @JvmName("usbOutputInitialVolumeValue") set(value) = setUsbOutputInitialVolume(value)

fun calculateAutoUsbOutputVolume(
    maxUsbVolume: Int,
    inputStatus: HLAudioInVoiceEntity,
    heartInfo: HLSoundHeartEntity?
): Int {
    var targetVolume = maxUsbVolume.coerceIn(USB_OUTPUT_MIN_VOLUME, USB_OUTPUT_MAX_VOLUME)
    // Without heartbeat data, the clamped maxUsbVolume is returned unchanged.
    if (heartInfo == null) return targetVolume

    // Only the louder of the online microphones' track volumes, at indexes 0 and 1, counts; a
    // missing index is skipped.
    val vocalVolume = buildList {
        if (heartInfo.mic1Online) {
            inputStatus.trackVol.getOrNull(0)?.let(::add)
        }
        if (heartInfo.mic2Online) {
            inputStatus.trackVol.getOrNull(1)?.let(::add)
        }
    }.maxOrNull()

    vocalVolume?.let {
        targetVolume = min(targetVolume, USB_OUTPUT_VOCAL_LIMIT - it)
    }

    // Track index 2 limits the volume only while conn35Online is true and conn35DirOut is false.
    if (heartInfo.conn35Online && !heartInfo.conn35DirOut) {
        inputStatus.trackVol.getOrNull(2)?.let {
            targetVolume = min(targetVolume, USB_OUTPUT_INSTRUMENT_LIMIT - it)
        }
    }

    if (heartInfo.owsOnline) {
        inputStatus.trackVol.getOrNull(3)?.let {
            targetVolume = min(targetVolume, USB_OUTPUT_ACCOMPANIMENT_LIMIT - it)
        }
    }

    // Example: max 35, mic volumes 12 and 18 give 40 - 18 = 22; track 2 at 10 gives 30 - 10 = 20;
    // track 3 at 30 gives 26 - 30 = -4, which clamps to 0.
    return targetVolume.coerceIn(USB_OUTPUT_MIN_VOLUME, USB_OUTPUT_MAX_VOLUME)
}
