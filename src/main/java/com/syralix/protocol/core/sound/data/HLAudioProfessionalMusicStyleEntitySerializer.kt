/*
 * Decodes a little-endian byte array into one HLAudioProfessionalMusicStyleEntity by reading
 * fields in sequence from a single ByteBuffer. Flat values (fixed-width strings, single bytes,
 * 8-byte longs) are read directly. Each nested effect block is handed to its own serializer along
 * with the unread tail of the buffer. After each nested decode, the shared buffer's position is
 * set forward by that entity's cmdSize(), so the next read starts where the block ended. Because
 * every read depends on the one before it, the statement order is the byte layout: reordering or
 * dropping any read shifts every later field.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Holds no fields; each call wraps its own buffer, so calls share no state.
 */
object HLAudioProfessionalMusicStyleEntitySerializer {
    /**
     * Reads, in order, a header, then the backVocalIns, faceVocalIns, reverb and delayReverb
     * groups, then the chain, mix, output, distortion, msEQ and pipeline blocks. Input that runs
     * short fails with an exception from ByteBuffer (for example BufferUnderflowException on
     * getLong) instead of yielding a partial entity.
     */
    fun deserialize(bytes: ByteArray): HLAudioProfessionalMusicStyleEntity {
        // Little-endian order applies to every multi-byte read here, such as the four getLong
        // calls. wrap shares the caller's array instead of copying it.
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Each string field gets its own fixed width argument; the header uses 23, 91 and 33 in
        // that order.
        val useMusicStylesName = buffer.getString(23)
        val musicStylesRemark = buffer.getString(91)
        val insVolume = buffer.getString(33)
        val musicNatureVersion = buffer.getUnsignedByte()
        val _musicTypeValue = buffer.getUnsignedByte()
        // Matches the raw byte against each entry's value. A byte that no entry carries does not
        // fail; it decodes as the first declared entry.
        val musicType = DeviceControlConstant.MusicNatureType.entries.find { it.value == _musicTypeValue } ?: DeviceControlConstant.MusicNatureType.entries.first()
        // Eight bytes, little-endian: 01 00 00 00 00 00 00 00 gives 1, not 2^56.
        val backVocalInsParam = buffer.getLong()
        val backVocalInsRemark = buffer.getString(76)
        val backVocalInsMakeUp = buffer.getUnsignedByte()
        // Signed read, unlike the make-up byte before it, so this value can be negative.
        val backVocalInsDelay = buffer.getSignedByte()
        // MutableList runs this initializer for index 0 and then index 1, so the two EQ blocks are
        // read back to back in that order.
        val backVocalInsEQ = MutableList<HLSoundEQEntity>(2){
            // Marking the start lets the position be set absolutely afterwards, whatever position
            // getRemaining leaves behind.
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            // The nested serializer sees only the tail of the input and reports how much it used
            // through cmdSize(). If that size disagrees with the bytes actually laid out, every
            // later field is misaligned.
            val data = HLSoundEQEntitySerializer.deserialize(_data)
            // Example: starting at 200 with a cmdSize() of 40, the next read begins at 240. A
            // target past the limit makes position throw IllegalArgumentException.
            buffer.position(initPos + data.cmdSize())
            data
        }
        // let only scopes the block here; its receiver, the serializer object, is not used.
        val backVocalInsMTBDCompress = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundMtbdCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // The element type is inferred from the lambda, so this builds two compress entities read
        // consecutively.
        val backVocalInsCompress = MutableList(2){
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val backVocalInsDeEsser = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundDeEsserEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // Repeats the backVocalIns layout exactly: long, 76-wide remark, two single bytes, two EQ,
        // one MTBD compress, two compress, one de-esser.
        val faceVocalInsParam = buffer.getLong()
        val faceVocalInsRemark = buffer.getString(76)
        val faceVocalInsMakeUp = buffer.getUnsignedByte()
        val faceVocalInsDelay = buffer.getSignedByte()
        val faceVocalInsEQ = MutableList<HLSoundEQEntity>(2){
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundEQEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val faceVocalInsMTBDCompress = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundMtbdCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val faceVocalInsCompress = MutableList(2){
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val faceVocalInsDeEsser = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundDeEsserEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // Differs from the vocal groups after the two single bytes: two EQ, one MTBD compress,
        // then two compress blocks decoded one by one rather than as a list.
        val reverbParam = buffer.getLong()
        val reverbRemark = buffer.getString(76)
        val reverbVolumeLimit = buffer.getUnsignedByte()
        val reverbVolume = buffer.getSignedByte()
        val reverbEQ = MutableList<HLSoundEQEntity>(2){
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundEQEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val reverbMTBDCompress = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundMtbdCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val reverbCompress = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // Starts exactly where reverbCompress ended, because the position was advanced by its
        // cmdSize().
        val reverbCompress2 = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // This group has no EQ pair up front. After its header it reads compress, delay, room and
        // Dargonverb blocks, then a single EQ.
        val delayReverbParam = buffer.getLong()
        val delayReverbRemark = buffer.getString(76)
        val delayReverbVolumeLimit = buffer.getUnsignedByte()
        val delayReverbVolume = buffer.getSignedByte()
        val delayReverbCompress = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val delayReverbDelay = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundDelayEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val delayReverbRoom = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundRoomEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val delayReverbDargonverb = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundDargonverbEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // A single EQ here, not a two-element list as in the earlier groups.
        val delayReverbEQ = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundEQEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // From here on, blocks follow one another with no long or remark header between them.
        val chainDeEsser = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundDeEsserEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val chainCompress = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // Second chain compress block, read directly after chainCompress.
        val chainCompress2 = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val switchAllChain = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSwitchAllChainEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val voiceInsMix = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundVoiceInsMixEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // Output stage: one compress block followed by one EQ block.
        val outputCompress = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundCompressEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val outputEQ = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundEQEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val distortion = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundDistortionEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        val msEQ = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundMSEQEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }
        // Last block read. Bytes after it are left unread, since nothing checks that the buffer is
        // exhausted.
        val pipeLine = let {
            val initPos = buffer.position()
            val _data = buffer.getRemaining()
            val data = HLSoundPipeLineEntitySerializer.deserialize(_data)
            buffer.position(initPos + data.cmdSize())
            data
        }

        // The constructor's last parameter keeps its default value.
        return HLAudioProfessionalMusicStyleEntity(
            useMusicStylesName,
            musicStylesRemark,
            insVolume,
            musicNatureVersion,
            musicType,
            backVocalInsParam,
            backVocalInsRemark,
            backVocalInsMakeUp,
            backVocalInsDelay,
            backVocalInsEQ,
            backVocalInsMTBDCompress,
            backVocalInsCompress,
            backVocalInsDeEsser,

            faceVocalInsParam,
            faceVocalInsRemark,
            faceVocalInsMakeUp,
            faceVocalInsDelay,
            faceVocalInsEQ,
            faceVocalInsMTBDCompress,
            faceVocalInsCompress,
            faceVocalInsDeEsser,

            reverbParam,
            reverbRemark,
            reverbVolumeLimit,
            reverbVolume,
            reverbEQ,
            reverbMTBDCompress,
            reverbCompress,
            reverbCompress2,

            delayReverbParam,
            delayReverbRemark,
            delayReverbVolumeLimit,
            delayReverbVolume,
            delayReverbCompress,
            delayReverbDelay,
            delayReverbRoom,
            delayReverbDargonverb,
            delayReverbEQ,
            chainDeEsser,
            chainCompress,
            chainCompress2,
            switchAllChain,
            voiceInsMix,
            outputCompress,
            outputEQ,
            distortion,
            msEQ,
            pipeLine
        )
    }
}
