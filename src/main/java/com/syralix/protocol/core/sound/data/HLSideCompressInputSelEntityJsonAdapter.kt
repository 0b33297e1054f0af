/*
 * Converts HLSideCompressInputSelEntity to and from a JSON object with three integer fields:
 * instChannel, accSideCompressChannel and prebusSideCompressChannel. One shared Int adapter reads
 * and writes all three. fromJson records in a bit mask which names appeared. When any name is
 * missing, it builds the entity through a reflective constructor that is looked up once and then
 * cached. toJson writes all three names in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier", "RemoveEmptyParenthesesFromLambdaCall",
    "RemoveRedundantSpreadOperator", "RemoveSingleExpressionStringTemplate", "unused")
public class HLSideCompressInputSelEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLSideCompressInputSelEntity>() {
  /**
   * The position of each name in this list is the case number that selectName returns in fromJson,
   * so reordering the list must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("instChannel",
      "accSideCompressChannel", "prebusSideCompressChannel")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "instChannel")

  @Volatile
  private var constructorRef: Constructor<HLSideCompressInputSelEntity>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("HLSideCompressInputSelEntity").append(')') }

  public override fun fromJson(reader: JsonReader): HLSideCompressInputSelEntity {
      var instChannel: Int? = 0
      var accSideCompressChannel: Int? = 0
      var prebusSideCompressChannel: Int? = 0
      // Bits 0 to 2 start set, and each is cleared when its field is read, so a bit still set at
      // the end marks that field as missing from the JSON.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          // A JSON null for any of the three fields throws rather than falling back to a default.
          0 -> {
              // instChannel
              instChannel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instChannel",
                  "instChannel", reader)
              mask0 = mask0 and 0x00000001.inv()
          }
          1 -> {
              // accSideCompressChannel
              accSideCompressChannel = intAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("accSideCompressChannel", "accSideCompressChannel",
                  reader)
              mask0 = mask0 and 0x00000002.inv()
          }
          2 -> {
              // prebusSideCompressChannel
              prebusSideCompressChannel = intAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("prebusSideCompressChannel", "prebusSideCompressChannel",
                  reader)
              mask0 = mask0 and 0x00000004.inv()
          }
          }
      }
      reader.endObject()
      // When all three fields are present, mask0 ends as the inverse of 7 (-8), and the plain
      // constructor receives the values that were read.
      if (mask0 == 0x00000007.inv()) {
          return HLSideCompressInputSelEntity(
              instChannel = instChannel as Int,
              accSideCompressChannel = accSideCompressChannel as Int,
              prebusSideCompressChannel = prebusSideCompressChannel as Int
          )
      }
      // For example, JSON with only instChannel leaves mask0 at -2 (bits 1 and 2 set). The
      // constructor taking three ints, the mask and a marker then fills those two fields from the
      // class defaults.
      val localConstructor: Constructor<HLSideCompressInputSelEntity> = this.constructorRef ?:
          HLSideCompressInputSelEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          instChannel,
          accSideCompressChannel,
          prebusSideCompressChannel,
          mask0,
          null
      )
  }

  public override fun toJson(writer: JsonWriter, value_: HLSideCompressInputSelEntity?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("instChannel")
      intAdapter.toJson(writer, value_.instChannel)

      writer.name("accSideCompressChannel")
      intAdapter.toJson(writer, value_.accSideCompressChannel)

      writer.name("prebusSideCompressChannel")
      intAdapter.toJson(writer, value_.prebusSideCompressChannel)

      writer.endObject()
  }
}
