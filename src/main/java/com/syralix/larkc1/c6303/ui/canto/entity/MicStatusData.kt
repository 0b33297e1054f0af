/*
 * Holds one mic's readings; volume defaults to -99 until it is set.
 */
package com.syralix.larkc1.c6303.ui.canto.entity

data class MicStatusData(
    var micId: Int = 0,
    var micName: String = "",
    var micMute: Boolean = false,
    var micBattery: Int = 0,
    var micVolume: Float = -99f,
    var isOnline: Boolean=false,
    var modelName: String = "",
)
