/*
 * Resets the easy-adjust audio settings for the panel's current track: builds a reset payload,
 * records the runtime state expected after the reset, then sends the payload.
 */
package com.syralix.larkc1.c6201.widget.view

import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.widget.view.HLEffectAdjustPanelView6201.EasyAdjustPageSpec
import com.syralix.larkc1.c6201.widget.view.HLEffectAdjustPanelView6201.EasyAdjustTrackTarget
import com.syralix.util.LogUtil

internal suspend fun HLEffectAdjustPanelView6201.resetDispatch(page: EasyAdjustPageSpec, resetHall: Boolean) {
    // At most one of these three flags is true, and all are false for any other target.
    val isMic1Track = page.trackTarget == EasyAdjustTrackTarget.MIC1
    val isMic2Track = page.trackTarget == EasyAdjustTrackTarget.MIC2
    val isMusicTrack = page.trackTarget == EasyAdjustTrackTarget.INSTRUMENT

    // If no current runtime exists, the expected snapshot below becomes null.
    val payload = MusicStyleMapper.createResetAudioNoviceAndProfessionMusicStyleV2(
        isMic1Track,
        isMic2Track,
        isMusicTrack,
        resetHall
    )

    // 记录重置后的预期快照（沿用当前运行时数据的 info）
    pendingResetExpectedRuntime = PresetRuntimeCoordinator.runtimeMusicStyleV2?.let { runtime ->
        MusicStyleMapper.convertToRuntimeDataV2(
            payload.professionalMode,
            payload.noviceMode
        ).copy(info = runtime.info)
    }

    LogUtil.i("ReverbSwitchTrace") {
        "简调重置下发: target=${page.trackTarget}, resetHall=$resetHall, command=0x1138, " +
            "(payload开关快照见\"重置payload\"日志)"
    }
    // With a null sender nothing is sent, yet the expected snapshot is already stored.
    protocolSender?.setAudioNoviceAndProfessionalMusicStyleV2(payload)
}
