/*
 * Reads and writes the V2 combined style as a JSON object with noviceMode and professionalMode
 * keys, handing each value to an adapter Moshi supplies for its type. fromJson records in a bit
 * mask which keys appeared. It builds the object directly when both keys came, or through the
 * Kotlin defaults constructor so that missing fields take their declared defaults. That
 * constructor is looked up by reflection once and then cached.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class HLAudioNoviceAndProfessionalMusicStyleEntityV2JsonAdapter(moshi: Moshi) : JsonAdapter<HLAudioNoviceAndProfessionalMusicStyleEntityV2>() {
    /**
     * selectName returns the index in this list: 0 for noviceMode, 1 for professionalMode, and -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("noviceMode", "professionalMode")

    private val hLAudioSimpleMusicEntityAdapter: JsonAdapter<HLAudioSimpleMusicEntity> = moshi.adapter(HLAudioSimpleMusicEntity::class.java,
            emptySet(), "noviceMode")

    private val hLAudioProfessionalMusicStyleEntityV2Adapter: JsonAdapter<HLAudioProfessionalMusicStyleEntityV2> =
            moshi.adapter(HLAudioProfessionalMusicStyleEntityV2::class.java, emptySet(),
            "professionalMode")

    /**
     * Cached defaults constructor, volatile so a lookup made by one thread is visible to others. A
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HLAudioNoviceAndProfessionalMusicStyleEntityV2>? = null

    override fun toString(): String = StringBuilder(68).append("GeneratedJsonAdapter(").append("HLAudioNoviceAndProfessionalMusicStyleEntityV2").append(')').toString()

    override fun fromJson(reader: JsonReader): HLAudioNoviceAndProfessionalMusicStyleEntityV2 {
        var noviceMode: HLAudioSimpleMusicEntity? = null

        var professionalMode: HLAudioProfessionalMusicStyleEntityV2? = null
        // All bits set means every parameter still takes its default. Bit 0 is cleared when
        // noviceMode is read, and bit 1 when professionalMode is read.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than leaving the field null.
                    noviceMode = hLAudioSimpleMusicEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noviceMode", "noviceMode", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    professionalMode = hLAudioProfessionalMusicStyleEntityV2Adapter.fromJson(reader) ?: throw Util.unexpectedNull("professionalMode",
                            "professionalMode", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared, so both fields were present. For
        // example, JSON with only professionalMode leaves 0xfffffffe, which takes the constructor
        // path and gives noviceMode its default.
        return if (mask == 0xfffffffc.toInt()) {
            HLAudioNoviceAndProfessionalMusicStyleEntityV2(
                    noviceMode as HLAudioSimpleMusicEntity,
                    professionalMode as HLAudioProfessionalMusicStyleEntityV2
            )
        } else {
            val localConstructor: Constructor<HLAudioNoviceAndProfessionalMusicStyleEntityV2> = this.constructorRef ?:
                    HLAudioNoviceAndProfessionalMusicStyleEntityV2::class.java.getDeclaredConstructor(HLAudioSimpleMusicEntity::class.java,
                    HLAudioProfessionalMusicStyleEntityV2::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the constructor which parameters to replace with defaults; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                    noviceMode,
                    professionalMode,
                    mask,
                    null
            )
        }
    }

    /**
     * Always writes both keys, delegating each value to the same adapters fromJson uses.
     */
    override fun toJson(writer: JsonWriter, value_: HLAudioNoviceAndProfessionalMusicStyleEntityV2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("noviceMode")
        hLAudioSimpleMusicEntityAdapter.toJson(writer, value_.noviceMode)
        writer.name("professionalMode")
        hLAudioProfessionalMusicStyleEntityV2Adapter.toJson(writer, value_.professionalMode)
        writer.endObject()
    }
}
