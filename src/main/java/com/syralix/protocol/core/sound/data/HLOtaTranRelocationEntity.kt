/*
 * Holds one transfer offset, sent as a four-byte integer.
 */
package com.syralix.protocol.core.sound.data

class HLOtaTranRelocationEntity(
    var offset: Int = 0,
)
