/*
 * Defines the parcelable CantoEditEntity and converts between app-side AudioEffectConfig data and
 * the ModAlgBelTProtocol structure. Settings go out through the two toModAlgBelTProtocol
 * overloads, which flatten compressor, esser, EQ and exciter values, using zero for missing
 * numbers and true for missing enable flags. They come back through toAudioEffectConfig, which
 * rebuilds EQ bands from a matching built-in style. getExtendedConfig and the exciter helpers
 * translate between raw exciter wet amounts and a single 0–100 progress value where 50 means off.
 * CantoEditEntity's parcel layout is a fixed field sequence, so its reader and writer must change
 * together.
 */
package com.syralix.larkc1.c6303.ui.canto.entity

import android.os.Parcel
import android.os.Parcelable
import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.application.httpcommon.entities.Compress
import com.syralix.application.httpcommon.entities.EqBand
import com.syralix.application.httpcommon.entities.Esser
import com.syralix.application.httpcommon.entities.Exciter
import com.syralix.larkc1.c6303.ui.canto.util.StyleData
import com.syralix.larkc1.c6303.util.BaseApplication
import com.syralix.util.LogUtil
import unnamed.BelCompTProtocol
import unnamed.BelDistortionTProtocol
import unnamed.BelUserEsserTProtocol
import unnamed.BelUserTProtocol
import unnamed.ModAlgBelTProtocol
import unnamed.ModBelDspTProtocol
import unnamed.ModBelUiTProtocol

/**
 * 音效
 */
data class CantoEditEntity(
    /**
     * 是否选中
     */
    var isSelected: Boolean = false,
    /**
     * 音效配置
     */
    var effectConfig: AudioEffectConfig? = null,
    /**
     * Json文件配置名
     */
    var jsonFileName: String = "",

    /**
     * 名称
     */
    var name: Int = 0,
    /**
     * 描述
     */
    var desc: Int = 0,

    /**
     * 类型
     */
    var typeName: Int? = null,

    /**
     * 图片
     */
    var pic: Int = 0,

    /**
     * 效果参数
     */
    var coeffs: List<Float>? = null,

    var numStages: Byte? = null,

    var extendedConfig: CantoExtendedConfig? = null
) : Parcelable {

    /**
     * Reads fields strictly by position, in the same order writeToParcel emits them, because a
     * parcel carries no field names.
     */
    class Creator : Parcelable.Creator<CantoEditEntity> {
        override fun createFromParcel(parcel: Parcel): CantoEditEntity {
            // isSelected travels as an int, and any nonzero value reads back as true.
            val isSelected = parcel.readInt() != 0
            // Paired with writeParcelable on the write side, which also records a null config, so
            // no separate presence flag is needed here.
            val effectConfig =
                parcel.readParcelable<AudioEffectConfig>(CantoEditEntity::class.java.classLoader)
            val jsonFileName = parcel.readString()!!
            val name = parcel.readInt()
            val desc = parcel.readInt()
            // Each nullable field is preceded by a flag int. A 0 flag means nothing else was
            // written, so the next read already belongs to the following field.
            val typeName = if (parcel.readInt() == 0) null else parcel.readInt()
            val pic = parcel.readInt()
            // The list is stored as a flag, then a count, then that many floats. For example,
            // [0.5, 1.0] is written as 1, 2, 0.5, 1.0, and an empty list as 1, 0.
            val coeffs =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val coeffs = ArrayList<Float>(size)
                    for (i in 0 until size) {
                        coeffs.add(parcel.readFloat())
                    }
                    coeffs
                }
            // numStages is stored as a single byte after its flag.
            val numStages = if (parcel.readInt() == 0) null else parcel.readByte()
            val extendedConfig =
                if (parcel.readInt() == 0) null else CantoExtendedConfig.CREATOR.createFromParcel(parcel)
            return CantoEditEntity(
                isSelected,
                effectConfig,
                jsonFileName,
                name,
                desc,
                typeName,
                pic,
                coeffs,
                numStages,
                extendedConfig
            )
        }

        override fun newArray(size: Int): Array<CantoEditEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CantoEditEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any new field has to be added at the same position both here and in
     * Creator.createFromParcel, or every later read shifts and returns wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeParcelable(effectConfig, flags)
        dest.writeString(jsonFileName)
        dest.writeInt(name)
        dest.writeInt(desc)
        if (typeName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(typeName!!)
        }
        dest.writeInt(pic)
        if (coeffs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many floats to read.
            dest.writeInt(coeffs!!.size)
            coeffs!!.forEach {
                dest.writeFloat(it)
            }
        }
        if (numStages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeByte(numStages!!)
        }
        if (extendedConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            extendedConfig!!.writeToParcel(dest, flags)
        }
    }
}

