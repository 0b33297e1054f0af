/*
 * Loads the native "meisheng" library once, then wraps its JNI entry points in Kotlin methods that
 * check a volatile initialized flag. Callers run initialize first. It calls native init and, on a
 * zero result, sets the flag and pushes a fixed parameter set through the native setters.
 * applyDefaultConfigs and applyConfig can later push other sets. processFrame and resetNativeState
 * reach native code only while the flag is set, and processFrame falls back to a plain copy
 * otherwise, while release and safeDeinit clear the flag before calling native deinit.
 */
package com.example.meisheng

import android.content.Context
import com.syralix.util.LogUtil
import kotlin.math.min

class CMSISManager {
    companion object {
        private const val TAG = "CMSISManager"

        /**
         * Runs once, when the companion is first initialized. A load failure is only logged, so
         * the class still loads and later native calls throw UnsatisfiedLinkError, which is an
         * Error rather than an Exception and so is not caught by the catch (e: Exception) blocks
         * in this class.
         */
        init {
            try {
                System.loadLibrary("meisheng")
                LogUtil.d(TAG) { "Native library loaded" }
            } catch (e: UnsatisfiedLinkError) {
                LogUtil.e(TAG) { "Failed to load native library" }
            }
        }
    }

    // 声明所有 Native 方法 (扩展版)
    external fun isInitialized(): Boolean
    /**
     * Returns a native status code: initialize treats 0 as success and passes any other value back
     * as the ProcessingResult code.
     */
    external fun init(projectRootPath: String): Int
    external fun deinit()
    external fun setDefaultConfigs(): Int
    external fun getEqCoefficients(coeffs: FloatArray, numStages: ByteArray): Int
    external fun setPipeParams(vocalLevelDb: Float, channelEnable: Boolean): Int // 设置通道参数
    // 设置EQ参数（一次性设置所有）
    external fun setEqBands(
        enableArray: IntArray,
        filterTypeArray: IntArray,
        gainArray: FloatArray,
        f0Array: FloatArray,
        qArray: FloatArray
    ): Int
    external fun setEqBand(
        index: Int,
        enable: Boolean,
        filterType: Int,        // Kotlin/JNI 自动处理 jint -> int
        gainDb: Float, f0Hz: Float, q: Float
    ): Int
    // 设置压缩器参数
    external fun setCompressor(
        enable: Boolean, thresholdDb: Float, ratio: Float,
        attackMs: Int, releaseMs: Int,        // Kotlin/JNI 自动处理 jint -> int
        gainDb: Float, knee: Float, holdMs: Float, rangeDb: Float
    ): Int

    // 设置齿音消除参数
    external fun setEsser(
        enable: Boolean, freqL: Float, freqH: Float,
        thresholdDb: Float, range: Float
    ): Int
    // 设置失真参数
    external fun setDistortion(
        enable: Boolean, inputGainDb: Float, outputGainDb: Float,
        type: Int,        // Kotlin/JNI 自动处理 jint -> int
        airfreshWet: Float, gruWet: Float
    ): Int
    // 设置LUFS参数
    external fun setLufs(enable: Boolean, targetLoudDb: Float): Int
    // 处理音频帧
    external fun processAudioFrame(input: FloatArray, output: FloatArray): Int
    // 处理WAV文件
    external fun processWavFile(inputWavPath: String, outputWavPath: String): Int
    external fun reloadConfigs(): Int
    // 重置状态
    external fun resetState(): Int
    external fun calculateLoudness(audioData: FloatArray, sampleRate: Int): Float
    external fun getAudioInfo(filePath: String): IntArray

    // 是否已成功初始化
    @Volatile
    private var isInitialized = false

