/*
 * Holds a single signed byte, page, which defaults to zero.
 */
package com.syralix.protocol.core.sound.data

data class HLAppEnterBelPageEntity(
    var page : Byte = 0
)
