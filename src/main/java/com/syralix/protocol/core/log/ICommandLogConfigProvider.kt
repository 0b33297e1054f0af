/*
 * Abstracts where the active CommandLogConfig comes from behind one getter.
 */
package com.syralix.protocol.core.log

interface ICommandLogConfigProvider {
    /** 获取当前生效的命令日志配置。 */
    fun getCommandLogConfig(): CommandLogConfig
}
