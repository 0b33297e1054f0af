/*
 * Decodes a little-endian byte layout into HLAudioNoviceMusicEntity: an Int track type, four chain
 * nodes, an Int and two Floats for reverb, the reverb range, an Int and a Float for distortion,
 * then the distortion range. Each nested part receives a copy of all remaining bytes and reports
 * through cmdSize how many it used, which sets where reading resumes; a short array makes the
 * ByteBuffer reads throw BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioNoviceMusicEntitySerializer {

	fun deserialize(bytes: ByteArray): HLAudioNoviceMusicEntity {
		val byteBuffer = ByteBuffer.wrap(bytes)
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
		val trackType = byteBuffer.int
		val chainRange = mutableListOf<HLAudioNoviceMusicEntity.ChainNode>()

		// The node count is fixed at four; because get() moves the position to the end, it is
		// reset to the saved start plus cmdSize, so a node starting at 4 with cmdSize 40 leaves
		// the next node at 44.
		for (i in 0 until 4) {
			val position = byteBuffer.position()
			val totalBytes = ByteArray(byteBuffer.remaining())
			byteBuffer.get(totalBytes)
			val chainNode = HLAudioNoviceMusicEntityChainNodeSerializer.deserialize(totalBytes)
			chainRange.add(chainNode)
			byteBuffer.position(position + chainNode.cmdSize())
		}

		val reverbEnable = byteBuffer.int
		val reverbSendValue = byteBuffer.float
		val reverbValue = byteBuffer.float
		val reverbRangeBytes = ByteArray(byteBuffer.remaining())
		var position = byteBuffer.position()
		byteBuffer.get(reverbRangeBytes)
		val hlNoviceReverbRange = HLAudioNoviceMusicEntityHlNoviceReverbRangeSerializer.deserialize(reverbRangeBytes)
		byteBuffer.position(position + hlNoviceReverbRange.cmdSize())
		val distortionEnable = byteBuffer.int
		val distortionValue = byteBuffer.float
		position = byteBuffer.position()
		val distortionRangeBytes = ByteArray(byteBuffer.remaining())
		byteBuffer.get(distortionRangeBytes)
		val hlNoviceDistortionRange = HLAudioNoviceMusicEntityHlNoviceDistortionRangeSerializer.deserialize(distortionRangeBytes)
		byteBuffer.position(position + hlNoviceDistortionRange.cmdSize())
		return HLAudioNoviceMusicEntity(
				trackType,
				chainRange,
				reverbEnable,
				reverbSendValue,
				reverbValue,
				hlNoviceReverbRange,
				distortionEnable,
				distortionValue,
				hlNoviceDistortionRange
		)
	}
}
