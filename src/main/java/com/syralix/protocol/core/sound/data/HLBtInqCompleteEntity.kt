/*
 * Holds the one isSuccess byte that this message carries.
 */
package com.syralix.protocol.core.sound.data

data class HLBtInqCompleteEntity(
    var isSuccess: Byte = 0
)
