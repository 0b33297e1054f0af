/*
 * Estimates a decibel offset between locally measured levels and levels reported by a device, then
 * adds it to every local reading. getCalibratedVolume stores each raw reading with its timestamp
 * in a 24-slot ring and returns it shifted by the current offset. updateDeviceVolume matches each
 * device value to a nearby local frame, averages the local levels around that frame and blends the
 * difference into the offset. The public methods lock the instance because both buffers and the
 * offset are shared.
 */
package com.syralix.larkc1.c6201.util

import android.os.SystemClock
import com.syralix.util.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

class AudioCalibrationManager {
    companion object {
        private const val TAG = "AudioCalibration"
        private const val AUDIO_BUFFER_CAPACITY = 24
        private const val DEVICE_BUFFER_CAPACITY = 10
        /**
         * Example: offset 2 dB and new sample 4 dB give 0.15*4 + 0.85*2 = 2.3 dB.
         */
        private const val EMA_ALPHA = 0.15f // 平滑系数 (0.15表示新数据权重15%)
        private const val USB_LATENCY_MS = 3 // USB延迟
        /**
         * Covers ±15 ms around the matched frame's timestamp.
         */
        private const val CALIBRATION_WINDOW_MS = 30L // AudioRecord校准时间窗口
        private const val DEVICE_INTERVAL_MS = 100 // 设备数据间隔
        private const val SAMPLE_RATE = 48000 // AudioRecord采样率
        /**
         * After five accepted device updates the status reports calibrated, but the offset is
         * applied from the first one.
         */
        private const val MIN_SAMPLES_FOR_CALIBRATION = 5 // 初始校准最小样本数
    }

    // AudioRecord 时间戳音频帧
    private class AudioFrame {
        var timestampNanos: Long = 0L
        var rawDbfs: Float = -96f

        fun set(timestamp: Long, dbfs: Float) {
            timestampNanos = timestamp
            rawDbfs = dbfs
        }
    }

    // 设备传来的时间戳dbfs
    private class DeviceFrame {
        var timestampNanos: Long = 0L
        var dspDbfs: Float = -96f

        fun set(timestamp: Long, dbfs: Float) {
            timestampNanos = timestamp
            dspDbfs = dbfs
        }
    }

    // 循环缓冲区
    private val audioFrameBuffer = Array(AUDIO_BUFFER_CAPACITY) { AudioFrame() }
    private val deviceFrameBuffer = Array(DEVICE_BUFFER_CAPACITY) { DeviceFrame() }
    /**
     * Each write index points at the next slot to overwrite, which is the oldest frame once the
     * ring is full; each size stops growing at capacity.
     */
    private var audioWriteIndex = 0
    private var audioSize = 0
    private var deviceWriteIndex = 0
    private var deviceSize = 0

    /**
     * Starts at 0, so readings pass through unchanged until a device value is first matched.
     */
    private var calibrationOffset = 0f // 校准偏移量
    private var isCalibrated = false // 校准状态
    private var calibrationSampleCount = 0 // 计数器

    // 更新设备返回音量
    @Synchronized 
    fun updateDeviceVolume(deviceDbfs: Float) {
        val rxTimeNanos = SystemClock.elapsedRealtimeNanos()
        deviceFrameBuffer[deviceWriteIndex].set(rxTimeNanos, deviceDbfs)
        deviceWriteIndex = (deviceWriteIndex + 1) % DEVICE_BUFFER_CAPACITY
        if (deviceSize < DEVICE_BUFFER_CAPACITY) deviceSize++
        
        // 时间同步
        val targetTime = rxTimeNanos - TimeUnit.MILLISECONDS.toNanos(USB_LATENCY_MS.toLong())
        val alignedFrame = findMatchingAudioFrame(targetTime)
        // When no frame is close enough, the update is dropped, and the offset and sample count
        // stay unchanged.
        if (alignedFrame == null) {
            LogUtil.w(TAG) { "No matching AudioRecord frame found for device data" }
            return
        }

        // 窗口取平均
        val windowAvg = calculateWindowAverage(alignedFrame.timestampNanos, CALIBRATION_WINDOW_MS)
        // Example: device -20 dBFS and local average -23 dBFS give +3 dB, so a later raw -23 reads
        // as -20.
        val newOffset = deviceDbfs - windowAvg
        updateCalibrationOffset(newOffset)
    }

