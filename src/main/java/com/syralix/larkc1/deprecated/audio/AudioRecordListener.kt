package com.syralix.larkc1.deprecated.audio

/**
 * Channel 0 is left, 1 is right; volume is the computed dB value.
 */
interface AudioRecordListener {
    /**
     * channel 0是左传感器 1右传感器
     * 得到dB分贝数
     */
    fun onVolumeChanged(channel: Int, volume: Float)
}
