/*
 * Encodes an HLAudioProfessionalMusicStyleEntityV2 into one fixed-layout byte array. cmdSize adds
 * the fixed header and track fields to the sizes reported by each nested entity, and cmdSerialize
 * allocates exactly that many bytes and fills them. Both functions must visit the fields in the
 * same order, because the buffer is sized by one and filled by the other. Four style strings come
 * first, then four track sections with id, name, type and official flag followed by their effect
 * blocks, then the remaining settings blocks.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

// 503 bytes of fixed-width strings, ids and flags; every EQ/compressor list is padded to two entries with defaults.
fun HLAudioProfessionalMusicStyleEntityV2.cmdSize(): Int = 503 + vocal1Eq.take(2).sumOf { it.cmdSize() } + (2 - vocal1Eq.size.coerceAtMost(2)) * HLSoundEQEntity().cmdSize() + vocal1MtbdCompress.cmdSize() + vocal1Compress.take(2).sumOf { it.cmdSize() } + (2 - vocal1Compress.size.coerceAtMost(2)) * HLSoundCompressEntity().cmdSize() + vocal1deesser.cmdSize() + vocal2Eq.take(2).sumOf { it.cmdSize() } + (2 - vocal2Eq.size.coerceAtMost(2)) * HLSoundEQEntity().cmdSize() + vocal2MtbdCompress.cmdSize() + vocal2Compress.take(2).sumOf { it.cmdSize() } + (2 - vocal2Compress.size.coerceAtMost(2)) * HLSoundCompressEntity().cmdSize() + vocal2deesser.cmdSize() + instEq.take(2).sumOf { it.cmdSize() } + (2 - instEq.size.coerceAtMost(2)) * HLSoundEQEntity().cmdSize() + instMtbdCompress.cmdSize() + instCompress.cmdSize() + instSidedeesser.cmdSize() + accSidedeesser.cmdSize() + delay.cmdSize() + room.cmdSize() + datverb.cmdSize() + preBusEq.cmdSize() + preBusDeesser.cmdSize() + preBusCompress.cmdSize() + preBusSideCompress.cmdSize() + allSwitch.cmdSize() + spaceSrcSel.cmdSize() + busCompress.cmdSize() + busEq.cmdSize() + busDistortion.cmdSize() + busMsEq.cmdSize() + pipelineLevel.cmdSize() + eqVal.cmdSize()

// Strings are UTF-8, truncated or zero-padded to their fixed field width.
fun HLAudioProfessionalMusicStyleEntityV2.cmdSerialize(): ByteArray = ByteBuffer.allocate(cmdSize()).apply {
        // A null musicStyleVersion is written as ten zero bytes, and every string field below
        // treats null as empty in the same way.
        val bytes = (musicStyleVersion ?: "").toByteArray()
        // When the value is too long only its first 10 bytes are kept, so a 14-byte value loses
        // its last 4 bytes and gets no terminating zero.
        if (bytes.size >= 10) put(bytes, 0, 10) else {
            put(bytes)
            // Padding keeps the next field at a fixed offset: a 6-byte value is followed by 4 zero
            // bytes.
            repeat(10 - bytes.size) { put(0) }
        }
    }.apply {
        val bytes = (musicStyleId ?: "").toByteArray()
        if (bytes.size >= 23) put(bytes, 0, 23) else {
            put(bytes)
            repeat(23 - bytes.size) { put(0) }
        }
    }.apply {
        val bytes = (musicStyleName ?: "").toByteArray()
        if (bytes.size >= 91) put(bytes, 0, 91) else {
            put(bytes)
            repeat(91 - bytes.size) { put(0) }
        }
    }.apply {
        // With this field the header strings take 10 + 23 + 91 + 33 = 157 bytes.
        val bytes = (userIdMd5 ?: "").toByteArray()
        if (bytes.size >= 33) put(bytes, 0, 33) else {
            put(bytes)
            repeat(33 - bytes.size) { put(0) }
        }
    }.order(ByteOrder.LITTLE_ENDIAN).put(language.toByte()).put(musicOfficial.value.toByte()).putLong(track1Id).apply {
        // The order call just above makes the track1Id putLong and every later putLong
        // little-endian. String bytes do not depend on byte order. language and
        // musicOfficial.value were narrowed to one byte each, keeping only their low 8 bits.
        val bytes = (track1Name ?: "").toByteArray()
        if (bytes.size >= 76) put(bytes, 0, 76) else {
            put(bytes)
            repeat(76 - bytes.size) { put(0) }
        }
    }.put(track1Type.toByte()).put(track1Official.toByte()).apply {
            // At most two EQ entries are written and any beyond the second are dropped, which
            // matches take(2) in cmdSize.
            vocal1Eq.take(2).forEach { put(it.cmdSerialize()) }
        // A one-entry list gets one default HLSoundEQEntity block after it, and an empty list gets
        // two.
        repeat(2 - vocal1Eq.size.coerceAtMost(2)) { put(HLSoundEQEntity().cmdSerialize()) }
    }.put(vocal1MtbdCompress.cmdSerialize()).apply {
            // Each nested cmdSerialize must return exactly its cmdSize bytes. A longer result
            // makes put throw BufferOverflowException, and a shorter one leaves zero bytes at the
            // end of the array.
            vocal1Compress.take(2).forEach { put(it.cmdSerialize()) }
        repeat(2 - vocal1Compress.size.coerceAtMost(2)) { put(HLSoundCompressEntity().cmdSerialize()) }
    }.put(vocal1deesser.cmdSerialize()).putLong(track2Id).apply {
        val bytes = (track2Name ?: "").toByteArray()
        if (bytes.size >= 76) put(bytes, 0, 76) else {
            put(bytes)
            repeat(76 - bytes.size) { put(0) }
        }
    }.put(track2Type.toByte()).put(track2Official.toByte()).apply {
            vocal2Eq.take(2).forEach { put(it.cmdSerialize()) }
        repeat(2 - vocal2Eq.size.coerceAtMost(2)) { put(HLSoundEQEntity().cmdSerialize()) }
    }.put(vocal2MtbdCompress.cmdSerialize()).apply {
            vocal2Compress.take(2).forEach { put(it.cmdSerialize()) }
        repeat(2 - vocal2Compress.size.coerceAtMost(2)) { put(HLSoundCompressEntity().cmdSerialize()) }
    }.put(vocal2deesser.cmdSerialize()).putLong(track3Id).apply {
        val bytes = (track3Name ?: "").toByteArray()
        if (bytes.size >= 76) put(bytes, 0, 76) else {
            put(bytes)
            repeat(76 - bytes.size) { put(0) }
        }
    }.put(track3Type.toByte()).put(track3Official.toByte()).apply {
            // Track 3 uses the same two-entry padding for its EQ list, but instCompress is a
            // single block rather than a list.
            instEq.take(2).forEach { put(it.cmdSerialize()) }
        repeat(2 - instEq.size.coerceAtMost(2)) { put(HLSoundEQEntity().cmdSerialize()) }
    }.put(instMtbdCompress.cmdSerialize()).put(instCompress.cmdSerialize()).put(instSidedeesser.cmdSerialize()).putLong(track4Id).apply {
        // Track 4 has only one effect block, accSidedeesser, before the remaining settings blocks.
        val bytes = (track4Name ?: "").toByteArray()
        if (bytes.size >= 76) put(bytes, 0, 76) else {
            put(bytes)
            repeat(76 - bytes.size) { put(0) }
        }
    }.put(track4Type.toByte()).put(track4Official.toByte()).put(accSidedeesser.cmdSerialize()).put(delay.cmdSerialize()).put(room.cmdSerialize()).put(datverb.cmdSerialize()).put(preBusEq.cmdSerialize()).put(preBusDeesser.cmdSerialize()).put(preBusCompress.cmdSerialize()).put(preBusSideCompress.cmdSerialize()).put(allSwitch.cmdSerialize()).put(spaceSrcSel.cmdSerialize()).put(busCompress.cmdSerialize()).put(busEq.cmdSerialize()).put(busDistortion.cmdSerialize()).put(busMsEq.cmdSerialize()).put(pipelineLevel.cmdSerialize()).put(eqVal.cmdSerialize()).array()
