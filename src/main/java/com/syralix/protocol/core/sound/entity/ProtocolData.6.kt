package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLBtDisConnectEntity
import com.syralix.protocol.core.sound.data.HLBtDisconnectEvtEntity
import com.syralix.protocol.core.sound.data.HLBtGetCdlEntity
import com.syralix.protocol.core.sound.data.HLBtGetCdlRequestEntity
import com.syralix.protocol.core.sound.data.HLBtGetPdNameRequestEntity
import com.syralix.protocol.core.sound.data.HLBtGetPdlEntity
import com.syralix.protocol.core.sound.data.HLBtInqCompleteEntity
import com.syralix.protocol.core.sound.data.HLBtInqReportEntity
import com.syralix.protocol.core.sound.data.HLBtInquiryEntity

/**
 * Sealed, so a when over ProtocolData must handle every subtype listed here; adding a subtype
 * makes existing exhaustive whens fail to compile until they cover it.
 */
sealed class ProtocolData : IProtocolData {

    data class HLBtGetPdlResponse(
        val data: HLBtGetPdlEntity
    ) : ProtocolData()

    /**
     * The delete, disconnect and inquiry-cancel replies carry only a success flag, with no
     * payload.
     */
    data class HLBtDeletePdlResponse(
        val isSuc: Boolean
    ) : ProtocolData()


    data class HLBtDisconnect(
        val data: HLBtDisConnectEntity
    ) : ProtocolData()

    data class HLBtDiscConnectResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    data class HLBtDisconnectEvtResponse(
        val data: HLBtDisconnectEvtEntity
    ) : ProtocolData()


    data class HLBtGetCdl(
        val data: HLBtGetCdlRequestEntity
    ) : ProtocolData()

    data class HLBtGetCdlResponse(
        val data: HLBtGetCdlEntity
    ) : ProtocolData()


    /**
     * Takes the same request entity type as HLBtGetCdl, so changing HLBtGetCdlRequestEntity
     * affects both requests.
     */
    data class HLBtGetPdl(
        val data: HLBtGetCdlRequestEntity
    ) : ProtocolData()


    data class HLBtInquiry(
        val data: HLBtInquiryEntity
    ) : ProtocolData()


    data class HLBtInqReportResponse(
        val data: HLBtInqReportEntity
    ) : ProtocolData()

    data class HLBtInqCompleteResponse(
        val data: HLBtInqCompleteEntity
    ) : ProtocolData()

    data class HLBtInqCancelResponse(
        val isSuc: Boolean
    ) : ProtocolData()


    data class HLBtGetPdName(
        val data: HLBtGetPdNameRequestEntity
    ) : ProtocolData()

    /**
     * Unlike the other responses, the result is a bare String rather than an entity.
     */
    data class HLBtGetPdNameResponse(
        val name: String
    ) : ProtocolData()

}
