/*
 * Encodes the version list as exactly nine item slots, dropping items past the ninth and padding
 * missing slots with default items.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * Example: with three items, this is their three sizes plus six default-item sizes.
 */
fun HLGetFirmwareVerResponseEntity.cmdSize(): Int =
    list.take(9).sumOf { it.cmdSize() } + (9 - list.size.coerceAtMost(9)) * HLFirmwareVerItemEntity().cmdSize()

fun HLGetFirmwareVerResponseEntity.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(cmdSize()).apply {
        list.take(9).forEach { put(it.cmdSerialize()) }
        repeat(9 - list.size.coerceAtMost(9)) { put(HLFirmwareVerItemEntity().cmdSerialize()) }
    }.array()
