/*
 * Immutable band settings; every field is val, so changed values need copy().
 */
package com.example.meisheng

data class EqBandConfig(
    val enable: Boolean = false,
    val filterType: Int = 0,
    val gain: Float = 0f,
    val f0: Float = 0f,
    val fs: Int = 48000,
    val qVal: Float = 1.0f
)
