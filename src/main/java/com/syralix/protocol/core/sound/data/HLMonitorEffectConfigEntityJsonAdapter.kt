/*
 * Converts HLMonitorEffectConfigEntity to and from a JSON object with Moshi, using one key per
 * constructor parameter: thirteen Boolean flags and ten Boolean lists, twenty-three keys in all.
 * fromJson reads the object once. It matches each key against the options table by index, decodes
 * it with the shared Boolean or list adapter, and clears that key's bit in a presence mask. When
 * every key was seen it calls the primary constructor; otherwise it looks up the Kotlin defaults
 * constructor once, caches it, and passes the mask so absent keys take their declared defaults.
 * toJson writes every property back in the same key order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only during construction, to resolve the two value adapters below; it
 * is not kept as a field.
 */
class HLMonitorEffectConfigEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLMonitorEffectConfigEntity>() {
    @Volatile
    private var constructorRef: Constructor<HLMonitorEffectConfigEntity>? = null

    /**
     * Key names are listed in the exact order of the when branches in fromJson, because selectName
     * returns the position in this list: index 0 is eq1Vc1 and index 22 is deEsserPreBus.
     * Reordering or inserting a name here shifts every branch index and mask bit after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "eq1Vc1",
            "eq1Vc1Monitor",
            "eq2Vc1",
            "eq2Vc1Monitor",
            "eq1Vc2",
            "eq1Vc2Monitor",
            "eq2Vc2",
            "eq2Vc2Monitor",
            "eqIns1",
            "eqIns1Monitor",
            "eqIns2",
            "eqIns2Monitor",
            "eqPreBus",
            "eqPreBusMonitor",
            "eqBus",
            "eqBusMonitor",
            "msEqMiddle",
            "msEqMiddleMonitor",
            "msEqSide",
            "msEqSideMonitor",
            "deEsserVocal1",
            "deEsserVocal2",
            "deEsserPreBus",
        )

    /**
     * One shared adapter decodes and encodes all thirteen Boolean keys; the name argument is used
     * by Moshi only when reporting a failed lookup, so reusing this adapter for other keys is
     * unaffected by it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "eq1Vc1")

    /**
     * Adapter for the ten monitor lists, resolved for MutableList with boxed Boolean elements
     * (javaObjectType), since a generic list holds objects rather than primitives.
     */
    private val mutableListOfBooleanAdapter: JsonAdapter<MutableList<Boolean>> =
        moshi.adapter<MutableList<Boolean>>(
            Types.newParameterizedType(
                MutableList::class.java,
                Boolean::class.javaObjectType,
            ),
            emptySet(),
            "eq1Vc1Monitor",
        )

    /**
     * Capacity 49 matches the result exactly: 21 characters for the prefix up to the opening
     * parenthesis, 27 for the entity name and 1 for the closing parenthesis.
     */
    override fun toString(): kotlin.String = buildString(49) {
        append("GeneratedJsonAdapter(").append("HLMonitorEffectConfigEntity")
            .append(')')
    }

