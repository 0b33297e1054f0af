/*
 * Moshi adapter that turns a JSON object with optional string keys id, category and name into
 * HlAgreeToneFileAppEntity, and writes it back. fromJson stores each matched value and clears that
 * field's bit in mask0. The mask then decides whether the plain constructor or a cached reflective
 * one builds the result. toJson always emits the three keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HlAgreeToneFileAppEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HlAgreeToneFileAppEntity>() {
    /**
     * Index positions here are the case numbers in fromJson's when, so reordering names would
     * misroute values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "category",
        "name"
    )

    /**
     * A single String? adapter serves all three fields, so a JSON null is accepted and stored as
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Filled on first fallback use; concurrent first calls may each repeat the lookup, and the
     * last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<HlAgreeToneFileAppEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HlAgreeToneFileAppEntity)"

    override fun fromJson(reader: JsonReader): HlAgreeToneFileAppEntity {
        var id: String? = null
        var category: String? = null
        var name: String? = null
        // All bits start set, and a read clears its bit even for a null value; a duplicate key
        // just overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0x1, 0x2 and 0x4 are all cleared, meaning every key appeared.
        if (mask0 == 0xfffffff8.toInt()) {
            return HlAgreeToneFileAppEntity(
                id,
                category,
                name
            )
        }
        // With only id and name present, mask0 is 0xfffffffa and bit 0x2 stays set, so this
        // constructor gives category its declared default.
        val localConstructor = this.constructorRef ?:
                HlAgreeToneFileAppEntity::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            id,
            category,
            name,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: HlAgreeToneFileAppEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
