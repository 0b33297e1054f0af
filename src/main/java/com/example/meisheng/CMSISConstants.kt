package com.example.meisheng

object CMSISConstants {
    // 失真类型
    const val DISTORTION_TYPE_AIRFRESH = 0 // 空气感
    const val DISTORTION_TYPE_GRU = 1       // GRU
    const val DISTORTION_TYPE_MIXED = 2     // 混合式

    // EQ 滤波器类型
    const val FILTER_LOWSHELF = 1   // 低架
    const val FILTER_HIGHSHELF = 2  // 高架
    const val FILTER_PEAKING = 3    // 峰值
    const val FILTER_NOTCH = 4      // 陷波
    const val FILTER_LOWPASS = 5    // 低通
    const val FILTER_HIGHPASS = 6   // 高通
    const val FILTER_BANDPASS = 7   // 带通

    // 错误码定义
    const val CMSIS_OK = 0                  // 成功
    const val CMSIS_ERR_INVALID_ARG = -1   // 参数错误
    const val CMSIS_ERR_INTERNAL = -2      // 内部错误
    const val CMSIS_ERR_IO = -3            // 读写文件错误

    const val CMSIS_EQ_MAX_BANDS = 10
    /**
     * The CMSIS rate 48000 and frame length 240 differ from the defaults of 44100 and 512 below.
     */
    const val CMSIS_SAMPLE_RATE = 48000    // 采样率
    const val CMSIS_FRAME_LEN = 240        // 帧长

    /**
     * The default band count equals the EQ maximum of 10, so the default band list in AudioConfig
     * fills every band.
     */
    const val DEFAULT_NUM_FILTERS = CMSIS_EQ_MAX_BANDS
    const val DEFAULT_SAMPLE_RATE = 44100
    const val DEFAULT_FRAME_LEN = 512
}
