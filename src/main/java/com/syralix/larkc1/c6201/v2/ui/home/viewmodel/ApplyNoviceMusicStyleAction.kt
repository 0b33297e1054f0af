/*
 * Forwards a music style entity to the device by calling the view model's messenger, suspending
 * until that call returns.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity

/** applyDispatcher 中向设备下发新手/专业音乐风格。 */
internal class ApplyNoviceMusicStyleAction(private val model: HLDeviceVolTrack6201V2ViewModel) {
    suspend operator fun invoke(entity: HLAudioNoviceAndProfessionalMusicStyleEntity) {
        model.obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(entity)
    }
}
