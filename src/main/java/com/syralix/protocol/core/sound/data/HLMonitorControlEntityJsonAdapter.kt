/*
 * Moshi JSON adapter for HLMonitorControlEntity, reading and writing the four fields under their
 * property names. The boolean and int fields share one adapter each, and the nested effect config
 * is handed to its own adapter. Fields absent from the input take the data class defaults.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HLMonitorControlEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HLMonitorControlEntity>() {
    /**
     * selectName returns a name's index in this list, so the order here must match the when
     * branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("monitorEnable",
      "chain", "type", "effectType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "monitorEnable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "chain")

    private val effectTypeAdapter: JsonAdapter<HLMonitorEffectConfigEntity> =
      moshi.adapter(HLMonitorEffectConfigEntity::class.java, emptySet(), "effectType")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("HLMonitorControlEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): HLMonitorControlEntity {
        // Starts as false rather than null, so an explicit false and a missing key both end up as
        // the default false.
        var monitorEnable = false
        var chain: Int? = null
        var type: Int? = null
        var effectType: HLMonitorEffectConfigEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any known key throws instead of falling back to the
            // default.
            when (reader.selectName(options)) {
                0 -> monitorEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "monitorEnable", "monitorEnable", reader)
                1 -> chain = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chain",
                  "chain", reader)
                2 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                  "type", reader)
                3 -> effectType = effectTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "effectType", "effectType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A default instance supplies whatever was not read, e.g. {"chain":1} gives chain 1,
        // monitorEnable false, type SOURCE_MONITOR's value and a fresh effect config.
        val default = HLMonitorControlEntity()
        return HLMonitorControlEntity(
            monitorEnable = if (monitorEnable) monitorEnable else default.monitorEnable,
            chain = chain ?: default.chain,
            type = type ?: default.type,
            effectType = effectType ?: default.effectType)
    }

    override fun toJson(writer: JsonWriter, value: HLMonitorControlEntity?) {
        // Null is rejected here; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("monitorEnable")
        booleanAdapter.toJson(writer, value.monitorEnable)
        writer.name("chain")
        intAdapter.toJson(writer, value.chain)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("effectType")
        effectTypeAdapter.toJson(writer, value.effectType)
        writer.endObject()
    }
}
