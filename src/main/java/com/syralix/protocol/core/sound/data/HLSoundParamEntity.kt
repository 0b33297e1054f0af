/*
 * Holds the four control values that head a sound command, defaulting to 1, 1, the vocal-track-one
 * stream type and 0; HLSoundParamEntityJsonAdapter handles its JSON form and cmdSerialize its byte
 * form.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundParamEntity(
    var paramChange: Int = 1,
    var enable: Int = 1,
    var streamType: Int = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value,
    var algoIndex: Int = 0,
) {

    /**
     * Explicit arguments win; a null argument falls back to this entity's own algoIndex, or to its
     * Int streamType converted through getAudioStreamType.
     */
    fun toSoundParamGetHandler(
        streamType: DeviceControlConstant.AudioStreamType? = null,
        algoIndex: Int? = null
    ): HLSoundParamGetHandler {
        return HLSoundParamGetHandler(
            streamType = streamType ?: DeviceControlConstant.AudioStreamType.getAudioStreamType(
                this.streamType
            ),
            algoIndex = algoIndex ?: this.algoIndex
        )
    }
}
