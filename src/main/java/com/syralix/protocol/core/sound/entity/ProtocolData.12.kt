package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLOtaSendDeviceTypeEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSuspendEntity
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSoundHpfEntity
import com.syralix.protocol.core.sound.data.HLSoundInputDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundLufsAgcEntity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSoundSmartCarvingEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLStatusVersionEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2Entity
import com.syralix.protocol.core.sound.data.HlAgreeToneEntityContent
import com.syralix.protocol.core.sound.data.HlAgreeToneFileWriteDoneEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneInitEntity
import com.syralix.protocol.core.sound.data.HlMusicStyleHeadEntity
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity

// Nested data holders for sound, firmware, tone and remote-control protocol messages.
sealed class ProtocolData : IProtocolData {
    // 状态版本
    data class HlStatusVersion(val value: HLStatusVersionEntity) : ProtocolData()

    // 房间
    class HlRoomParamData(val value: HLSoundRoomEntity) : ProtocolData()

    // hpf
    class HlHpfParamData(val value: HLSoundHpfEntity) : ProtocolData()

    // lufs agc
    class HlLufsAgcParamData(val value: HLSoundLufsAgcEntity) : ProtocolData()

    // smart carving
    class HlSmartCarvingParamData(val value: HLSoundSmartCarvingEntity) : ProtocolData()

    // input delay
    class HlInputDelayParamData(val value: HLSoundInputDelayEntity) : ProtocolData()

    // tone-协议传输阶段一
    class HlToneWriteInitParamData(val value: HlAgreeToneInitEntity) : ProtocolData()

    // tone-协议传输阶段二 （PKT）
    class HlToneWriteParamData(val value: HlAgreeToneEntityContent) : ProtocolData()

    // tone-协议传输阶段三
    class HlToneWriteDoneParamData(val value: HlAgreeToneFileWriteDoneEntity) : ProtocolData()

    // 简单模式均衡器设置
    class HlSimpleModeEqValData(val value: HLSimpleModeEqValEntity) : ProtocolData()

    // 一级链
    class HlSwitchAllChainSet(val value: HLSwitchAllChainEntity) : ProtocolData()

    // 二级链
    class HlSwitchAllChainV2Set(val value: HLSwitchAllChainV2Entity) : ProtocolData()

    // 开关音乐样式
    class HlOpenAndCloseMusicStyleData(val value: Int) : ProtocolData()

    // 混入音效
    class HlMixVoiceInsSet(val value: HLSoundVoiceInsMixEntity) : ProtocolData()

    // 无线芯片升级 开始传输
    data class HlOtaTranStartData(val value: HLOtaTranStartEntity) : ProtocolData()

    // 无线芯片升级 发送设备类型
    data class HlOtaSendDeviceTypeData(val value: HLOtaSendDeviceTypeEntity) : ProtocolData()

    // 音乐样式头
    data class HlSetMusicStyleHeadData(val value: HlMusicStyleHeadEntity) : ProtocolData()

    // 声音通知信息
    data class HlSoundNotifyInfoData(val value: List<String>) : ProtocolData()

    // 监听控制
    class HlMonitorControlData(val value: HLMonitorControlEntity) : ProtocolData()

    // 固件补包阶段
    data class HlFirmwareRelocationData(val seqData:ByteArray) : ProtocolData()

    // 固件传输暂停请求
    data class HlFirmwareTranSuspendRequest(val value: HLOtaTranSuspendEntity) : ProtocolData()

    // 固件传输暂停响应
    data class HlFirmwareTranSuspendResponse(val isSuc: Boolean) : ProtocolData()
    // 固件数据包发送
    class HlFirmwareTranPktSendData(val pktData: ByteArray) : ProtocolData()

    // 虚拟遥控
    data class HlVirtualRemoteControlGetData(val value: HlVirtualRemoteControlEntity) : ProtocolData()

    // 虚拟遥控
    data class HlVirtualRemoteControlResponseData(val isSuc: Boolean) : ProtocolData()
}
