/*
 * Holds an immutable snapshot of two microphones' online, mute, power and charging states, the
 * rxCam power and charging state, and the noise, voice, auto power-off, light and preset settings.
 */
package com.syralix.larkc1.c6118.ui.home

import com.syralix.blemic.device.DeviceConnectVariable

/**
 * With no arguments every flag is false and every number is zero, except noiseLevel and
 * presetLevel, which start at the STRONG_NOISE and BALANCE type values.
 */
data class HLSound6118HeartEntity(
    val mic1Online: Boolean = false,
    val mic2Online: Boolean = false,
    val mic1Mute: Boolean = false,
    val mic2Mute: Boolean = false,

    val mic1Power: Int = 0,
    val mic2Power: Int = 0,
    val mic1Charging: Boolean = false,
    val mic2Charging: Boolean = false,

    val rxCamPower: Int = 0,
    val rxCamCharging: Boolean = false,

    val noiseOpen: Boolean = false,
    val noiseLevel: Int = DeviceConnectVariable.NoiseLevel.STRONG_NOISE.type,
    val voiceLevel: Int = 0,
    val voiceMode: Int = 0,

    val autoPowerOffOpen: Boolean = false,
    val lightOpen: Boolean = false,
    val presetLevel:Int = DeviceConnectVariable.PRESET.BALANCE.type,
    val presetOpen:Boolean = false
)