/**
 * These exciter type codes are used by progressToExciterConfig, which sets LOW below 50, OFF at
 * exactly 50 and HIGH above 50. The default type of 0 in toExciterConfig equals LOW.
 */
const val EXCITER_TYPE_LOW = 0
const val EXCITER_TYPE_HIGH = 1
const val EXCITER_TYPE_OFF = 2


/**
 * AudioEffectConfig 扩展函数
 */
fun AudioEffectConfig.getExtendedConfig(): CantoExtendedConfig {
    // Maps the first three EQ bands by position to lowValue, midValue and highValue. With only two
    // bands, highValue stays 0, and a band whose gain is null also gives 0. A null or empty band
    // list leaves all three at 0.
    val extendedConfig = CantoExtendedConfig()
    val eqBands = this.eqBands
    if (!eqBands.isNullOrEmpty()) {
        eqBands.let {
            extendedConfig.lowValue = it[0].gain?.toFloat() ?: 0F
            if (it.size > 1) {
                extendedConfig.midValue = it[1].gain?.toFloat() ?: 0F
            }
            if (it.size > 2) {
                extendedConfig.highValue = it[2].gain?.toFloat() ?: 0F
            }
        }
    }
    // coolPercent is the exciter converted to the 0–100 slider scale by toProgress. A null exciter
    // gives 0F.
    extendedConfig.coolPercent = exciter?.toExciterConfig()?.toProgress() ?: 0F
    return extendedConfig
}

/**
 * Exciter -> ExciterConfig
 */
fun Exciter.toExciterConfig(): ExciterConfig {
    // Null fields fall back to type 0 and zero wet amounts, so calling toProgress on such a result
    // returns 50.
    return ExciterConfig(
        type = type ?: 0,
        gruWet = gruWet ?: 0.0,
        airFreshWet = airfreshWet ?: 0.0
    )
}

/**
 * 将Exciter的进度条转换成ExciterConfig
 * 50为关闭，小于50为GruWet值，大于50为AirFreshWet值
 */
fun Float.progressToExciterConfig(): ExciterConfig {
    // Each branch below overwrites this initial type, and the wet amount not used by that branch
    // stays 0.0.
    var type = EXCITER_TYPE_HIGH
    var gruWet = 0.0
    var airFreshWet = 0.0

    when {
        // 如果进度在0到49之间，计算GruWet值
        this < 50 -> {
            // 计算进度占总长度的比例，并将其映射到0.0到1.0的范围
            type = EXCITER_TYPE_LOW
            // For example, progress 25 gives (50 − 25) / 50 = 0.5, and progress 0 gives 1.0.
            // Negative input would exceed 1.0, so it is clamped to 1.0.
            gruWet = ((50F - this) / 50F).toDouble().coerceIn(0.0, 1.0)
        }
        // 如果进度为50，设置状态为关闭，GruWet和AirFreshWet均为0
        this == 50F -> {
            // Only exactly 50F lands here. A value such as 50.5 takes the HIGH branch with
            // airFreshWet 0.01.
            type = EXCITER_TYPE_OFF
        }
        // 如果进度在51到100之间，计算AirFreshWet值
        else -> {
            // 计算进度占总长度的比例，并将其映射到0.0到1.0的范围
            type = EXCITER_TYPE_HIGH
            // For example, progress 75 gives (75 − 50) / 50 = 0.5, and 100 gives 1.0. Anything
            // above 100 is clamped to 1.0.
            airFreshWet = ((this - 50F) / 50F).toDouble().coerceIn(0.0, 1.0)
        }
    }
    return ExciterConfig(type = type, gruWet = gruWet, airFreshWet = airFreshWet)
}

/**
 * Checks gruWet before airFreshWet and ignores type. If both amounts are positive, the gruWet side
 * wins. A config typed OFF that still holds a positive wet amount maps away from 50.
 */
