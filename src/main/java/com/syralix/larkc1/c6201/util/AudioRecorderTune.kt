/*
 * A process-wide singleton that records 48 kHz stereo 16-bit PCM on an IO coroutine and publishes
 * it as floats scaled to about -1..1 through two SharedFlows. Each successful read is unpacked
 * into the reused timeDataBuffer and emitted on timeDataFlow. The same raw shorts are also
 * appended to an interleaved accumulation buffer, and every 9600 values (4800 frames) are split
 * into one of two alternating buffers and emitted on frequencyDataFlow. startRecording checks or
 * requests RECORD_AUDIO before launching; stopRecording cancels the job, whose finally block
 * releases the recorder. Collectors receive objects that the loop later overwrites, so they must
 * copy whatever they keep.
 */
package com.syralix.larkc1.c6201.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.provider.Settings

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.util.PermissionUtil
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * AudioRecorderTune - 音频录制调校类
 *
 * 功能：
 * - 支持录音（48kHz采样率，2声道，16位）
 * - 实现音频数据的实时获取和处理
 * - 支持FFT频谱分析和时域波形显示
 * - ENOUGH_FFT_SIZE = 9600 (双声道)
 * - FFT_SIZE = 4800 (单声道)
 * - SAMPLE_RATE = 48000Hz
 * - 录音时声道为双声道，数据交错存放
 *
 * 权限管理：
 * - 录音权限必须明确授予才能进行录制
 * - 提供权限检查和申请功能
 * - 录音前会自动检查和请求权限
 */
class AudioRecorderTune private constructor() {

    companion object {
        @Volatile
        private var INSTANCE: AudioRecorderTune? = null

        // 音频配置常量
        const val SAMPLE_RATE = 48000                    // 采样率 48kHz
        /**
         * Stereo input means each frame is two shorts stored left then right, which every index
         * calculation below relies on.
         */
        const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO  // 立体声输入
        const val FFT_SIZE = 4800                        // FFT处理大小
        const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT  // 16位PCM格式
        private const val TAG = "AudioRecorderTune"
        /**
         * Counts interleaved values, not frames: 9600 values are 4800 frames, and 4800 / 48000 Hz
         * is 0.1 s of audio per frequency frame.
         */
        private const val ENOUGH_FFT_SIZE = 9600          // 累积多少数据才FFT
        private const val CHANNELS = 2                     // 双声道
        private const val BYTES_PER_SAMPLE = 2            // 16位 = 2字节
        private const val READ_INTERVAL_TIME_MS = 16L     // 时域读取间隔 (60fps)
        /**
         * Used as the pause after every successful read; it also bounds how often the frequency
         * check can run.
         */
        private const val READ_INTERVAL_FREQUENCY_MS = 8L // 频域FFT间隔 (120fps)
        private const val RETRY_DELAY_MS = 2L             // 未读到数据时的重试延迟

        /**
         * 获取AudioRecorderTune单例实例
         */
        fun getInstance(): AudioRecorderTune {
            // Double-checked locking: @Volatile lets the unlocked first read see a fully built
            // instance, and the second check inside the lock stops two threads from both creating
            // one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AudioRecorderTune().also { INSTANCE = it }
            }
        }

