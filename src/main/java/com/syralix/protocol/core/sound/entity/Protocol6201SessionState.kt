/*
 * Process-wide cache of 6201 session state. The master device's software version comes from
 * decoded device info and decides, through isNewStructure and isDelaySendGainSupported, which
 * command structure applies. The switchAllChain and music style entities are kept as last-decoded
 * shadows. Each field is volatile and replaced whole, but nothing keeps the three fields
 * consistent with one another. The obtain methods return null until the matching on...Decoded call
 * has run, and reset clears everything again.
 */
package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2Entity

/**
 * 6201 协议会话状态缓存。
 *
 * 汇总需要在 6201 内部独立追踪的状态：
 * - master 设备软件版本（决定 v2 新/旧结构选择）
 * - switchAllChain v2 实体影子缓存
 * - 新版乐器模式实体影子缓存
 *
 * 所有字段默认无状态，进程重启后需依赖设备上报重新填充。
 */
object Protocol6201SessionState {

    /**
     * 新协议结构支持的最低 master 软件版本。
     * master swVersion >= 此版本时，视为支持新结构。
     */
    const val NEW_STRUCTURE_MIN_VERSION = "4.0.0.1"

    @Volatile
    private var musicStyleV2Shadow: HLAudioNoviceAndProfessionalMusicStyleEntityV2? = null

    @Volatile
    private var switchAllChainShadow: HLSwitchAllChainV2Entity? = null

    @Volatile
    private var masterSwVersion: String = ""

    /**
     * 从已解码的 [HLSoundDeviceInfoEntity] 分析并缓存 master 设备的 swVersion。
     * 版本号用于决定 v2 新/旧命令结构的使用。
     * 非 SOUND_CARD_MASTER 设备或空 swVersion 不覆盖当前缓存。
     */
    fun onDeviceInfoDecoded(deviceInfo: HLSoundDeviceInfoEntity) {
        if (deviceInfo.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value
            && deviceInfo.swVersion.isNotBlank()
        ) {
            masterSwVersion = deviceInfo.swVersion
        }
    }

    /**
     * 返回当前缓存的 master 设备软件版本字符串。
     */
    fun currentMasterSwVersion(): String = masterSwVersion

    /**
     * 判断当前 master 设备是否支持新的协议结构。
     * swVersion 为空或低于 [NEW_STRUCTURE_MIN_VERSION] 时返回 false。
     */
    fun isNewStructure(): Boolean {
        // Reads the volatile field once, so the blank check and the comparison use the same value.
        val version = masterSwVersion
        if (version.isBlank()) return false
        return compareVersions(version, NEW_STRUCTURE_MIN_VERSION) >= 0
    }

    /**
     * 延迟发送增益能力判定，等价于 [isNewStructure]。
     */
    fun isDelaySendGainSupported(): Boolean = isNewStructure()

    /** 缓存 V2 switchAllChain 解码实体影子。 */
    fun onSwitchAllChainV2Decoded(entity: HLSwitchAllChainV2Entity) {
        switchAllChainShadow = entity
    }

    /** 返回当前 V2 switchAllChain 影子实体。 */
    fun obtainSwitchAllChainShadow(): HLSwitchAllChainV2Entity? = switchAllChainShadow

    /** 缓存新版乐器模式 V2 实体影子。 */
    fun onMusicStyleV2Decoded(entity: HLAudioNoviceAndProfessionalMusicStyleEntityV2) {
        musicStyleV2Shadow = entity
    }

    /** 返回当前新版乐器模式实体影子；null 表示尚未缓存。 */
    fun obtainMusicStyleV2Shadow(): HLAudioNoviceAndProfessionalMusicStyleEntityV2? = musicStyleV2Shadow

    /**
     * 用简单模式 EQ 的分频值同步更新 V2 乐器模式实体影子。
     * 影子缺失则无操作。
     */
    fun updateMusicStyleV2ShadowEqVal(eqVal: HLSimpleModeEqValEntity) {
        // Only the professional mode's eqVal is replaced, and the copied trackVal elements keep
        // the shadow from sharing the caller's list.
        musicStyleV2Shadow?.professionalMode?.let { professional ->
            professional.eqVal = eqVal.copy(
                trackVal = eqVal.trackVal.map { it.copy() }.toMutableList()
            )
        }
    }

    /** 清空所有影子状态。 */
    fun reset() {
        // After reset, isNewStructure returns false until device info for a master with a
        // non-blank version is decoded again.
        masterSwVersion = ""
        switchAllChainShadow = null
        musicStyleV2Shadow = null
    }

    /**
     * 简单版本号比较。缺失的段按 0 处理，某段解析失败时返回 0。
     */
    private fun compareVersions(version1: String, version2: String): Int {
        val v1Parts = version1.trim().split(".")
        val v2Parts = version2.trim().split(".")
        val maxLen = maxOf(v1Parts.size, v2Parts.size)
        for (i in 0 until maxLen) {
            val v1Str = v1Parts.getOrNull(i)?.trim()
            val v2Str = v2Parts.getOrNull(i)?.trim()
            // A missing segment counts as 0, but a segment that is not an integer ends the
            // comparison as equal.
            val v1Num = if (v1Str != null) v1Str.toIntOrNull() ?: return 0 else 0
            val v2Num = if (v2Str != null) v2Str.toIntOrNull() ?: return 0 else 0
            if (v1Num != v2Num) return if (v1Num > v2Num) 1 else -1
        }
        return 0
    }
}
