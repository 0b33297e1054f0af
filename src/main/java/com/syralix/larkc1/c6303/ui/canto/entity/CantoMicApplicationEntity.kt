/*
 * Holds one mic's id, name and status code.
 */
package com.syralix.larkc1.c6303.ui.canto.entity

data class CantoMicApplicationEntity (
    var micId:Int = 0,
    var status:Int = MIC_STATUS_OFFLINE, //0-离线, 1-在线 2-进入应用
    var name:String = ""
)
