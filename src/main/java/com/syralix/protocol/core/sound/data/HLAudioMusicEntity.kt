/*
 * Holds a music id and name, both empty strings by default.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData

public class HLAudioMusicEntity(
  public var musicId: String = "",
  public var musicName: String = ""
) : IProtocolData
