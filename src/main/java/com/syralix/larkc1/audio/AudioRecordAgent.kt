/*
 * Measures microphone loudness: start() checks or requests RECORD_AUDIO, then runs a thread that
 * reads stereo PCM from one lazily built AudioRecord and reports a left and right decibel figure
 * per buffer to the listener. stop() only clears the running flag, which the loop sees after its
 * current read before stopping the recorder; release() frees the recorder separately.
 */
package com.syralix.larkc1.audio

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.PermissionUtils
import java.util.function.Consumer
import kotlin.math.abs
import kotlin.math.log10

class AudioRecordAgent(
    private val context: Context,
    private val listener: AudioRecordListener
) {

    companion object {
        const val TAG = "AudioRecord"
    }


    /**
     * Written by start() and stop() on the caller's thread and read by the recording loop, so
     * volatile makes changes visible there.
     */
    @Volatile
    private var mRunning = false

    private var mThread: Thread? = null

    /**
     * Built on first access, normally startRecording on the recording thread, then shared by later
     * threads and by release().
     */
    private val mAudioRecord by lazy {
        createAudioRecord()
    }


    private var mAudioRecordListener: AudioRecordListener = listener

    fun start() {
        checkPermission {
            // The answer may come later from an async permission callback; a denial or an already
            // running loop starts nothing.
            if (it && !mRunning) {
                mRunning = true
                mThread = createThread()
                mThread?.start()
            }
        }

    }


    fun stop() {
        mRunning = false
        mThread = null
    }

    private fun checkPermission(consumer: Consumer<Boolean>) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        Log.i(TAG, "onGranted")
                        consumer.accept(true)
                    }

                    override fun onDenied(
                        permissionsDeniedForever: List<String>,
                        permissionsDenied: List<String>
                    ) {
                        Log.i(TAG, "onDenied")
                        consumer.accept(false)
                    }
                }).request()
        } else {
            consumer.accept(true)
        }

    }

    @SuppressLint("MissingPermission")
    private fun createAudioRecord(): AudioRecord {
        return AudioRecord(
            MediaRecorder.AudioSource.MIC,
            AUDIO_SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            BUFFER_SIZE
        )
    }

    private fun createThread(): Thread? {
        return Thread {
            mAudioRecord.startRecording()
            val audioData = ByteArray(BUFFER_SIZE)
            while (mRunning) {
                val readSize = mAudioRecord.read(audioData, 0, BUFFER_SIZE)
                // Zero or negative results, which carry AudioRecord error codes, are skipped, so
                // the counts below are never zero.
                if (readSize > 0) {
                    var leftAverage = 0.0f
                    var rightAverage = 0.0f
                    var leftCount = 0
                    var rightCount = 0
                    var i = 0
                    // Interleaved stereo 16-bit PCM: left sample then right sample per frame
                    while (i < readSize) {
                        // Joins two little-endian bytes into one sample: bytes 0x34, 0x12 give
                        // 0x1234 = 4660.
                        val l = toShort(audioData[i], audioData[i + 1])
                        val r = toShort(audioData[i + 2], audioData[i + 3])
                        leftAverage += abs(l.toFloat())
                        rightAverage += abs(r.toFloat())
                        leftCount += 2
                        rightCount += 2
                        i += 4
                    }

                    // Counts grow by two per frame and are halved again, so each sum is divided by
                    // four times the frame count: two frames summing to 792 give 1 + 99 = 100, and
                    // 10·log10 gives 20 dB. The added 1 keeps silence at 0 dB.
                    val leftDB = 10 * log10((1 + leftAverage / leftCount / 2).toDouble())
                        .toFloat()
                    val rightDB = 10 * log10((1 + rightAverage / rightCount / 2).toDouble())
                        .toFloat()

                    // Runs on the recording thread; channel 0 is left, 1 is right.
                    mAudioRecordListener.onVolumeChanged(0, leftDB)
                    mAudioRecordListener.onVolumeChanged(1, rightDB)
                }
            }

            // AudioRecord.stop throws IllegalStateException once release() has run; it is logged
            // rather than ending the thread with a crash.
            try {
                mAudioRecord.stop()
            } catch (e: IllegalStateException) {
                Log.w(TAG, "stop after release", e)
            }
        }
    }

    fun release() {
        mAudioRecord.release()
    }

    private fun toShort(byte1: Byte, byte2: Byte): Int {
        var res = ((byte2.toInt() shl 8) or (byte1.toInt() and 0xFF))
        // Sign extension of byte2 already bounds res to the short range, so only exactly 32767
        // reaches this branch and becomes 0.
        if (res >= Short.MAX_VALUE) {
            res = Short.MAX_VALUE - res
        }
        return res
    }

}
