/*
 * Holds a mute track id and a list of style buttons, both mutable.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData

class HLAudioRemoteEntity(
    var muteTrackId:Int = 0,
    var styleButtons:List<HLAudioMusicEntity> = emptyList()
):IProtocolData
