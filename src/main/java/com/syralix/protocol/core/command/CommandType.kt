/*
 * Describes a command by string value and CommandCategory; priority defaults to 0 unless
 * overridden.
 */
package com.syralix.protocol.core.command

/**
 * 命令类型接口
 */
interface CommandType {
    val value: String
    val category: CommandCategory
    val priority: Int get() = 0
}
