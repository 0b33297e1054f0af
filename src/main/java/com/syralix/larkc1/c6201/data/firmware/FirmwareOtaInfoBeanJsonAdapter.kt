/*
 * Converts FirmwareOtaInfoBean to and from JSON with Moshi, using per-type adapters obtained once
 * from the Moshi instance at construction. fromJson matches each key against a fixed options table
 * by index and records which properties appeared as cleared bits in a mask. It then builds the
 * bean with the plain constructor when all nine appeared, or with the reflective defaults
 * constructor, cached in constructorRef, when some were missing. toJson writes the nine properties
 * in declaration order.
 */
package com.syralix.larkc1.c6201.data.firmware

import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceOtaOrder
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.EpTxTYPE
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FirmwareOtaInfoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FirmwareOtaInfoBean>() {
    /**
     * A name's index in this list is both its case number in fromJson and its bit position in
     * mask0, so the order must stay in step with both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceType",
        "packageCode",
        "otaOrder",
        "epTxType",
        "versionValue",
        "swVersion",
        "otaFileUrl",
        "otaFilePath",
        "minSupportedAppVersion"
    )

    private val deviceTypeAdapter: JsonAdapter<DeviceControlConstant.DeviceType> = moshi.adapter(
        DeviceControlConstant.DeviceType::class.java,
        emptySet(), "deviceType"
    )

    /**
     * Shared by the four non-null String properties: packageCode, swVersion, otaFileUrl and
     * otaFilePath.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "packageCode"
    )

    private val deviceOtaOrderAdapter: JsonAdapter<DeviceOtaOrder> = moshi.adapter(
        DeviceOtaOrder::class.java,
        emptySet(), "otaOrder"
    )

    private val epTxTYPEAdapter: JsonAdapter<EpTxTYPE> = moshi.adapter(
        EpTxTYPE::class.java,
        emptySet(), "epTxType"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "versionValue"
    )

    /**
     * Kept apart from stringAdapter because only this property may be null, and fromJson stores
     * its result without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "minSupportedAppVersion"
    )


    /**
     * Holds the defaults constructor after its first reflective lookup, so later partial objects
     * skip the lookup. Volatile makes the stored reference visible across threads, and two threads
     * that arrive together may both look it up before one is stored.
     */
    @Volatile
    private var constructorRef: Constructor<FirmwareOtaInfoBean>? = null


    override fun toString(): String {
        return "GeneratedJsonAdapter(FirmwareOtaInfoBean)"
    }

    override fun fromJson(reader: JsonReader): FirmwareOtaInfoBean {
        var deviceType: DeviceControlConstant.DeviceType? = null
        var packageCode: String? = null
        var otaOrder: DeviceOtaOrder? = null
        var epTxType: EpTxTYPE? = null
        // Starts at 0 rather than null, but when the key is absent its mask bit stays set, so the
        // defaults constructor ignores this value and uses the declared default.
        var versionValue: Int? = 0
        var swVersion: String? = null
        var otaFileUrl: String? = null
        var otaFilePath: String? = null
        var minSupportedAppVersion: String? = null
        // All 32 bits set. Bit n is cleared when option n is read, so any bit still set marks a
        // missing property that should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A null result for a non-null property throws through Util.unexpectedNull
                    // instead of falling back to the default.
                    deviceType = deviceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceType", "deviceType", reader
                    )
                    // 0xfffffffe clears bit 0. Each case n clears bit n; for example, case 4 uses
                    // 0xffffffef for bit 4.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    packageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packageCode", "packageCode", reader
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    otaOrder = deviceOtaOrderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "otaOrder", "otaOrder",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    epTxType = epTxTYPEAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "epTxType", "epTxType",
                        reader
                    )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    versionValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "versionValue", "versionValue", reader
                    )
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    swVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "swVersion", "swVersion", reader
                    )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    otaFileUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "otaFileUrl", "otaFileUrl", reader
                    )
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    otaFilePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "otaFilePath", "otaFilePath", reader
                    )
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    // A null here is accepted and still clears bit 8, so an explicit null replaces
                    // the default, which is also null.
                    minSupportedAppVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and  0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Every property was present: use the primary constructor, otherwise let the defaults constructor fill the gaps
        if (mask0 == 0xfffffe00.toInt()) {
            // Reached only when bits 0 to 8 were all cleared, which leaves 0xfffffe00. The
            // requireNotNull calls then only narrow the types, since each of those cases already
            // threw on null.
            return FirmwareOtaInfoBean(
                requireNotNull(deviceType) { "null cannot be cast to non-null type com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType" },
                requireNotNull(packageCode) { "null cannot be cast to non-null type kotlin.String" },
                requireNotNull(otaOrder) { "null cannot be cast to non-null type com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceOtaOrder" },
                requireNotNull(epTxType) { "null cannot be cast to non-null type com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.EpTxTYPE" },
                requireNotNull(versionValue) { "null cannot be cast to non-null type kotlin.Int" },
                requireNotNull(swVersion) { "null cannot be cast to non-null type kotlin.String" },
                requireNotNull(otaFileUrl) { "null cannot be cast to non-null type kotlin.String" },
                requireNotNull(otaFilePath) { "null cannot be cast to non-null type kotlin.String" },
                minSupportedAppVersion,
            )
        } else {
            // The parameter list is the nine property types followed by an Int mask and the marker
            // type, matching Kotlin's defaults constructor. In that constructor, a set bit for a
            // property makes it use its declared default.
            val localConstructor: Constructor<FirmwareOtaInfoBean>? = constructorRef ?: FirmwareOtaInfoBean::class.java.getDeclaredConstructor(DeviceControlConstant.DeviceType::class.java, String::class.java, DeviceOtaOrder::class.java, EpTxTYPE::class.java, Int::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Example: JSON with only deviceType and versionValue clears bits 0 and 4, giving
            // mask0 0xffffffee. The nulls passed for the other seven properties are then replaced
            // by their defaults, such as an empty packageCode and UNKNOWN_ORDER. The trailing null
            // fills the marker slot.
            return localConstructor!!.newInstance(deviceType, packageCode, otaOrder, epTxType, versionValue, swVersion, otaFileUrl, otaFilePath, minSupportedAppVersion, mask0,null,)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FirmwareOtaInfoBean?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes each key in the same order as options. When every value is non-null, the result
        // parses back through fromJson's all-present branch.
        writer.beginObject()
        writer.name("deviceType")
        deviceTypeAdapter.toJson(writer, value_.deviceType)
        writer.name("packageCode")
        stringAdapter.toJson(writer, value_.packageCode)
        writer.name("otaOrder")
        deviceOtaOrderAdapter.toJson(writer, value_.otaOrder)
        writer.name("epTxType")
        epTxTYPEAdapter.toJson(writer, value_.epTxType)
        writer.name("versionValue")
        intAdapter.toJson(writer, value_.versionValue)
        writer.name("swVersion")
        stringAdapter.toJson(writer, value_.swVersion)
        writer.name("otaFileUrl")
        stringAdapter.toJson(writer, value_.otaFileUrl)
        writer.name("otaFilePath")
        stringAdapter.toJson(writer, value_.otaFilePath)
        writer.name("minSupportedAppVersion")
        nullableStringAdapter.toJson(writer, value_.minSupportedAppVersion)
        writer.endObject()
    }

}
