package com.example.meisheng

import java.io.Serializable

/**
 * 处理结果类
 */
data class ProcessingResult(
    /** 是否成功 */
    val success: Boolean = false,

    /** 错误码 */
    val errorCode: Int = 0,

    /** 错误/状态消息 */
    val message: String = "",

    /** 处理耗时（毫秒） */
    val processingTimeMs: Long = 0,

    /** 输出音频的响度（如果有） */
    val outputLoudness: Float = 0.0f
) : Serializable
