/*
 * Converts one stereo audio frame into two smoothed dB magnitude spectra. The constructor builds a
 * 4800-point real FFT and a Hann window. processAudioStream then runs on Dispatchers.Default and,
 * for each channel, windows and zero-pads the samples, transforms them, turns the first 2400 bins
 * into dB clamped to -93..10, mirrors those into the upper half and applies a 5-point moving
 * average. Both channels go through shared scratch arrays that every call reuses, and the result
 * holds copies of them.
 */
package com.syralix.larkc1.c6201.util

import com.syralix.util.LogUtil
import com.paramsen.noise.Noise
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 独立的FFT处理器类
 */
class FFTProcessor {

    companion object {
        private const val TAG = "FFTProcessor"

        // FFT参数
        private const val FFT_SIZE = 4800  // FFT大小
    }

    // 性能监控数据
    private var lastLogTime = System.currentTimeMillis()

    // 汉宁窗系数
    private val hannWindow = FloatArray(FFT_SIZE)

    // 预分配的FFT缓冲区和结果数组
    private val fftInputBuffer = FloatArray(FFT_SIZE)
    /**
     * Receives interleaved real and imaginary parts: bin k sits at indices 2k and 2k+1, for bins 0
     * to 2400.
     */
    private val fftOutputBuffer = FloatArray((FFT_SIZE + 2))  // noise库要求的输出缓冲区大小
    private val leftChannelFFT = FloatArray(FFT_SIZE)
    private val rightChannelFFT = FloatArray(FFT_SIZE)

    // noise库FFT实例
    private lateinit var noiseFFT : Noise

    /**
     * Set to true only after the FFT and window were built. getFFTInfo reads it and release clears
     * it, but processing never checks it.
     */
    private var isInitialized = false