fun ExciterConfig.toProgress(): Float {
    return when {
        // gruWet 0.5 gives (1 − 0.5) × 50 = 25, which progressToExciterConfig turns back into 0.5.
        // A very small gruWet such as 0.01 gives 49.5, which is clamped to 49.
        gruWet > 0.0 -> ((1 - gruWet) * 50.0).toFloat().coerceIn(0F, 49F)
        // This side scales from 51 by 49, while progressToExciterConfig scales from 50 by 50. So
        // airFreshWet 0.5 gives 51 + 24.5 = 75.5, and 75.5 converts back to 0.51, not 0.5.
        airFreshWet > 0.0 -> (51 + (airFreshWet * 49.0)).toFloat().coerceIn(51F, 100F)
        else -> 50F
    }
}

/**
 * CantoEditEntity 扩展函数
 */
fun CantoEditEntity.toModAlgBelTProtocol(): ModAlgBelTProtocol {
    // Null when effectConfig is null, which makes the three voice values below fall back to 0F.
    val extendedConfig = this.effectConfig?.getExtendedConfig()
    // Inside run the receiver is the new protocol object, so the entity's own fields must be
    // reached through this@toModAlgBelTProtocol.
    val modAlgBelTProtocol = ModAlgBelTProtocol()
    modAlgBelTProtocol.run {
        // templateType is narrowed with toByte, which keeps only the low 8 bits. For example, 300
        // becomes 44.
        belUiH = ModBelUiTProtocol(
            // 模版ID
            templateId = this@toModAlgBelTProtocol.effectConfig?.templateId ?: "",
            // 低音
            lowVoice = extendedConfig?.lowValue ?: 0F,
            // 中音
            midVoice = extendedConfig?.midValue ?: 0F,
            // 高音
            highVoice = extendedConfig?.highValue ?: 0F,
            // 模版类型
            templateType = (this@toModAlgBelTProtocol.effectConfig?.type ?: 0).toByte(),
        )
        // Every missing block or number becomes 0, and attack and release are truncated to Int
        // (12.9 becomes 12). Missing enable flags become true, and belEqEnable is always true. EQ
        // coeffs and numStages come from the entity itself, not from effectConfig. toMutableList
        // gives the protocol its own list. Exciter wet values are copied raw, not through the
        // progress mapping.
        belDspH = ModBelDspTProtocol(
            // 压缩参数
            modCompress = BelCompTProtocol(
                thresholdDb = this@toModAlgBelTProtocol.effectConfig?.compress?.threshold?.toFloat()
                    ?: 0F,
                ratioNum = this@toModAlgBelTProtocol.effectConfig?.compress?.ratio?.toFloat()
                    ?: 0F,
                attack = this@toModAlgBelTProtocol.effectConfig?.compress?.attack?.toInt()
                    ?: 0,
                release = this@toModAlgBelTProtocol.effectConfig?.compress?.release?.toInt()
                    ?: 0,
                gain = this@toModAlgBelTProtocol.effectConfig?.compress?.gain?.toFloat()
                    ?: 0F,
                knee = this@toModAlgBelTProtocol.effectConfig?.compress?.knee?.toFloat()
                    ?: 0F,
                hold = this@toModAlgBelTProtocol.effectConfig?.compress?.hold?.toFloat()
                    ?: 0F,
                range = this@toModAlgBelTProtocol.effectConfig?.compress?.range?.toFloat() ?: 0F
            ),
            modEsser = BelUserEsserTProtocol(
                fL = this@toModAlgBelTProtocol.effectConfig?.esser?.freqL?.toFloat()
                    ?: 0F,
                fH = this@toModAlgBelTProtocol.effectConfig?.esser?.freqH?.toFloat()
                    ?: 0F,
                threshold = this@toModAlgBelTProtocol.effectConfig?.esser?.threshold?.toFloat()
                    ?: 0F,
                outGain = this@toModAlgBelTProtocol.effectConfig?.esser?.outGain?.toFloat() ?: 0F,
                range = this@toModAlgBelTProtocol.effectConfig?.esser?.range?.toFloat() ?: 0F,
            ),
            // eq参数
            modEq = BelUserTProtocol(
                coeffs = this@toModAlgBelTProtocol.coeffs?.toMutableList()
                    ?: mutableListOf(),
                m = this@toModAlgBelTProtocol.numStages?.toShort() ?: 0,
            ),
            modDistortion = BelDistortionTProtocol(
                gruWet = this@toModAlgBelTProtocol.effectConfig?.exciter?.gruWet?.toFloat() ?: 0F,
                airWet = this@toModAlgBelTProtocol.effectConfig?.exciter?.airfreshWet?.toFloat()
                    ?: 0F,
                mode = this@toModAlgBelTProtocol.effectConfig?.exciter?.type ?: 0
            ),
            belCompressEnable = this@toModAlgBelTProtocol.effectConfig?.compress?.enable ?: true,
            belEsserEnable = this@toModAlgBelTProtocol.effectConfig?.esser?.enable ?: true,
            belEqEnable = true,
            belDistortionEnable = this@toModAlgBelTProtocol.effectConfig?.exciter?.enable ?: true
        )
    }
    return modAlgBelTProtocol
}

