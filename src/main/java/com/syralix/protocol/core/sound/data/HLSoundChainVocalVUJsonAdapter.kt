/*
 * Converts HLSoundChainVocalVU to and from a JSON object with Moshi, with one integer member per
 * field under that field's own name. fromJson accepts members in any order through an index table
 * and clears a mask bit for each member it reads. If all fourteen members were read, it calls the
 * full constructor. Otherwise it builds the object through Kotlin's defaults constructor, which is
 * looked up once by reflection and cached, so absent members take the class defaults. toJson
 * always writes all fourteen members in declaration order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundChainVocalVUJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSoundChainVocalVU>() {
    /**
     * The position of each name here is the index that selectName returns, and both the when
     * branches and the mask bits (1 shl index) in fromJson depend on it, so reordering names
     * without changing both breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eq1VuIn", "eq1VuOut",
        "mtbdCompressVuIn", "mtbdCompressVuOut", "comp1VuIn", "comp1VuOut", "comp2VuIn",
        "comp2VuOut", "eq2VuIn", "eq2VuOut", "desserVuIn", "desserVuOut", "limiterVuIn",
        "limiterVuOut")

    /**
     * One Int adapter reads and writes all fourteen members, and fromJson checks its result for
     * null member by member.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "eq1VuIn")

    /**
     * Holds the defaults constructor after the first parse that had members missing; volatile so
     * that a value stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<HLSoundChainVocalVU>? = null

    /**
     * 41 is the exact length of the text: 21 characters for the prefix and opening parenthesis, 19
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("HLSoundChainVocalVU").append(')')
    }

    override fun fromJson(reader: JsonReader): HLSoundChainVocalVU {
      reader.beginObject()
      // These locals start at 0, but that value reaches an object only through the defaults
      // constructor, where the still-set mask bit makes the declared default -187 apply instead.
      var eq1VuIn: Int? = 0
      var eq1VuOut: Int? = 0
      var mtbdCompressVuIn: Int? = 0
      var mtbdCompressVuOut: Int? = 0
      var comp1VuIn: Int? = 0
      var comp1VuOut: Int? = 0
      var comp2VuIn: Int? = 0
      var comp2VuOut: Int? = 0
      var eq2VuIn: Int? = 0
      var eq2VuOut: Int? = 0
      var desserVuIn: Int? = 0
      var desserVuOut: Int? = 0
      var limiterVuIn: Int? = 0
      var limiterVuOut: Int? = 0
      // All 32 bits start set, and bit i is cleared when the member with index i is read, so after
      // the loop any set bit among the low 14 names a member that never appeared.
      var mask0 = -1

      while (reader.hasNext()) {
        // selectName gives the index of the matching name in options, or -1 for a name not listed.
        when (reader.selectName(this.options)) {
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // An unknown member is dropped together with its whole value, so extra keys in the
            // input do not fail the parse.
            reader.skipValue()
          }
          0 -> {
            eq1VuIn = intAdapter.fromJson(reader)
            if (eq1VuIn == null) {
              // A JSON null for any member stops the parse with an error naming that member; it
              // does not fall back to the default.
              throw Util.unexpectedNull("eq1VuIn", "eq1VuIn", reader)
            }
            // Clears bit 0. A repeated member clears the same bit again, and its later value
            // replaces the earlier one.
            mask0 = mask0 and 0x1.inv()
          }
          1 -> {
            eq1VuOut = intAdapter.fromJson(reader)
            if (eq1VuOut == null) {
              throw Util.unexpectedNull("eq1VuOut", "eq1VuOut", reader)
            }
            mask0 = mask0 and 0x2.inv()
          }
          2 -> {
            mtbdCompressVuIn = intAdapter.fromJson(reader)
            if (mtbdCompressVuIn == null) {
              throw Util.unexpectedNull("mtbdCompressVuIn", "mtbdCompressVuIn", reader)
            }
            mask0 = mask0 and 0x4.inv()
          }
          3 -> {
            mtbdCompressVuOut = intAdapter.fromJson(reader)
            if (mtbdCompressVuOut == null) {
              throw Util.unexpectedNull("mtbdCompressVuOut", "mtbdCompressVuOut", reader)
            }
            mask0 = mask0 and 0x8.inv()
          }
          4 -> {
            comp1VuIn = intAdapter.fromJson(reader)
            if (comp1VuIn == null) {
              throw Util.unexpectedNull("comp1VuIn", "comp1VuIn", reader)
            }
            mask0 = mask0 and 0x10.inv()
          }
          5 -> {
            comp1VuOut = intAdapter.fromJson(reader)
            if (comp1VuOut == null) {
              throw Util.unexpectedNull("comp1VuOut", "comp1VuOut", reader)
            }
            mask0 = mask0 and 0x20.inv()
          }
          6 -> {
            comp2VuIn = intAdapter.fromJson(reader)
            if (comp2VuIn == null) {
              throw Util.unexpectedNull("comp2VuIn", "comp2VuIn", reader)
            }
            mask0 = mask0 and 0x40.inv()
          }
          7 -> {
            comp2VuOut = intAdapter.fromJson(reader)
            if (comp2VuOut == null) {
              throw Util.unexpectedNull("comp2VuOut", "comp2VuOut", reader)
            }
            mask0 = mask0 and 0x80.inv()
          }
          8 -> {
            eq2VuIn = intAdapter.fromJson(reader)
            if (eq2VuIn == null) {
              throw Util.unexpectedNull("eq2VuIn", "eq2VuIn", reader)
            }
            mask0 = mask0 and 0x100.inv()
          }
          9 -> {
            eq2VuOut = intAdapter.fromJson(reader)
            if (eq2VuOut == null) {
              throw Util.unexpectedNull("eq2VuOut", "eq2VuOut", reader)
            }
            mask0 = mask0 and 0x200.inv()
          }
          10 -> {
            desserVuIn = intAdapter.fromJson(reader)
            if (desserVuIn == null) {
              throw Util.unexpectedNull("desserVuIn", "desserVuIn", reader)
            }
            mask0 = mask0 and 0x400.inv()
          }
          11 -> {
            desserVuOut = intAdapter.fromJson(reader)
            if (desserVuOut == null) {
              throw Util.unexpectedNull("desserVuOut", "desserVuOut", reader)
            }
            mask0 = mask0 and 0x800.inv()
          }
          12 -> {
            limiterVuIn = intAdapter.fromJson(reader)
            if (limiterVuIn == null) {
              throw Util.unexpectedNull("limiterVuIn", "limiterVuIn", reader)
            }
            mask0 = mask0 and 0x1000.inv()
          }
          13 -> {
            limiterVuOut = intAdapter.fromJson(reader)
            if (limiterVuOut == null) {
              throw Util.unexpectedNull("limiterVuOut", "limiterVuOut", reader)
            }
            mask0 = mask0 and 0x2000.inv()
          }
        }
      }
      reader.endObject()
      // When all 14 low bits are cleared, mask0 equals -1 with 0x3FFF removed, which is
      // 0xFFFFC000, so every member was read and the plain constructor can take all values. For
      // example, an input missing only comp1VuIn leaves bit 4 set, so mask0 is 0xFFFFC010 and the
      // else branch runs.
      if (mask0 == 0xffffc000.toInt()) {
        return HLSoundChainVocalVU(
          eq1VuIn = eq1VuIn!!,
          eq1VuOut = eq1VuOut!!,
          mtbdCompressVuIn = mtbdCompressVuIn!!,
          mtbdCompressVuOut = mtbdCompressVuOut!!,
          comp1VuIn = comp1VuIn!!,
          comp1VuOut = comp1VuOut!!,
          comp2VuIn = comp2VuIn!!,
          comp2VuOut = comp2VuOut!!,
          eq2VuIn = eq2VuIn!!,
          eq2VuOut = eq2VuOut!!,
          desserVuIn = desserVuIn!!,
          desserVuOut = desserVuOut!!,
          limiterVuIn = limiterVuIn!!,
          limiterVuOut = limiterVuOut!!,
        )
      } else {
        // Kotlin's defaults constructor takes the 14 values, then an int mask, then a marker
        // argument; this is why the lookup lists 15 primitive int types plus
        // Util.DEFAULT_CONSTRUCTOR_MARKER. Concurrent first calls may each perform the lookup
        // before one of them stores the result.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<HLSoundChainVocalVU> = this.constructorRef ?:
            HLSoundChainVocalVU::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For each field whose bit is still set in mask0, the constructor ignores the value passed
        // and uses the declared default of -187; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
          eq1VuIn,
          eq1VuOut,
          mtbdCompressVuIn,
          mtbdCompressVuOut,
          comp1VuIn,
          comp1VuOut,
          comp2VuIn,
          comp2VuOut,
          eq2VuIn,
          eq2VuOut,
          desserVuIn,
          desserVuOut,
          limiterVuIn,
          limiterVuOut,
          mask0,
          null
        )
      }
    }

    /**
     * A null value is refused here rather than written as JSON null, so callers that need to write
     * nulls must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: HLSoundChainVocalVU?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every member is always written, so output from this method, when read back by fromJson,
      // takes the all-members constructor path.
      writer.beginObject()
      writer.name("eq1VuIn")
      intAdapter.toJson(writer, value_.eq1VuIn)
      writer.name("eq1VuOut")
      intAdapter.toJson(writer, value_.eq1VuOut)
      writer.name("mtbdCompressVuIn")
      intAdapter.toJson(writer, value_.mtbdCompressVuIn)
      writer.name("mtbdCompressVuOut")
      intAdapter.toJson(writer, value_.mtbdCompressVuOut)
      writer.name("comp1VuIn")
      intAdapter.toJson(writer, value_.comp1VuIn)
      writer.name("comp1VuOut")
      intAdapter.toJson(writer, value_.comp1VuOut)
      writer.name("comp2VuIn")
      intAdapter.toJson(writer, value_.comp2VuIn)
      writer.name("comp2VuOut")
      intAdapter.toJson(writer, value_.comp2VuOut)
      writer.name("eq2VuIn")
      intAdapter.toJson(writer, value_.eq2VuIn)
      writer.name("eq2VuOut")
      intAdapter.toJson(writer, value_.eq2VuOut)
      writer.name("desserVuIn")
      intAdapter.toJson(writer, value_.desserVuIn)
      writer.name("desserVuOut")
      intAdapter.toJson(writer, value_.desserVuOut)
      writer.name("limiterVuIn")
      intAdapter.toJson(writer, value_.limiterVuIn)
      writer.name("limiterVuOut")
      intAdapter.toJson(writer, value_.limiterVuOut)
      writer.endObject()
    }
}
