package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioSetGainDetailAllEntity
import com.syralix.protocol.core.sound.data.HLAudioSetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLBtAvrcpSetVolEntity
import com.syralix.protocol.core.sound.data.HLBtAvrcpVolRptEntity
import com.syralix.protocol.core.sound.data.HLBtConnectEntity
import com.syralix.protocol.core.sound.data.HLBtConnectEvtEntity
import com.syralix.protocol.core.sound.data.HLBtDeletePdlEntity
import com.syralix.protocol.core.sound.data.MusicStyleKeyEntity
import com.syralix.protocol.core.sound.data.RemoteKeyMusicStyleMapEntity

import unnamed.HLAudioBelSetPageHeartEntity
import unnamed.HLAudioBelSetPageHeartResponseEntity
import unnamed.HLAudioEnterBelPageEntity
import unnamed.HLAudioEnterBelPageResponseEntity

/**
 * Sealed hierarchy: every message type is a subclass declared in this file, so a `when` over
 * ProtocolData can be exhaustive without an else branch. Adding a subclass makes each exhaustive
 * `when` fail to compile until it handles the new case.
 */
sealed class ProtocolData : IProtocolData {

    data class HLAudioEnterBelPage(val data: HLAudioEnterBelPageEntity) : ProtocolData()
    data class HLAudioEnterBelPageResponse(val data: HLAudioEnterBelPageResponseEntity) : ProtocolData()
    data class HLAudioSetGainLevelDetail(val data: HLAudioSetGainLevelEntity) : ProtocolData()
    data class HLBtConnect(val data: HLBtConnectEntity) : ProtocolData()
    /**
     * Only a success flag is kept; any other reply content is not carried.
     */
    data class HLBtConnectResponse(val isSuc: Boolean) : ProtocolData()
    data class HLBtConnectEvtResponse(val data: HLBtConnectEvtEntity) : ProtocolData()

    data class HLAudioBelSetPageHeart(val data: HLAudioBelSetPageHeartEntity) : ProtocolData()
    data class HLAudioBelSetPageHeartResponse(val data: HLAudioBelSetPageHeartResponseEntity) : ProtocolData()
    data class HLBtAvrcpSetVolData(
        val data: HLBtAvrcpSetVolEntity
    ) : ProtocolData()

    data class HLBtAvrcpSetVolResponse(val isSuc:Boolean): ProtocolData()

    data class HLBtAvrcpVolRptResponse(val data: HLBtAvrcpVolRptEntity) : ProtocolData()

    data class HLBtDeletePdl(val data: HLBtDeletePdlEntity) : ProtocolData()


    /**
     * Plain class, not data class: equality is by identity, so two instances wrapping equal values
     * are not equal and a duplicate check through equals will not match them.
     */
    class HLAudioRemoteMusicStyleInfo(val value: MusicStyleKeyEntity) : ProtocolData()

    class HLAudioRemoteMusicStyleTypeEntity(val musicStyleTypeEntity: RemoteKeyMusicStyleMapEntity) : ProtocolData()

    data class HLAudioSetGainDetailAll(val data: HLAudioSetGainDetailAllEntity) :
        ProtocolData()

}
