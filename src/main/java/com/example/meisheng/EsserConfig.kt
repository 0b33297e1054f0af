/*
 * Immutable settings that are not Serializable; every field is val, so changed values need copy().
 */
package com.example.meisheng

data class EsserConfig(
    val enable: Boolean = false,
    val freqL: Float = 3200f,
    val freqH: Float = 7000f,
    val threshold: Float = -40f,
    val range: Float = -20f,
    val ratio: Float = 4.0f
)
