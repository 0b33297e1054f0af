/*
 * Turns an HLAudioProfessionalMusicStyleEntity into one fixed-length little-endian message, with
 * cmdSize computing the length that cmdSerialize then fills. Both walk the same sequence: three
 * padded identity strings and two flags, then four track blocks, then bus-stage sub-models. Each
 * track block has an 8-byte id, a 76-byte name and type and official bytes, followed by its own
 * nested models. The EQ and compressor lists are always emitted as exactly two entries, with
 * defaults filling gaps, so the two functions stay equal in length only while their field order
 * and padding rules match.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 计算数据模型 [HLAudioProfessionalMusicStyleEntity] 序列化后的总字节大小。
 * 该函数会对嵌套的音效模型列表使用默认模型补齐，确保最终计算出的长度与固定长度的序列化输出一致。
 *
 * @return 序列化后的总字节数。
 */
fun HLAudioProfessionalMusicStyleEntity.cmdSize(): Int {
    // The fixed header totals 235 bytes: 23, 91 and 33 byte string slots, two flag bytes, the
    // 8-byte track1Id, the 76-byte name and two more single bytes.
    var s = Byte.SIZE_BYTES * 23 +  // musicStyleId
            Byte.SIZE_BYTES * 91 +  // musicStyleName
            Byte.SIZE_BYTES * 33 +  // userIdMd5
            Byte.SIZE_BYTES * 1 + // language
            Byte.SIZE_BYTES * 1 + // musicOfficial
            Long.SIZE_BYTES * 1 + // track1Id
            Byte.SIZE_BYTES * 76 + // track1Name
            Byte.SIZE_BYTES * 1 + // track1Type
            Byte.SIZE_BYTES * 1  // track1Official
    // vocal1Eq (补齐到2)
    vocal1Eq.take(2).forEach { s += it.cmdSize() }
    // Pads the list to exactly two entries to match the getOrNull fallback in cmdSerialize: size 1
    // adds one default, size 0 adds two, and size 5 counts only the first two with none added.
    val vocal1EqMissingCount = 2 - vocal1Eq.size.coerceAtMost(2)
    for (i in 0 until vocal1EqMissingCount) {
        s += HLSoundEQEntity().cmdSize()
    }
    // vocal1MtbdCompress (单个)
    s += vocal1MtbdCompress.cmdSize()
    // vocal1Compress (补齐到2)
    vocal1Compress.take(2).forEach { s += it.cmdSize() }
    val vocal1CompressMissingCount = 2 - vocal1Compress.size.coerceAtMost(2)
    for (i in 0 until vocal1CompressMissingCount) {
        s += HLSoundCompressEntity().cmdSize()
    }
    // vocal1deesser (单个)
    s += vocal1deesser.cmdSize()

    // Each later track header adds 86 bytes: an 8-byte id, a 76-byte name, and one type and one
    // official byte.
    s +=  + Long.SIZE_BYTES * 1 + // track2Id
            Byte.SIZE_BYTES * 76 + // track2Name
            Byte.SIZE_BYTES * 1 + // track2Type
            Byte.SIZE_BYTES * 1  // track2Official
    // vocal2Eq (补齐到2)
    vocal2Eq.take(2).forEach { s += it.cmdSize() }
    val vocal2EqMissingCount = 2 - vocal2Eq.size.coerceAtMost(2)
    for (i in 0 until vocal2EqMissingCount) {
        s += HLSoundEQEntity().cmdSize()
    }
    // vocal2MtbdCompress (单个)
    s += vocal2MtbdCompress.cmdSize()
    // vocal2Compress (补齐到2)
    vocal2Compress.take(2).forEach { s += it.cmdSize() }
    val vocal2CompressMissingCount = 2 - vocal2Compress.size.coerceAtMost(2)
    for (i in 0 until vocal2CompressMissingCount) {
        s += HLSoundCompressEntity().cmdSize()
    }
    // vocal2deesser (单个)
    s += vocal2deesser.cmdSize()

    s +=  + Long.SIZE_BYTES * 1 + // track3Id
            Byte.SIZE_BYTES * 76 + // track3Name
            Byte.SIZE_BYTES * 1 + // track3Type
            Byte.SIZE_BYTES * 1  // track3Official
    // instEq (补齐到2)
    instEq.take(2).forEach { s += it.cmdSize() }
    // Only instEq is padded to two here, while instCompress below is counted once rather than as a
    // list.
    val instEqMissingCount = 2 - instEq.size.coerceAtMost(2)
    for (i in 0 until instEqMissingCount) {
        s += HLSoundEQEntity().cmdSize()
    }
    // instMtbdCompress (单个)
    s += instMtbdCompress.cmdSize()
    // instCompress (单个)
    s += instCompress.cmdSize()
    // instSidedeesser (单个)
    s += instSidedeesser.cmdSize()

    // The track4 block has no EQ or compressor list, so only single sub-models follow it.
    s +=  + Long.SIZE_BYTES * 1 + // track4Id
            Byte.SIZE_BYTES * 76 + // track4Name
            Byte.SIZE_BYTES * 1 + // track4Type
            Byte.SIZE_BYTES * 1  // track4Official
    // accSidedeesser (单个)
    s += accSidedeesser.cmdSize()
    // delay (单个)
    s += delay.cmdSize()
    // room (单个)
    s += room.cmdSize()
    // datverb (单个)
    s += datverb.cmdSize()

    // preBusEq (单个)
    s += preBusEq.cmdSize()
    // preBusDeesser (单个)
    s += preBusDeesser.cmdSize()
    // preBusCompress (单个)
    s += preBusCompress.cmdSize()
    // preBusSideCompress (单个)
    s += preBusSideCompress.cmdSize()
    // allSwitch (单个)
    s += allSwitch.cmdSize()
    // spaceSrcSel (单个)
    s += spaceSrcSel.cmdSize()
    // busCompress (单个)
    s += busCompress.cmdSize()
    // busEq (单个)
    s += busEq.cmdSize()
    // busDistortion (单个)
    s += busDistortion.cmdSize()
    // busMsEq (单个)
    s += busMsEq.cmdSize()
    // pipelineLevel (单个)
    s += pipelineLevel.cmdSize()
    // The result must equal the bytes cmdSerialize writes; if it is too small, put throws
    // BufferOverflowException, and if it is too large, zero bytes are left at the end.
    return s
}