        /**
         * 销毁单例实例，在应用退出时调用
         */
        fun destroyInstance() {
            // Cleanup cancels this instance's scope so it can never record again; nulling the
            // field makes the next getInstance build a fresh instance.
            synchronized(this) {
                INSTANCE?.let { instance ->
                    LogUtil.d(TAG) { "正在销毁AudioRecorderTune单例实例..." }
                    instance.cleanup()
                    INSTANCE = null
                    LogUtil.d(TAG) { "AudioRecorderTune单例实例已销毁" }
                } ?: Unit
            }
        }
    }

    /**
     * 权限结果回调接口
     */
    interface PermissionCallback {
        /**
         * 权限被授予时调用
         */
        fun onPermissionGranted()

        /**
         * 权限被拒绝时调用
         * @param isPermanentDenied 是否为永久拒绝（true表示用户选择了"不再询问"）
         */
        fun onPermissionDenied(isPermanentDenied: Boolean)

        /**
         * 权限申请出错时调用
         * @param error 错误信息
         */
        fun onPermissionError(error: String)
    }


    /**
     * 音频数据封装类
     * ✅ 使用单缓冲机制 - 同一个实例被多次复用
     */
    data class AudioData(
        var sourceChannel: FloatArray,    // 原始交错数据 [L,R,L,R...]
        var leftChannel: FloatArray,      // 左声道数据
        var rightChannel: FloatArray,     // 右声道数据
        val sampleRate: Int,
        var samplesRead: Int
    ) {
        /**
         * Array fields are compared by content, because the generated data-class equals would
         * compare array references. Since the buffers are mutated in place, an instance's equality
         * and hash change over time, so it should not be used as a map key.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AudioData

            if (!sourceChannel.contentEquals(other.sourceChannel)) return false
            if (!leftChannel.contentEquals(other.leftChannel)) return false
            if (!rightChannel.contentEquals(other.rightChannel)) return false
            if (sampleRate != other.sampleRate) return false
            if (samplesRead != other.samplesRead) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sourceChannel.contentHashCode()
            result = 31 * result + leftChannel.contentHashCode()
            result = 31 * result + rightChannel.contentHashCode()
            result = 31 * result + sampleRate
            result = 31 * result + samplesRead
            return result
        }

        override fun toString(): String {
            // Prints every array element, which for the time buffer can be thousands of values.
            return "AudioData(sourceChannel=${sourceChannel.contentToString()}, leftChannel=${leftChannel.contentToString()}, rightChannel=${rightChannel.contentToString()}, sampleRate=$sampleRate, samplesRead=$samplesRead)"
        }
    }

    // 私有属性
    private var audioRecord: AudioRecord? = null
    /**
     * The most recently launched session; startRecording also reads it to make a new session wait
     * for the previous one.
     */
    private var recordingJob: Job? = null
    /**
     * Number of interleaved shorts waiting in accumulationBuffer; it can reach 19200 during a
     * copy, and the drain loop leaves it below 9600.
     */
    private var accumulatedSamples = 0

    // ✅ 单缓冲机制：同一个对象被多次复用，通过修改内部数据避免重复创建
    private var timeDataBuffer: AudioData

    // 录制状态标识
    @Volatile
    private var recordingActive = false

    // 权限说明对话框
    private var permissionDialog: BaseDialog? = null

    /**
     * Needs both the flag and the platform state, so it stays false until startRecording on the
     * AudioRecord has taken effect and turns false as soon as stopRecording clears the flag.
     */
    val isRecording: Boolean
        get() = recordingActive && audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING

    /**
     * A size in bytes from the platform for this rate, channel mask and encoding; it is also
     * passed to the builder as the recorder's internal buffer size.
     */
    private val minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
    /**
     * Sized in shorts (bytes / 2) and holds interleaved L,R pairs; for example, 3840 bytes would
     * give 1920 shorts, or 960 frames.
     */
    private val readBuffer = ShortArray(minBufferSize / BYTES_PER_SAMPLE)
    /**
     * Holds twice the trigger amount, so a whole read can usually be appended before the drain
     * loop empties it.
     */
    private val accumulationBuffer = ShortArray(ENOUGH_FFT_SIZE * CHANNELS)
    /**
     * Two buffers alternate, so the frame just emitted is not overwritten until two frames later,
     * about 0.2 s of audio at 10 frames per second.
     */
    private val frequencyBuffer1 =
        AudioData(
            sourceChannel = FloatArray(ENOUGH_FFT_SIZE),
            leftChannel = FloatArray(FFT_SIZE),
            rightChannel = FloatArray(FFT_SIZE),
            sampleRate = SAMPLE_RATE,
            samplesRead = FFT_SIZE
        )
    private val frequencyBuffer2 =
        AudioData(
            sourceChannel = FloatArray(ENOUGH_FFT_SIZE),
            leftChannel = FloatArray(FFT_SIZE),
            rightChannel = FloatArray(FFT_SIZE),
            sampleRate = SAMPLE_RATE,
            samplesRead = FFT_SIZE
        )

    /**
     * 0 selects frequencyBuffer1 and 1 selects frequencyBuffer2; it is flipped with 1 - index
     * after each emission.
     */
    private var currentFrequencyBufferIndex = 0

    // 录制协程作用域（IO线程）
    private val audioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("AudioRecorder"))

    // SharedFlow配置 - 双通道：频域缓冲1 + 频域缓冲2 + 时域
    private val _frequencyDataFlow = MutableSharedFlow<AudioData>(
        extraBufferCapacity = 8, // 允许两个缓冲区 + 额外缓冲
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With no replay, a subscriber only gets frames emitted after it subscribes; tryEmit never
     * suspends, and once 8 values are pending the oldest is dropped.
     */
    val frequencyDataFlow: Flow<AudioData> = _frequencyDataFlow.asSharedFlow()

    /**
     * The smaller buffer means that when collectors lag, they skip old reads instead of receiving
     * stale waveforms.
     */
    private val _timeDataFlow = MutableSharedFlow<AudioData>(
        extraBufferCapacity = 4,  // 显著减少缓冲，保证延时
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val timeDataFlow: Flow<AudioData> = _timeDataFlow.asSharedFlow()


    /**
     * The per-channel arrays take half of one read, rounded up; for example, 1920 shorts give 960
     * slots each.
     */
    init {
        // 创建时域缓冲区，大小与读取缓冲区一致
        timeDataBuffer = AudioData(
            sourceChannel = FloatArray(readBuffer.size),   // 原始交错数据
            leftChannel = FloatArray((readBuffer.size + 1) / 2),  // 左声道
            rightChannel = FloatArray((readBuffer.size + 1) / 2), // 右声道
            sampleRate = SAMPLE_RATE,
            samplesRead = 0
        )
    }

    /**
     * 检查录音权限是否已授予
     * 免审版除外
     * @param context 上下文
     * @return 是否已授予录音权限
     */
    private fun checkRecordPermission(context: Context): Boolean {
        // 免审版不做
        if (ProductBuildUtil.isS8801Host()) {
            // For this build check, permission is reported as granted without asking the system.
            return true
        }
        return ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 请求录音权限
     * 免审版除外
     * @param activity Activity上下文，用于权限申请
     * @param callback 权限结果回调
     */
    fun requestRecordPermission(activity: Activity, callback: PermissionCallback) {
        LogUtil.d(TAG) { "开始请求录音权限" }

        // Fast path: when permission is already held, the callback runs right away on the calling
        // thread and no system prompt is shown.
        if (checkRecordPermission(activity)) {
            LogUtil.d(TAG) { "录音权限已授予" }
            callback.onPermissionGranted()
            return
        }

        try {
            PermissionUtils.permission(android.Manifest.permission.RECORD_AUDIO)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(granted: List<String>) {
                        LogUtil.d(TAG) { "用户同意了录音权限: $granted" }
                        callback.onPermissionGranted()
                    }

                    // A permanent denial opens the settings dialog, and a temporary denial closes
                    // the activity. In both cases the callback then gets isPermanentDenied set to
                    // whether deniedForever is non-empty, after finish() has already been called
                    // in the temporary case.
                    override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                        LogUtil.w(TAG) { "权限被拒绝 - 临时拒绝: $denied, 永久拒绝: $deniedForever" }
                        // 永久拒绝
                        if (deniedForever.isNotEmpty()) {
                            showPermissionDialog(activity)
                        }
                        // 临时拒绝 关闭页面
                        if (denied.isNotEmpty() && deniedForever.isEmpty()) {

                            PermissionUtil.dismissPermissionNotifyDialog()
                            activity.finish()
                        }

                        // 统一回调
                        callback.onPermissionDenied(deniedForever.isNotEmpty())
                    }
                })
                .request()
        } catch (e: Exception) {
            // Failures while building or sending the request go to onPermissionError, not
            // onPermissionDenied.
            LogUtil.e(TAG, { "请求权限时发生错误: ${e.message}" }, { e })
            callback.onPermissionError("请求权限失败: ${e.message}")
        }
    }

    /**
     * 显示权限说明对话框
     */
    private fun showPermissionDialog(mActivity: Activity) {
        // The dialog is rebuilt for the current activity unless one is already showing.
        if (permissionDialog == null || !permissionDialog!!.isShowing) {
            // A new dialog is bound to the activity passed in, so a dialog built for an earlier
            // activity is replaced whenever it is not showing.
            permissionDialog = BaseDialog(mActivity, com.syralix.application.common.R.style.DefaultDialogStyle)
            permissionDialog!!.setTitle(mActivity.getString(R.string.device_permission_request))
            permissionDialog!!.setMessage(
                mActivity.getString(
                    R.string.device_microphone_permission,
                    AppUtils.getAppName()
                )
            )
            // Cancelling the dialog closes the page, because the feature cannot run without the
            // microphone.
            permissionDialog!!.setNegativeButton(mActivity.getString(R.string.dialog_cancel)) {
                permissionDialog?.dismiss()
                mActivity.finish() // 取消直接关闭页面
            }
            // Opens this app's detail settings screen. Launch is skipped when no activity resolves
            // the intent, but the page is finished either way.
            permissionDialog!!.setPositiveButton(mActivity.getString(R.string.device_go_setting)) {
                permissionDialog?.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.fromParts("package", mActivity.packageName, null)
                if (intent.resolveActivity(mActivity.packageManager) != null) {
                    mActivity.startActivity(intent)
                }
                mActivity.finish() // 跳转后直接关闭页面
            }
        }
        // Showing is skipped on a destroyed activity, whose window can no longer host a dialog.
        if (!permissionDialog!!.isShowing && !mActivity.isDestroyed) {
            permissionDialog!!.show()
        }
    }

    /**
     * 启动音频录制（支持权限检查和申请）
     *
     * @param activity Activity上下文，用于权限申请（可选）
     * @param callback 权限结果回调（可选）
     */
    fun startRecording(activity: Activity? = null, callback: PermissionCallback? = null) {
        LogUtil.d(TAG) { "启动音频录制" }

        // Checks both the flag and the job so that a second call during a running or starting
        // session is ignored.
        if (recordingActive || recordingJob?.isActive == true) {
            LogUtil.w(TAG) { "录制已在进行中" }
            return
        }

        // 检查录音权限
        if (activity != null && !checkRecordPermission(activity)) {
            LogUtil.w(TAG) { "录音权限未授予，开始申请权限" }
            // On grant, startRecording is called again with no activity, so the permission check
            // is skipped; the caller's onPermissionGranted runs before that session is launched.
            requestRecordPermission(activity, object : PermissionCallback {
                override fun onPermissionGranted() {
                    LogUtil.d(TAG) { "权限申请成功，开始录制" }
                    callback?.onPermissionGranted()
                    startRecording() // 递归调用，此时已有权限
                }

                override fun onPermissionDenied(isPermanentDenied: Boolean) {
                    LogUtil.e(TAG) { "录音权限被拒绝，无法启动录制" }
                    callback?.onPermissionDenied(isPermanentDenied)
                }

                override fun onPermissionError(error: String) {
                    LogUtil.e(TAG) { "权限申请错误: $error" }
                    callback?.onPermissionError(error)
                }
            })
            // With no grant yet, nothing is launched; recording starts only from the grant
            // callback above. With a null activity, no permission check is made at all.
            return
        }

        // A stopped session's job may still be ending, and its cleanup releases the recorder: the
        // new session starts after it, so that cleanup cannot stop the new session.
        val previousJob = recordingJob
        recordingJob = audioScope.launch {
            // Joining here is inside the new coroutine, so startRecording itself never blocks
            // waiting for the previous session.
            previousJob?.join()
            try {
                startRecordingInternalAsync()
            } catch (e: Exception) {
                LogUtil.e(TAG, { "录制过程中发生错误: ${e.message}" }, { e })
                // Runs after the session's own finally has already released the recorder; calling
                // it a second time finds a null recorder and only resets counters.
                stopRecordingInternal()
            }
        }
    }

    /**
     * 获取可用的AudioRecord对象，按优先级尝试不同的音频源
     */
    fun getAvailableAudioRecord(): AudioRecord? {
        // The sources are tried in order, and the first that yields an initialized recorder wins.
        // Whoever calls this publicly owns the returned recorder and must release it.
        val audioSources = listOf(
            MediaRecorder.AudioSource.UNPROCESSED, // 优先第1
            MediaRecorder.AudioSource.MIC,  // 优先第2
            MediaRecorder.AudioSource.DEFAULT  // 优先第3 降级默认
        )
        for (source in audioSources) {
            // Returns the recorder itself rather than a yes/no answer, so the probe and the real
            // recorder are the same object.
            val audioRecord = isAudioSourceAvailable(source)
            if (audioRecord != null) {
                return audioRecord
            }
        }
        return null
    }


    // ============ 录制逻辑 ============

    /**
     * 检查指定音频源是否可用，使用指定的音频格式
     */
    private fun isAudioSourceAvailable(
        audioSource: Int,
    ): AudioRecord? {
        // Using the minimum size makes one read of readBuffer.size shorts equal the recorder's
        // whole internal buffer.
        val bufferSize = minBufferSize

        // ERROR_BAD_VALUE means the device rejects this rate, mask and encoding combination, so no
        // source can work.
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return null
        }
        try {
            val audioRecord = AudioRecord.Builder()
                .setAudioSource(audioSource)                    // 使用传入的音频源
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setEncoding(AUDIO_FORMAT)               // 16位PCM格式
                        .setSampleRate(SAMPLE_RATE)              // 统一使用48kHz采样率
                        .setChannelMask(CHANNEL_CONFIG)          // 立体声声道配置
                        .build()
                )
                .setBufferSizeInBytes(bufferSize)               // 统一使用标准缓冲区大小
                .build()

            // A recorder that failed to initialize is released at once, so its native resources
            // are not held while the next source is tried.
            return if (audioRecord.state == AudioRecord.STATE_INITIALIZED) {
                audioRecord
            } else {
                audioRecord?.release()
                null
            }
        } catch (e: Exception) {
            // Any exception from the builder counts as an unavailable source, and the loop moves
            // on to the next one.
            return null
        }
    }

    private suspend fun startRecordingInternalAsync() {
        try {
            // 按优先级尝试不同的音频录制方式
            audioRecord = getAvailableAudioRecord()
            // Returning here still passes through the finally block, which resets the state.
            if (audioRecord == null) {
                LogUtil.e(TAG) { "没有可用的音频源，无法启动录制" }
                return
            }
            audioRecord?.startRecording()
            // Counters are reset before the loop, so a new session never mixes data left over from
            // an earlier one.
            recordingActive = true
            accumulatedSamples = 0
            currentFrequencyBufferIndex = 0
            LogUtil.d(TAG) { "音频录制开始，采样率: ${SAMPLE_RATE}" }

            // FPS计算
            var frameCount = 0
            var lastFpsTime = System.currentTimeMillis()

            // audioScope.isActive reflects the whole scope, not this job. Cancelling recordingJob
            // is noticed when delay throws CancellationException, which the catch below logs
            // before the finally releases the recorder.
            while (recordingActive && audioScope.isActive) {
                // AudioRecord.read with a ShortArray returns a count of shorts, not bytes, or a
                // negative error code. Negative values and 0 fall to the retry branch.
                val bytesRead = audioRecord?.read(readBuffer, 0, readBuffer.size) ?: 0

                // The count is in shorts; for example, 1920 gives samplesRead = 960 frames per
                // channel. Zero or an error code takes the retry branch.
                if (bytesRead > 0) {
                    // 每声道的样本数（交错数据除以声道数）
                    val samplesRead = bytesRead / CHANNELS

                    // 1. 处理时域数据
                    // ✅ 优化：合并双声道 + 数据填充到同一个对象中（减少内存占用）
                    for (i in 0 until bytesRead step 2) {
                        // Dividing by 32768 maps the range -32768..32767 to -1.0..about 0.99997.
                        val left = readBuffer[i] / 32768.0f
                        val right = readBuffer[i + 1] / 32768.0f
                        // 交错存储
                        timeDataBuffer.sourceChannel[i] = left
                        timeDataBuffer.sourceChannel[i + 1] = right
                        // 分别存储到对应位置
                        val channelIndex = i / 2
                        timeDataBuffer.leftChannel[channelIndex] = left
                        timeDataBuffer.rightChannel[channelIndex] = right
                    }
                    // Only the first samplesRead entries of each channel array, and twice that in
                    // sourceChannel, belong to this read; anything beyond is left over from a
                    // longer earlier read.
                    timeDataBuffer.samplesRead = samplesRead
                    var audioData = timeDataBuffer
                    // The same object is emitted every time, so a slow collector may see it
                    // already overwritten by the next read about 8 ms later.
                    _timeDataFlow.tryEmit(audioData)


                    // 2. 数据累积（保持交错存储）
                    var inputPosition = 0
                    // Counts interleaved shorts still to be moved from readBuffer into the
                    // accumulator.
                    var remainingSamples = bytesRead

                    // Worked case: with 9000 stored and 1920 read, the space is 10200, so all 1920
                    // are copied to give 10920. One frame is then emitted, and the remaining 1320
                    // move to the front.
                    while (remainingSamples > 0) {
                        val accumulateSpace =
                            accumulationBuffer.size - accumulatedSamples

                        // Capping the copy at the free space prevents overflow. Because the drain
                        // loop always leaves fewer than 9600 stored, every later pass has at least
                        // 9600 free.
                        val leftCopySize = (remainingSamples).coerceAtMost(accumulateSpace)
                        System.arraycopy(
                            readBuffer,
                            inputPosition,
                            accumulationBuffer,
                            accumulatedSamples,
                            leftCopySize
                        )
                        accumulatedSamples += leftCopySize
                        inputPosition += leftCopySize
                        remainingSamples -= leftCopySize
                        // 3. 检查是否满足频谱计算条件
                        while (accumulatedSamples >= ENOUGH_FFT_SIZE) {
                            // FPS计数：增加帧计数
                            frameCount++

                            // 选择当前使用的缓冲区
                            val currentBuffer = if (currentFrequencyBufferIndex == 0) frequencyBuffer1 else frequencyBuffer2

                            // 正确的数据分流：
                            // accumulationBuffer 是交错存储的立体声数据 [L,R,L,R,L,R,...]
                            // ENOUGH_FFT_SIZE = 9600 个交错数据点
                            // 即 FFT_SIZE(4800) 个样本，每个样本包含L和R两个值
                            
                            for (i in 0 until FFT_SIZE) {
                                // Frame i is at indices 2i and 2i+1, so only the first 9600
                                // accumulated values are used, and the even trigger size keeps
                                // left and right aligned.
                                val leftValue = accumulationBuffer[i * 2] / 32768.0f
                                val rightValue = accumulationBuffer[i * 2 + 1] / 32768.0f
                                
                                // 保存原始交错数据
                                currentBuffer.sourceChannel[i * 2] = leftValue
                                currentBuffer.sourceChannel[i * 2 + 1] = rightValue
                                
                                // 分别保存左右声道数据
                                currentBuffer.leftChannel[i] = leftValue
                                currentBuffer.rightChannel[i] = rightValue
                            }
                             // The buffer's samplesRead stays at FFT_SIZE from construction,
                             // because every frequency frame is full.
                             _frequencyDataFlow.tryEmit(currentBuffer)

                            // 切换到下一个缓冲区
                            currentFrequencyBufferIndex = 1 - currentFrequencyBufferIndex

                            // 清除已处理的累积数据，保留溢出部分
                            val leftRemaining = accumulatedSamples - ENOUGH_FFT_SIZE

                            if (leftRemaining > 0) {
                                // The overlapping copy within one array is defined to work as if
                                // through a temporary copy, so the leftover tail moves safely to
                                // index 0.
                                System.arraycopy(accumulationBuffer, ENOUGH_FFT_SIZE, accumulationBuffer, 0, leftRemaining)
                            }

                            accumulatedSamples = leftRemaining
                            
                            // FPS计数和调试信息
                            val currentTime = System.currentTimeMillis()
                            // The rate is frames divided by 5 even if more than 5 s have passed,
                            // so it is approximate; a steady stream should show about 48000 / 4800
                            // = 10.
                            if (currentTime - lastFpsTime > 5000) { // 每5秒输出一次FPS
                                val fps = frameCount / 5.0f
                                LogUtil.d(TAG) { "FFT帧率: %.1f FPS".format(fps) }
                                frameCount = 0
                                lastFpsTime = currentTime
                            }
                        }
                    }

                    // 读取间隔
                    delay(READ_INTERVAL_FREQUENCY_MS)
                } else {
                    // A short pause avoids a busy loop while the recorder returns nothing; a
                    // persistent error code keeps retrying until the session is stopped.
                    delay(RETRY_DELAY_MS)
                }
            }

        } catch (e: Exception) {
            // This also catches the CancellationException raised by delay when the job is
            // cancelled, so a normal stop is logged here too.
            LogUtil.e(TAG, { "录制错误: ${e.message}" }, { e })
        } finally {
            // 无论正常结束、出错还是被取消，都释放录制资源
            stopRecordingInternal()
        }
    }

    /**
     * 停止音频录制
     */
    fun stopRecording() {
        // Returns without waiting: the recorder is released later on the IO thread by the job's
        // finally block.
        LogUtil.d(TAG) { "停止音频录制" }

        // 立即设置停止标识，防止新的循环迭代
        recordingActive = false

        // 取消协程，录制资源由协程结束时释放
        val job = recordingJob
        // Cancelling takes effect at the next delay, because a blocking read in progress does not
        // observe cancellation.
        job?.cancel()

        // 释放录制资源
        if (job == null) stopRecordingInternal()
    }

    /**
     * 内部停止录制方法
     * 释放AudioRecord并重置缓冲状态
     */
    private fun stopRecordingInternal() {
        // Called from the session's finally, from the launch catch, and from stopRecording when no
        // job exists, so it must tolerate a recorder that is already null.
        try {
            recordingActive = false

            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null

            // 清理累积缓冲区和索引
            accumulatedSamples = 0
            currentFrequencyBufferIndex = 0
            // A collector still holding the time buffer then sees zero valid samples.
            timeDataBuffer.samplesRead = 0

            LogUtil.d(TAG) { "音频录制资源已清理，缓冲区已重置" }
        } catch (e: Exception) {
            LogUtil.w(TAG, { "清理音频资源时发生错误: ${e.message}" }, { e })
        }
    }

    /**
     * 清理所有资源
     * 停止录制并释放所有相关资源
     */
    private fun cleanup() {
        // Stops recording first, then cancels the scope; after that, a launch in this scope never
        // runs, which is why destroyInstance discards the instance.
        LogUtil.d(TAG) { "开始清理AudioRecorderTune资源" }
        // 停止录制
        stopRecording()

        // The isActive check avoids a second cancel when cleanup has already run.
        if (audioScope.isActive) {
            audioScope.cancel("AudioRecorder清理")
        }
        LogUtil.d(TAG) { "AudioRecorderTune资源清理完成" }
    }
}
