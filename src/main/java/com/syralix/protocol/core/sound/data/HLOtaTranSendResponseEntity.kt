/*
 * Pairs a success flag with a package sequence, five bytes on the wire.
 */
package com.syralix.protocol.core.sound.data

class HLOtaTranSendResponseEntity(
    var isSuc: Boolean = true,
    var pkgSeq: Int = 1
)
