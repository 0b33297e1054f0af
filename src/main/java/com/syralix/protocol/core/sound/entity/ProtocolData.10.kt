package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioSetWorkModeEntity
import com.syralix.protocol.core.sound.data.HLGetInfoAllEntity
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLSideCompressInputSelEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity
import com.syralix.protocol.core.sound.data.HLUiConnectLedCtrlEntity
import unnamed.ModAlgBelAllEntity

/**
 * Closed set of protocol payloads; a `when` over a ProtocolData value can be exhaustive without an
 * else branch, so adding a subclass forces every such `when` to handle it.
 */
sealed class ProtocolData : IProtocolData {

    data class HLSetRxMasterResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * UI连接灯
     */
    data class HLUiConnectLedCtrlResponse(val isSuc: Boolean) : ProtocolData()

    data class HLSetWorkMode(val data: HLAudioSetWorkModeEntity) : ProtocolData()

    /**
     * 设置工作模式应答
     */
    data class HLSetWorkModeResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * A plain class, not a data class, so equality is by identity and there is no copy or
     * generated toString; two instances with equal values are not equal.
     */
    class HLSideCompressInputSelSet(val value: HLSideCompressInputSelEntity) : ProtocolData()

    data class HLStartHotShopOta(val data: HLOtaHotShopStartEntity) : ProtocolData()

    data class HLStartPairDeviceResponse(val isSuc: Boolean) : ProtocolData()

    data class HLStopPairDeviceResponse(val isSuc: Boolean) : ProtocolData()

    data class HLUiConnectLedCtrlData(val data: HLUiConnectLedCtrlEntity) : ProtocolData()

    data class HeartBeat6303Data(val heartBeatData: HLHeartInfo6303Entity) : ProtocolData()

    data class HeartBeatData(val heartBeatData: HLSoundHeartEntity) : ProtocolData()

    /**
     * Same as above: identity equality, unlike the data-class entries around it.
     */
    class HlAllChainLevelSet(val value: HLSoundPipeLineEntity) : ProtocolData()

    /**
     * Identity equality as well; this is a separate subtype from HlAllChainLevelSet, so handlers
     * must match both.
     */
    class HlAllChainLevelV2Set(val value: HLSoundPipeLineV2Entity) : ProtocolData()

    data class HlAppointOtaDeviceData(val value: HLOtaAppointDeviceEntity) : ProtocolData()

    data class HlAudioGetBelAll(val value: ModAlgBelAllEntity) : ProtocolData()

    data class HlAudioGetBelUI(val value: HLGetInfoAllEntity) : ProtocolData()

}
