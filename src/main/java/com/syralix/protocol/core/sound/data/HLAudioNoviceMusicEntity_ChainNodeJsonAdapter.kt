/*
 * Converts HLAudioNoviceMusicEntity.ChainNode to and from a twelve-key JSON object through Moshi.
 * fromJson reads keys in any order and records each one by clearing its bit in a mask. With all
 * twelve present it calls the constructor directly; otherwise it uses a cached reflective
 * constructor that applies Kotlin defaults to the missing keys. The EQ list and the compress range
 * go to adapters taken from Moshi at construction, and toJson writes the twelve keys in a fixed
 * order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLAudioNoviceMusicEntity_ChainNodeJsonAdapter (
		moshi: Moshi
) : JsonAdapter<HLAudioNoviceMusicEntity.ChainNode>() {

	/**
	 * The index of each name equals the selectName result and the mask bit it clears; deesserGain
	 * at index 11 maps to 0x800.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
			"eqId",
			"eqEnable",
			"eqValue",
			"noviceEqRange",
			"compressId",
			"compressEnable",
			"compressValue1",
			"compressValue2",
			"hlNoviceCompressRange",
			"deesserEnable",
			"deesserValue",
			"deesserGain"
	)

	/**
	 * Serves all six Int properties: eqId, eqEnable, compressId, compressEnable, compressValue1
	 * and deesserEnable.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
			emptySet(), "eqId")

	/**
	 * Serves the four Float properties: eqValue, compressValue2, deesserValue and deesserGain.
	 */
	private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
			emptySet(), "eqValue")

	private val mutableListOfEQConfigNoviceAdapter:
			JsonAdapter<List<HLAudioNoviceMusicEntity.EQConfigNovice>> =
			moshi.adapter<List<HLAudioNoviceMusicEntity.EQConfigNovice>>(Types.newParameterizedType(
					List::class.java, HLAudioNoviceMusicEntity.EQConfigNovice::class.java),
					emptySet(), "noviceEqRange")

	private val hlNoviceCompressRangeAdapter:
			JsonAdapter<HLAudioNoviceMusicEntity.HlNoviceCompressRange> =
			moshi.adapter(HLAudioNoviceMusicEntity.HlNoviceCompressRange::class.java,
					emptySet(), "hlNoviceCompressRange")

	@Volatile
	private var constructorRef: Constructor<HLAudioNoviceMusicEntity.ChainNode>? = null

	override fun toString(): String {
		return StringBuilder(56)
				.append("GeneratedJsonAdapter(HLAudioNoviceMusicEntity.ChainNode)")
				.toString()
	}

	override fun fromJson(reader: JsonReader): HLAudioNoviceMusicEntity.ChainNode {
		// Placeholders only: for keys never read, the bit that stays set tells the
		// default-argument constructor to ignore these values and use the declared defaults.
		var eqId: Int? = 0
		var eqEnable: Int? = 0
		var eqValue: Float? = 0f
		var noviceEqRange: List<HLAudioNoviceMusicEntity.EQConfigNovice>? = null
		var compressId: Int? = 0
		var compressEnable: Int? = 0
		var compressValue1: Int? = 0
		var compressValue2: Float? = 0f
		var hlNoviceCompressRange: HLAudioNoviceMusicEntity.HlNoviceCompressRange? = null
		var deesserEnable: Int? = 0
		var deesserValue: Float? = 0f
		var deesserGain: Float? = 0f
		// All bits are set at the start; each key read clears the bit matching its options index,
		// and a repeated key clears the same bit again and keeps the later value.
		var mask = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A JSON null is rejected with an exception naming the key, not replaced by a
					// default.
					eqId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqId", "eqId", reader)
					mask = mask and 0x00000001.inv()
				}
				1 -> {
					eqEnable = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqEnable",
							"eqEnable", reader)
					mask = mask and 0x00000002.inv()
				}
				2 -> {
					eqValue = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqValue",
							"eqValue", reader)
					mask = mask and 0x00000004.inv()
				}
				3 -> {
					noviceEqRange = mutableListOfEQConfigNoviceAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("noviceEqRange", "noviceEqRange", reader)
					mask = mask and 0x00000008.inv()
				}
				4 -> {
					compressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressId",
							"compressId", reader)
					mask = mask and 0x00000010.inv()
				}
				5 -> {
					compressEnable = intAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("compressEnable", "compressEnable", reader)
					mask = mask and 0x00000020.inv()
				}
				6 -> {
					compressValue1 = intAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("compressValue1", "compressValue1", reader)
					mask = mask and 0x00000040.inv()
				}
				7 -> {
					compressValue2 = floatAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("compressValue2", "compressValue2", reader)
					mask = mask and 0x00000080.inv()
				}
				8 -> {
					hlNoviceCompressRange = hlNoviceCompressRangeAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("hlNoviceCompressRange",
									"hlNoviceCompressRange", reader)
					mask = mask and 0x00000100.inv()
				}
				9 -> {
					deesserEnable = intAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("deesserEnable", "deesserEnable", reader)
					mask = mask and 0x00000200.inv()
				}
				10 -> {
					deesserValue = floatAdapter.fromJson(reader) ?:
							throw Util.unexpectedNull("deesserValue", "deesserValue", reader)
					mask = mask and 0x00000400.inv()
				}
				11 -> {
					deesserGain = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deesserGain",
							"deesserGain", reader)
					mask = mask and 0x00000800.inv()
				}
				-1 -> {
					// Unknown name, skip.
					reader.skipName()
					// Skipping the value after the name keeps the reader aligned on the next key.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xFFFFF000 has bits 0 through 11 cleared, so all twelve keys were read; a document
		// missing only deesserGain leaves 0xFFFFF800 and falls through to the reflective path.
		if (mask == 0xfffff000.toInt()) {
			// All parameters present, invoke the constructor directly.
			return HLAudioNoviceMusicEntity.ChainNode(
					eqId!!,
					eqEnable!!,
					eqValue!!,
					noviceEqRange as MutableList<HLAudioNoviceMusicEntity.EQConfigNovice>,
					compressId!!,
					compressEnable!!,
					compressValue1!!,
					compressValue2!!,
					hlNoviceCompressRange as HLAudioNoviceMusicEntity.HlNoviceCompressRange,
					deesserEnable!!,
					deesserValue!!,
					deesserGain!!
			)
		}
		// Parameter types mirror the ChainNode primary constructor in order, with compressValue1
		// as a primitive int, followed by the Int mask and the DefaultConstructorMarker that
		// Kotlin appends for default arguments. Any mismatch makes getDeclaredConstructor throw
		// NoSuchMethodException.
		val localConstructorRef = this.constructorRef ?:
				HLAudioNoviceMusicEntity.ChainNode::class.java.getDeclaredConstructor(
						Int::class.javaPrimitiveType,
						Int::class.javaPrimitiveType,
						Float::class.javaPrimitiveType,
						List::class.java,
						Int::class.javaPrimitiveType,
						Int::class.javaPrimitiveType,
						Int::class.javaPrimitiveType,
						Float::class.javaPrimitiveType,
						HLAudioNoviceMusicEntity.HlNoviceCompressRange::class.java,
						Int::class.javaPrimitiveType,
						Float::class.javaPrimitiveType,
						Float::class.javaPrimitiveType,
						Int::class.javaPrimitiveType,
						Util.DEFAULT_CONSTRUCTOR_MARKER
				).also { this.constructorRef = it }
		// Reflective call, binds all parameters.
		return localConstructorRef.newInstance(
				eqId,
				eqEnable,
				eqValue,
				noviceEqRange,
				compressId,
				compressEnable,
				compressValue1,
				compressValue2,
				hlNoviceCompressRange,
				deesserEnable,
				deesserValue,
				deesserGain,
				mask, // Marker for optional parameters that should apply default values
				null
		)
	}

	/**
	 * Writes all twelve keys unconditionally in a fixed order; a null value throws, so callers
	 * that need nulls must wrap this adapter with nullSafe().
	 */
	override fun toJson(writer: JsonWriter, value_: HLAudioNoviceMusicEntity.ChainNode?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("eqId")
		intAdapter.toJson(writer, value_.eqId)
		writer.name("eqEnable")
		intAdapter.toJson(writer, value_.eqEnable)
		writer.name("eqValue")
		floatAdapter.toJson(writer, value_.eqValue)
		writer.name("noviceEqRange")
		mutableListOfEQConfigNoviceAdapter.toJson(writer, value_.noviceEqRange)
		writer.name("compressId")
		intAdapter.toJson(writer, value_.compressId)
		writer.name("compressEnable")
		intAdapter.toJson(writer, value_.compressEnable)
		writer.name("compressValue1")
		intAdapter.toJson(writer, value_.compressValue1)
		writer.name("compressValue2")
		floatAdapter.toJson(writer, value_.compressValue2)
		writer.name("hlNoviceCompressRange")
		hlNoviceCompressRangeAdapter.toJson(writer, value_.hlNoviceCompressRange)
		writer.name("deesserEnable")
		intAdapter.toJson(writer, value_.deesserEnable)
		writer.name("deesserValue")
		floatAdapter.toJson(writer, value_.deesserValue)
		writer.name("deesserGain")
		floatAdapter.toJson(writer, value_.deesserGain)
		writer.endObject()
	}
}
