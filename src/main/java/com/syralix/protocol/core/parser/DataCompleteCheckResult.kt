package com.syralix.protocol.core.parser

/** 数据完整性校验结果。 */
data class DataCompleteCheckResult(
    val isComplete: Boolean,
)
