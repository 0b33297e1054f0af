/*
 * Sealed set of UI intents for the device volume track screen: start heart with a
 * HLSoundHeartEntity payload, stop heart with no data, and set preset library filter visibility.
 */
package com.syralix.larkc1.c6201.ui.home.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

sealed class HLDeviceVolTrackFragment6201Intent : IUiIntent {
    class ObtainStartHeartIntent(val heartData: HLSoundHeartEntity) :
        HLDeviceVolTrackFragment6201Intent()

    object ObtainStopHeartIntent : HLDeviceVolTrackFragment6201Intent()
    class PresetLibraryFilterVisible(val visible: Boolean) : HLDeviceVolTrackFragment6201Intent()
}
