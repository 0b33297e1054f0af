package com.syralix.sound.ui_component.equalizer.mtbd

/**
 * Compressor 常量
 */
object MtbdCompressorConstants {
    /** 最小频率 */
    const val MIN_FREQUENCY = 32f
    /** FFT 最小频率 */
    const val FFT_MIN_FREQUENCY = 20f
    /** 最大波段数 */
    const val MAX_BANDS = 6
}
