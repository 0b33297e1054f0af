/*
 * Mutable, Serializable band settings; filterType here defaults to 6, whereas EqBandConfig's
 * filterType defaults to 0.
 */
package com.example.meisheng

import java.io.Serializable

data class EqBandParams(
    var index: Int = 0,
    var enabled: Boolean = false,
    var filterType: Int = 6,
    var gainDb: Float = 0.0f,
    var frequencyHz: Float = 1000f,
    var qValue: Float = 1.0f
) : Serializable
