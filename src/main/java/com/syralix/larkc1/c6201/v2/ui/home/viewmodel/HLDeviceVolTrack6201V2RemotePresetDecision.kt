package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import com.syralix.larkc1.c6201.data.runtime.isSamePreset
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * 首页预设卡片“远端刷新时是否应抑制设备卡片”的纯决策。
 *
 * 只判断远端 musicStyle 是否仍与基线表达同一预设。纯函数、无副作用。
 */
object HLDeviceVolTrack6201V2RemotePresetDecision {

    /**
     * 决定是否应抑制本次远端刷新对设备卡片的更新。
     *
     * 抑制（返回 `true`）仅当同时满足：
     * - [baseline] 非空；
     * - [isRemoteRefresh] 为 `true`（本次刷新来自远端）；
     * - [remotePreset] 与 [baseline] 不是同一预设。
     *
     * 远端已与基线一致时不抑制；无基线时不抑制。
     */
    fun shouldSuppressDeviceCard(
        isRemoteRefresh: Boolean,
        baseline: HLMusicStyleEntity?,
        remotePreset: HLMusicStyleEntity
    ): Boolean {
        // A missing baseline never suppresses, even for a remote refresh, so the card always
        // updates before any baseline exists.
        if (baseline == null) return false
        return isRemoteRefresh && !remotePreset.isSamePreset(baseline)
    }
}
