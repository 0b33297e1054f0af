/*
 * Decides per command whether detailed logging and hex logging are on. A rule bound in
 * commandRuleMap wins, and defaultRule covers everything else. The String overloads first map the
 * text to a bound CommandType key, so unknown text also gets defaultRule.
 */
package com.syralix.protocol.core.log

import com.syralix.protocol.core.command.CommandType

/** 命令日志配置。
 * 用于为默认策略和单条命令提供日志开关。
 */
data class CommandLogConfig(
    val defaultRule: CommandLogRule = CommandLogRule(),
    val commandRuleMap: Map<CommandType, CommandLogRule> = emptyMap(),
) {

    /** 判断指定命令是否需要打印详细日志。
     * 未绑定规则时回退到默认规则。
     */
    fun isCommandLogEnabled(command: CommandType): Boolean = getRule(command).enableCommandLog

    /** 存在于 CommandType 中的命令按强类型规则处理。 */
    fun isCommandLogEnabled(commandValue: String): Boolean = getRule(commandValue).enableCommandLog

    /** 判断指定命令是否需要打印十六进制日志。
     * 未绑定规则时回退到默认规则。
     */
    fun isCommandHexLogEnabled(command: CommandType): Boolean = getRule(command).enableHexLog

    /** 存在于 CommandType 中的命令按强类型规则处理。 */
    fun isCommandHexLogEnabled(commandValue: String): Boolean = getRule(commandValue).enableHexLog

    private fun getRule(command: CommandType): CommandLogRule =
        commandRuleMap[command] ?: defaultRule

    private fun getRule(commandValue: String): CommandLogRule {
        // Scans the bound keys in map iteration order, comparing values case-insensitively, so
        // "abc" finds a key whose value is "ABC"; unbound commands are never matched here.
        val type = commandRuleMap.keys.find { it.value.equals(commandValue, true) }
        return if (type != null) commandRuleMap[type] ?: defaultRule else defaultRule
    }
}
