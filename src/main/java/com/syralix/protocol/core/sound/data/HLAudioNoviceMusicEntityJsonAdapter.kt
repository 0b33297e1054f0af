/*
 * Converts HLAudioNoviceMusicEntity to and from a JSON object through Moshi. The chain list and
 * the two range objects are handled by adapters taken from the Moshi instance when this adapter is
 * built. fromJson accepts the nine keys in any order and clears one mask bit per key it reads. If
 * all nine were seen, it calls the constructor directly; otherwise it uses a cached reflective
 * constructor that fills in Kotlin defaults for the missing keys. toJson writes all nine keys in a
 * fixed order, and constructorRef is the only mutable state, shared by every read on the same
 * adapter instance.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLAudioNoviceMusicEntityJsonAdapter (
		moshi: Moshi
) : JsonAdapter<HLAudioNoviceMusicEntity>() {

	/**
	 * The position of each name is both the index selectName returns and the bit cleared in mask,
	 * so adding or reordering names means changing the when branches and the bit constants
	 * together.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
			"trackType",
			"chainRange",
			"reverbEnable",
			"reverbSendValue",
			"reverbValue",
			"hlNoviceReverbRange",
			"distortionEnable",
			"distortionValue",
			"hlNoviceDistortionRange"
	)

	/**
	 * One Int adapter serves trackType, reverbEnable and distortionEnable, and the float adapter
	 * below likewise serves all three Float properties.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
			emptySet(), "trackType")

	private val mutableListOfChainNodeAdapter:
			JsonAdapter<List<HLAudioNoviceMusicEntity.ChainNode>> =
			moshi.adapter<List<HLAudioNoviceMusicEntity.ChainNode>>(Types.newParameterizedType(
					List::class.java, HLAudioNoviceMusicEntity.ChainNode::class.java),
					emptySet(), "chainRange")

	private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
			emptySet(), "reverbSendValue")

	private val hlNoviceReverbRangeAdapter: JsonAdapter<HLAudioNoviceMusicEntity.HlNoviceReverbRange> =
			moshi.adapter(HLAudioNoviceMusicEntity.HlNoviceReverbRange::class.java,
					emptySet(), "hlNoviceReverbRange")

	private val hlNoviceDistortionRangeAdapter:
			JsonAdapter<HLAudioNoviceMusicEntity.HlNoviceDistortionRange> =
			moshi.adapter(HLAudioNoviceMusicEntity.HlNoviceDistortionRange::class.java,
					emptySet(), "hlNoviceDistortionRange")

	@Volatile
	private var constructorRef: Constructor<HLAudioNoviceMusicEntity>? = null

	override fun toString(): String {
		return StringBuilder(46)
				.append("GeneratedJsonAdapter(HLAudioNoviceMusicEntity)")
				.toString()
	}

	override fun fromJson(reader: JsonReader): HLAudioNoviceMusicEntity {
		// These placeholders reach the reflective constructor only for keys that were absent,
		// whose bits stay set so the constructor substitutes its declared defaults instead.
		var trackType: Int? = 0
		var reverbEnable: Int? = 0
		var reverbSendValue: Float? = 0f
		var reverbValue: Float? = 0f
		var distortionEnable: Int? = 0
		var distortionValue: Float? = 0f
		var chainRange: List<HLAudioNoviceMusicEntity.ChainNode>? = null
		var hlNoviceReverbRange: HLAudioNoviceMusicEntity.HlNoviceReverbRange? = null
		var hlNoviceDistortionRange: HLAudioNoviceMusicEntity.HlNoviceDistortionRange? = null
		// Starts with every bit set; for example, reading only trackType and chainRange clears
		// bits 0 and 1, leaving 0xFFFFFFFC.
		var mask = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// An explicit JSON null for a key throws instead of falling back to a default,
					// and a key repeated in the input simply overwrites the earlier value.
					trackType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackType",
							"trackType", reader)
					mask = mask and 0x00000001.inv()
				}
				1 -> {
					chainRange = mutableListOfChainNodeAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("chainRange", "chainRange", reader)
					mask = mask and 0x00000002.inv()
				}
				2 -> {
					reverbEnable = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reverbEnable",
							"reverbEnable", reader)
					mask = mask and 0x00000004.inv()
				}
				3 -> {
					reverbSendValue = floatAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("reverbSendValue", "reverbSendValue", reader)
					mask = mask and 0x00000008.inv()
				}
				4 -> {
					reverbValue = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reverbValue",
							"reverbValue", reader)
					mask = mask and 0x00000010.inv()
				}
				5 -> {
					hlNoviceReverbRange = hlNoviceReverbRangeAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("hlNoviceReverbRange", "hlNoviceReverbRange", reader)
					mask = mask and 0x00000020.inv()
				}
				6 -> {
					distortionEnable = intAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("distortionEnable", "distortionEnable", reader)
					mask = mask and 0x00000040.inv()
				}
				7 -> {
					distortionValue = floatAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("distortionValue", "distortionValue", reader)
					mask = mask and 0x00000080.inv()
				}
				8 -> {
					hlNoviceDistortionRange = hlNoviceDistortionRangeAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("hlNoviceDistortionRange",
									"hlNoviceDistortionRange", reader)
					mask = mask and 0x00000100.inv()
				}
				-1 -> {
					// Unknown name, skip.
					reader.skipName()
					// Both the name and its value must be consumed, otherwise the next selectName
					// would be positioned on the unread value.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xFFFFFE00 is the mask with bits 0 through 8 cleared, meaning every one of the nine keys
		// was read, so every variable holds a value taken from the input.
		if (mask == 0xfffffe00.toInt()) {
			// All parameters present, invoke the constructor directly.
			return HLAudioNoviceMusicEntity(
					trackType!!,
					chainRange as MutableList<HLAudioNoviceMusicEntity.ChainNode>,
					reverbEnable!!,
					reverbSendValue!!,
					reverbValue!!,
					hlNoviceReverbRange as HLAudioNoviceMusicEntity.HlNoviceReverbRange,
					distortionEnable!!,
					distortionValue!!,
					hlNoviceDistortionRange as HLAudioNoviceMusicEntity.HlNoviceDistortionRange
			)
		}
		// The lookup matches the synthetic constructor Kotlin emits for default arguments: the
		// nine property types, then an Int bit mask and a DefaultConstructorMarker. These types
		// must track the entity's primary constructor, or getDeclaredConstructor throws
		// NoSuchMethodException.
		val localConstructorRef = this.constructorRef ?:
				HLAudioNoviceMusicEntity::class.java.getDeclaredConstructor(
						Int::class.javaPrimitiveType,
						List::class.java,
						Int::class.javaPrimitiveType,
						Float::class.javaPrimitiveType,
						Float::class.javaPrimitiveType,
						HLAudioNoviceMusicEntity.HlNoviceReverbRange::class.java,
						Int::class.javaPrimitiveType,
						Float::class.javaPrimitiveType,
						HLAudioNoviceMusicEntity.HlNoviceDistortionRange::class.java,
						Int::class.javaPrimitiveType,
						Util.DEFAULT_CONSTRUCTOR_MARKER
				).also { this.constructorRef = it }
		// Reflective call, binds all parameters.
		return localConstructorRef.newInstance(
				trackType,
				chainRange,
				reverbEnable,
				reverbSendValue,
				reverbValue,
				hlNoviceReverbRange,
				distortionEnable,
				distortionValue,
				hlNoviceDistortionRange,
				mask, // Marker for optional parameters that should apply default values
				null
		)
	}

	/**
	 * Writes every property even when it equals its default, so the output always carries all nine
	 * keys; a null value is rejected, and nested lists and ranges are written by their own
	 * adapters.
	 */
	override fun toJson(writer: JsonWriter, value_: HLAudioNoviceMusicEntity?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("trackType")
		intAdapter.toJson(writer, value_.trackType)
		writer.name("chainRange")
		mutableListOfChainNodeAdapter.toJson(writer, value_.chainRange)
		writer.name("reverbEnable")
		intAdapter.toJson(writer, value_.reverbEnable)
		writer.name("reverbSendValue")
		floatAdapter.toJson(writer, value_.reverbSendValue)
		writer.name("reverbValue")
		floatAdapter.toJson(writer, value_.reverbValue)
		writer.name("hlNoviceReverbRange")
		hlNoviceReverbRangeAdapter.toJson(writer, value_.hlNoviceReverbRange)
		writer.name("distortionEnable")
		intAdapter.toJson(writer, value_.distortionEnable)
		writer.name("distortionValue")
		floatAdapter.toJson(writer, value_.distortionValue)
		writer.name("hlNoviceDistortionRange")
		hlNoviceDistortionRangeAdapter.toJson(writer, value_.hlNoviceDistortionRange)
		writer.endObject()
	}
}
