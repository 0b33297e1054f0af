/*
 * Sets the logging rules for protocol 6201 commands, one rule per listed command, with no default
 * rule given here. The level-meter polling commands of the sound chain have both logs turned off.
 * The OTA commands keep the command log but not the hex log, except for the firmware package
 * transfer command, where both are off. The battery queries are the only commands that log both
 * the command and the raw hex. Callers read the rules through getCommandLogConfig, which hands
 * back the map built when the provider was constructed.
 */
package com.syralix.protocol.core.sound.log

import com.syralix.protocol.core.log.CommandLogConfig
import com.syralix.protocol.core.log.CommandLogRule
import com.syralix.protocol.core.log.ICommandLogConfigProvider
import com.syralix.protocol.core.sound.command.type.Command6201

/**
 * Protocol 6201 命令日志配置提供者
 *
 * 提供 6201 协议的日志过滤规则
 */
class Protocol6201CommandLogConfigProvider : ICommandLogConfigProvider {
    /**
     * Built once per provider instance and never changed afterwards. Commands that are not keys in
     * this map fall back to whatever default CommandLogConfig applies when no defaultRule is
     * passed, so their logging is decided there and not by this class. Because mapOf keeps the
     * last value for a repeated key, listing a command twice silently keeps only the later rule.
     */
    private val config = CommandLogConfig(
        commandRuleMap = mapOf(
            // ========== 音效链路命令 - 默认全部抑制日志 ==========
            Command6201.CMD_APP_ALGO_CHAIN_INPUTS_VU_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_CHAIN_VU_VOCAL1_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_CHAIN_VU_VOCAL2_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_CHAIN_VU_INST_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_CHAIN_VU_ACC_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_CHAIN_VU_SPACIAL_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_CHAIN_VU_PRE_BUS_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_CHAIN_VU_BUS_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_APP_ALGO_CHAIN_OUTPUTS_VU_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),

            // ========== OTA 升级命令 ==========
            Command6201.CMD_APP_OTA_CHECK_BOX_STATE to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),
            Command6201.CMD_APP_OTA_NOTIFY_DEVICE to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),
            Command6201.CMD_APP_APPOINT_OTA_DEVICE to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),
            Command6201.CMD_APP_FIRMWARE_TRAN_START to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),
            Command6201.CMD_APP_FIRMWARE_TRAN_SUSPEND to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),
            Command6201.CMD_APP_FIRMWARE_TRAN_RELOCATION to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),
            Command6201.CMD_APP_FIRMWARE_TRAN_PACKAGE to CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false
            ),
            Command6201.CMD_APP_FIRMWARE_TRAN_END to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),
            Command6201.CMD_APP_OTA_NOTIFY_FINISH to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = false
            ),

            // ========== 电池命令 - 同时启用 Command 和 Hex 日志 ==========
            Command6201.CMD_BOX_BATTERY_LEVEL_GET to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = true
            ),
            Command6201.CMD_BOX_BATTERY_TEMPERATURE_GET to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = true
            ),
            Command6201.CMD_BOX_BATTERY_INFO_GET to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = true
            ),
            Command6201.CMD_BOX_BATTERY_RECORD_GET to CommandLogRule(
                enableCommandLog = true,
                enableHexLog = true
            ),
        ),
    )

    /**
     * Returns the same config object on every call, so callers share one set of rules.
     */
    override fun getCommandLogConfig(): CommandLogConfig = config
}
