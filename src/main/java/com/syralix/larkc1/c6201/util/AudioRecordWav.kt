/*
 * Records microphone PCM through AudioRecord into a WAV file that is first written to a "_tmp"
 * sibling of the target and renamed onto the target when recording stops. A Builder assembles and
 * validates a Config. startRecording opens the recorder and the temp file and writes a 44-byte
 * header with zero sizes. It then launches a reader coroutine that appends buffers and a timer
 * coroutine that reports progress and stops at maxDurationMs. pauseRecording and resumeRecording
 * stop and restart the AudioRecord while the reader idles. State moves IDLE, RECORDING, optionally
 * PAUSED, STOPPED, then IDLE: stopRecording rewrites the header and renames the file in the
 * background, while cancelRecording and release delete the temp file instead.
 */
package com.syralix.larkc1.c6201.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import androidx.core.app.ActivityCompat
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 录音保存为 WAV 文件工具类
 */
class AudioRecordWav private constructor(
    private val context: Context,
    private val config: Config,
) {
    /** 录制状态 */
    enum class RecordState {
        IDLE,
        RECORDING,
        PAUSED,
        /**
         * Set while a stop, cancel or release is tearing down; both coroutine loops exit when they
         * see it, and after stopRecording the state returns to IDLE only once finalizing is done.
         */
        STOPPED,
    }

    /**
     * Every method has an empty default body, so implementers override only what they need;
     * onProgress and onComplete run on Dispatchers.Main, while onStart, onPause and onResume run
     * on the thread that called the matching public method.
     */
    interface RecordCallback {
        fun onStart(file: File) {}
        fun onProgress(elapsedTimeMs: Long, remainingTimeMs: Long) {}
        fun onPause(elapsedTimeMs: Long) {}
        fun onResume(elapsedTimeMs: Long) {}
        fun onComplete(file: File, durationMs: Long) {}
        fun onError(error: Throwable) {}
        fun onPermissionDenied() {}
    }

    /**
     * Either outputFile, or both outputDir and fileName, must be set, and outputFile takes
     * precedence in prepareOutputFile; the defaults give 44.1 kHz mono 16-bit audio with a 30 s
     * cap.
     */
    data class Config(
            val outputDir: File? = null,
            val fileName: String? = null,
            val outputFile: File? = null,
            val sampleRate: Int = 44100,
            val channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
            val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
            val maxDurationMs: Long = 30_000L,
            val minDurationMs: Long = 0L,
    ) {
        /**
         * Any channel mask other than CHANNEL_IN_STEREO is written to the WAV header as one
         * channel.
         */
        val channelCount: Int
            get() =
                when (channelConfig) {
                    AudioFormat.CHANNEL_IN_STEREO -> 2
                    else -> 1
                }

        /**
         * Encodings other than 8-bit PCM fall back to 16 bits per sample in the header.
         */
        val bitsPerSample: Int
            get() =
                when (audioFormat) {
                    AudioFormat.ENCODING_PCM_8BIT -> 8
                    AudioFormat.ENCODING_PCM_16BIT -> 16
                    else -> 16
                }

        /**
         * Returns an error message instead of throwing, so build() can wrap it; null means valid,
         * and sample rate and durations are not checked here.
         */
        fun validate(): String? {
            if (outputFile == null && (outputDir == null || fileName == null)) {
                return "必须指定 outputFile 或者同时指定 outputDir 和 fileName"
            }
            return null
        }
    }

    /**
     * Holds the same defaults as Config; each setter returns the builder for chaining, and the
     * last call among overloaded setters wins.
     */
    class Builder(private val context: Context) {
        private var outputDir: File? = null
        private var fileName: String? = null
        private var outputFile: File? = null
        private var sampleRate: Int = 44100
        private var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO
        private var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
        private var maxDurationMs: Long = 30_000L
        private var minDurationMs: Long = 0L

        fun setOutputDir(dir: File): Builder {
            this.outputDir = dir
            return this
        }

        fun setOutputDir(dirPath: String): Builder {
            this.outputDir = File(dirPath)
            return this
        }

        fun setFileName(name: String): Builder {
            this.fileName = name
            return this
        }

        fun setOutputFile(file: File): Builder {
            this.outputFile = file
            return this
        }

        fun setOutputFile(filePath: String): Builder {
            this.outputFile = File(filePath)
            return this
        }

        fun setSampleRate(rate: Int): Builder {
            this.sampleRate = rate
            return this
        }

        /**
         * Passing false selects stereo, which makes channelCount 2 in the header.
         */
        fun setChannelConfig(isMono: Boolean): Builder {
            this.channelConfig = if (isMono) {
                AudioFormat.CHANNEL_IN_MONO
            } else {
                AudioFormat.CHANNEL_IN_STEREO
            }
            return this
        }

        /**
         * The raw mask goes to AudioRecord unchanged, but only CHANNEL_IN_STEREO yields 2 channels
         * in the header.
         */
        fun setChannelConfig(config: Int): Builder {
            this.channelConfig = config
            return this
        }

        fun setAudioFormat(is16Bit: Boolean): Builder {
            this.audioFormat = if (is16Bit) {
                AudioFormat.ENCODING_PCM_16BIT
            } else {
                AudioFormat.ENCODING_PCM_8BIT
            }
            return this
        }

        fun setAudioFormat(format: Int): Builder {
            this.audioFormat = format
            return this
        }

        /**
         * The timer coroutine calls stopRecording once elapsed time reaches this value, and the
         * remaining time passed to onProgress is clamped at 0.
         */
        fun setMaxDuration(durationMs: Long): Builder {
            this.maxDurationMs = durationMs
            return this
        }

        fun setMinDuration(durationMs: Long): Builder {
            this.minDurationMs = durationMs
            return this
        }

        fun build(): AudioRecordWav {
            val config =
                    Config(
                            outputDir = outputDir,
                            fileName = fileName,
                            outputFile = outputFile,
                            sampleRate = sampleRate,
                            channelConfig = channelConfig,
                            audioFormat = audioFormat,
                            maxDurationMs = maxDurationMs,
                            minDurationMs = minDurationMs,
                    )

            // A missing output location fails here, so a recorder with no destination is never
            // constructed.
            config.validate()?.let { throw IllegalArgumentException(it) }

            return AudioRecordWav(context, config)
        }
    }

    /**
     * Non-null from a successful initialization in startRecording until releaseAudioRecord; pause
     * and resume stop and restart this same instance.
     */
    private var audioRecord: AudioRecord? = null
    private var randomAccessFile: RandomAccessFile? = null
    /**
     * Points at the _tmp file while recording and is switched to targetFile after a successful
     * rename; that is the file passed to onComplete.
     */
    private var outputFile: File? = null
    private var targetFile: File? = null
    /**
     * Counts the PCM bytes appended after the 44-byte header; the reader coroutine updates it
     * under the instance lock, and finalizeWavFile reads it under the same lock.
     */
    private var totalDataSize: Long = 0L
    private var recordState: RecordState = RecordState.IDLE
    private var callback: RecordCallback? = null

    /**
     * SupervisorJob keeps one failing child from cancelling the others; release cancels this scope
     * for good.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var recordJob: Job? = null
    private var timerJob: Job? = null
    /**
     * Kept so release can defer cancelling the scope until a pending stop has finished.
     */
    private var finalizeJob: Job? = null

    /**
     * The timer coroutine computes elapsed time as wall-clock time since start minus
     * totalPausedTime, and pauseStartTime marks when the current pause began.
     */
    private var elapsedTimeMs: Long = 0L
    private var pauseStartTime: Long = 0L
    private var totalPausedTime: Long = 0L

    /**
     * Returns true without checking RECORD_AUDIO when ProductBuildUtil.isS8801Host() is true;
     * otherwise it asks ActivityCompat for the runtime permission.
     */
    fun hasRecordPermission(): Boolean {
        if (ProductBuildUtil.isS8801Host()) {
            return true
        }
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun getState(): RecordState = recordState

    fun getElapsedTime(): Long = elapsedTimeMs

    /**
     * The callback is stored before any check so that failures from this call reach it; every
     * early return releases whatever was acquired and leaves the state at IDLE.
     */
    fun startRecording(callback: RecordCallback? = null) {
        this.callback = callback

        // Only IDLE may start, so a recorder still finalizing after stopRecording is in STOPPED
        // and is refused.
        if (recordState != RecordState.IDLE) {
            callback?.onError(IllegalStateException("无法开始录制：当前状态为 $recordState"))
            return
        }

        if (!hasRecordPermission()) {
            callback?.onPermissionDenied()
            return
        }

        val bufferSize =
                AudioRecord.getMinBufferSize(
                        config.sampleRate,
                        config.channelConfig,
                        config.audioFormat
                )

        // getMinBufferSize signals an unsupported rate, channel or encoding combination with these
        // error codes instead of a size.
        if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            callback?.onError(
                    IllegalArgumentException(
                            "不支持的音频配置：采样率=${config.sampleRate}, 声道=${config.channelConfig}, 格式=${config.audioFormat}"
                    )
            )
            return
        }

        // The recorder buffer is twice the minimum, while the reader reads chunks of the minimum
        // size; with a minimum of 3528 bytes the recorder holds 7056 and each read takes up to
        // 3528.
        audioRecord =
                AudioRecord(
                        android.media.MediaRecorder.AudioSource.MIC,
                        config.sampleRate,
                        config.channelConfig,
                        config.audioFormat,
                        bufferSize * 2,
                )

        // A busy or unavailable microphone leaves the recorder uninitialized, so it is released at
        // once instead of being kept.
        if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
            releaseAudioRecord()
            callback?.onError(RuntimeException("AudioRecord 初始化失败，可能麦克风被占用"))
            return
        }

        // The Boolean result is ignored, so recording goes ahead whether or not the device
        // preference was accepted.
        applyPreferredInputDevice()

        val createFileError = prepareOutputFile()
        if (createFileError != null) {
            releaseAudioRecord()
            callback?.onError(createFileError)
            return
        }

        // The counters are reset before the state becomes RECORDING because both coroutines read
        // them as soon as they start.
        totalDataSize = 0L
        elapsedTimeMs = 0L
        totalPausedTime = 0L
        recordState = RecordState.RECORDING

        // If startRecording throws, the temp file that already holds a header is closed and
        // deleted, and the state goes back to IDLE.
        try {
            audioRecord?.startRecording()
            callback?.onStart(outputFile!!)

            startRecordingCoroutine(bufferSize)
            startTimerCoroutine()
        } catch (e: Exception) {
            recordState = RecordState.IDLE
            closeOutputFile()
            deleteTemporaryFileIfNeeded()
            releaseAudioRecord()
            callback?.onError(e)
        }
    }

    /**
     * Only the AudioRecord is stopped: the reader sees PAUSED and polls every 10 ms, and the timer
     * stops updating, so onPause receives the last elapsed time the timer computed.
     */
    fun pauseRecording() {
        if (recordState != RecordState.RECORDING) {
            return
        }

        recordState = RecordState.PAUSED
        pauseStartTime = System.currentTimeMillis()

        safeStopAudioRecord()

        callback?.onPause(elapsedTimeMs)
    }

    /**
     * Adds the length of this pause to totalPausedTime; paused at wall time 5000 and resumed at
     * 8000 adds 3000, so elapsed time carries on from where it stopped, and the preferred device
     * is applied again before restarting.
     */
    fun resumeRecording() {
        if (recordState != RecordState.PAUSED) {
            return
        }

        recordState = RecordState.RECORDING
        totalPausedTime += System.currentTimeMillis() - pauseStartTime

        applyPreferredInputDevice()
        audioRecord?.startRecording()

        callback?.onResume(elapsedTimeMs)
    }

    /**
     * Returns false when no recorder exists; otherwise it returns the result of setPreferredDevice
     * for the device from AudioReceiveDeviceStore.selectedDevice(context).
     */
    fun applyPreferredInputDevice(): Boolean {
        val record = audioRecord ?: return false
        return record.setPreferredDevice(AudioReceiveDeviceStore.selectedDevice(context))
    }

    /**
     * STOPPED is set first so both loops exit; the header rewrite, the rename and the callback run
     * on coroutineScope, and startRecording is refused until that coroutine sets IDLE.
     */
    fun stopRecording() {
        if (recordState != RecordState.RECORDING && recordState != RecordState.PAUSED) {
            return
        }

        recordState = RecordState.STOPPED
        recordJob?.cancel()
        timerJob?.cancel()

        safeStopAudioRecord()

        finalizeJob = coroutineScope.launch {
            val finalizeError = finalizeWavFile()

            withContext(Dispatchers.Main) {
                if (finalizeError != null) {
                    callback?.onError(finalizeError)
                } else {
                    callback?.onComplete(outputFile!!, elapsedTimeMs)
                }
            }

            // Release comes after the callback, so onComplete or onError runs while the state is
            // still STOPPED.
            releaseAudioRecord()
            recordState = RecordState.IDLE
        }
    }

    /**
     * Unlike stopRecording, this discards the data: the temp file is closed and deleted
     * synchronously, the state returns straight to IDLE and no callback is made.
     */
    fun cancelRecording() {
        if (recordState == RecordState.IDLE) {
            return
        }

        recordState = RecordState.STOPPED
        recordJob?.cancel()
        timerJob?.cancel()

        safeStopAudioRecord()
        closeOutputFile()
        deleteTemporaryFileIfNeeded()
        releaseAudioRecord()
        recordState = RecordState.IDLE
    }

    /**
     * The scope is cancelled on every path, directly or once a pending finalize completes, so
     * release is final for this instance.
     */
    fun release() {
        if (recordState == RecordState.IDLE) {
            coroutineScope.cancel()
            return
        }

        // A STOPPED state here means finalizing is under way in stopRecording's coroutine; the
        // scope is then cancelled only once that coroutine completes, and the released owner is
        // not called back.
        if (recordState == RecordState.STOPPED) {
            val pending = finalizeJob
            if (pending != null) {
                callback = null
                pending.invokeOnCompletion { coroutineScope.cancel() }
                return
            }
        }
        // Mirrors cancelRecording: the recorded data is discarded and no callback is made.
        if (recordState == RecordState.RECORDING || recordState == RecordState.PAUSED) {
            recordState = RecordState.STOPPED
            recordJob?.cancel()
            timerJob?.cancel()

            try {
                audioRecord?.stop()
            } catch (e: Exception) {
                // ignore
            }

            closeOutputFile()
            deleteTemporaryFileIfNeeded()
            releaseAudioRecord()
        }

        recordState = RecordState.IDLE
        coroutineScope.cancel()
    }

    /**
     * Blocking reads run on Dispatchers.IO, and each positive count is appended under the instance
     * lock so that finalizeWavFile sees a size matching the bytes written; zero or negative
     * results from read are skipped, and an exception reports onError on Main and ends reading
     * without changing state.
     */
    private fun startRecordingCoroutine(bufferSize: Int) {
        recordJob =
                coroutineScope.launch {
                    val buffer = ByteArray(bufferSize)

                    while (isActive && recordState != RecordState.STOPPED) {
                        if (recordState == RecordState.RECORDING) {
                            try {
                                val bytesRead = audioRecord?.read(buffer, 0, buffer.size) ?: 0

                                if (bytesRead > 0) {
                                    synchronized(this@AudioRecordWav) {
                                        randomAccessFile?.write(buffer, 0, bytesRead)
                                        totalDataSize += bytesRead
                                    }
                                }
                            } catch (e: Exception) {
                                withContext(Dispatchers.Main) { callback?.onError(e) }
                                break
                            }
                        } else {
                            delay(10)
                        }
                    }
                }
    }

    /**
     * Ticks every 100 ms and updates only while RECORDING; started at 0 with the clock now at
     * 12000 and 2000 ms paused, elapsed is 10000, and the default cap leaves 20000 remaining.
     */
    private fun startTimerCoroutine() {
        val startTime = System.currentTimeMillis()

        timerJob =
                coroutineScope.launch {
                    while (isActive && recordState != RecordState.STOPPED) {
                        if (recordState == RecordState.RECORDING) {
                            val currentTime = System.currentTimeMillis()
                            elapsedTimeMs = currentTime - startTime - totalPausedTime
                            val remainingMs = config.maxDurationMs - elapsedTimeMs

                            withContext(Dispatchers.Main) {
                                callback?.onProgress(elapsedTimeMs, remainingMs.coerceAtLeast(0))
                            }

                            // Calls stopRecording from this coroutine; stopRecording's cancel of
                            // timerJob and the break both end this loop.
                            if (elapsedTimeMs >= config.maxDurationMs) {
                                stopRecording()
                                break
                            }
                        }

                        delay(100)
                    }
                }
    }

    /**
     * stop() can throw on a recorder in a bad state; the exception is swallowed so that pause,
     * stop and cancel still go ahead.
     */
    private fun safeStopAudioRecord() {
        try {
            audioRecord?.stop()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Nulling the field turns later stop, resume and device calls into no-ops through their safe
     * calls.
     */
    private fun releaseAudioRecord() {
        audioRecord?.release()
        audioRecord = null
    }

    /**
     * Returns the failure instead of throwing so startRecording can release the recorder and
     * report it; it resolves the target, creates missing directories, then truncates the _tmp file
     * and writes a placeholder header with zero sizes that finalizeWavFile overwrites.
     */
    private fun prepareOutputFile(): Exception? {
        return try {
            val explicitTarget = config.outputFile
            if (explicitTarget != null) {
                targetFile = explicitTarget

                val parentDir = explicitTarget.parentFile
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs()
                }
            } else {
                val dir = config.outputDir ?: throw IllegalArgumentException("outputDir 不能为 null")
                val name = config.fileName ?: throw IllegalArgumentException("fileName 不能为 null")

                if (!dir.exists()) {
                    dir.mkdirs()
                }

                targetFile = File(dir, name)
            }

            val finalTarget = checkNotNull(targetFile)
            outputFile = createTemporaryOutputFile(finalTarget)
            randomAccessFile = RandomAccessFile(checkNotNull(outputFile), "rw")

            randomAccessFile?.setLength(0)
            randomAccessFile?.write(createWavHeader(0))

            null
        } catch (e: Exception) {
            closeOutputFile()
            RuntimeException("创建输出文件失败：${e.message}", e)
        }
    }

    /**
     * Under the reader's lock, this seeks to byte 0, rewrites the header with the final PCM byte
     * count and closes the file; an existing target is then deleted, so a new recording replaces
     * an older file of the same name.
     */
    private fun finalizeWavFile(): Exception? {
        return try {
            synchronized(this) {
                randomAccessFile?.seek(0)
                // Ten seconds of 44.1 kHz mono 16-bit audio is 882000 bytes, which gives a RIFF
                // size of 882036.
                randomAccessFile?.write(createWavHeader(totalDataSize.toInt()))
                randomAccessFile?.close()
                randomAccessFile = null
            }

            val finalFile = outputFile
            val target = targetFile

            if (target == null || finalFile == null || !finalFile.exists()) {
                return RuntimeException("临时录音文件不存在，无法完成保存")
            }

            LogUtil.i("AudioRecordWav") { "开始替换临时录音文件" }
            LogUtil.i("AudioRecordWav") { "临时文件: ${finalFile.absolutePath}" }
            LogUtil.i("AudioRecordWav") { "目标文件: ${target.absolutePath}" }
            LogUtil.i("AudioRecordWav") { "目标文件是否存在: ${target.exists()}" }

            if (target.exists()) {
                val deleted = target.delete()
                LogUtil.i("AudioRecordWav") { "删除旧目标文件结果: $deleted" }
            }

            val renamed = finalFile.renameTo(target)
            LogUtil.i("AudioRecordWav") { "重命名结果: $renamed" }

            // A failed rename leaves the temp file in place with a complete header, and outputFile
            // still points to it.
            if (!renamed) {
                LogUtil.e("AudioRecordWav") { "临时文件重命名失败" }
                return RuntimeException("无法将临时文件重命名为目标文件")
            }

            outputFile = target
            LogUtil.i("AudioRecordWav") { "临时文件替换成功" }

            null
        } catch (e: Exception) {
            LogUtil.e("AudioRecordWav") { "完成 WAV 文件失败: ${e.message}" }
            closeOutputFile()
            RuntimeException("完成 WAV 文件失败：${e.message}", e)
        }
    }

    /**
     * Puts the temp file beside the target so the rename stays within one directory: take.wav
     * becomes take_tmp.wav, and a name with no extension, take, also becomes take_tmp.wav; a
     * target with no parent directory throws, and prepareOutputFile reports that as an error.
     */
    private fun createTemporaryOutputFile(target: File): File {
        val parent = target.parentFile ?: throw IllegalArgumentException("目标文件父目录不能为空")
        val baseName = target.nameWithoutExtension
        val extension = target.extension.ifEmpty { "wav" }
        return File(parent, "${baseName}_tmp.$extension")
    }

    /**
     * Deletes the temp file only when it differs from the target, so after a successful rename the
     * finished recording is kept; both references are cleared either way.
     */
    private fun deleteTemporaryFileIfNeeded() {
        try {
            val tempFile = outputFile
            val finalFile = targetFile
            if (tempFile != null && tempFile.exists() && tempFile.absolutePath != finalFile?.absolutePath) {
                tempFile.delete()
            }
            outputFile = null
            targetFile = null
        } catch (_: Exception) {
            // ignore
        }
    }

    /**
     * Can be called repeatedly: the handle is nulled even if close throws, so the error, cancel
     * and release paths may all call it.
     */
    private fun closeOutputFile() {
        try {
            randomAccessFile?.close()
        } catch (_: IOException) {
            // ignore
        } finally {
            randomAccessFile = null
        }
    }

    /**
     * Builds a 44-byte PCM WAV header in little-endian order, where byteRate = sampleRate ×
     * channels × bits / 8; for example, 44100 × 1 × 16 / 8 = 88200 bytes per second.
     */
    private fun createWavHeader(pcmDataSize: Int): ByteArray {
        val channelCount = config.channelCount
        val bitsPerSample = config.bitsPerSample
        val byteRate = config.sampleRate * channelCount * bitsPerSample / 8

        val header = ByteArray(44)
        val buffer = ByteBuffer.wrap(header)
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)

        buffer.put('R'.code.toByte())
                .put('I'.code.toByte())
                .put('F'.code.toByte())
                .put('F'.code.toByte())
        // RIFF chunk size: the 36 header bytes after this field plus the PCM data
        buffer.putInt(36 + pcmDataSize)

        buffer.put('W'.code.toByte())
                .put('A'.code.toByte())
                .put('V'.code.toByte())
                .put('E'.code.toByte())

        buffer.put('f'.code.toByte())
                .put('m'.code.toByte())
                .put('t'.code.toByte())
                .put(' '.code.toByte())
        // An fmt chunk size of 16 and a format tag of 1 mark uncompressed PCM.
        buffer.putInt(16)
        buffer.putShort(1)
        buffer.putShort(channelCount.toShort())
        buffer.putInt(config.sampleRate)
        buffer.putInt(byteRate)
        // Block align is the number of bytes per sample frame: 2 for mono 16-bit and 4 for stereo
        // 16-bit.
        buffer.putShort((channelCount * bitsPerSample / 8).toShort())
        buffer.putShort(bitsPerSample.toShort())

        buffer.put('d'.code.toByte())
                .put('a'.code.toByte())
                .put('t'.code.toByte())
                .put('a'.code.toByte())
        // The data chunk size is the raw PCM length, which is 0 in the placeholder header written
        // at start.
        buffer.putInt(pcmDataSize)

        return header
    }
}
