package com.syralix.application.service.spi.c6201.model

/**
 * Holds one heartbeat snapshot: rx power, two mics' online flags and power, ear connect state, ear
 * L/R power, and rc flags.
 */
data class C6201HeartBeatInfo(
    val rxPower: Int,
    val mic1Online: Boolean,
    val mic1Power: Int,
    val mic2Online: Boolean,
    val mic2Power: Int,
    val earConnectState: Int,
    val earLPower: Int,
    val earRPower: Int,
    val rcConnState: Boolean,
    val rcIsLowBattery: Boolean,
)
