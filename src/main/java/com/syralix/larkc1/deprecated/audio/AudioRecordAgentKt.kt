/*
 * Fixes capture at 16 kHz and sizes buffers to the platform minimum for 16-bit stereo.
 */
@file:JvmName("AudioRecordAgentKt")

package com.syralix.larkc1.deprecated.audio

import android.media.AudioFormat
import android.media.AudioRecord

internal const val AUDIO_SAMPLE_RATE = 16000
internal val BUFFER_SIZE:Int = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