    /**
     * Returns a ProcessingResult instead of throwing: success with code 0, the native code when
     * init returns nonzero, or -2 when a Kotlin Exception escapes.
     */
    fun initialize(context: Context, projectRootPath: String? = null): ProcessingResult {
        return try {
            // 使用应用私有目录，无需存储权限     P.S. 使用外部存储时，如果 projectRootPath 为空, 会自动默认使用内部存储
            // filesDir 获取应用专属文件目录，此目录无需额外权限
            val rootPath = projectRootPath ?: context.filesDir?.absolutePath ?: ""
            // The root path falls back from the argument to filesDir and then to an empty string,
            // so native init always receives a non-null path.
            val result = init(rootPath)
            // The flag must be set before applyCustomConfigs runs, because that method returns
            // early while the flag is false.
            isInitialized = (result == 0)

            if (isInitialized) {
                // Parameters are pushed through applyCustomConfigs rather than the native
                // setDefaultConfigs; any failure there is logged inside it and does not change the
                // success result returned here.
                applyCustomConfigs()    // 同一使用这设置参数，而不是直接调用 setDefaultConfigs
                LogUtil.d(TAG) { "Initialized successfully path = " + rootPath }
                ProcessingResult(true, 0, "Initialized successfully")
            } else {
                LogUtil.e(TAG) { "Initialization failed with error code: $result" }
                ProcessingResult(false, result, "Initialization failed")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Initialize failed" }
            ProcessingResult(false, -2, "Initialize failed: ${e.message}")
        }
    }

    fun release() {
        try {
            // The flag is cleared before deinit so that processFrame and the other guarded methods
            // stop calling native code once they read the new value; it stays false even if deinit
            // throws.
            isInitialized = false
            deinit()
            LogUtil.d(TAG) { "Released" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Release failed" }
        }
    }

    // 应用默认配置
    fun applyDefaultConfigs(): Boolean {
        // This is the same guard as in applyCustomConfigs and applyConfig: without a successful
        // initialize no setter runs and false is returned.
        if (!isInitialized) {
            LogUtil.e(TAG) { "Not initialized, call initialize() first" }
            return false
        }

        try {

            // Return codes from the native setters in this method are ignored, so true only means
            // no Exception was thrown; LUFS is not set here and keeps whatever state it had
            // before.
            setPipeParams(0f, true)

            // 设置 EQ 默认值
            setEqBand(0,true, 1 , +2.0f, 300.0f, 1.0f)   // 滤波器0：低切， 0 ~ 16 一补一切
            setEqBand(1,false, 4, 2.0f, 5220.0f, 1.0f)  // 滤波器1：齿音， 0+1 分别为上下 -15db 切除
            setEqBand(2,false, 1, -2.9f, 1136.6f, 2.0f) // 滤波器2：滤波器编号 5 尖峰滤波 1时无声 2 时还行，效果一般 首选 0
            setEqBand(3,true, 5, -2.0f, 1200.0f, 1.0f)   // 滤波器3：中切  – 4 一共-4 最大 人声听得很清楚 ，0 为中间值
            setEqBand(4,false, 6, 1.0f, 3200.0f, 1.0f)  // 滤波器4：人声中频取中 11点钟 尖峰滤波0.0-1.0 尽量人声补齐  3200
            setEqBand(5,false, 7, 1.0f, 6400.0f, 1.0f)  // 滤波器5：人声中频取中 4500 6 7 先上下调节测试
            setEqBand(6,false, 4, 1.0f, 12800.0f, 1.0f)  // 滤波器6：平滑滤波
            setEqBand(7,false, 6, 1.0f, 20000.0f, 0.7f)
            setEqBand(8,false, 6, 1.0f, 20000.0f, 0.7f)
            setEqBand(9,false, 6, 1.0f, 20000.0f, 0.7f)    // 当前用于人声细节

            // Arguments follow the setCompressor order: enabled, threshold -30 dB, ratio 4, attack
            // 1 ms, release 1 ms, then gain 0, knee 0, hold 0 and range -60.
            setCompressor(true, -30.0f, 4.0f, 1, 1,0.0f,0.0f,0.0f,-60.0f)    //压缩

            setEsser(
                true,
                8128.5f, //高通滤波器截止频率
                7000.0f, //低通滤波器截止频率
                -40.0f,  //触发阈值
                4.0f    //齿音消除强度（1.0-10.0），/100
            )
            // Input and output gains are 0 dB, the type is 1 and both wet amounts are 0.5.
            setDistortion(true,0.0f,0.0f,1, 0.5f, 0.5f)  // 失真+气息:0-1.0

            LogUtil.d(TAG) { "Default configs applied successfully" }
            return true
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Failed to apply default configs" }
            return false
        }
    }

    // 使用默认配置，可以根据实际需求修改这些参数
    fun applyCustomConfigs() {
        // Called from initialize right after the flag is set; unlike applyDefaultConfigs it
        // returns nothing, so callers cannot tell whether a setter threw.
        if (!isInitialized) {
            LogUtil.e(TAG) { "Not initialized, call initialize() first" }
            return
        }

        try {
            // 通道配置（关闭原人声，仅输出增益后歌曲）
            setPipeParams(0f, true)

            // EQ设置
            setEqBand(0, true, 6, 0.0f, 80.0f, 1.0f)  // 高通滤波器切除80HZ
            // Bands 1, 2 and 4 below are type 3 cuts of -2.7, -3.5 and -1.6 dB at 580, 860 and 160
            // Hz, band 3 is a type 2 boost of 1 dB at 9 kHz, and bands 5 to 9 are written
            // disabled.
            setEqBand(1, true, 3, -2.7f, 580.0f, 2.5f)  // 降低低频闭塞
            setEqBand(2, true, 3, -3.5f, 860.0f, 2.0f)  // 降低中低频共鸣
            setEqBand(3, true, 2, 1.0f, 9000.0f, 0.8f)  // 人声细节增强
            setEqBand(4, true, 3, -1.6f, 160.0f, 1.0f)  // 降低低频噪音
            setEqBand(5, false, 3, 1.0f, 6400.0f, 1.0f) // DEBUG专用
            setEqBand(6, false, 3, 1.0f, 12800.0f, 1.0f)// DEBUG专用
            setEqBand(7, false, 3, 1.0f, 20000.0f, 1.0f)// DEBUG专用
            setEqBand(8, false, 3, 1.0f, 20000.0f, 0.7f)// DEBUG专用
            setEqBand(9, false, 3, 1.0f, 20000.0f, 0.7f)// DEBUG专用

            //压缩
            setCompressor(
                true,     //动态范围控制
                -12.0f,   //阈值
                4.0f,     //压缩比
                3,        //起音时间（ms）
                10,       //释音时间（ms）
                0.0f,     //输出增益（dB）
                0.516f,   //膝点（dB）
                0.0f,     //保持时间
                -60.0f    //噪声门限
            )

            //齿音消除（人声必开）
            setEsser(
                true,     //启用标志
                8000.0f,  //进入齿音频段（Hz）
                7000.0f,  //退出齿音频段（Hz）
                -42.9f,   //触发阈值
                -20.0f    //齿音消除强度（1.0-10.0），/100
            )

            //失真+气息（人声必开）
            setDistortion(
                true,      //启用失真器
                0.0f,      //输入增益（dB）
                0.0f,      //输出增益（dB），暂时不开，在第6个滤波器模拟
                1,         //失真类型：1=DST（蒸馏器），0=SFT（软剪切）
                0.2f,   //粉红噪声湿信号比例（0.0-2.0）[气息人声配比]
                0.0f       //粗糙度湿信号比例（0.0-1.0）[气息沙哑声效]
            )

            // 关闭 LUFS 归一化 0 为目标
            setLufs(false, -6.0f)

            // Reached only when no setter threw; as in applyDefaultConfigs, nonzero native return
            // codes are not checked.
            LogUtil.d(TAG) { "Default configs applied successfully" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Failed to apply default configs" }
        }

        val finalConfig = AudioConfig(
            compress = CompressConfig(
                enable = true,     //动态范围控制
                threshold = -12.0f,   //阈值
                ratio = 4.0f,     //压缩比
                attack = 3,        //起音时间（ms）
                release = 10,       //释音时间（ms）
                gain = 0.0f,     //输出增益（dB）
                knee = 0.516f,   //膝点（dB）
                hold = 0.0f,     //保持时间
                range = -60.0f    //噪声门限
            ),
            esser = EsserConfig(
                enable = true,     //启用标志
                freqL = 3200.0f,  //进入齿音频段（Hz）
                freqH = 7000.0f,  //退出齿音频段（Hz）
                threshold = -42.9f,   //触发阈值
                range = 0.0f,//齿音消除强度（1.0-10.0），/100
                ratio = 8f
            ),
            exciter = ExciterConfig(
                enable = true,      //启用失真器
                airfreshWet = 0.2f,      //粉红噪声湿信号比例（0.0-2.0）[气息人声配比]
                gruWet = 0.0f,      //粗糙度湿信号比例（0.0-1.0）[气息沙哑声效]
                type = 1         //失真类型：1=DST（蒸馏器），0=SFT（软剪切）
            ),
            lufs = LufsConfig(),
            eqBands = listOf(
                EqBandConfig(true, 6, 0.0f, 80.0f, 48000, 1.0f),  // 高通滤波器切除80HZ
                EqBandConfig(true, 3, -2.7f, 580.0f, 48000, 2.5f),  // 降低低频闭塞
                EqBandConfig(true, 3, -3.5f, 860.0f, 48000, 2.0f),  // 降低中低频共鸣
                EqBandConfig(true, 2, 1.0f, 9000.0f, 48000, 0.8f),  // 人声细节增强
                EqBandConfig(true, 3, -1.6f, 160.0f, 48000, 1.0f),  // 降低低频噪音
                EqBandConfig(false, 3, 1.0f, 6400.0f, 48000, 1.0f), // DEBUG专用
                EqBandConfig(false, 3, 1.0f, 12800.0f, 48000, 1.0f),// DEBUG专用
                EqBandConfig(false, 3, 1.0f, 20000.0f, 48000, 1.0f),// DEBUG专用
                EqBandConfig(false, 3, 1.0f, 20000.0f, 48000, 0.7f),// DEBUG专用
                EqBandConfig(false, 3, 1.0f, 20000.0f, 48000, 0.7f)// DEBUG专用
            )
        )
    }

    /**
     * Pushes an AudioConfig to native code and returns false only when not initialized or when an
     * Exception is thrown, since native return codes are ignored. Channel parameters are fixed at
     * 0 dB and enabled rather than taken from config, and config.lufs is not sent, so LUFS keeps
     * whatever state the last setLufs call left.
     */
    fun applyConfig(config: AudioConfig): Boolean {
        if (!isInitialized) {
            LogUtil.e(TAG) { "Not initialized, call initialize() first" }
            return false
        }

        // Each eqBands entry goes to the native band at its list position: a list of 10 fills
        // indices 0 to 9, while a shorter list leaves the higher bands untouched by this call.
        // Only enable, filterType, gain, f0 and qVal are sent for each band.
        try {
            // 通道配置（关闭原人声，仅输出增益后歌曲）
            setPipeParams(0f, true)
            // 设置 EQ
            config.eqBands.forEachIndexed { index, eq ->
                setEqBand(index, eq.enable,
                    eq.filterType,
                    eq.gain, eq.f0, eq.qVal)
            }
            setCompressor(
                config.compress.enable,
                config.compress.threshold,
                config.compress.ratio,
                config.compress.attack,
                config.compress.release,
                config.compress.gain,
                config.compress.knee,
                config.compress.hold,
                config.compress.range
            )
            setEsser(
                config.esser.enable,
                config.esser.freqL,
                config.esser.freqH,
                config.esser.threshold,
                config.esser.ratio
                )
            // Input and output gains are fixed at 0 dB here whatever the config holds; only
            // enable, type and the two wet amounts come from ExciterConfig.
            setDistortion(
                config.exciter.enable,
                0.0f,0.0f,
                config.exciter.type,
                config.exciter.airfreshWet,
                config.exciter.gruWet)
            LogUtil.d(TAG) { "Config applied successfully" }
            return true
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Failed to apply config" }
            return false
        }
    }

    /**
     * 重置 Native 层状态（滤波器历史、均衡器缓冲区等）
     * 应在每次新的音频流开始时调用
     */
    fun resetNativeState(): Boolean {
        // Returns false without calling native code when not initialized, so a caller can tell
        // this case from a native failure only by the warning log.
        if (!isInitialized) {
            LogUtil.w(TAG) { "resetNativeState: not initialized, skipping" }
            return false
        }
        return try {
            // Only a native result of 0 counts as success.
            val result = resetState()
            result == 0
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Error while resetting native state" }
            false
        }
    }

    /**
     * 启动新的音频流
     * 确保 Native 层处于干净状态
     */
    fun startNewAudioStream() {
        // Both outcomes of resetNativeState are only logged, so a stream can start even when no
        // reset happened, for example before initialize.
        try {
            // 1. 重置滤波器状态和缓冲区
            if (resetNativeState()) {
                LogUtil.d(TAG) { "Native state reset successfully for new audio stream" }
            } else {
                LogUtil.e(TAG) { "Failed to reset native state" }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Error while starting new audio stream" }
        }
    }



    /**
     * Fills output from input once per call: through native processing when initialized, otherwise
     * as a raw copy.
     */
    fun processFrame(input: FloatArray, output: FloatArray) {
        if (!isInitialized) {
            // Copies only the overlap: a 1024-sample input into a 960-sample output copies 960
            // values, and a shorter input leaves the tail of output unchanged.
            input.copyInto(output, 0, 0, min(input.size, output.size)) // 直接拷贝原始数据
            return
        }

        if (!isInitialized) {
            input.copyInto(output, 0, 0, min(input.size, output.size)) // 直接拷贝原始数据
            return
        }
        try {

            // The native result is only logged and the caller gets no status; what output holds
            // after a failure is decided by native code.
            val result = processAudioFrame(input, output)

            if (result != 0) {
                LogUtil.e(TAG) { "Audio frame processing failed, error code: $result" }
            }
        } catch (e: Exception) {
            // 记录错误，避免崩溃
            LogUtil.e(TAG) { "Error while processing audio frame" }
        }
    }

    /**
     * Does the same steps as release with different log text: the flag drops first, then native
     * deinit runs.
     */
    fun safeDeinit() {
        try {
            isInitialized = false
            deinit()
            LogUtil.d(TAG) { "Deinitialized successfully" }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "Deinit failed" }
        }
    }
}
