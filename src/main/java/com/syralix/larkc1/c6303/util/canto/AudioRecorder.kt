/*
 * Records mono 48 kHz microphone audio into an in-memory PCM buffer and writes it to a WAV file in
 * app-private storage. startRecording tries float samples first and falls back to 16-bit when the
 * recorder fails to initialize or the first test read returns nothing. It then starts a countdown
 * timer and a background thread that appends each read to pcmData. stopRecording, the timer's
 * finish, cancelRecording and releaseOnLifecycleStop each end a session by clearing isRecording
 * and releasing the recorder; only cancelRecording and releaseOnLifecycleStop without a callback
 * skip writing the file. The WAV header reads actualAudioFormat when saving, so that format must
 * match the recorded bytes.
 */
package com.syralix.larkc1.c6303.util.canto

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.CountDownTimer

import androidx.core.app.ActivityCompat

import com.syralix.util.LogUtil

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioRecorder(private val context: Context) {
    private var audioRecord: AudioRecord? = null

    /**
     * Volatile because the record thread polls this flag in its loop while the stop methods clear
     * it from another thread.
     */
    @Volatile
    var isRecording: Boolean = false
        private set
    /**
     * Each append builds a new array holding all earlier bytes plus the new read; a full 30 s
     * float take is about 48000 * 4 * 30 = 5,760,000 bytes.
     */
    private var pcmData: ByteArray = ByteArray(0) // 动态拼接PCM数据
    private var recordThread: Thread? = null
    private var countDownTimer: android.os.CountDownTimer? = null
    /**
     * Holds the time remaining, not the time elapsed, as last reported by the timer; it is not
     * reset when a session ends.
     */
    var currentProgressTime = 0L

    // 补偿时间（200ms），加在倒计时总时长上
    private val TIME_COMPENSATION = 200L

    // 实际采样位深（实际匹配成功的格式，动态赋值，16位对应AudioFormat.ENCODING_PCM_16BIT）
    private var actualAudioFormat = AUDIO_FORMAT

    // Getter：动态获取实际采样位深（位）
    val actualBitsPerSample: Int
        get() = getBitsPerSample(actualAudioFormat)

    // 核心配置（完全匹配WAV头）
    companion object {
        private const val TAG = "AudioRecorder"
        private const val SAMPLE_RATE = 48000         // 48kHz
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO // 单声道
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_FLOAT // 32位高保真
        // The timer runs this plus the 200 ms compensation, 30,200 ms in all, before it stops the
        // recording itself.
        const val MAX_RECORD_DURATION = 30_000L // 最大录音时长30s
        const val MIN_RECORD_DURATION = 15_000L // 最小录音时长15s

        // 位深转字节数
        private fun getBytesPerSample(audioFormat: Int): Int = when (audioFormat) {
            // Any other format falls back to 2 bytes, the same size as the 16-bit fallback format.
            AudioFormat.ENCODING_PCM_8BIT -> 1
            AudioFormat.ENCODING_PCM_16BIT -> 2
            AudioFormat.ENCODING_PCM_FLOAT -> 4
            else -> 2
        }

        // 位深转比特数
        private fun getBitsPerSample(audioFormat: Int): Int = when (audioFormat) {
            AudioFormat.ENCODING_PCM_8BIT -> 8
            AudioFormat.ENCODING_PCM_16BIT -> 16
            AudioFormat.ENCODING_PCM_FLOAT -> 32
            else -> 16
        }
    }

    // 权限检查（录音核心权限）
    fun hasRecordPermission(): Boolean = ActivityCompat.checkSelfPermission(
        context, Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    // 创建测试用AudioRecord（降级适配核心逻辑，提取为方法复用）
    private fun createAudioRecord(audioFormat: Int): AudioRecord? {
        // getMinBufferSize returns zero or a negative error code for an unsupported setup; takeIf
        // turns that into the 4096-byte fallback, otherwise the minimum is doubled.
        val bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            CHANNEL_CONFIG,
            audioFormat
        ).takeIf { it > 0 }?.times(2) ?: 4096 // 扩容缓冲区，失败时用保底大小

        // Returns the record even when it did not initialize; callers check its state and release
        // it themselves.
        return AudioRecord(
            MediaRecorder.AudioSource.MIC, // 麦克风
            SAMPLE_RATE,
            CHANNEL_CONFIG,
            audioFormat,
            bufferSize
        )
    }

    // 开始录音（增加回调：录音中回调进度，结束后回调WAV文件）
    fun startRecording(
        onTick: (Long) -> Unit,
        onFinish: (File) -> Unit
    ) {
        // Returns silently when already recording or when permission is missing, so neither
        // callback fires in those cases.
        if (isRecording || !hasRecordPermission()) return

        // 步骤1：测试32位→16位，确定实际采样格式
        actualAudioFormat = AUDIO_FORMAT
        audioRecord = createAudioRecord(actualAudioFormat)

        // 降级适配
        if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord?.release()
            // 再尝试16位
            actualAudioFormat = AudioFormat.ENCODING_PCM_16BIT
            audioRecord = createAudioRecord(actualAudioFormat)
        }

        // If 16-bit also fails this throws to the caller while isRecording is still false, so the
        // stop methods will return early.
        if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
            throw RuntimeException("AudioRecord初始化失败")
        }

        // 步骤2：硬件能力测试+动态匹配
        audioRecord?.startRecording() // 临时启动，不丢弃数据
        // 256 samples take 1024 bytes as float or 512 as 16-bit; the test bytes are read and
        // dropped and never reach pcmData.
        val testBufferSize = 256 * getBytesPerSample(actualAudioFormat) // 测试读256个样本
        val testByteArray = ByteArray(testBufferSize)
        val testReadCount = audioRecord?.let { readPcmBytes(it, testByteArray) } ?: -1
        // The second fallback applies only while still on float; a failed test read at 16-bit is
        // ignored and recording goes on.
        if (testReadCount <= 0 && actualAudioFormat == AUDIO_FORMAT) {
            // 32位测试失败，降级到16位
            audioRecord?.stop()
            audioRecord?.release()
            actualAudioFormat = AudioFormat.ENCODING_PCM_16BIT
            audioRecord = createAudioRecord(actualAudioFormat)
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED)
                throw RuntimeException("AudioRecord初始化失败")
            audioRecord?.startRecording()
        }

        LogUtil.i(TAG) { "实际录音位深: ${getBitsPerSample(actualAudioFormat)}bit" }

        // 步骤3：初始化变量+启动正式录音
        pcmData = ByteArray(0)
        // Set before the thread starts so that its while loop runs at once.
        isRecording = true

        // 启动倒计时定时器
        countDownTimer = object : android.os.CountDownTimer(
            MAX_RECORD_DURATION + TIME_COMPENSATION,
            100
        ) {
            // Fires about every 100 ms with the time left out of 30,200 ms; callbacks run on the
            // Looper of the thread that built the timer.
            override fun onTick(millisUntilFinished: Long) {
                onTick.invoke(millisUntilFinished)
                currentProgressTime = millisUntilFinished
            }

            override fun onFinish() {
                // At the time limit this stops and saves on the timer's thread, including the join
                // on the record thread and the file write.
                stopRecording(onFinish)
            }
        }.start()

        // Mono means one frame is one sample, so for example 3840 frames of float give a
        // 15,360-byte buffer.
        val recordBufferSize =
            (audioRecord?.bufferSizeInFrames ?: 4096) * getBytesPerSample(actualAudioFormat)
        recordThread = Thread {
            val buffer = ByteArray(recordBufferSize)

            while (isRecording) {
                val readCount = audioRecord?.let { readPcmBytes(it, buffer) } ?: 0
                // Zero counts and negative error codes are skipped, and the loop keeps reading
                // until the flag clears.
                if (readCount > 0) pcmData += buffer.copyOfRange(0, readCount)
            }
        }.apply { start() }
    }

    // Reads into buffer as little-endian bytes; float records need a float read. Returns bytes read or an error code.
    private fun readPcmBytes(record: AudioRecord, buffer: ByteArray): Int {
        // Integer formats are read directly into the byte buffer.
        if (actualAudioFormat != AudioFormat.ENCODING_PCM_FLOAT) {
            return record.read(buffer, 0, buffer.size)
        }
        val floats = FloatArray(buffer.size / 4)
        // Reads buffer.size / 4 floats; the byte count returned is the float count times 4, so 256
        // floats give 1024 bytes.
        val count = record.read(floats, 0, floats.size, AudioRecord.READ_BLOCKING)
        if (count <= 0) return count
        // Stores the floats as little-endian IEEE values, the byte order WAV data uses.
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().put(floats, 0, count)
        return count * 4
    }

    // 停止录音（补充回调，返回WAV文件）
    fun stopRecording(onFinish: (File) -> Unit) {
        // The guard makes a second stop, such as a timer finish after a manual stop, do nothing.
        if (!isRecording) return

        // 停止定时器
        countDownTimer?.cancel()

        // Clear the flag and stop so the loop exits; join waits for its last read and append
        // before the record is released and the data saved.
        isRecording = false
        audioRecord?.stop()
        recordThread?.join()
        recordThread = null
        audioRecord?.release()
        audioRecord = null

        // 保存WAV文件并回调
        val wavFile = savePcmToWav(pcmData)
        // onFinish runs on whichever thread called stopRecording, after the file is fully written.
        onFinish(wavFile)
    }

    // 取消录音
    fun cancelRecording() {
        // Same teardown as stopRecording, but no file is written and no callback runs.
        if (!isRecording) return

        // 停止定时器
        countDownTimer?.cancel()

        isRecording = false
        audioRecord?.stop()
        recordThread?.join()
        recordThread = null
        audioRecord?.release()
        audioRecord = null

        // 取消后直接清空PCM数据
        pcmData = ByteArray(0)
    }

    // 持久化为WAV文件（48kHz/1ch）
    private fun savePcmToWav(pcmData: ByteArray): File {
        // 保存到应用私有目录
        val recordingsDir = File(context.filesDir, "recordings").apply {
            if (!exists()) mkdirs()
        }
        // Every save creates a new timestamped file, and earlier recordings are left in place.
        val wavFile = File(recordingsDir, "record_${System.currentTimeMillis()}.wav")

        try {
            FileOutputStream(wavFile).use { out ->
                // 写入44字节WAV头
                out.write(createWavHeader(pcmData.size))
                // 写入PCM数据
                out.write(pcmData)
                out.flush()
            }
        } catch (e: IOException) {
            // Rethrows the IOException as an unchecked RuntimeException that keeps only its
            // message.
            throw RuntimeException("保存WAV文件失败：${e.message}")
        }

        return wavFile
    }

    // WAV头创建（44字节，单声道）
    private fun createWavHeader(pcmDataSize: Int): ByteArray {
        // 动态获取实际采样位深（关键：保证WAV头和实际数据一致）
        val actualBitsPerSample = getBitsPerSample(actualAudioFormat)
        // Float gives 4 bytes and a byte rate of 48000 * 4 = 192,000; 16-bit gives 2 bytes and
        // 96,000. With one channel the block align equals bytesPerSample.
        val bytesPerSample = actualBitsPerSample / 8 // 每样本字节数
        val byteRate =
            SAMPLE_RATE * bytesPerSample
        val audioFormat =
            if (actualAudioFormat == AUDIO_FORMAT) 3 else 1  // 32位浮点数时：格式标识应为3，而非1

        return ByteArray(44).apply {
            val byteBuffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put('R'.code.toByte()).put('I'.code.toByte()).put('F'.code.toByte()).put('F'.code.toByte())
            // The RIFF size counts the 36 header bytes after this field plus the data, so 1,000
            // PCM bytes give 1,036.
            byteBuffer.putInt(pcmDataSize + 36) // 文件总大小
            byteBuffer.put('W'.code.toByte()).put('A'.code.toByte()).put('V'.code.toByte()).put('E'.code.toByte())
            byteBuffer.put('f'.code.toByte()).put('m'.code.toByte()).put('t'.code.toByte()).put(' '.code.toByte())
            byteBuffer.putInt(16) // PCM块大小
            byteBuffer.putShort(audioFormat.toShort())
            byteBuffer.putShort(1) // 单声道（和录音CHANNEL_CONFIG一致）
            byteBuffer.putInt(SAMPLE_RATE) // 采样率（48000）
            byteBuffer.putInt(byteRate) // 字节率
            byteBuffer.putShort(bytesPerSample.toShort()) // 对齐字节数
            byteBuffer.putShort(actualBitsPerSample.toShort())
            byteBuffer.put('d'.code.toByte()).put('a'.code.toByte()).put('t'.code.toByte()).put('a'.code.toByte())
            // The data size is written as given, so the header describes exactly the bytes that
            // savePcmToWav appends.
            byteBuffer.putInt(pcmDataSize) // PCM数据大小
        }
    }


    /**
     * 生命周期停止时的资源释放（异步）
     * @param onFinish 可选：完成后的回调（返回WAV文件）
     */
    fun releaseOnLifecycleStop(onFinish: ((File) -> Unit)? = null) {
        if (!isRecording) {
            LogUtil.i(TAG) { "releaseOnLifecycleStop: 未在录音，无需释放" }
            return
        }

        LogUtil.i(TAG) { "releaseOnLifecycleStop: 立即释放录音资源" }

        // 步骤1：立即停止倒计时（防止继续回调）
        countDownTimer?.cancel()

        // 步骤2：立即标记停止（volatile 保证可见性）
        isRecording = false

        // 步骤3：立即停止并释放 AudioRecord
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null

        LogUtil.i(TAG) { "releaseOnLifecycleStop: AudioRecord 已释放" }

        // 步骤4：异步处理线程等待和文件保存（避免阻塞调用线程）
        if (onFinish != null) {
            // With a callback, the join, the save and onFinish run on a new thread, so onFinish
            // arrives off the caller's thread and after this method has returned.
            Thread {
                try {
                    // 等待录音线程结束（循环会因 isRecording=false 自动退出）
                    recordThread?.join()
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag; the save still goes ahead after an interrupted
                    // wait.
                    Thread.currentThread().interrupt()
                }
                recordThread = null

                // 保存文件并回调（文件 IO 操作放在子线程）
                val wavFile = savePcmToWav(pcmData)
                LogUtil.i(TAG) { "releaseOnLifecycleStop: 文件已保存 ${wavFile.absolutePath}" }
                onFinish(wavFile)
            }.start()
        } else {
            // 不需要回调时，同步等待录音线程结束
            try {
                // Without a callback nothing is saved; pcmData stays in memory until the next
                // startRecording clears it.
                recordThread?.join()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            recordThread = null
        }
    }
}
