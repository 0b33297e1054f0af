/*
 * Receives per-channel decibel values from AudioRecordAgent's recording thread.
 */
package com.syralix.larkc1.audio

interface AudioRecordListener {
    fun onVolumeChanged(channel: Int, volume: Float)
}
