package com.syralix.protocol.core.log

/** 命令日志规则。 */
data class CommandLogRule(
    val enableCommandLog: Boolean = true,
    val enableHexLog: Boolean = true,
)
