/*
 * Immutable 6201 protocol options, built only through create, which defaults to target 0, no BLE,
 * and start and end frames enabled.
 */
package com.syralix.protocol.core.sound.entity

/**
 * 协议数据数据
 *
 * @property target 设置的目标的离线id
 */
class ExtraInfo6201 private constructor(
    val target: Int,
    val isBle: Boolean,
    val isWithStartEndFrame: Boolean
) {

    companion object {
        fun create(
            target: Int = 0,
            isBle: Boolean = false,
            isWithStartEndFrame: Boolean = true
        ) = ExtraInfo6201(target, isBle, isWithStartEndFrame)
    }
}
