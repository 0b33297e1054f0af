/*
 * Samples audio with AudioRecord on an IO coroutine and pushes a per-mic dBFS level to two level
 * views, once per read plus a 50 ms pause. start() replaces any previous loop, builds a mono or
 * stereo recorder from the channel mode and keeps it until stop() cancels the loop's scope.
 * updateMicState() can be called at any time. Each posted update reads the two active flags again,
 * so an inactive mic is held at the floor.
 */
package com.syralix.larkc1.c6118.ui.home

import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Gives the safety-track level as a fixed dB offset from the main track. For example, -20 with 6
 * gives -26, while -58 gives -64, which is raised to the -60 floor.
 */
internal fun attenuateSafeTrackLevel(
    rawLevel: Float,
    attenuationDb: Float,
    minLevelDb: Float
): Float {
    return (rawLevel - attenuationDb).coerceAtLeast(minLevelDb)
}

/**
 * Converts a byte count to 16-bit samples, rounding up and never going below one. For example,
 * 3841 bytes gives 1921 shorts and 0 bytes gives 1.
 */
internal fun resolveAudioRecordReadBufferShortCount(bufferSizeInBytes: Int): Int = maxOf(1, (bufferSizeInBytes + 1) / 2)

/**
 * Mic level bars of the C6118 home: reads the receiver's USB audio input with AudioRecord and
 * shows the level (dBFS) of each channel on the bar of its mic. Mono (0) reads one channel for
 * both mics; stereo (1) reads left for mic 1 and right for mic 2; safe (2) reads the main track
 * and shows the safety track (the same signal lowered by [SAFE_TRACK_ATTENUATION_DB]) on mic 2.
 * Offline or muted mics show the floor.
 */
class C6118AudioLevelMonitor(
    private val activity: android.app.Activity,
    private val mic1View: com.syralix.sound.ui_component.equalizer.AudioLevelView,
    private val mic2View: com.syralix.sound.ui_component.equalizer.AudioLevelView
) {
    companion object {
        private const val TAG = "C6118AudioLevelMonitor"
        private const val SAMPLE_RATE = 48000
        private const val MIN_LEVEL_DB = -60f
        private const val SAFE_TRACK_ATTENUATION_DB = 6f
        private const val READ_INTERVAL_MS = 50L
    }

    private var scope: kotlinx.coroutines.CoroutineScope? = null
    // Volatile so that a write from updateMicState is seen by the level updates the recording loop
    // posts.
    @Volatile private var mic1Active = false
    @Volatile private var mic2Active = false

    fun updateMicState(mic1Online: Boolean, mic2Online: Boolean, mic1Muted: Boolean, mic2Muted: Boolean) {
        mic1Active = mic1Online && !mic1Muted
        mic2Active = mic2Online && !mic2Muted
        // Drops the bar at once instead of waiting for the next read cycle.
        if (!mic1Active) mic1View.setLevel(MIN_LEVEL_DB)
        if (!mic2Active) mic2View.setLevel(MIN_LEVEL_DB)
    }

    @android.annotation.SuppressLint("MissingPermission")
    fun start(channelMode: Int) {
        // Cancels the previous loop's scope before a new recorder is built.
        stop()
        val permission = androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
        if (permission != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            com.syralix.util.LogUtil.w(TAG) { "no RECORD_AUDIO permission, level bars stay idle" }
            return
        }
        // Only mode 1 records two channels; mode 2 and any other value record mono.
        val stereo = channelMode == 1
        val channelCount = if (stereo) 2 else 1
        val channelConfig = if (stereo) android.media.AudioFormat.CHANNEL_IN_STEREO else android.media.AudioFormat.CHANNEL_IN_MONO
        val minBytes = android.media.AudioRecord.getMinBufferSize(SAMPLE_RATE, channelConfig, android.media.AudioFormat.ENCODING_PCM_16BIT)
        // getMinBufferSize reports errors as non-positive codes, and in that case nothing starts.
        if (minBytes <= 0) return
        val record = try {
            android.media.AudioRecord(android.media.MediaRecorder.AudioSource.MIC, SAMPLE_RATE, channelConfig,
                android.media.AudioFormat.ENCODING_PCM_16BIT, minBytes)
        } catch (e: Exception) {
            com.syralix.util.LogUtil.w(TAG) { "AudioRecord failed: $e" }
            return
        }
        // A recorder that failed to initialize is released here, because the loop that would
        // release it is never launched.
        if (record.state != android.media.AudioRecord.STATE_INITIALIZED) {
            com.syralix.util.LogUtil.w(TAG) { "AudioRecord not initialized, level bars stay idle" }
            record.release()
            return
        }
        // This instance owns the scope. stop() cancels it, which ends the loop at its next delay
        // or isActive check.
        val newScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO + kotlinx.coroutines.SupervisorJob())
        scope = newScope
        newScope.launch {
            val buffer = ShortArray(resolveAudioRecordReadBufferShortCount(minBytes))
            try {
                record.startRecording()
                while (isActive) {
                    // read returns the number of shorts filled. In stereo these alternate left and
                    // right, so channelLevelDb steps by channelCount.
                    val read = record.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        val left = channelLevelDb(buffer, read, channelCount, 0)
                        val right = when (channelMode) {
                            1 -> channelLevelDb(buffer, read, channelCount, 1)
                            // Safe mode has no second channel to read, so mic 2 shows mic 1's
                            // level minus 6 dB.
                            2 -> attenuateSafeTrackLevel(left, SAFE_TRACK_ATTENUATION_DB, MIN_LEVEL_DB)
                            else -> left
                        }
                        // The active flags are checked when the runnable runs on the view's
                        // thread, so a mute that arrives between the read and the draw still shows
                        // the floor.
                        mic1View.post { mic1View.setLevel(if (mic1Active) left else MIN_LEVEL_DB) }
                        mic2View.post { mic2View.setLevel(if (mic2Active) right else MIN_LEVEL_DB) }
                    }
                    kotlinx.coroutines.delay(READ_INTERVAL_MS)
                }
            } finally {
                // This also runs on cancellation. Any exception from stop is ignored so that
                // release still follows.
                try { record.stop() } catch (_: Exception) { }
                record.release()
            }
        }
    }

    fun stop() {
        scope?.cancel()
        scope = null
    }

    /** RMS level (dBFS) of one channel of interleaved 16-bit samples, not below the floor. */
    private fun channelLevelDb(buffer: ShortArray, count: Int, channels: Int, channel: Int): Float {
        var sum = 0.0
        var n = 0
        var i = channel
        while (i < count) {
            // Example: a constant sample of 16384 gives s = 0.5 and a mean square of 0.25, and
            // 10*log10(0.25) ≈ -6.0 dBFS. All-zero samples fail the sum check and return the -60
            // floor.
            val s = buffer[i] / 32768.0
            sum += s * s
            n++
            i += channels
        }
        if (n == 0 || sum <= 0.0) return MIN_LEVEL_DB
        return (10 * kotlin.math.log10(sum / n)).toFloat().coerceAtLeast(MIN_LEVEL_DB)
    }
}
