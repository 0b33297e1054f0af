/*
 * Holds a suspend time, defaulting to 1, sent as one byte.
 */
package com.syralix.protocol.core.sound.data

class HLOtaTranSuspendEntity(
    var time: Int = 1,
)