/**
 * CantoDataEntity 扩展函数
 */
fun CantoDataEntity.toModAlgBelTProtocol(): ModAlgBelTProtocol {
    // Works like the CantoEditEntity overload but reaches everything through selectConfig and also
    // sets baseName from name. A null selectConfig yields an all-default protocol whose only data
    // is the name.
    val extendedConfig = this.selectConfig?.effectConfig?.getExtendedConfig()
    val modAlgBelTProtocol = ModAlgBelTProtocol()
    modAlgBelTProtocol.run {
        belUiH = ModBelUiTProtocol(
            // 昵称
            baseName = this@toModAlgBelTProtocol.name,
            // 模版ID
            templateId = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.templateId ?: "",
            // 低音
            lowVoice = extendedConfig?.lowValue ?: 0F,
            // 中音
            midVoice = extendedConfig?.midValue ?: 0F,
            // 高音
            highVoice = extendedConfig?.highValue ?: 0F,
            // 模版类型
            templateType = (this@toModAlgBelTProtocol.selectConfig?.effectConfig?.type
                ?: 0).toByte(),
        )
        // The numeric defaults, the enable flags defaulting to true and the constant belEqEnable
        // match the other overload. coeffs and numStages are read from selectConfig directly.
        belDspH = ModBelDspTProtocol(
            // 压缩参数
            modCompress = BelCompTProtocol(
                thresholdDb = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.threshold?.toFloat()
                    ?: 0F,
                ratioNum = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.ratio?.toFloat()
                    ?: 0F,
                attack = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.attack?.toInt()
                    ?: 0,
                release = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.release?.toInt()
                    ?: 0,
                gain = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.gain?.toFloat()
                    ?: 0F,
                knee = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.knee?.toFloat()
                    ?: 0F,
                hold = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.hold?.toFloat()
                    ?: 0F,
                range = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.range?.toFloat()
                    ?: 0F
            ),
            modEsser = BelUserEsserTProtocol(
                fL = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.esser?.freqL?.toFloat()
                    ?: 0F,
                fH = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.esser?.freqH?.toFloat()
                    ?: 0F,
                threshold = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.esser?.threshold?.toFloat()
                    ?: 0F,
                outGain = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.esser?.outGain?.toFloat()
                    ?: 0F,
                range = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.esser?.range?.toFloat()
                    ?: 0F,
            ),
            // eq参数
            modEq = BelUserTProtocol(
                coeffs = this@toModAlgBelTProtocol.selectConfig?.coeffs?.toMutableList()
                    ?: mutableListOf(),
                m = this@toModAlgBelTProtocol.selectConfig?.numStages?.toShort() ?: 0,
            ),
            modDistortion = BelDistortionTProtocol(
                gruWet = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.exciter?.gruWet?.toFloat()
                    ?: 0F,
                airWet = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.exciter?.airfreshWet?.toFloat()
                    ?: 0F,
                mode = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.exciter?.type ?: 0
            ),
            belCompressEnable = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.compress?.enable
                ?: true,
            belEsserEnable = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.esser?.enable
                ?: true,
            belEqEnable = true,
            belDistortionEnable = this@toModAlgBelTProtocol.selectConfig?.effectConfig?.exciter?.enable
                ?: true
        )
    }
    return modAlgBelTProtocol
}

