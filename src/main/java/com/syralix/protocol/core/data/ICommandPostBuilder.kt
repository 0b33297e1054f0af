/*
 * Single-method interface whose build() returns a ByteArray chosen by the implementation.
 */
package com.syralix.protocol.core.data

/**
 * 命令后置构建器接口
 */
interface ICommandPostBuilder {
    fun build(): ByteArray
}
