package com.syralix.larkc1.c6303.util.canto

/**
 * WAV文件头信息数据类
 * 
 * 包含WAV音频文件的关键属性信息
 * 
 * @param channels 声道数（1=单声道, 2=立体声）
 * @param sampleRate 采样率（Hz，如8000、16000、44100等）
 * @param bitDepth 位深度（8、16、24、32位等）
 * @param dataSize 音频数据块大小（字节）
 * 
 * @例子
 * ```
 * val info = WavHeaderInfo(
 *     channels = 1,           // 单声道
 *     sampleRate = 16000,     // 16kHz采样率
 *     bitDepth = 16,          // 16位采样
 *     dataSize = 32000        // 音频数据大小
 * )
 * ```
 */
data class WavHeaderInfo(
    val channels: Int,      // 声道数
    val sampleRate: Int,    // 采样率 (Hz)
    val bitDepth: Int,      // 采样位数 (bits)
    val dataSize: Int       // 音频数据大小 (字节)
) {
    /**
     * 计算音频时长（秒）
     * 
     * @返回 音频时长，如果参数无效则返回0
     */
    val duration: Float
        get() = if (sampleRate > 0 && channels > 0 && bitDepth > 0) {
            // Integer arithmetic, so the product is truncated after dividing by 8; e.g. 16000 Hz ×
            // 1 channel × 16 bits / 8 = 32000 bytes per second, so a dataSize of 32000 gives a
            // duration of 1.0 s.
            val bytesPerSecond = sampleRate * channels * bitDepth / 8
            dataSize.toFloat() / bytesPerSecond
        } else {
            // Any non-positive channels, sampleRate or bitDepth yields 0 here instead of a
            // division by zero or a negative duration.
            0f
        }
    
    /**
     * 格式化为可读字符串
     * 
     * @返回 包含所有信息的字符串
     */
    override fun toString(): String {
        // dataSize is shown in whole KB by integer division, so any value below 1024 bytes prints
        // as 0 KB.
        return "WavHeaderInfo(" +
                "channels=$channels, " +
                "sampleRate=$sampleRate Hz, " +
                "bitDepth=$bitDepth-bit, " +
                "dataSize=${dataSize/1024} KB, " +
                "duration=${String.format("%.2f", duration)}s" +
                ")"
    }
}
