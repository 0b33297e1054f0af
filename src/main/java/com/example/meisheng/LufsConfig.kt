package com.example.meisheng

/**
 * 自动电平（LUFS）配置
 */
data class LufsConfig(
    /** 窗口时间（秒） */
    val time: Float = 3.0f,

    /** 比例因子 */
    val scale: Float = 3.0f,

    /** 平滑系数 */
    val alpha: Float = 0.7f,

    /** 目标响度 */
    val targetLoud: Float = -6.0f
)
