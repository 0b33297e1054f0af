package com.syralix.larkc1.c6201.ui.remote

import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * 3.5 接口在线且未处于直出状态
 */
private fun HLSoundHeartEntity.getVerbOnlineState(): Boolean {
    // Direct-out mode counts as offline even while the 3.5 connection reports online.
    return this.conn35Online && !this.conn35DirOut
}
