/*
 * Holds a serial string and a length value, default 0x0B (11).
 */
package com.syralix.protocol.core.sound.data

class HLSnSettingEntity constructor (
    var length: Int = 0x0B,
    var sn: String = ""
) {}
