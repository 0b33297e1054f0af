/*
 * Callback that receives the sound device entry whose pairing is being deleted.
 */
package com.syralix.larkc1.listener

import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

interface OnDeletePairListener {
    fun onDeletePair(deviceInfoEntity: HLSoundDeviceInfoEntity?)
}
