/*
 * Captures 16-bit PCM audio from the microphone with AudioRecord and turns each buffer into a
 * level in decibels relative to full scale. The level goes out on monoUvFlow or stereoUvFlow,
 * chosen by currentChannelMode. startVolumeCollection builds the recorder through initAudioRecord
 * and launches a read loop on an IO coroutine scope, and the loop runs while the volatile
 * isRecording flag stays set. pauseVolumeCollection and stopVolumeCollection clear that flag,
 * cancel and join the loop, then release the recorder; stop also replaces the cancelled scope so a
 * later start can launch again. The audioRecord field is shared between the caller's thread and
 * the loop, and releaseAudioRecord leaves it null.
 */
package com.syralix.blemic.utils

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlin.math.log10
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AudioUVUtil {
    private val  TAG = "AudioRecordUtils"
    private val  SAMPLE_RATE_MONO =  8000       // 单声道采样率
    private val  SAMPLE_RATE_STEREO = 16000     // 立体声采样率
    /**
     * Full-scale reference: an RMS of 32767 gives log10(1) = 0, so levels are 0 at full scale and
     * negative below it.
     */
    private val  MAX_SHORT_VALUE = 32767.0
    /**
     * Pause after each emit, so one cycle takes the blocking read time plus 100 ms.
     */
    private val  RECORD_INTERVAL_MS = 100L
    private val  AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT
    // 声道模式常量
    companion object {
        const val  CHANNEL_MODE_MONO = 0
        const val  CHANNEL_MODE_STEREO = 1
        /**
         * Floor value used when there is no recorder, a read fails or the RMS is zero, where
         * log10(0) would give negative infinity.
         */
        const val VOLUME_MIN_UV = -99.0
    }
    // 立体声UV值数据类（左右耳）
    data class  StereoUvValue(val leftUvValue: Double, val rightUvValue: Double)
    // 核心成员变量
    var currentChannelMode = CHANNEL_MODE_MONO  // 默认单声道
    /**
     * A var because stopVolumeCollection cancels this scope and puts a fresh one in its place; the
     * SupervisorJob keeps one failing child from cancelling the scope.
     */
    private var coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()) // 使用IO调度器
    private var collectJob: Job? = null
    private var audioRecord: AudioRecord? = null
    /**
     * Written by callers and by the loop's finally block, and read by the loop on the IO thread.
     */
    @Volatile
    var isRecording = false
    // 单声道 / 立体声 UV 值共享流
    private val  _monoUvFlow = MutableSharedFlow<Double>()
    /**
     * Both flows have no replay and no buffer: emit waits until every current subscriber takes the
     * value, and with no subscribers the value is dropped at once.
     */
    private val  _stereoUvFlow = MutableSharedFlow<StereoUvValue>()
    val  monoUvFlow: SharedFlow<Double> = _monoUvFlow.asSharedFlow()
    val  stereoUvFlow: SharedFlow<StereoUvValue> = _stereoUvFlow.asSharedFlow()

    /**
     *  开始UV值采集
     * @param channelMode 指定采集的声道模式
     * @return 是否启动成功
     */
    @SuppressLint("MissingPermission")
    fun startVolumeCollection(channelMode: Int): Boolean {
        // When already running, the passed channelMode is not applied; switchChannelMode is the
        // path that changes modes mid-run.
        if (isRecording) {
            LogUtil.i(TAG) { "UV值采集已启动，无需重复调用" }
            return true
        }
        if (!initAudioRecord(channelMode)) {
            LogUtil.e(TAG) { "AudioRecord初始化失败，请检查录音权限是否授予" }
            return false
        }
        // Set before launch so the loop condition already holds when the coroutine starts.
        isRecording = true
        currentChannelMode = channelMode
        collectJob = coroutineScope.launch {
            try {
                audioRecord?.startRecording()
                LogUtil.i(TAG) { "UV值采集协程已启动" }
                // The loop polls isRecording. pauseVolumeCollection and stopVolumeCollection clear
                // the flag, cancel the job and wait for the loop to leave its current iteration.
                while (isRecording) {
                    // The mode is read on every pass, so a changed currentChannelMode takes effect
                    // on the next read.
                    if (currentChannelMode == CHANNEL_MODE_MONO) {
                        val uv = processMonoVolume()
                        _monoUvFlow.emit(uv)
                    } else {
                        val stereoUv = processStereoVolume()
                        _stereoUvFlow.emit(stereoUv)
                    }
                    // delay and emit are suspension points where cancellation surfaces as the
                    // CancellationException caught below; the blocking read itself is not
                    // interrupted.
                    delay(RECORD_INTERVAL_MS)
                }
            } catch (e: CancellationException) {
                // 协程取消是预期行为，不记录错误日志
            } catch (e: Exception) {
                LogUtil.i(TAG) { "UV值采集协程异常 $e" }
            } finally {
                // Runs however the loop ends, so a read exception also leaves the object stopped
                // with no recorder. A later release from pause or stop then finds a null field and
                // does nothing.
                releaseAudioRecord()
                isRecording = false
            }
        }
        return true
    }
    /**
     * 暂停采集（释放 AudioRecord 资源，不销毁 coroutineScope）
     */
    fun pauseVolumeCollection() {

        if (!isRecording) {
            return
        }

        // Cleared before cancelling so the loop also exits at its condition check if it is inside
        // the non-suspending read.
        isRecording = false
        val job = collectJob
        job?.cancel()
        if (job != null) {
            try {
                // Blocks the calling thread until the job, including its finally block, has
                // completed.
                runBlocking { job.join() }
            } catch (e: Exception) {
                LogUtil.e(TAG) { "等待 UV 采集协程结束异常 $e" }
            }
        }
        collectJob = null
        // Covers the case where no job existed but a recorder did, for example one left by
        // switchChannelMode.
        releaseAudioRecord() // 仅释放音频资源，保留 coroutineScope

        LogUtil.i(TAG) { "UV值采集已暂停，音频资源已释放" }
    }
    /**
     *  停止UV值采集
     */
    fun stopVolumeCollection() {
        // Unlike pause there is no early return, so calling this while idle still cancels and
        // replaces the scope.
        isRecording = false
        val job =collectJob  // 保存引用
        // Cancelling the scope also cancels collectJob as its child. A cancelled scope can never
        // launch again, which is why the scope is recreated below.
        coroutineScope.cancel()//  取消协程

        if (job != null) {
            try {
                runBlocking(  ) {
                    job.join() // 等待任务完成
                }
            } catch (e: Exception) {
                LogUtil.e( TAG) { "等待 UV 采集协程结束异常 $e" }
            }
        }

        collectJob = null // 单独置空
        coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        releaseAudioRecord()
        LogUtil.i(TAG) { "UV值采集已停止" }
    }
    /**
     *  切换声道模式
     * @param newChannelMode 目标声道模式
     */
    fun switchChannelMode(newChannelMode: Int) {
        // Only the two mode constants are accepted; any other int is logged and ignored.
        if (newChannelMode !in listOf(CHANNEL_MODE_MONO, CHANNEL_MODE_STEREO)) {
            LogUtil.e(TAG) { "切换声道模式失败：不支持的模式 $newChannelMode" }
            return
        }
        if (currentChannelMode == newChannelMode) {
            LogUtil.i(TAG) { "当前已是目标声道模式" }
            return
        }

        LogUtil.i(TAG) { "切换声道模式：${if (currentChannelMode == CHANNEL_MODE_MONO) "单声道" else "立体声"} → ${if (newChannelMode == CHANNEL_MODE_MONO) "单声道" else "立体声"}" }
        val wasRecording = isRecording
        if (wasRecording) {
            // Stops fully, which joins the loop and releases the recorder, so the next init starts
            // from no recorder.
            stopVolumeCollection()
        }
        currentChannelMode = newChannelMode
        //  重新启动采集或初始化AudioRecord
        if (wasRecording) {
            // The Boolean result of the restart is not checked.
            startVolumeCollection(newChannelMode)
        } else {
            // When idle, this creates and starts a recorder but launches no read loop, and
            // isRecording stays false. A later startVolumeCollection releases it in
            // initAudioRecord.
            if (initAudioRecord(newChannelMode)) {
                audioRecord?.startRecording()
            }
        }
        LogUtil.i(TAG) { "声道模式切换成功" }
    }

    // ===================== 私有方法 =====================
    /**
     *  初始化AudioRecord实例（适配指定声道模式）
     */
    private fun initAudioRecord(channelMode: Int): Boolean {
        // Any earlier recorder is released first, so only one instance is held at a time.
        releaseAudioRecord()
        val config = try {
            when (channelMode) {
                CHANNEL_MODE_MONO -> {
                    //  单声道配置
                    val sampleRate = SAMPLE_RATE_MONO
                    // Mono mode requests CHANNEL_IN_DEFAULT rather than CHANNEL_IN_MONO.
                    val channelConfig = AudioFormat.CHANNEL_IN_DEFAULT
                    // 校验最小缓冲区大小
                    val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AUDIO_ENCODING)
                    Triple(sampleRate, channelConfig, bufferSize)
                }
                CHANNEL_MODE_STEREO -> {
                    //  立体声配置
                    val sampleRate = SAMPLE_RATE_STEREO
                    val channelConfig = AudioFormat.CHANNEL_IN_STEREO
                    // 校验最小缓冲区大小
                    val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AUDIO_ENCODING)
                    Triple(sampleRate, channelConfig, bufferSize)
                }
                else -> return false
            }
        } catch (e: SecurityException) {
            LogUtil.e(TAG) { "录音权限未授予，无法初始化AudioRecord$e" }
            return false
        } catch (e: Exception) {
            LogUtil.e(TAG) { "初始化AudioRecord异常$e" }
            return false
        }
        try {
            // 初始化AudioRecord（捕获权限异常）
            val (sampleRate, channelConfig, bufferSize) = config
            // getMinBufferSize reports an unsupported rate, channel or encoding with these
            // negative codes instead of throwing.
            if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                LogUtil.e(TAG) { "获取最小缓冲区大小失败" }
                return false
            }
            // Stereo records from the UNPROCESSED source, and mono and any other value use MIC.
            audioRecord = AudioRecord(
            when (channelMode) {
            CHANNEL_MODE_MONO -> MediaRecorder.AudioSource.MIC
            CHANNEL_MODE_STEREO -> MediaRecorder.AudioSource.UNPROCESSED
            else -> MediaRecorder.AudioSource.MIC
              },
                sampleRate,
                channelConfig,
                AUDIO_ENCODING,
                bufferSize
            )
            // 校验AudioRecord初始化状态
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                // The constructor can return an object that failed to initialize instead of
                // throwing, so the state check is the real success test.
                LogUtil.e(TAG) { "AudioRecord初始化失败（大概率是录音权限未授予）" }
                releaseAudioRecord()
                return false
            }
            return true
        } catch (e: SecurityException) {
            // 捕获权限异常
            LogUtil.e(TAG) { "录音权限未授予，无法初始化AudioRecord$e" }
            return false
        } catch (e: Exception) {
            LogUtil.e(TAG) { "初始化AudioRecord异常$e" }
            return false
        }
    }
    /**
     * 处理单声道UV值计算
     * @return 计算后的UV值
     */
    private fun processMonoVolume(): Double {
        // The local copy keeps the null check valid for this read even if another thread clears
        // the field meanwhile.
        val audioRecord = audioRecord ?: return VOLUME_MIN_UV
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_MONO, AudioFormat.CHANNEL_IN_DEFAULT, AUDIO_ENCODING)
        val buffer = ShortArray(bufferSize)
        // Blocks until samples arrive and returns the count of shorts read or a negative error
        // code.
        val readCount = audioRecord.read(buffer, 0, bufferSize)
        if (readCount > 0) {
            return calculateVolumeUv(buffer, readCount)
        }
        return VOLUME_MIN_UV
    }

    /**
     * 处理立体声UV值计算（分离左右声道）
     * @return StereoUvValue（左耳UV值, 右耳UV值）
     */
    private fun processStereoVolume(): StereoUvValue {
        val audioRecord = audioRecord ?: return StereoUvValue(VOLUME_MIN_UV, VOLUME_MIN_UV)
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_STEREO, AudioFormat.CHANNEL_IN_STEREO, AUDIO_ENCODING)
        val buffer = ShortArray(bufferSize)
        val readCount = audioRecord.read(buffer, 0, bufferSize)

        if (readCount <= 0) {
            return StereoUvValue(
                VOLUME_MIN_UV,
                VOLUME_MIN_UV
            )
        }

        // 分离左右声道数据
        var leftSum = 0L
        var rightSum = 0L
        var leftCount = 0
        var rightCount = 0

        // 立体声数据：偶数索引为左声道，奇数索引为右声道
        for (i in 0 until readCount step 2) {
            if (i < readCount) {
                val leftSample = buffer[i]
                // Squares are summed in a Long: one square can reach 2^30, so an Int sum would
                // overflow after a few samples.
                leftSum += leftSample.toLong() * leftSample
                leftCount++
            }
            if (i + 1 < readCount) {
                val rightSample = buffer[i + 1]
                rightSum += rightSample.toLong() * rightSample
                rightCount++
            }
        }

        // 计算左右声道均方根
        val leftRms = if (leftCount > 0) sqrt(leftSum.toDouble() / leftCount) else 0.0
        val rightRms = if (rightCount > 0) sqrt(rightSum.toDouble() / rightCount) else 0.0

        // 转换为UV值
        val leftUv = if (leftRms == 0.0) VOLUME_MIN_UV else 20.0 * log10(leftRms / MAX_SHORT_VALUE)
        val rightUv = if (rightRms == 0.0) VOLUME_MIN_UV else 20.0 * log10(rightRms / MAX_SHORT_VALUE)

        return StereoUvValue(leftUv, rightUv)
    }
    /**   计算UV值
     * @param buffer 音频数据缓冲区
     * @param length 有效数据长度
     * @return UV值
     */

    private fun calculateVolumeUv(buffer: ShortArray, length: Int): Double {
        // 提前返回无效数据
        if (length <= 0 || buffer.isEmpty()) return VOLUME_MIN_UV

        // 计算均方根
        var sum = 0L
        // Only the first length samples count, since read fills just readCount entries of the
        // buffer.
        buffer.take(length).forEach { sample ->
            sum += sample.toLong() * sample  // 直接平方
        }

        val meanSquare = sum.toDouble() / length
        val rms = sqrt(meanSquare)
        // Pure silence returns the floor instead of computing log10(0).
        if (rms == 0.0) return VOLUME_MIN_UV

        // 音量值转换（满幅时为0）
        return 20.0 * log10(rms / MAX_SHORT_VALUE)
    }

    /**  释放AudioRecord资源
     */
    private fun releaseAudioRecord() {
        audioRecord?.let {
            try {
                // stop() is called only while recording and initialized, while release() runs for
                // any state.
                if (it.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    try {
                        if (it.state == AudioRecord.STATE_INITIALIZED) {
                            it.stop()
                        }
                    } catch (e: IllegalStateException) {
                        LogUtil.d(TAG) { "stop() 调用时 AudioRecord 状态异常，已忽略: ${e.message}" }
                    }

                }
                it.release()
            } catch (e: Exception) {
                LogUtil.e(TAG) { "释放AudioRecord异常" }
            } finally {
                // In finally so the field is cleared even when release() throws, and the next init
                // never sees the old instance.
                audioRecord = null
            }
        }
    }

}
