package com.syralix.protocol.core.sound.data

/**
 * 功能模块：人声录制 电声混音开关的对象
 */
class HLSoundReverbSwitchEntity(
  var spaceSwitch: HLSwitchSoundSpaceEntity = HLSwitchSoundSpaceEntity(),
  var preBusSwitch: HLSwitchSoundPreBusEntity = HLSwitchSoundPreBusEntity(),
)
