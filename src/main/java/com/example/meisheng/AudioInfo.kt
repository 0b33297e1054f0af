/*
 * Holds basic audio stream properties as a java.io.Serializable value.
 */
package com.example.meisheng

import java.io.Serializable

/**
 * Every field defaults to zero when omitted.
 */
data class AudioInfo(
    val sampleCount: Int = 0,
    val channelCount: Int = 0,
    val sampleRate: Int = 0,
    val bitDepth: Int = 0
) : Serializable