    /**
     * FFT计算结果数据类
     */
    data class FFTResult(
        val leftChannelSpectrum: FloatArray,    // 左声道频谱
        val rightChannelSpectrum: FloatArray,   // 右声道频谱
        val sampleRate: Int,                    // 采样率
        val processingTimeMs: Long              // 处理耗时
    ) {
        /**
         * Arrays are compared by content, because a data class would otherwise compare the
         * spectrum arrays by reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FFTResult

            if (!leftChannelSpectrum.contentEquals(other.leftChannelSpectrum)) return false
            if (!rightChannelSpectrum.contentEquals(other.rightChannelSpectrum)) return false
            if (sampleRate != other.sampleRate) return false
            return processingTimeMs == other.processingTimeMs
        }

        override fun hashCode(): Int {
            var result = leftChannelSpectrum.contentHashCode()
            result = 31 * result + rightChannelSpectrum.contentHashCode()
            result = 31 * result + sampleRate
            result = 31 * result + processingTimeMs.hashCode()
            return result
        }
    }

    init {
        try {
            noiseFFT = Noise.real(FFT_SIZE)
            initializeHannWindow()
            isInitialized = true
            LogUtil.d(TAG) { "FFT处理器初始化成功，FFT大小: $FFT_SIZE" }
        } catch (e: Exception) {
            LogUtil.d(TAG) { "FFT处理器初始化失败: ${e.message}" }
            e.printStackTrace()
        }
    }

    /**
     * 处理音频流并进行FFT运算
     * @param audioData 音频数据
     * @return FFT计算结果
     */
    suspend fun processAudioStream(audioData: AudioRecorderTune.AudioData): FFTResult = withContext(Dispatchers.Default) {
        val fftStartTime = System.currentTimeMillis()


        try {
            // 执行左声道FFT
            performFFT(audioData.leftChannel, leftChannelFFT)

            // 执行右声道FFT
            performFFT(audioData.rightChannel, rightChannelFFT)

            // 结果后处理
            postProcessFFT(leftChannelFFT)
            postProcessFFT(rightChannelFFT)


            val processingTime = System.currentTimeMillis() - fftStartTime


            val currentTime = System.currentTimeMillis()
            // Writes at most one statistics line per 5 seconds, and lastLogTime only moves when a
            // line is written.
            if (currentTime - lastLogTime > 5000) {  // 5秒输出一次
                val fftCalculationsPerSecond = 0.2f
                val avgProcessingTime = processingTime / 1f

                LogUtil.d(TAG) {
                    "FFT处理统计: ${String.format("%.1f", fftCalculationsPerSecond)} FPS, " +
                    "平均耗时: ${String.format("%.2f", avgProcessingTime)}ms"
                }

                lastLogTime = currentTime
            }

            // Copies are returned because the next call overwrites leftChannelFFT and
            // rightChannelFFT.
            return@withContext FFTResult(
                leftChannelSpectrum = leftChannelFFT.copyOf(),
                rightChannelSpectrum = rightChannelFFT.copyOf(),
                sampleRate = audioData.sampleRate,
                processingTimeMs = processingTime
            )

        } catch (e: Exception) {
            LogUtil.d(TAG) { "FFT处理错误: ${e.message}" }
            e.printStackTrace()

            // 返回静音数据
            leftChannelFFT.fill(-93f)
            rightChannelFFT.fill(-93f)

            return@withContext FFTResult(
                leftChannelSpectrum = leftChannelFFT.copyOf(),
                rightChannelSpectrum = rightChannelFFT.copyOf(),
                sampleRate = audioData.sampleRate,
                processingTimeMs = 0
            )
        }
    }

    /**
     * 初始化汉宁窗
     */
    private fun initializeHannWindow() {
        for (i in 0 until FFT_SIZE) {
            // w[i] = 0.5 * (1 - cos(2πi / 4799)), which is 0 at both ends and close to 1 in the
            // middle.
            hannWindow[i] = ((1.0 - cos(i / (FFT_SIZE - 1.0) * (2.0 * PI))) * 0.5).toFloat()
        }
    }

    /**
     * 执行FFT计算 - 使用noise库
     * @param inputBuffer 输入音频数据（可能长度不等于FFT_SIZE）
     * @param outputBuffer 输出频谱（dB）
     */
    private fun performFFT(inputBuffer: FloatArray, outputBuffer: FloatArray) {
        try {
            // 准备FFT输入缓冲区 - 确保长度为FFT_SIZE
            for (i in 0 until FFT_SIZE) {
                // Input longer than 4800 samples is cut off, and shorter input is padded with
                // zeros.
                fftInputBuffer[i] = if (i < inputBuffer.size) {
                    inputBuffer[i] * hannWindow[i]  // 应用汉宁窗
                } else {
                    0f  // 零填充
                }
            }

            val fft = noiseFFT.fft(fftInputBuffer, fftOutputBuffer)

            // 计算幅度谱（只取前半部分）
            val halfSize = FFT_SIZE / 2
            // The factor is 2, so each magnitude is scaled by 4/4800. For example, a sine of
            // amplitude 1 centred on a bin gives a Hann-windowed peak of about 1200, and 1200 * 2
            // / 4800 * 2 = 1.0, which is 0 dB.
            val scaleFactor = sqrt(4.0).toFloat()
            for (i in 0 until halfSize) {
                val real = fft[i * 2]
                val imag = fft[i * 2 + 1]
                val magnitude = sqrt(real * real + imag * imag)

                // 计算dB并归一化
                val magnitudeDb = magnitude * 2 / FFT_SIZE * scaleFactor

                // 防止log(0)
                val safeMagnitude = max(magnitudeDb, 1e-10f)
                val db = 20 * log10(safeMagnitude)

                // 限制dB范围
                val finalDb = db.coerceIn(-93f, 10f)

                outputBuffer[i] = finalDb
            }

            // 后半部分镜像前半部分
            for (i in halfSize until FFT_SIZE) {
                // Index i takes bin 4799 - i, so the upper half is the lower half reversed: i =
                // 2400 copies bin 2399 and i = 4799 copies bin 0.
                outputBuffer[i] = outputBuffer[FFT_SIZE - 1 - i]
            }

        } catch (e: Exception) {
            // This branch is also reached when noiseFFT was never assigned because construction
            // failed. It writes per-sample levels of the raw input with no clamp, and -93 past the
            // end of the input.
            LogUtil.d(TAG) { "FFT计算失败，使用降级处理: ${e.message}" }

            // 降级方案：简单的能量计算
            for (i in outputBuffer.indices) {
                if (i < inputBuffer.size) {
                    val magnitude = max(abs(inputBuffer[i]), 1e-10f)
                    val db = 20 * log10(magnitude)
                    outputBuffer[i] = db
                } else {
                    outputBuffer[i] = -93f
                }
            }
        }
    }

    /**
     * 结果后处理
     * @param fftData FFT结果（会被修改）
     */
    private fun postProcessFFT(fftData: FloatArray)  {
        // 应用简单的平滑处理以减少噪声
        val smoothed = FloatArray(fftData.size)

        for (i in 0 until fftData.size) {
            var sum = 0f
            var count = 0

            // 简单的5点移动平均
            for (j in i-2..i+2) {
                // Near the edges fewer neighbours exist: index 0 averages indices 0 to 2 and index
                // 1 averages 0 to 3. The window also spans the mirror point between 2399 and 2400.
                if (j >= 0 && j < fftData.size) {
                    sum += fftData[j]
                    count++
                }
            }

            smoothed[i] = sum / count
        }

        // Averaging into a separate array keeps every sum based on unsmoothed neighbours before
        // the result is copied back in place.
        System.arraycopy(smoothed, 0, fftData, 0, fftData.size)
    }

    /**
     * 计算总的RMS值（从频谱数据）
     * @param spectrum 频谱数据（dB）
     * @return RMS值（dB）
     */
    fun calculateTotalRMSFromSpectrum(spectrum: FloatArray): Float {
        var sumSquares = 0.0

        // Reads the first 2400 entries, so spectrum needs at least that many. Each dB value is
        // turned back into a linear amplitude and the squares are averaged, so a spectrum at -93
        // everywhere returns -93.
        for (i in 0 until FFT_SIZE / 2) {
            val magnitude = 10.0.pow(spectrum[i] / 20.0)
            sumSquares += magnitude * magnitude
        }

        val rms = sqrt(sumSquares / (FFT_SIZE / 2))
        return (20 * log10(max(rms, 1e-10))).toFloat()
    }

    /**
     * 获取FFT配置信息
     * @return FFT配置信息字符串
     */
    fun getFFTInfo(): String {
        // The resolution assumes 48 kHz whatever the rate of the processed audio: 48000 / 4800 =
        // 10.0 Hz per bin.
        return if (isInitialized) {
            "FFT大小: $FFT_SIZE, " +
                    "频率分辨率: ${String.format("%.1f", 48000f / FFT_SIZE)}Hz/bin"
        } else {
            "FFT处理器未初始化"
        }
    }

    /**
     * 释放FFT处理器资源
     */
    fun release() {
        // Only the flag changes, so noiseFFT and the buffers stay usable by later
        // processAudioStream calls.
        try {
            // noise库不需要显式释放资源，但我们标记为未初始化
            isInitialized = false

            LogUtil.d(TAG) { "FFT处理器资源已释放" }

        } catch (e: Exception) {
            LogUtil.d(TAG) { "释放FFT资源时发生错误: ${e.message}" }
        }
    }
}
