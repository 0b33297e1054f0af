package com.syralix.larkc1.c6303.util.canto

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

/**
 * A recording made as a WAV file on disk goes through the reader, the loudness alignment and the
 * feature helpers the Bel Canto model takes its input from.
 */
@RunWith(RobolectricTestRunner::class)
class WavFeatureTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A RIFF/WAVE file with the given chunks, each an id and its payload, in order. */
    private fun wav(vararg chunks: Pair<String, ByteArray>): File {
        val body = chunks.sumOf { 8 + (it.second.size + 1) / 2 * 2 }
        val buffer = ByteBuffer.allocate(12 + body).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(4 + body).put("WAVE".toByteArray())
        for ((id, payload) in chunks) {
            buffer.put(id.toByteArray()).putInt(payload.size).put(payload)
            // an odd-sized chunk is followed by a pad byte
            if (payload.size % 2 == 1) buffer.put(0)
        }
        return folder.newFile().apply { writeBytes(buffer.array()) }
    }

    private fun fmt(format: Int, channels: Int, rate: Int, bits: Int): ByteArray =
        ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(format.toShort()).putShort(channels.toShort()).putInt(rate)
            .putInt(rate * channels * bits / 8).putShort((channels * bits / 8).toShort())
            .putShort(bits.toShort()).array()

    private fun pcm16(vararg samples: Int): ByteArray =
        ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            .apply { samples.forEach { putShort(it.toShort()) } }.array()

    @Test
    fun recordingIsReadAlignedAndShapedIntoFeatures() {
        // A LIST block before fmt and a fact block between fmt and data are skipped by their size.
        val file = wav(
            "LIST" to ByteArray(6) { 7 },
            "fmt " to fmt(1, 1, 16000, 16),
            "fact" to ByteArray(4),
            "data" to pcm16(16384, -16384, 8192, -8192)
        )

        val audio = WavAudioReader.readWavFile(file)

        assertEquals(16000, audio.sampleRate)
        assertEquals(1, audio.channels)
        assertEquals(16, audio.bitDepth)
        assertArrayEquals(floatArrayOf(0.5f, -0.5f, 0.25f, -0.25f), audio.audioData, 1e-6f)
        assertEquals(file.absolutePath, audio.filePath)

        val aligned = AudioUtils.normalizeAudioByDb(audio.audioData, -20f)
        val rms = sqrt(aligned.map { it * it }.sum() / aligned.size)
        assertEquals(0.1f, rms, 1e-5f)

        // Two frames of 80 values come back as rows, and each row loses the mean of its dimension.
        val flat = FloatArray(160) { if (it < 80) 2f else 4f }
        val matrix = FeatureUtils.getFBankMatrixAs2DArray(flat, 80, 2)!!
        assertEquals(listOf(2f, 4f), matrix.map { it[5] })
        val centred = DataHandler.handleDatas(matrix.map { it.toFloatArray() })
        assertArrayEquals(FloatArray(80) { -1f }, centred[0], 1e-6f)
        assertArrayEquals(FloatArray(80) { 1f }, centred[1], 1e-6f)
    }

    @Test
    fun oddSizedBlocksAroundFmtAreSkippedWithTheirPadByte() {
        val file = wav(
            "LIST" to ByteArray(5) { 7 },
            "fmt " to fmt(1, 1, 16000, 16),
            "LIST" to ByteArray(3) { 7 },
            "data" to pcm16(16384, -16384)
        )
        assertArrayEquals(floatArrayOf(0.5f, -0.5f), WavAudioReader.readWavFile(file).audioData, 1e-6f)
    }

    @Test
    fun featureArrayOfTheWrongLengthGivesNoMatrix() {
        assertNull(FeatureUtils.getFBankMatrixAs2DArray(FloatArray(159), 80, 2))
    }

    @Test
    fun silenceIsLeftAsItIs() {
        val silence = FloatArray(4)
        assertArrayEquals(silence, AudioUtils.normalizeAudioByDb(silence), 0f)
    }

    @Test(expected = IOException::class)
    fun fileWithoutWaveTagIsRefused() {
        val file = folder.newFile().apply { writeBytes("RIFF\u0000\u0000\u0000\u0000AVI LIST".toByteArray()) }
        WavAudioReader.readWavFile(file)
    }

    @Test(expected = IOException::class)
    fun unsupportedPcmDepthIsRefusedBeforeTheData() {
        WavAudioReader.readWavFile(wav("fmt " to fmt(1, 1, 16000, 12), "data" to ByteArray(6)))
    }

    @Test
    fun stereo24BitKeepsTheSignedLeftChannel() {
        // 24-bit little endian frames (L, R): 0x400000 is half scale, 0xC00000 minus half scale.
        val data = byteArrayOf(0, 0, 0xC0.toByte(), 0, 0, 0x40, 0, 0, 0x40, 0, 0, 0)
        val audio = WavAudioReader.readWavFile(wav("fmt " to fmt(1, 2, 2, 24), "data" to data))
        assertEquals(2, audio.channels)
        assertArrayEquals(floatArrayOf(-0.5f, 0.5f), audio.audioData, 1e-6f)
        assertEquals(1f, audio.duration, 1e-6f)
    }
}
