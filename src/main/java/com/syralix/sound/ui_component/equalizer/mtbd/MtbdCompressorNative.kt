/*
 * Wraps a native multiband compressor reached through JNI and keeps its instance as an opaque
 * handle. The native library is loaded when the class is first initialized, and a load failure is
 * only logged. Callers call init first and release when done. Every other method checks the handle
 * and, while it is zero, logs and returns early with nothing, null or 0. setAllParams flattens the
 * per-band objects into parallel arrays for the native side, and the getters read response curves
 * and live band gains back.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

import com.syralix.sound.ui_component.equalizer.helper.ResponsePoint
import com.syralix.util.LogUtil

/**
 * MTBD Compressor JNI 包装类
 *
 * 提供 Native 库的 Kotlin 接口
 */
class MtbdCompressorNative {
    companion object {
        private const val TAG = "MtbdCompressorNative"

        /**
         * Runs once, when the class is first initialized, before any instance can call into the
         * native functions.
         */
        init {
            try {
                System.loadLibrary("graphics_algorithm")
                LogUtil.d(TAG) { "MtbdCompressorNative library loaded successfully" }
            } catch (e: UnsatisfiedLinkError) {
                LogUtil.e(TAG, { "Failed to load MtbdCompressorNative library" }, { e })
            }
        }
    }

    /**
     * Zero means there is no native instance: init sets it from nativeInit, release resets it, and
     * all other methods treat zero as uninitialized.
     */
    private var nativeHandle: Long = 0

    /**
     * 创建 MTBD Compressor 实例
     * @return true 如果创建成功
     */
    fun init(): Boolean {
        nativeHandle = nativeInit()
        // nativeInit reports failure by returning 0, which leaves the wrapper uninitialized.
        val success = nativeHandle != 0L
        LogUtil.d(TAG) { "MtbdCompressorNative.init() = $success, handle=$nativeHandle" }
        return success
    }

    /**
     * 释放 MTBD Compressor 实例
     */
    fun release() {
        // The guard turns repeated release calls into no-ops. The handle is zeroed after the
        // native free so the freed handle is not passed again.
        if (nativeHandle != 0L) {
            nativeRelease(nativeHandle)
            LogUtil.d(TAG) { "MtbdCompressorNative.release() handle=$nativeHandle" }
            nativeHandle = 0
        }
    }

    /**
     * 设置 MTBD Compressor 全部参数
     */
    fun setAllParams(params: MtbdCompressorParams) {
        if (nativeHandle == 0L) {
            LogUtil.e(TAG) { "MtbdCompressorNative not initialized" }
            return
        }

        // 将对象转换为数组传递给 Native
        val fqonArray = BooleanArray(MtbdCompressorConstants.MAX_BANDS)
        val fqLowArray = FloatArray(MtbdCompressorConstants.MAX_BANDS)
        val fqHighArray = FloatArray(MtbdCompressorConstants.MAX_BANDS)
        val enableArray = BooleanArray(MtbdCompressorConstants.MAX_BANDS)
        val outputGainArray = FloatArray(MtbdCompressorConstants.MAX_BANDS)
        val thresholdArray = FloatArray(MtbdCompressorConstants.MAX_BANDS)
        val ratioArray = FloatArray(MtbdCompressorConstants.MAX_BANDS)
        val rangeArray = FloatArray(MtbdCompressorConstants.MAX_BANDS)
        val typeArray = IntArray(MtbdCompressorConstants.MAX_BANDS)

        // Reads exactly MAX_BANDS (6) entries, params.bands[0] through [5], so bands needs at
        // least six entries.
        for (i in 0 until MtbdCompressorConstants.MAX_BANDS) {
            val band = params.bands[i]
            fqonArray[i] = band.fqon
            fqLowArray[i] = band.fqLow
            fqHighArray[i] = band.fqHigh
            // The native enable flag is taken from the band's composable field.
            enableArray[i] = band.composable
            outputGainArray[i] = band.outputGain
            thresholdArray[i] = band.threshold
            ratioArray[i] = band.ratio
            rangeArray[i] = band.range
            typeArray[i] = band.type
        }

        nativeSetAllParams(
            nativeHandle,
            fqonArray,
            fqLowArray,
            fqHighArray,
            enableArray,
            outputGainArray,
            thresholdArray,
            ratioArray,
            rangeArray,
            typeArray
        )
    }

    /**
     * 处理音频数据
     * @param audioFrame 音频帧数据（FloatArray）
     */
    fun processAudio(audioFrame: FloatArray) {
        if (nativeHandle == 0L) {
            LogUtil.e(TAG) { "MtbdCompressorNative not initialized" }
            return
        }
        // The frame array goes to the native call with the handle, and its length is not checked
        // here.
        nativeProcessAudio(nativeHandle, audioFrame)
    }

    /**
     * 获取波段响应曲线
     * @param bandIndex 波段索引（0-5）
     * @param isRangeLine 是否为范围线
     * @return ResponsePoint 数组，如果未初始化则返回 null
     */
    fun getBandResponse(bandIndex: Int, isRangeLine: Boolean = false): Array<ResponsePoint>? {
        if (nativeHandle == 0L) {
            LogUtil.e(TAG) { "MtbdCompressorNative not initialized" }
            return null
        }
        // bandIndex is passed on without a range check. isRangeLine chooses which curve of that
        // band the native side returns.
        return nativeGetBandResponse(nativeHandle, bandIndex, isRangeLine)
    }

    /**
     * 获取总体响应曲线
     * @return ResponsePoint 数组，如果未初始化则返回 null
     */
    fun getTotalResponse(): Array<ResponsePoint>? {
        if (nativeHandle == 0L) {
            LogUtil.e(TAG) { "MtbdCompressorNative not initialized" }
            return null
        }
        // Besides the uninitialized case, the native call can also return null, since its declared
        // return type is nullable.
        return nativeGetTotalResponse(nativeHandle)
    }

    /**
     * 获取波段实时增益值
     * @param bandIndex 波段索引（0-5）
     * @return 增益值，如果未初始化则返回 0
     */
    fun getBandGain(bandIndex: Int): Float {
        if (nativeHandle == 0L) {
            LogUtil.e(TAG) { "MtbdCompressorNative not initialized" }
            return 0f
        }
        // 0 is also the uninitialized result, so from the return value alone callers cannot tell
        // it apart from a real zero gain.
        return nativeGetBandGain(nativeHandle, bandIndex)
    }

    // External JNI methods
    private external fun nativeInit(): Long
    private external fun nativeRelease(handle: Long)
    /**
     * The arrays are declared in the same order that setAllParams passes them, and the native
     * function must accept that same order and these types.
     */
    private external fun nativeSetAllParams(
        handle: Long,
        fqonArray: BooleanArray,
        fqLowArray: FloatArray,
        fqHighArray: FloatArray,
        enableArray: BooleanArray,
        outputGainArray: FloatArray,
        thresholdArray: FloatArray,
        ratioArray: FloatArray,
        rangeArray: FloatArray,
        typeArray: IntArray
    )
    private external fun nativeProcessAudio(handle: Long, audioFrame: FloatArray)
    private external fun nativeGetBandResponse(handle: Long, bandIndex: Int, isRangeLine: Boolean): Array<ResponsePoint>?
    private external fun nativeGetTotalResponse(handle: Long): Array<ResponsePoint>?
    private external fun nativeGetBandGain(handle: Long, bandIndex: Int): Float
}
