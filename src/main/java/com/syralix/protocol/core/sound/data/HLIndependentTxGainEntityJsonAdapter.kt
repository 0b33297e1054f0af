/*
 * Converts HLIndependentTxGainEntity to and from JSON objects with the keys tx1Gain and tx2Gain,
 * and hands each number to Moshi's Int adapter. While reading, a bit mask tracks which keys
 * appeared. If both appeared, the public constructor is called. Otherwise a reflective defaults
 * constructor is looked up once, cached, and given the mask so that absent fields keep their zero
 * defaults. Writing always emits both keys.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLIndependentTxGainEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLIndependentTxGainEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tx1Gain", "tx2Gain")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "tx1Gain")

  @Volatile
  private var constructorRef: Constructor<HLIndependentTxGainEntity>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("HLIndependentTxGainEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): HLIndependentTxGainEntity {
    var tx1Gain: Int? = 0
    var tx2Gain: Int? = 0
    // Bit 0 and bit 1 stay set while tx1Gain and tx2Gain are missing, so clearing both gives
    // 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null here throws instead of falling back to the default.
          tx1Gain = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tx1Gain", "tx1Gain",
              reader)

          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          tx2Gain = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tx2Gain", "tx2Gain",
              reader)

          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters are present
      @Suppress("UNCHECKED_CAST")
      HLIndependentTxGainEntity(
        tx1Gain as Int,
        tx2Gain as Int
      )
    } else {
      // Set bits in mask0 tell this constructor which parameters to default; if only tx1Gain is
      // present, mask0 is -2, so tx2Gain stays 0.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HLIndependentTxGainEntity> =
          this.constructorRef ?:
          HLIndependentTxGainEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        tx1Gain,
        tx2Gain,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HLIndependentTxGainEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tx1Gain")
    intAdapter.toJson(writer, value_.tx1Gain)
    writer.name("tx2Gain")
    intAdapter.toJson(writer, value_.tx2Gain)
    writer.endObject()
  }
}