/**
 * 将数据模型 [HLAudioProfessionalMusicStyleEntity] 序列化为小端字节序的字节数组。
 * 该函数严格遵循预定义的协议格式。对于可能为空的字符串，如果字节数组小于指定长度，
 * 则自动填充0，确保与固定长度结构体一致。同时处理多个音效模型列表，不足2个时
 * 使用默认模型补齐到2个。
 *
 * @return 序列化后的字节数据。
 */
fun HLAudioProfessionalMusicStyleEntity.cmdSerialize(): ByteArray {
    // Capacity comes from cmdSize, so every put below has to follow the same field order and
    // widths.
    val bb = ByteBuffer.allocate(cmdSize())

    // A null string becomes empty and is encoded with Kotlin's default UTF-8 into a fixed 23-byte
    // slot; longer text is cut to its first 23 bytes, and a 5-byte id is followed by 18 zero
    // bytes.
    val musicStyleIdBytes = (musicStyleId ?: "").toByteArray()
    var length = musicStyleIdBytes.size
    if (length >= 23) {
        bb.put(musicStyleIdBytes, 0, 23)
    } else {
        bb.put(musicStyleIdBytes) // 填充数据
        for (i in 0 until (23 - length)) {
            bb.put(0x00.toByte())
        }
    }

    // The same truncate-or-pad rule applies, with a 91-byte slot.
    val musicStyleNameBytes = (musicStyleName ?: "").toByteArray()
    length = musicStyleNameBytes.size
    if (length >= 91) {
        bb.put(musicStyleNameBytes, 0, 91)
    } else {
        bb.put(musicStyleNameBytes) // 填充数据
        for (i in 0 until (91 - length)) {
            bb.put(0x00.toByte())
        }
    }
    // The same rule applies with a 33-byte slot, so a 32-byte string gets one trailing zero.
    val userIdMd5Bytes = (userIdMd5 ?: "").toByteArray()
    length = userIdMd5Bytes.size
    if (length >= 33) {
        bb.put(userIdMd5Bytes, 0, 33)
    } else {
        bb.put(userIdMd5Bytes) // 填充数据
        for (i in 0 until (33 - length)) {
            bb.put(0x00.toByte())
        }
    }

    // The order is set just before the first multi-byte write, so the strings above are
    // unaffected, and every putLong for a track id from here on is little-endian.
    bb.order(ByteOrder.LITTLE_ENDIAN)
        .put(language.toByte()) // 1
        .put(musicOfficial.value.toByte()) // 2
        .putLong(track1Id) // 3
    // Track names use 76-byte slots with the same truncate-or-pad rule, which is repeated for
    // tracks 2 to 4.
    val track1NameBytes = (track1Name ?: "").toByteArray()
    length = track1NameBytes.size
    if (length >= 76) {
        bb.put(track1NameBytes, 0, 76)
    } else {
        bb.put(track1NameBytes) // 填充数据
        for (i in 0 until (76 - length)) {
            bb.put(0x00.toByte())
        }
    }
    bb.put(track1Type.toByte()) // 4
    bb.put(track1Official.toByte()) // 5
    // Writes exactly two EQ entries, indices 0 and 1; a missing one becomes a default
    // HLSoundEQEntity and any beyond the second are dropped, mirroring the padding in cmdSize.
    intArrayOf(0, 1).forEach {
        val data = vocal1Eq.getOrNull(it)?.cmdSerialize() ?: HLSoundEQEntity().cmdSerialize()
        bb.put(data) // 6
    }
    bb.put(vocal1MtbdCompress.cmdSerialize()) // 7

    // The compressor pair follows the same two-entry rule, with HLSoundCompressEntity as the
    // default.
    intArrayOf(0, 1).forEach {
        val data = vocal1Compress.getOrNull(it)?.cmdSerialize() ?: HLSoundCompressEntity().cmdSerialize()
        bb.put(data) // 8
    }
    bb.put(vocal1deesser.cmdSerialize()) // 9

    // The track2 block repeats the track1 layout: id, name slot, type, official, then its paired
    // and single models.
    bb.putLong(track2Id) // 10
    val track2NameBytes = (track2Name ?: "").toByteArray()
    length = track2NameBytes.size
    if (length >= 76) {
        bb.put(track2NameBytes, 0, 76)
    } else {
        bb.put(track2NameBytes) // 填充数据
        for (i in 0 until (76 - length)) {
            bb.put(0x00.toByte())
        }
    }
    bb.put(track2Type.toByte()) // 11
    bb.put(track2Official.toByte()) // 12
    intArrayOf(0, 1).forEach {
        val data = vocal2Eq.getOrNull(it)?.cmdSerialize() ?: HLSoundEQEntity().cmdSerialize()
        bb.put(data) // 13
    }
    bb.put(vocal2MtbdCompress.cmdSerialize()) // 14

    intArrayOf(0, 1).forEach {
        val data = vocal2Compress.getOrNull(it)?.cmdSerialize() ?: HLSoundCompressEntity().cmdSerialize()
        bb.put(data) // 15
    }
    bb.put(vocal2deesser.cmdSerialize()) // 16

    bb.putLong(track3Id) // 17
    val track3NameBytes = (track3Name ?: "").toByteArray()
    length = track3NameBytes.size
    if (length >= 76) {
        bb.put(track3NameBytes, 0, 76)
    } else {
        bb.put(track3NameBytes) // 填充数据
        for (i in 0 until (76 - length)) {
            bb.put(0x00.toByte())
        }
    }
    bb.put(track3Type.toByte()) // 18
    bb.put(track3Official.toByte()) // 19
    intArrayOf(0, 1).forEach {
        val data = instEq.getOrNull(it)?.cmdSerialize() ?: HLSoundEQEntity().cmdSerialize()
        bb.put(data) // 20
    }
    bb.put(instMtbdCompress.cmdSerialize()) // 21

    // instCompress is a single model, unlike the paired vocal compressors.
    bb.put(instCompress.cmdSerialize()) // 22
    bb.put(instSidedeesser.cmdSerialize()) // 23

    bb.putLong(track4Id) // 24
    val track4NameBytes = (track4Name ?: "").toByteArray()
    length = track4NameBytes.size
    if (length >= 76) {
        bb.put(track4NameBytes, 0, 76)
    } else {
        bb.put(track4NameBytes) // 填充数据
        for (i in 0 until (76 - length)) {
            bb.put(0x00.toByte())
        }
    }
    bb.put(track4Type.toByte()) // 25
    bb.put(track4Official.toByte()) // 26
    // These follow the track4 header directly, since track4 has no list fields.
    bb.put(accSidedeesser.cmdSerialize()) // 27
    bb.put(delay.cmdSerialize()) // 28
    bb.put(room.cmdSerialize()) // 29
    bb.put(datverb.cmdSerialize()) // 30

    // The bus-stage models are each written once, in the same order cmdSize adds their sizes.
    bb.put(preBusEq.cmdSerialize()) // 31
    bb.put(preBusDeesser.cmdSerialize()) // 32
    bb.put(preBusCompress.cmdSerialize()) // 33
    bb.put(preBusSideCompress.cmdSerialize()) // 34
    bb.put(allSwitch.cmdSerialize()) // 35
    bb.put(spaceSrcSel.cmdSerialize()) // 36
    bb.put(busCompress.cmdSerialize()) // 37
    bb.put(busEq.cmdSerialize()) // 38
    bb.put(busDistortion.cmdSerialize()) // 39
    bb.put(busMsEq.cmdSerialize()) // 40
    bb.put(pipelineLevel.cmdSerialize()) // 41

    // array returns the whole backing array, so when cmdSize matches the bytes written, the result
    // is exactly the serialized message.
    return bb.array()
}
