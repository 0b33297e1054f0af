package com.syralix.protocol.core.sound.data

/**
 * Desc:三代调音通道开关子设置实体类
 */
data class HLSwitchAllChainV2Entity(
    var vocal1Switch:HLSwitchSoundVoiceV2Entity = HLSwitchSoundVoiceV2Entity(),
    var vocal2Switch:HLSwitchSoundVoiceV2Entity = HLSwitchSoundVoiceV2Entity(),
    var instSwitch:HLSwitchSoundMusicalV2Entity = HLSwitchSoundMusicalV2Entity(),
    var accSwitch: HLSwitchSoundAccV2Entity = HLSwitchSoundAccV2Entity(),
    var spaceSwitch: HLSwitchSoundSpaceEntity = HLSwitchSoundSpaceEntity(),
    var preBusSwitch:HLSwitchSoundPreBusEntity = HLSwitchSoundPreBusEntity(),
    var busSwitch: HLSwitchSoundBusEntity = HLSwitchSoundBusEntity(),
    var uacOutSwitch: HLSwitchSoundUacOutEntity = HLSwitchSoundUacOutEntity(),
    var dacOutSwitch: HLSwitchSoundDacOutEntity = HLSwitchSoundDacOutEntity(),
    var btOutSwitch: HLSwitchSoundBtOutEntity = HLSwitchSoundBtOutEntity(),
)
