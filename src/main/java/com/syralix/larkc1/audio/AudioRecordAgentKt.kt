/*
 * Shared recording settings: 16 kHz sample rate and the smallest AudioRecord buffer for stereo
 * 16-bit PCM.
 */
package com.syralix.larkc1.audio

import android.media.AudioFormat
import android.media.AudioRecord

internal const val AUDIO_SAMPLE_RATE = 16000

internal val BUFFER_SIZE = AudioRecord.getMinBufferSize(
    AUDIO_SAMPLE_RATE,
    AudioFormat.CHANNEL_IN_STEREO,
    AudioFormat.ENCODING_PCM_16BIT
)