    /**
     * Reads one JSON object and builds an entity. Keys may arrive in any order and unknown keys
     * are skipped. A JSON null for a known key throws, and a key seen twice keeps its last value.
     * Which constructor is used depends only on whether all twenty-three keys appeared.
     */
    override fun fromJson(reader: JsonReader): HLMonitorEffectConfigEntity {
        // Boolean locals start at false rather than null because, on the defaults-constructor
        // path, each is passed as a primitive boolean argument, and reflection cannot unbox null
        // into a primitive. The false is replaced by the declared default whenever the key's mask
        // bit is still set.
        var eq1Vc1: Boolean? = false
        // List locals may stay null because they go to reference-typed parameters, and the
        // defaults constructor substitutes its own value whenever their mask bit remains set.
        var eq1Vc1Monitor: MutableList<Boolean>? = null
        var eq2Vc1: Boolean? = false
        var eq2Vc1Monitor: MutableList<Boolean>? = null
        var eq1Vc2: Boolean? = false
        var eq1Vc2Monitor: MutableList<Boolean>? = null
        var eq2Vc2: Boolean? = false
        var eq2Vc2Monitor: MutableList<Boolean>? = null
        var eqIns1: Boolean? = false
        var eqIns1Monitor: MutableList<Boolean>? = null
        var eqIns2: Boolean? = false
        var eqIns2Monitor: MutableList<Boolean>? = null
        var eqPreBus: Boolean? = false
        var eqPreBusMonitor: MutableList<Boolean>? = null
        var eqBus: Boolean? = false
        var eqBusMonitor: MutableList<Boolean>? = null
        var msEqMiddle: Boolean? = false
        var msEqMiddleMonitor: MutableList<Boolean>? = null
        var msEqSide: Boolean? = false
        var msEqSideMonitor: MutableList<Boolean>? = null
        var deEsserVocal1: Boolean? = false
        var deEsserVocal2: Boolean? = false
        var deEsserPreBus: Boolean? = false
        // Presence mask with one bit per key in options order. It starts with all 32 bits set
        // (-1), and each decoded key clears its own bit, so any set bit among the low 23 marks a
        // key that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next name with the options table and returns its index, or
            // -1 without consuming the name when it is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unmatched name and its whole value, including any nested object or
                    // array, are consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Every Boolean branch decodes through the shared adapter; a JSON null is not
                    // stored but rejected with a JsonDataException that names the key and the
                    // reader path.
                    eq1Vc1 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eq1Vc1",
                            "eq1Vc1",
                            reader,
                        )
                    // Key index n clears bit 1 shl n, so the constants run from 0x1 for index 0 to
                    // 0x400000 for index 22. A repeated key clears an already cleared bit, which
                    // changes nothing.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    // List branches follow the same pattern: a present but empty array is stored
                    // as an empty list, and only JSON null is rejected.
                    eq1Vc1Monitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eq1Vc1Monitor",
                                "eq1Vc1Monitor",
                                reader,
                            )
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    eq2Vc1 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eq2Vc1",
                            "eq2Vc1",
                            reader,
                        )
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    eq2Vc1Monitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eq2Vc1Monitor",
                                "eq2Vc1Monitor",
                                reader,
                            )
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    eq1Vc2 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eq1Vc2",
                            "eq1Vc2",
                            reader,
                        )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    eq1Vc2Monitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eq1Vc2Monitor",
                                "eq1Vc2Monitor",
                                reader,
                            )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    eq2Vc2 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eq2Vc2",
                            "eq2Vc2",
                            reader,
                        )
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    eq2Vc2Monitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eq2Vc2Monitor",
                                "eq2Vc2Monitor",
                                reader,
                            )
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    eqIns1 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eqIns1",
                            "eqIns1",
                            reader,
                        )
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    eqIns1Monitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eqIns1Monitor",
                                "eqIns1Monitor",
                                reader,
                            )
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    eqIns2 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eqIns2",
                            "eqIns2",
                            reader,
                        )
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    eqIns2Monitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eqIns2Monitor",
                                "eqIns2Monitor",
                                reader,
                            )
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    eqPreBus =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eqPreBus",
                            "eqPreBus",
                            reader,
                        )
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    eqPreBusMonitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eqPreBusMonitor",
                                "eqPreBusMonitor",
                                reader,
                            )
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    eqBus =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eqBus",
                            "eqBus",
                            reader,
                        )
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    eqBusMonitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eqBusMonitor",
                                "eqBusMonitor",
                                reader,
                            )
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    msEqMiddle =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "msEqMiddle",
                            "msEqMiddle",
                            reader,
                        )
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    msEqMiddleMonitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "msEqMiddleMonitor",
                                "msEqMiddleMonitor",
                                reader,
                            )
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    msEqSide =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "msEqSide",
                            "msEqSide",
                            reader,
                        )
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    msEqSideMonitor =
                        mutableListOfBooleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "msEqSideMonitor",
                                "msEqSideMonitor",
                                reader,
                            )
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    deEsserVocal1 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "deEsserVocal1",
                            "deEsserVocal1",
                            reader,
                        )
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    deEsserVocal2 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "deEsserVocal2",
                            "deEsserVocal2",
                            reader,
                        )
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    deEsserPreBus =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "deEsserPreBus",
                            "deEsserPreBus",
                            reader,
                        )
                    mask0 = mask0 and 0x400000.inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for whatever
        // reads next.
        reader.endObject()
        // 0xff800000 has only bits 23 through 31 set, which is -1 with the low 23 bits cleared, so
        // equality means every key was read. In that case the !! and casts below cannot fail,
        // since each branch assigned a non-null value. For example, a document missing only
        // eq1Vc1Monitor leaves mask0 at 0xff800002 and takes the else branch.
        if (mask0 == 0xff800000.toInt()) {
            // All parameters with defaults are assigned in the constructor call
            @Suppress("UNCHECKED_CAST")
            return HLMonitorEffectConfigEntity(
                eq1Vc1 = eq1Vc1!!,
                eq1Vc1Monitor = eq1Vc1Monitor as MutableList<Boolean>,
                eq2Vc1 = eq2Vc1!!,
                eq2Vc1Monitor = eq2Vc1Monitor as MutableList<Boolean>,
                eq1Vc2 = eq1Vc2!!,
                eq1Vc2Monitor = eq1Vc2Monitor as MutableList<Boolean>,
                eq2Vc2 = eq2Vc2!!,
                eq2Vc2Monitor = eq2Vc2Monitor as MutableList<Boolean>,
                eqIns1 = eqIns1!!,
                eqIns1Monitor = eqIns1Monitor as MutableList<Boolean>,
                eqIns2 = eqIns2!!,
                eqIns2Monitor = eqIns2Monitor as MutableList<Boolean>,
                eqPreBus = eqPreBus!!,
                eqPreBusMonitor = eqPreBusMonitor as MutableList<Boolean>,
                eqBus = eqBus!!,
                eqBusMonitor = eqBusMonitor as MutableList<Boolean>,
                msEqMiddle = msEqMiddle!!,
                msEqMiddleMonitor = msEqMiddleMonitor as MutableList<Boolean>,
                msEqSide = msEqSide!!,
                msEqSideMonitor = msEqSideMonitor as MutableList<Boolean>,
                deEsserVocal1 = deEsserVocal1!!,
                deEsserVocal2 = deEsserVocal2!!,
                deEsserPreBus = deEsserPreBus!!,
            )
        } else {
            // Some values are absent: the synthetic defaults constructor fills them using the mask
            val localConstructor: Constructor<HLMonitorEffectConfigEntity> =
                this.constructorRef ?: HLMonitorEffectConfigEntity::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The parameter types in the lookup above must match the entity's defaults constructor
            // exactly: primitive boolean for flags, MutableList for lists, then the Int mask and
            // the marker class. Otherwise getDeclaredConstructor throws NoSuchMethodException.
            // Arguments follow the declared parameter order, then mask0 tells the constructor
            // which values to replace with defaults, then null fills the trailing marker
            // parameter. An exception thrown inside the constructor arrives wrapped by reflection.
            return localConstructor.newInstance(
                eq1Vc1,
                eq1Vc1Monitor,
                eq2Vc1,
                eq2Vc1Monitor,
                eq1Vc2,
                eq1Vc2Monitor,
                eq2Vc2,
                eq2Vc2Monitor,
                eqIns1,
                eqIns1Monitor,
                eqIns2,
                eqIns2Monitor,
                eqPreBus,
                eqPreBusMonitor,
                eqBus,
                eqBusMonitor,
                msEqMiddle,
                msEqMiddleMonitor,
                msEqSide,
                msEqSideMonitor,
                deEsserVocal1,
                deEsserVocal2,
                deEsserPreBus,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes one JSON object containing all twenty-three keys in options order. Because every key
     * is always written, output read back through fromJson takes the all-present constructor
     * branch.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: HLMonitorEffectConfigEntity?,
    ) {
        // A null entity is refused rather than written as JSON null; callers that need null
        // support wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eq1Vc1")
        booleanAdapter.toJson(
            writer,
            value_.eq1Vc1,
        )
        // Monitor lists are written element by element, so their JSON length is whatever the
        // entity holds; nothing here enforces the ten entries the binary serializer reads.
        writer.name("eq1Vc1Monitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eq1Vc1Monitor,
        )
        writer.name("eq2Vc1")
        booleanAdapter.toJson(
            writer,
            value_.eq2Vc1,
        )
        writer.name("eq2Vc1Monitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eq2Vc1Monitor,
        )
        writer.name("eq1Vc2")
        booleanAdapter.toJson(
            writer,
            value_.eq1Vc2,
        )
        writer.name("eq1Vc2Monitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eq1Vc2Monitor,
        )
        writer.name("eq2Vc2")
        booleanAdapter.toJson(
            writer,
            value_.eq2Vc2,
        )
        writer.name("eq2Vc2Monitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eq2Vc2Monitor,
        )
        writer.name("eqIns1")
        booleanAdapter.toJson(
            writer,
            value_.eqIns1,
        )
        writer.name("eqIns1Monitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eqIns1Monitor,
        )
        writer.name("eqIns2")
        booleanAdapter.toJson(
            writer,
            value_.eqIns2,
        )
        writer.name("eqIns2Monitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eqIns2Monitor,
        )
        writer.name("eqPreBus")
        booleanAdapter.toJson(
            writer,
            value_.eqPreBus,
        )
        writer.name("eqPreBusMonitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eqPreBusMonitor,
        )
        writer.name("eqBus")
        booleanAdapter.toJson(
            writer,
            value_.eqBus,
        )
        writer.name("eqBusMonitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.eqBusMonitor,
        )
        writer.name("msEqMiddle")
        booleanAdapter.toJson(
            writer,
            value_.msEqMiddle,
        )
        writer.name("msEqMiddleMonitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.msEqMiddleMonitor,
        )
        writer.name("msEqSide")
        booleanAdapter.toJson(
            writer,
            value_.msEqSide,
        )
        writer.name("msEqSideMonitor")
        mutableListOfBooleanAdapter.toJson(
            writer,
            value_.msEqSideMonitor,
        )
        writer.name("deEsserVocal1")
        booleanAdapter.toJson(
            writer,
            value_.deEsserVocal1,
        )
        writer.name("deEsserVocal2")
        booleanAdapter.toJson(
            writer,
            value_.deEsserVocal2,
        )
        writer.name("deEsserPreBus")
        booleanAdapter.toJson(
            writer,
            value_.deEsserPreBus,
        )
        // Closes the object. If a value adapter throws earlier, this is not reached and the writer
        // is left inside an open object.
        writer.endObject()
    }
}
