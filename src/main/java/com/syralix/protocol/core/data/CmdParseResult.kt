package com.syralix.protocol.core.data

/**
 * 命令解析结果类
 */
open class CmdParseResult(
    open var type: ParseResultType,
    open var frame: Any
)
