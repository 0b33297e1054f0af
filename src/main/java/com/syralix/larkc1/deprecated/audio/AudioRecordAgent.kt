/*
 * Captures stereo 16-bit microphone audio at 16 kHz on a background thread and reports a loudness
 * figure per channel to the listener after each read. start asks for the record-audio permission
 * and spawns the thread only when it is granted and capture is not already running. The thread
 * loops while a volatile flag stays set and stops the recorder when it exits. stop clears the flag
 * and joins the thread, and release frees the AudioRecord, so release belongs after stop.
 */
package com.syralix.larkc1.deprecated.audio

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.PermissionUtils
import com.syralix.util.LogUtil
import java.util.function.Consumer
import kotlin.math.abs
import kotlin.math.log10

class AudioRecordAgent(private val context: Context, private val listener: AudioRecordListener) {

    /**
     * Written by start and stop on the caller's thread and read by the capture loop, so it is
     * volatile to let the loop see a cleared flag.
     */
    @Volatile
    private var mRunning = false

    companion object {
        const val TAG = "AudioRecord"
    }

    private var mAudioRecordListener: AudioRecordListener = listener

    private var mThread: Thread? = null
    /**
     * Built on first access, normally in the capture thread's startRecording; release also reads
     * it, so calling release before any start creates a recorder only to free it.
     */
    private val mAudioRecord: AudioRecord by lazy { createAudioRecord() }

    fun start() {
        // The callback may run later, after the permission dialog is answered; on denial nothing
        // starts.
        checkPermission() {
            if (it) {
                if (!mRunning) {
                    mRunning = true
                    mThread = createThread()
                    mThread?.start()
                }
            }
        }
    }

    /**
     * Clears the flag and waits for the thread to leave its loop after its current read and stop
     * the recorder.
     */
    fun stop() {
        mRunning = false
        val thread = mThread
        mThread = null
        // Skipping the join when stop runs on the capture thread keeps that thread from waiting on
        // itself.
        if (thread != null && thread !== Thread.currentThread()) thread.join()
    }

    private fun checkPermission(consumer: Consumer<Boolean>) {
        val permission = android.Manifest.permission.RECORD_AUDIO
        val checkSelfPermission = ActivityCompat.checkSelfPermission(context, permission)

        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.permission(permission)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(granted: List<String>) {
                        LogUtil.i(TAG) { "onGranted" }
                        consumer.accept(true)
                    }

                    override fun onDenied(
                        deniedForever: List<String>,
                        denied: List<String>
                    ) {
                        LogUtil.i(TAG) { "onDenied" }
                        consumer.accept(false)
                    }
                })
                .request()
        } else {
            consumer.accept(true)
        }
    }

    private fun createAudioRecord(): AudioRecord {
        return AudioRecord(
            MediaRecorder.AudioSource.MIC,
            AUDIO_SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            BUFFER_SIZE
        )
    }

    private fun createThread(): Thread {
        return Thread {
            mAudioRecord.startRecording()
            val buffer = ByteArray(BUFFER_SIZE)
            while (mRunning) {
                val bufferReadResult = mAudioRecord.read(buffer, 0, BUFFER_SIZE)

                if (bufferReadResult > 0) {

                    var volumeRmsLeft = 0f
                    var volumeRmsRight = 0f
                    var numberOfSamplesLeft = 0
                    var numberOfSamplesRight = 0

                    var i = 0
                    // Each stereo 16-bit frame is 4 bytes, with left in bytes i and i+1 and right
                    // in i+2 and i+3, little-endian. The counters grow by 2 per frame, so 100
                    // frames give a divisor of 200.
                    while (i < bufferReadResult) {
                        volumeRmsLeft += abs(toShort(buffer[i], buffer[i + 1]).toFloat())
                        volumeRmsRight += abs(toShort(buffer[i + 2], buffer[i + 3]).toFloat())
                        numberOfSamplesLeft += 2
                        numberOfSamplesRight += 2
                        i += 4
                    }

                    volumeRmsLeft /= numberOfSamplesLeft
                    volumeRmsRight /= numberOfSamplesRight

                    // Maps a mean magnitude m to 10·log10(1 + m/2); for example m = 198 gives
                    // 10·log10(100) = 20, and silence gives 0.
                    volumeRmsLeft = 10 * log10(1 + (volumeRmsLeft / 2))
                    volumeRmsRight = 10 * log10(1 + (volumeRmsRight / 2))

                    mAudioRecordListener.onVolumeChanged(0, volumeRmsLeft)
                    mAudioRecordListener.onVolumeChanged(1, volumeRmsRight)
                }
            }
            mAudioRecord.stop()
        }
    }

    fun release() = mAudioRecord.release()

    private fun toShort(byte1: Byte, byte2: Byte): Int {
        // byte2 is sign-extended and byte1 is masked, so bytes 0x34 and 0x12 combine to 0x1234 =
        // 4660.
        val v = (byte2.toInt() shl 8) or (byte1.toInt() and 0xFF)
        return if (v >= 32767) (32767 - v) else v
    }
}
