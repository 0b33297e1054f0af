/*
 * Declares the silent-setting intent type, whose one intent carries an HLSetRemoteEntity
 * remote-control setting.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.data.HLSetRemoteEntity

sealed interface SilentSettingIntent : IUiIntent {
    class SetRemoteControlIntent(val remoteControl: HLSetRemoteEntity) : IUiIntent
}