/**
 * Rebuilds an AudioEffectConfig from the protocol. Compressor, esser and exciter values are
 * widened to Double, and Esser freqL and freqH receive values truncated to Int.
 */
fun ModAlgBelTProtocol.toAudioEffectConfig(): AudioEffectConfig {
    val modBelDspTProtocol = this.belDspH
    val modBelUiTProtocol = this.belUiH
    val audioEffectConfig = AudioEffectConfig()
    var eqBands: MutableList<EqBand> = mutableListOf()
    // The first default style whose effect type equals templateType is chosen. If none matches, no
    // bands are copied and the result's eqBands list is empty.
    val selectStyle =
        StyleData.defaultStyleList.firstOrNull {
            it.effectConfig?.type == modBelUiTProtocol.templateType.toInt()
        }
    var styleConfig = selectStyle?.effectConfig
    // The context comes from the application singleton. If it or the style is missing, the
    // in-memory default style config is used unchanged.
    val context = BaseApplication.getMyApplication()?.applicationContext
    // 优先读取 asset 中对应风格的配置
    if (context != null && selectStyle != null) {
        // The asset JSON named by the style's jsonFileName replaces the in-memory style config.
        styleConfig = StyleData.parseStyleDataFromAsset(context, selectStyle.jsonFileName)
    }
    // Band gains are overwritten by position from the UI header: band 0 gets lowVoice, band 1 gets
    // midVoice and band 2 gets highVoice. Any later bands keep the style's own gains.
    styleConfig?.eqBands?.let {
        audioEffectConfig.eqBands = it
        audioEffectConfig.eqBands?.get(0)?.gain = modBelUiTProtocol.lowVoice.toDouble()
        if (it.size > 1) {
            audioEffectConfig.eqBands?.get(1)?.gain = modBelUiTProtocol.midVoice.toDouble()
        }
        if (it.size > 2) {
            audioEffectConfig.eqBands?.get(2)?.gain = modBelUiTProtocol.highVoice.toDouble()
        }
        // The adjusted bands are copied into a new list, which becomes the eqBands of the returned
        // config.
        eqBands = audioEffectConfig.eqBands?.toMutableList() ?: mutableListOf()
    }
    // A new object is built here, so the audioEffectConfig filled above is used only as a scratch
    // holder for the bands.
    return AudioEffectConfig(
        templateId = modBelUiTProtocol.templateId,
        type = modBelUiTProtocol.templateType.toInt(),
        compress = Compress(
            enable = modBelDspTProtocol.belCompressEnable,
            threshold = modBelDspTProtocol.modCompress.thresholdDb.toDouble(),
            ratio = modBelDspTProtocol.modCompress.ratioNum.toDouble(),
            attack = modBelDspTProtocol.modCompress.attack.toDouble(),
            release = modBelDspTProtocol.modCompress.release.toDouble(),
            gain = modBelDspTProtocol.modCompress.gain.toDouble(),
            knee = modBelDspTProtocol.modCompress.knee.toDouble(),
            hold = modBelDspTProtocol.modCompress.hold.toDouble(),
            range = modBelDspTProtocol.modCompress.range.toDouble(),
        ),
        exciter = Exciter(
            enable = modBelDspTProtocol.belDistortionEnable,
            type = modBelDspTProtocol.modDistortion.mode,
            gruWet = modBelDspTProtocol.modDistortion.gruWet.toDouble(),
            airfreshWet = modBelDspTProtocol.modDistortion.airWet.toDouble(),
        ),
        eqBands = eqBands,
        esser = Esser(
            enable = modBelDspTProtocol.belEsserEnable,
            freqL = modBelDspTProtocol.modEsser.fL.toInt(),
            freqH = modBelDspTProtocol.modEsser.fH.toInt(),
            threshold = modBelDspTProtocol.modEsser.threshold.toDouble(),
            range = modBelDspTProtocol.modEsser.range.toDouble(),
            outGain = modBelDspTProtocol.modEsser.outGain.toDouble(),
        ),
    ).apply {
        // Inside apply, this is the newly built config, so the log line shows the final values
        // under the tag toAudioEffectConfig.
        LogUtil.i("toAudioEffectConfig") {
            "toAudioEffectConfig $this"
        }
    }
}
