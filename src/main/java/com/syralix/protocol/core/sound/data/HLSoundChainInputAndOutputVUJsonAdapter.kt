/*
 * Converts HLSoundChainInputAndOutputVU to and from a JSON object with inputVu and outputVu keys,
 * passing each nested value to the adapter Moshi supplies for its type. fromJson ignores unknown
 * keys, rejects an explicit null, and checks after the object closes that both keys appeared.
 * toJson writes both keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HLSoundChainInputAndOutputVUJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundChainInputAndOutputVU>() {
    /**
     * Index 0 maps to inputVu and index 1 maps to outputVu, matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("inputVu", "outputVu")

    /**
     * Both nested adapters are resolved once, when this adapter is constructed, instead of on
     * every decode.
     */
    private val hLSoundChainInputVUAdapter: JsonAdapter<HLSoundChainInputVU> =
        moshi.adapter(HLSoundChainInputVU::class.java, emptySet(), "inputVu")

    private val hLSoundChainOutputVUAdapter: JsonAdapter<HLSoundChainOutputVU> =
        moshi.adapter(HLSoundChainOutputVU::class.java, emptySet(), "outputVu")

    override fun toString(): String = "GeneratedJsonAdapter(HLSoundChainInputAndOutputVU)"

    override fun fromJson(reader: JsonReader): HLSoundChainInputAndOutputVU {
        // null here means the key has not been seen yet. The null-rejecting reads below keep null
        // from meaning anything else.
        var inputVu: HLSoundChainInputVU? = null
        var outputVu: HLSoundChainOutputVU? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is consumed together with its entire value, so the loop
                    // stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails at this point with an unexpected-null error; a
                    // key that is absent altogether is caught after the loop instead.
                    inputVu = hLSoundChainInputVUAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "inputVu",
                        "inputVu",
                        reader
                    )
                }
                1 -> {
                    outputVu = hLSoundChainOutputVUAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "outputVu",
                        "outputVu",
                        reader
                    )
                }
            }
        }

        reader.endObject()

        // Both properties are required: whichever one is still null after the object closes causes
        // a missing-property error, checked in the order inputVu, then outputVu.
        if (inputVu == null) {
            throw Util.missingProperty("inputVu", "inputVu", reader)
        }
        if (outputVu == null) {
            throw Util.missingProperty("outputVu", "outputVu", reader)
        }

        return HLSoundChainInputAndOutputVU(inputVu, outputVu)
    }

    override fun toJson(writer: JsonWriter, value_: HLSoundChainInputAndOutputVU?) {
        // A null value is rejected before anything is written, so no partial object is emitted.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("inputVu")
        hLSoundChainInputVUAdapter.toJson(writer, value_.inputVu)

        writer.name("outputVu")
        hLSoundChainOutputVUAdapter.toJson(writer, value_.outputVu)
        writer.endObject()
    }
}
