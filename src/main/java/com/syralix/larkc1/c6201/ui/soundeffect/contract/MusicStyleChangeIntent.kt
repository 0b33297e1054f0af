/*
 * Defines the sealed set of UI intents for music-style key assignment. The subtypes cover
 * initialising with a user, the currently used style and a remote key type, binding an
 * HLMusicStyleEntity to a key id, and querying the already-set key type by name and list position.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

sealed interface MusicStyleChangeIntent : IUiIntent {
    class InitIntent(val userId: String, val usedMusicStyleId: String, val remoteKeyType: Int) : MusicStyleChangeIntent
    class SetRemoteKeyMusicStyleType(val musicStyleEntity: HLMusicStyleEntity, val keyId: Int) : MusicStyleChangeIntent
    class GetAlreadySetMusicStyleKeyTypeIntent(val musicStyleKeyName: String, val position: Int) : MusicStyleChangeIntent
}
