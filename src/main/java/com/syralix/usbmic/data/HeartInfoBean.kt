/*
 * Holds one immutable snapshot of transmitter connection, battery and mute states plus audio and
 * device settings, compared by value as a data class.
 */
package com.syralix.usbmic.data

/**
 * No field has a default, so positional construction must pass all twenty-three values in declared
 * order, with the tx3 and tx4 fields last.
 */
data class HeartInfoBean(
    val tx1Status: Boolean,
    val tx2Status: Boolean,
    val tx1Battery: Int,
    val tx2Battery: Int, val tx1MuteStatus: Boolean, val tx2MuteStatus: Boolean,

    val noiseSwitchStatus: Boolean,
    val noiseLevel: Int,
    val voiceLevel: Int,
    val voiceMode: Int,
    val shutdownTime: Int,
    val lightStatus: Boolean, //光灯
    val eqLevel: Int,
    val reverbSwitchStatus: Boolean,
    val reverbLevel: Int,// 混响
    val txIdentifyStatus: Boolean,
    val signalMode: Int,
    val tx3Status: Boolean,
    val tx4Status: Boolean,
    val tx3Battery: Int,
    val tx4Battery: Int, val tx3MuteStatus: Boolean, val tx4MuteStatus: Boolean
)
