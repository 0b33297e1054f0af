package com.example.meisheng

/**
 * 谐波激励器配置
 */
data class ExciterConfig(
    /** 是否启用谐波激励器 */
    val enable: Boolean = false,

    /** 激励器模式 */
    val type: Int = 1,

    /** AirFresh 湿度 */
    val airfreshWet: Float = 0.0f,

    /** GruHarmonic 湿度 */
    val gruWet: Float = 0.0f
)
