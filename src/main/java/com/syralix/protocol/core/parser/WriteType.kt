/*
 * Three write modes: default, without a response, or signed.
 */
package com.syralix.protocol.core.parser

// 写入类型枚举
enum class WriteType {
    WRITE_TYPE_DEFAULT,
    WRITE_TYPE_NO_RESPONSE,
    WRITE_TYPE_SIGNED
}
