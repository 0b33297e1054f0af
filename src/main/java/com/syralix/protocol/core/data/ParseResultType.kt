/*
 * The three outcome values stored in CmdParseResult.type.
 */
package com.syralix.protocol.core.data

/**
 * 解析结果类型枚举
 */
enum class ParseResultType {
    SUCCESS,
    SUCCESS_NOT_ENOUGH,
    FAIL
}
