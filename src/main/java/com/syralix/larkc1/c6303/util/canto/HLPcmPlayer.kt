/*
 * Plays decoded mono WAV samples through one streaming AudioTrack, feeding it fixed-size frames
 * from a single background scheduler thread. load and loadAsset pass the decoded audio to
 * setupSource, which resets the position and sets the track's playback rate. play starts the track
 * and launches scheduleIfNeeded, which loops over scheduleNextFrame to copy, process and write one
 * frame at a time with blocking writes. Every position and playing field is shared between caller
 * threads and the scheduler under stateLock, and changes go to onStateChanged on the main
 * dispatcher. release must come last, since it closes the scheduler and frees the track.
 */
package com.syralix.larkc1.c6303.util.canto

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * frameSize is the number of samples per frame, and it is the unit for frameIndex, totalFrames and
 * each write.
 */
class HLPcmPlayer(
    val frameSize: Int = 240
) {
    companion object {
        private const val TAG = "HLPcmPlayer"
    }

    /**
     * scheduleIfNeeded stops taking frames once scheduledCount reaches this cap.
     */
    private val scheduleAhead = 6
    private val stateLock = ReentrantLock()
    /**
     * A single thread runs every scheduling pass one at a time, so the blocking writes never run
     * on the caller's thread.
     */
    private val scheduleDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "HLPcmPlayer-Scheduler")
    }.asCoroutineDispatcher()
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the scope's other launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + scheduleDispatcher)

    private var _isPlaying = false
    /**
     * readIndex is the sample offset of the next sample to take, and frameIndex counts the frames
     * already taken.
     */
    private var readIndex = 0
    private var frameIndex = 0
    /**
     * This counts frames taken but whose write has not yet returned.
     */
    private var scheduledCount = 0
    private var sourceSampleRate = 48000
    private var sourceSamples = FloatArray(0)
    private var audioTrack: AudioTrack? = null
    private var outputEncoding = AudioFormat.ENCODING_PCM_FLOAT

    var isLooping: Boolean = false
    /**
     * stop sets this flag so an in-flight scheduling pass takes no further frame; play and
     * setupSource clear it.
     */
    private var stopRequested = false
    private var loaded = false
    /**
     * onStateChanged receives playing, current frame index and total frames, in that order.
     */
    var onStateChanged: ((Boolean, Int, Int) -> Unit)? = null
    /**
     * frameProcessor gets the frame index and the padded array just before it is written, so any
     * in-place change it makes is what plays.
     */
    var frameProcessor: ((Int, FloatArray) -> Unit)? = null

    val isPlaying: Boolean
        get() {
            stateLock.withLock {
                return _isPlaying
            }
        }

    init {
        initAudioTrack()
    }

    private fun initAudioTrack() {
        val requestedSampleRate = 48000
        val channelMask = AudioFormat.CHANNEL_OUT_MONO

        var minBufSize = AudioTrack.getMinBufferSize(
            requestedSampleRate, channelMask, AudioFormat.ENCODING_PCM_FLOAT
        )
        var useFloat = true

        // getMinBufferSize returns a negative error code for an unsupported format; if 16-bit also
        // fails, the size falls back to 48000 * 2 = 96000 bytes.
        if (minBufSize <= 0) {
            Log.w(TAG, "ENCODING_PCM_FLOAT not supported (minBufSize=$minBufSize), falling back to PCM_16BIT")
            useFloat = false
            minBufSize = AudioTrack.getMinBufferSize(
                requestedSampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT
            )
            if (minBufSize <= 0) {
                minBufSize = requestedSampleRate * 2
            }
        }

        outputEncoding = if (useFloat) AudioFormat.ENCODING_PCM_FLOAT else AudioFormat.ENCODING_PCM_16BIT

        // The track is created mono at 48000 Hz; setupSource then sets its playback rate to the
        // loaded sourceSampleRate.
        audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            requestedSampleRate,
            channelMask,
            outputEncoding,
            minBufSize,
            AudioTrack.MODE_STREAM
        )
        Log.d(TAG, "AudioTrack created: encoding=${if (useFloat) "FLOAT" else "16BIT"}, bufferSize=$minBufSize, state=${audioTrack?.state}")
    }

    val currentFrame: Int
        get() {
            stateLock.withLock {
                return frameIndex
            }
        }

    /**
     * Integer division drops a partial last frame: with 1000 samples and 240 per frame this gives
     * 4, although five frames are written.
     */
    val totalFrames: Int
        get() {
            stateLock.withLock {
                return sourceSamples.size / frameSize
            }
        }

    /**
     * readIndex advances when a frame is taken, not when it is heard, so this runs ahead of
     * audible output by the buffered audio.
     */
    val currentTime: Double
        get() {
            stateLock.withLock {
                return if (sourceSampleRate <= 0) 0.0
                else readIndex.toDouble() / sourceSampleRate
            }
        }

    val duration: Double
        get() {
            stateLock.withLock {
                return if (sourceSampleRate <= 0) 0.0
                else sourceSamples.size.toDouble() / sourceSampleRate
            }
        }

    fun getProgress(): Double {
        stateLock.withLock {
            return if (sourceSamples.isEmpty()) 0.0
            else readIndex.toDouble() / sourceSamples.size
        }
    }

    /**
     * For example, with 48000 samples a progress of 0.5 gives readIndex 24000 and frameIndex 100;
     * the track is stopped and is restarted only if it was playing.
     */
    fun setProgress(progress: Double) {
        var shouldResume = false
        val clamped = progress.coerceIn(0.0, 1.0)
        stateLock.withLock {
            if (loaded) {
                readIndex = (sourceSamples.size * clamped).toInt().coerceIn(0, sourceSamples.size)
                frameIndex = readIndex / frameSize
                scheduledCount = 0
                shouldResume = _isPlaying
            }
        }
        audioTrack?.stop()
        if (shouldResume) {
            audioTrack?.play()
            scope.launch {
                scheduleIfNeeded()
            }
        }
        notifyState()
    }

    /**
     * On any exception it logs and returns false, and the earlier source stays loaded because
     * setupSource is never reached.
     */
    fun load(wavPath: String): Boolean {
        return try {
            val wavAudio = WavAudioReader.readWavFile(wavPath)
            setupSource(wavAudio)
            true
        } catch (e: Exception) {
            Log.e(TAG, "load failed: path=$wavPath", e)
            false
        }
    }

    fun loadAsset(assetPath: String, context: Context): Boolean {
        return try {
            val wavAudio = WavAudioReader.readWavFromAssets(context, assetPath)
            setupSource(wavAudio)
            true
        } catch (e: Exception) {
            Log.e(TAG, "loadAsset failed: path=$assetPath", e)
            false
        }
    }

    private fun setupSource(wavAudio: WavAudioReader.WavAudio) {
        stateLock.withLock {
            sourceSamples = wavAudio.audioData
            sourceSampleRate = wavAudio.sampleRate
            readIndex = 0
            frameIndex = 0
            scheduledCount = 0
            _isPlaying = false
            loaded = true
            stopRequested = false
        }
        // The 48000 Hz track is retuned to the source rate, so a 44100 Hz file plays at its own
        // pitch.
        audioTrack?.setPlaybackRate(wavAudio.sampleRate)
        notifyState()
    }

    /**
     * The check and the state change sit in two separate lock sections, with only the log between
     * them.
     */
    fun play() {
        var shouldStart = false
        stateLock.withLock {
            if (loaded && !_isPlaying) {
                shouldStart = true
            }
        }
        if (!shouldStart) {
            if (!loaded) Log.w(TAG, "play() ignored: no audio loaded, call load() or loadAsset() first")
            return
        }
        val trackState = audioTrack?.state
        val encoding = if (outputEncoding == AudioFormat.ENCODING_PCM_FLOAT) "FLOAT" else "16BIT"
        Log.d(TAG, "play() started: encoding=$encoding, trackState=$trackState, totalFrames=${totalFrames}")
        stateLock.withLock {
            _isPlaying = true
            stopRequested = false
            // If the last playback ran to the end, playing starts again from the first sample.
            if (readIndex >= sourceSamples.size) {
                readIndex = 0
                frameIndex = 0
            }
        }
        audioTrack?.play()
        scope.launch {
            scheduleIfNeeded()
        }
        notifyState()
    }

    fun pause() {
        stateLock.withLock {
            _isPlaying = false
        }
        audioTrack?.pause()
        notifyState()
    }

    fun stop() {
        stateLock.withLock {
            _isPlaying = false
            stopRequested = true
            readIndex = 0
            frameIndex = 0
            scheduledCount = 0
        }
        audioTrack?.stop()
        audioTrack?.flush()
        notifyState()
    }

    /**
     * stop resets the position and sets stopRequested, and play then clears that flag and starts
     * from zero.
     */
    fun restart() {
        stop()
        play()
    }

    /**
     * After release the track is null, so any later scheduleNextFrame returns false at once.
     */
    fun release() {
        stop()
        scope.cancel()
        audioTrack?.release()
        audioTrack = null
        scheduleDispatcher.close()
    }

    private fun scheduleIfNeeded() {
        // Queue at most 64 frames per pass
        var count = 0
        // Each frame written also launches a new pass, so feeding goes on past 64 frames as a
        // chain of passes.
        while (count < 64) {
            val shouldSchedule = stateLock.withLock {
                _isPlaying && scheduledCount < scheduleAhead
            }
            if (!shouldSchedule) break
            if (!scheduleNextFrame()) break
            count += 1
        }
    }

    private fun scheduleNextFrame(): Boolean {
        val track = audioTrack ?: return false
        var frameData = FloatArray(0)
        var scheduledFrame = 0
        var reachedEnd = false
        stateLock.withLock {
            // The return inside the inline withLock leaves the function and releases the lock.
            if (stopRequested || !_isPlaying || !loaded) return false
            val frameStart = readIndex
            val availableEnd = minOf(frameStart + frameSize, sourceSamples.size)
            // This only happens when readIndex is already at or past the end of the samples.
            if (frameStart >= availableEnd) {
                reachedEnd = true
                return@withLock
            }
            frameData = sourceSamples.copyOfRange(frameStart, availableEnd)
            scheduledFrame = frameIndex
            val nextReadIndex = availableEnd
            reachedEnd = nextReadIndex >= sourceSamples.size
            readIndex = nextReadIndex
            frameIndex += 1
            scheduledCount += 1
        }
        if (frameData.isEmpty()) {
            if (reachedEnd) {
                handleEnd()
            }
            return false
        }
        // Pad the last partial frame with silence
        if (frameData.size < frameSize) {
            // For example, a last frame of 40 samples gains 200 zeros to reach 240.
            frameData = frameData.copyOf(frameSize)
        }
        frameProcessor?.invoke(scheduledFrame, frameData)

        val written = if (outputEncoding == AudioFormat.ENCODING_PCM_FLOAT) {
            track.write(frameData, 0, frameData.size, AudioTrack.WRITE_BLOCKING)
        } else {
            val shorts = ShortArray(frameData.size)
            for (i in frameData.indices) {
                // Scaling maps 0.5 to 16383 and -1.0 to -32767, and samples outside -1 to 1 are
                // clamped.
                val sample = (frameData[i] * 32767f).toInt().coerceIn(-32768, 32767).toShort()
                shorts[i] = sample
            }
            track.write(shorts, 0, shorts.size, AudioTrack.WRITE_BLOCKING)
        }
        // A failed write is only logged, and scheduling carries on with the next frame.
        if (written < 0) {
            Log.e(TAG, "AudioTrack.write failed: errorCode=$written, encoding=${if (outputEncoding == AudioFormat.ENCODING_PCM_FLOAT) "FLOAT" else "16BIT"}")
        }
        stateLock.withLock {
            // The floor of zero covers setProgress or stop resetting the count while this write
            // was blocked.
            scheduledCount = (scheduledCount - 1).coerceAtLeast(0)
        }
        scope.launch {
            scheduleIfNeeded()
        }
        scope.launch(Dispatchers.Main) {
            notifyState()
        }
        // handleEnd runs only after the last frame is written, so scheduledCount is zero again by
        // then.
        if (reachedEnd) {
            handleEnd()
        }
        return true
    }

    /**
     * When looping it rewinds to zero and schedules again; otherwise it stops the track only once
     * no frame is still pending.
     */
    private fun handleEnd() {
        var shouldRestart = false
        var shouldPause = false
        stateLock.withLock {
            if (readIndex >= sourceSamples.size) {
                if (isLooping) {
                    readIndex = 0
                    frameIndex = 0
                    shouldRestart = true
                } else if (scheduledCount == 0) {
                    _isPlaying = false
                    shouldPause = true
                }
            }
        }
        if (shouldRestart) {
            scope.launch {
                scheduleIfNeeded()
            }
        }
        if (shouldPause) {
            audioTrack?.stop()
            notifyState()
        }
    }

    private fun notifyState() {
        var playing = false
        var idx = 0
        var total = 0
        // The three values are copied in one lock section so the callback sees a matching set, and
        // the nested totalFrames lock is allowed because ReentrantLock is reentrant.
        stateLock.withLock {
            playing = _isPlaying
            idx = frameIndex
            total = totalFrames
        }
        scope.launch(Dispatchers.Main) {
            onStateChanged?.invoke(playing, idx, total)
        }
    }
}