    // 获取校准后的音量
    @Synchronized 
    fun getCalibratedVolume(rawDbfs: Float): Float {
        val timeNanos = SystemClock.elapsedRealtimeNanos()
        // Both buffers use elapsedRealtimeNanos, so local and device timestamps share one
        // monotonic clock.
        audioFrameBuffer[audioWriteIndex].set(timeNanos, rawDbfs)
        audioWriteIndex = (audioWriteIndex + 1) % AUDIO_BUFFER_CAPACITY
        if (audioSize < AUDIO_BUFFER_CAPACITY) audioSize++
        return rawDbfs + calibrationOffset // 所有数据必须经过校准处理，不管是否处于初始校准阶段
    }

    // 获取校准状态
    @Synchronized 
    fun getCalibrationStatus(): CalibrationStatus {
        // Built under the lock, so the three values come from the same moment.
        return CalibrationStatus(isCalibrated, calibrationOffset, calibrationSampleCount)
    }

    // 时间戳匹配
    private fun findMatchingAudioFrame(targetTimeNanos: Long): AudioFrame? {
        if (audioSize == 0) return null

        var closestFrame: AudioFrame? = null
        var minDiff = Long.MAX_VALUE
        
        val count = audioSize
        // Once the ring is full, the scan starts at the oldest slot; the strict comparison keeps
        // the older frame on a tie.
        val startIndex = if (count < AUDIO_BUFFER_CAPACITY) 0 else audioWriteIndex
        
        for (i in 0 until count) {
            val index = (startIndex + i) % AUDIO_BUFFER_CAPACITY
            val frame = audioFrameBuffer[index]
            val diff = abs(frame.timestampNanos - targetTimeNanos)
            if (diff < minDiff) {
                minDiff = diff
                closestFrame = frame
            }
        }

        // The nearest frame is rejected if it is more than 50 ms away.
        if (closestFrame != null && minDiff > TimeUnit.MILLISECONDS.toNanos(50)) {
            LogUtil.w(TAG) { "Time difference too large: ${TimeUnit.NANOSECONDS.toMillis(minDiff)} ms" }
            return null
        }
        return closestFrame
    }

    // 窗口均值计算
    private fun calculateWindowAverage(centerTimeNanos: Long, windowMs: Long): Float {
        if (audioSize == 0) return -96f
        
        var sumLinear = 0f
        var count = 0
        val windowNanos = TimeUnit.MILLISECONDS.toNanos(windowMs)
        val halfWindow = windowNanos / 2
        val startTime = centerTimeNanos - halfWindow
        val endTime = centerTimeNanos + halfWindow
        
        val bufferCount = audioSize
        val startIndex = if (bufferCount < AUDIO_BUFFER_CAPACITY) 0 else audioWriteIndex
        
        for (i in 0 until bufferCount) {
            val index = (startIndex + i) % AUDIO_BUFFER_CAPACITY
            val frame = audioFrameBuffer[index]
            val time = frame.timestampNanos
            // Both window bounds are inclusive, and the matched frame itself lies at the centre.
            if (time in startTime..endTime) {
                // dBFS 转线性幅值
                sumLinear += 10f.pow(frame.rawDbfs / 20)
                count++
            }
        }
        
        if (count == 0) return -96f
        val avgLinear = sumLinear / count
        // Means below 1e-6 (-120 dB) are floored to the same -96 used for empty input.
        return if (avgLinear < 0.000001f) -96f else 20 * log10(avgLinear)
    }

    // 平滑校准偏移量
    private fun updateCalibrationOffset(newOffset: Float) {
        // The first accepted sample replaces the initial 0 instead of being blended with it.
        if (calibrationSampleCount == 0) {
            calibrationOffset = newOffset
        } else {
            // 指数移动平均(EMA)
            calibrationOffset = EMA_ALPHA * newOffset + (1 - EMA_ALPHA) * calibrationOffset
        }
        
        calibrationSampleCount++
        
        // 检查初始校准状态
        if (!isCalibrated && calibrationSampleCount >= MIN_SAMPLES_FOR_CALIBRATION) {
            isCalibrated = true
            LogUtil.i(TAG) {
                "Initial calibration completed: offset=%.2f dB (samples=%d)".format(calibrationOffset, calibrationSampleCount)
            }
        }
    }

    // 校准状态信息
    data class CalibrationStatus(
        val isCalibrated: Boolean,
        val currentOffset: Float,
        val sampleCount: Int
    )
}
