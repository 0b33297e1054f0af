/*
 * Decodes a little-endian byte array into an HLAudioProfessionalMusicStyleEntityV2 by reading
 * fields strictly in sequence from one ByteBuffer. It reads a fixed header first: zero-padded
 * strings, a version byte and a nature type. Four groups follow (song, voice, nature, ordinary),
 * each opening with an 8-byte Long, a 76-byte string and two flag bytes. Each nested effect entity
 * is decoded by giving a copy of all remaining bytes to that entity's serializer. The buffer then
 * moves to the start position plus the entity's cmdSize(), so every later offset depends on
 * cmdSize() matching what was consumed.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Holds no state: each deserialize call wraps its own buffer, so concurrent calls share nothing.
 */
object HLAudioProfessionalMusicStyleEntityV2Serializer  {

    // Reads a fixed-size field and decodes it as UTF-8 up to the first zero byte.
    private fun ByteBuffer.readString(size: Int): String {
        // Always consumes exactly size bytes, even when the zero comes early: a 10-byte field
        // holding abc followed by zeros returns abc and still advances 10. With no zero byte the
        // whole field is decoded, and fewer than size remaining bytes throws
        // BufferUnderflowException.
        val value = ByteArray(size)
        get(value)
        return value.takeWhile { it != 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
    }

    fun deserialize(bytes: ByteArray): HLAudioProfessionalMusicStyleEntityV2 {
        // Byte order only affects the four Long reads; single bytes and the strings read the same
        // either way. Input shorter than the layout fails with BufferUnderflowException at the
        // first read that runs out.
        val buffer = ByteBuffer.wrap(bytes).apply { order(ByteOrder.LITTLE_ENDIAN) }

        // Header offsets are packageId 0-9, soundRuleName 10-32, packageSource 33-123 and author
        // 124-156, so version sits at 157 and natureType at 158.
        val packageId: String = buffer.readString(10)
        val soundRuleName: String = buffer.readString(23)
        val packageSource: String = buffer.readString(91)
        val author: String = buffer.readString(33)
        val version: Byte = buffer.get()
        val natureType: Byte = buffer.get()
        // The byte is signed, so raw values 128-255 compare as -128 to -1. Any value with no
        // matching entry falls back to the first entry rather than failing.
        val natureTypeName: DeviceControlConstant.MusicNatureType =
            DeviceControlConstant.MusicNatureType.entries.firstOrNull { it.value == natureType.toInt() }
                ?: (DeviceControlConstant.MusicNatureType.entries.first())
        // Reads eight bytes at offsets 159-166 as little-endian. The song string then spans
        // 167-242 and its two flags sit at 243 and 244, so the first EQ entity starts at 245.
        val natureSynchronType: Long = buffer.long

        val profesSonglist: String = buffer.readString(76)
        val globalBypass: Byte = buffer.get()
        val isHpEnable: Byte = buffer.get()
        // Reads exactly two EQ entities back to back; the count is fixed, not taken from the data.
        // If the first starts at 245 and its cmdSize() is 40, the second starts at 285.
        val songEQList: List<HLSoundEQEntity> = (0 until 2).map {
            // Must be captured before get(value), which advances the position all the way to the
            // limit.
            val position = buffer.position()
            // The copy spans the whole tail, so the nested serializer can see bytes of later
            // fields; only cmdSize() decides where this entity ends.
            val value = ByteArray(buffer.remaining())
            buffer.get(value)
            val entity = HLSoundEQEntitySerializer.deserialize(value)
            // Without this seek the buffer would stay at its limit and the next read would
            // underflow. A cmdSize() that differs from the bytes the serializer actually read
            // shifts every later field.
            buffer.position(position + entity.cmdSize())
            entity
        }
        // Uses the same copy-then-seek pattern for a single entity, with let keeping the start
        // position.
        val songMtbdCompress: HLSoundMtbdCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundMtbdCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        // Two compress entities follow the multiband compressor, again a fixed count of two.
        val songCompressList: List<HLSoundCompressEntity> = (0 until 2).map {
            val position = buffer.position()
            val value = ByteArray(buffer.remaining())
            buffer.get(value)
            val entity = HLSoundCompressEntitySerializer.deserialize(value)
            buffer.position(position + entity.cmdSize())
            entity
        }
        val songCompressDeEsserEntity: HLSoundDeEsserEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundDeEsserEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        // Opens the voice group with the same header shape as the song group: an 8-byte Long, a
        // 76-byte string, then switch and bypass bytes.
        val voiceSynchronType: Long = buffer.long

        val professionalList: String = buffer.readString(76)
        val voiceSwitch: Byte = buffer.get()
        val voiceBypass: Byte = buffer.get()
        val voiceEQList: List<HLSoundEQEntity> = (0 until 2).map {
            val position = buffer.position()
            val value = ByteArray(buffer.remaining())
            buffer.get(value)
            val entity = HLSoundEQEntitySerializer.deserialize(value)
            buffer.position(position + entity.cmdSize())
            entity
        }

        val voiceMbtdCompressEntity: HLSoundMtbdCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundMtbdCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val voiceCompressList: List<HLSoundCompressEntity> = (0 until 2).map {
            val position = buffer.position()
            val value = ByteArray(buffer.remaining())
            buffer.get(value)
            val entity = HLSoundCompressEntitySerializer.deserialize(value)
            buffer.position(position + entity.cmdSize())
            entity
        }
        val voiceCompressDeEsserEntity: HLSoundDeEsserEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundDeEsserEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        // Opens the nature group. Its two compress entities are read below as separate named
        // values rather than as a list, but they occupy the same wire shape.
        val natureGroupSynchronType: Long = buffer.long

        val natureList: String = buffer.readString(76)
        val natureSwitch: Byte = buffer.get()
        val natureBypass: Byte = buffer.get()
        val natureEQList: List<HLSoundEQEntity> = (0 until 2).map {
            val position = buffer.position()
            val value = ByteArray(buffer.remaining())
            buffer.get(value)
            val entity = HLSoundEQEntitySerializer.deserialize(value)
            buffer.position(position + entity.cmdSize())
            entity
        }
        val natureMtbdCompressEntity: HLSoundMtbdCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundMtbdCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        val natureCompress1: HLSoundCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        val natureCompress2: HLSoundCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        // Opens the ordinary group. After the same header it reads a fixed chain of single
        // entities, and the order of these blocks is the wire order, so reordering them changes
        // which bytes each serializer sees.
        val ordinarySynchronType: Long = buffer.long

        val ordinaryList: String = buffer.readString(76)
        val ordinarySwitch: Byte = buffer.get()
        val ordinaryBypass: Byte = buffer.get()

        val ordinaryCompress: HLSoundCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        val ordinaryDelay: HLSoundDelayEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundDelayEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        val ordinaryRoom: HLSoundRoomEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundRoomEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        val ordinaryDargonverb: HLSoundDargonverbEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundDargonverbEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val ordinaryEQ: HLSoundEQEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundEQEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val ordinaryDeEsser: HLSoundDeEsserEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundDeEsserEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val ordinaryCompress1: HLSoundCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        val ordinaryCompress2: HLSoundCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        // Each remaining block, up to the simple-mode EQ value, follows the same copy-then-seek
        // pattern with its own serializer.
        val ordinarySwitchAllChain: HLSwitchAllChainV2Entity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSwitchAllChainV2EntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val ordinaryVoiceInsMix: HLSoundVoiceInsMixEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundVoiceInsMixEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        val ordinaryCompress3: HLSoundCompressEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundCompressEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val ordinary2EQ: HLSoundEQEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundEQEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val soundDistortionEntity: HLSoundDistortionEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundDistortionEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val soundMSEQEntity: HLSoundMSEQEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundMSEQEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        val soundPipeLineV2: HLSoundPipeLineV2Entity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSoundPipeLineV2EntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }
        // This is the last field read. Any bytes after it stay unread in the buffer and are
        // ignored.
        val simpleModeEqVaule: HLSimpleModeEqValEntity =
            buffer.position().let { position ->
                val value = ByteArray(buffer.remaining())
                buffer.get(value)
                val entity = HLSimpleModeEqValEntitySerializer.deserialize(value)
                buffer.position(position + entity.cmdSize())
                entity
            }

        // Arguments are positional, so their order must match the constructor's. Version and flag
        // bytes widen with sign extension, so 0xFF becomes -1. songCompressList, voiceCompressList
        // and natureEQList are passed as mutable copies, while the other lists go in as read-only.
        return HLAudioProfessionalMusicStyleEntityV2(
            packageId,
            soundRuleName,
            packageSource,
            author,
            version.toInt(),
            natureTypeName,
            natureSynchronType,
            profesSonglist,
            globalBypass.toInt(),
            isHpEnable.toInt(),
            songEQList,
            songMtbdCompress,
            songCompressList.toMutableList(),
            songCompressDeEsserEntity,
            voiceSynchronType,
            professionalList,
            voiceSwitch.toInt(),
            voiceBypass.toInt(),
            voiceEQList,
            voiceMbtdCompressEntity,
            voiceCompressList.toMutableList(),
            voiceCompressDeEsserEntity,
            natureGroupSynchronType,
            natureList,
            natureSwitch.toInt(),
            natureBypass.toInt(),
            natureEQList.toMutableList(),
            natureMtbdCompressEntity,
            natureCompress1,
            natureCompress2,
            ordinarySynchronType,
            ordinaryList,
            ordinarySwitch.toInt(),
            ordinaryBypass.toInt(),
            ordinaryCompress,
            ordinaryDelay,
            ordinaryRoom,
            ordinaryDargonverb,
            ordinaryEQ,
            ordinaryDeEsser,
            ordinaryCompress1,
            ordinaryCompress2,
            ordinarySwitchAllChain,
            ordinaryVoiceInsMix,
            ordinaryCompress3,
            ordinary2EQ,
            soundDistortionEntity,
            soundMSEQEntity,
            soundPipeLineV2,
            simpleModeEqVaule
        )
    }
}
