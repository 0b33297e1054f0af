/*
 * Holds a sound-parameter get request: which audio stream to query and which algorithm index,
 * defaulting to vocal track one and 0.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundParamGetHandler(
    var streamType: DeviceControlConstant.AudioStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE,
    var algoIndex: Int = 0,
)
