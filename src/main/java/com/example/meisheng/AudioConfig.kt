package com.example.meisheng

/**
 * 音频处理上下文配置
 */
data class AudioConfig(
    val templateId: String = "",
    val type: Int = 2, // 0: air_fresh, 1: gru, 2: mixed
    val compress: CompressConfig = CompressConfig(),
    val exciter: ExciterConfig = ExciterConfig(),
    val eqBands: List<EqBandConfig> = List(CMSISConstants.DEFAULT_NUM_FILTERS) { EqBandConfig() },
    val esser: EsserConfig = EsserConfig(),
    val lufs: LufsConfig = LufsConfig()
)
