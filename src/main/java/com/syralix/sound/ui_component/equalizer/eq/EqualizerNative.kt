/*
 * Turns a list of equalizer bands into a frequency response curve by packing each band into a flat
 * array of eight doubles per band and passing it to a native routine, which generates the
 * frequency points itself and returns the response at each one. The object's init block loads the
 * native library when the object is first used; a load failure is logged rather than rethrown. The
 * packed array is kept in object state between calls and reused while the band count stays the
 * same.
 */
package com.syralix.sound.ui_component.equalizer.eq

import com.syralix.util.LogUtil

/**
 * 均衡器原生计算引擎
 */
internal object EqualizerNative {

    private const val TAG = "EqualizerNative"

    // Scratch buffer reused by calculateEqualizerResponse while the number of params stays the same
    private var cachedParamsArray: DoubleArray? = null
    /**
     * Band count the cached array was sized for; the array itself always holds eight times this
     * many doubles.
     */
    private var cachedParamsSize: Int = 0

    init {
        try {
            System.loadLibrary("graphics_algorithm")
            LogUtil.d(TAG) { "EqualizerNative library loaded successfully" }
        } catch (e: UnsatisfiedLinkError) {
            LogUtil.e(TAG, { "Failed to load EqualizerNative library" }, { e })
        }
    }

    /**
     * 计算频率响应曲线
     */
    fun calculateEqualizerResponse(
        equalizerParams: List<EqualizerParams>,
        sampleRate: Double = 48000.0,
        frequencyRange: Pair<Double, Double> = 10.0 to 24000.0,
        pointCount: Int = 100
    ): List<Pair<Double, Double>> {
        val fStart = frequencyRange.first
        val fEnd = frequencyRange.second

        // 参数数量不变时复用数组，否则重新分配
        val paramsCount = equalizerParams.size
        val cached = cachedParamsArray
        // Reuse only when the band count matches, e.g. 5 bands reuse a 40-double array, while
        // switching to 6 bands allocates 48 doubles and replaces the cache.
        val paramsArray = if (cached != null && cachedParamsSize == paramsCount) {
            cached
        } else {
            DoubleArray(paramsCount * 8).also {
                cachedParamsArray = it
                cachedParamsSize = paramsCount
            }
        }

        // 填充参数
        equalizerParams.forEachIndexed { index, params ->
            val base = index * 8
            paramsArray[base + 0] = if (params.enabled) 1.0 else 0.0
            paramsArray[base + 1] = params.filterType.value.toDouble()
            paramsArray[base + 2] = params.gain.toDouble()
            paramsArray[base + 3] = params.frequency.toDouble()
            // The same sample rate is written into every band's slot group rather than passed
            // once.
            paramsArray[base + 4] = sampleRate
            paramsArray[base + 5] = params.qValue.toDouble()
            // Converts slope from steps of 6 into an order: 12 gives 2, 3 gives 0.5 and is raised
            // to 1, 60 gives 10 and is cut to 8.
            paramsArray[base + 6] = (params.slope / 6.0).coerceIn(1.0, 8.0)
            paramsArray[base + 7] = 0.0
        }

        // 由 JNI 生成频点并计算响应
        val result = calculateFrequencyResponseWithGeneration(
            paramsArray, paramsCount, fStart, fEnd, pointCount
        )
        // The native result is read as row 0 holding the generated frequencies and row 1 holding
        // the response value at the same index.
        val frequencies = result[0]
        val responseData = result[1]

        // Pairs each frequency with the response at the same index, so the output has as many
        // points as the native frequency row.
        return frequencies.mapIndexed { index, freq ->
            freq to responseData[index]
        }
    }

    @JvmStatic
    private external fun calculateFrequencyResponseWithGeneration(
        paramsArray: DoubleArray,
        paramsCount: Int,
        minFreq: Double,
        maxFreq: Double,
        pointCount: Int
    ): Array<DoubleArray>
}
