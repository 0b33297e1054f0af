package com.syralix.sound.ui_component.equalizer.eq

/**
 * Gives left and right FFT frames together with the sample rate needed to convert bins to Hz.
 */
interface AudioDataListener {
    /**
     * 当FFT数据更新时调用
     * @param leftChannelFFT 左声道FFT数据
     * @param rightChannelFFT 右声道FFT数据
     * @param sampleRate 采样率
     * */
    fun onFFTDataUpdate(leftChannelFFT: FloatArray, rightChannelFFT: FloatArray, sampleRate: Int)
}
