package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioSetKeyLockEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLedOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLinkKnowLedEntity
import com.syralix.protocol.core.sound.data.HLRfSetRxMasterEntity
import unnamed.HLSetBelDFEntity
import unnamed.HLSetBelEXEntity
import unnamed.HLSetBelTemplateNameEntity
import unnamed.HLSetBelTemplateNameResponseEntity

/**
 * Sealed, so a `when` over ProtocolData with no else branch is checked for exhaustiveness, and
 * adding a subclass makes each such `when` fail to compile until it handles the new case. Setter
 * messages wrap one entity object, and most replies carry only an isSuc flag.
 * HLSetBelTemplateNameResponse is the exception, because it returns a full entity. Every variant
 * is a data class, so two messages are equal when their wrapped values are equal, which matters if
 * they are compared, deduplicated or used as map keys. Renaming a constructor property changes the
 * generated componentN and copy parameter names that callers may rely on.
 */
sealed class ProtocolData : IProtocolData {

    /**
     * @param value HLSetBelDFEntity
     */
    data class HLSetBelDF(
        val value: HLSetBelDFEntity
    ) : ProtocolData()

    /**
     * @param isSuc Boolean
     */
    data class HLSetBelDFResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * @param value HLSetBelEXEntity
     */
    data class HLSetBelEX(
        val value: HLSetBelEXEntity
    ) : ProtocolData()

    /**
     * @param isSuc Boolean
     */
    data class HLSetBelEXResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * @param data HLSetBelTemplateNameEntity
     */
    data class HLSetBelTemplateName(
        val data: HLSetBelTemplateNameEntity
    ) : ProtocolData()

    /**
     * @param data HLSetBelTemplateNameResponseEntity
     */
    data class HLSetBelTemplateNameResponse(
        val data: HLSetBelTemplateNameResponseEntity
    ) : ProtocolData()

    /**
     * @param isSuc Boolean
     */
    data class HLSetGainDetailAllResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * @param isSuc Boolean
     */
    data class HLSetGainLevelDetailResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * 设置KeyLock的开关
     * @param data HLAudioSetKeyLockEntity
     */
    data class HLSetKeyLockOff(
        val data: HLAudioSetKeyLockEntity
    ) : ProtocolData()

    /**
     * 设置KeyLock的回复结果
     * @param isSuc Boolean
     */
    data class HLSetKeyLockResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * @param data HLAudioSetMicLedOffEntity
     */
    data class HLSetMicLedOff(
        val data: HLAudioSetMicLedOffEntity
    ) : ProtocolData()

    /**
     * @param isSuc Boolean
     */
    data class HLSetMicLedOffResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * @param data HLAudioSetMicLinkKnowLedEntity
     */
    data class HLSetMicLinkKnowLed(
        val data: HLAudioSetMicLinkKnowLedEntity
    ) : ProtocolData()

    /**
     * 设置Mic链接时候灯光的反馈
     * @param isSuc Boolean
     */
    data class HLSetMicLinkKnowLedResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * 设置Rx角色
     * @param data HLRfSetRxMasterEntity
     */
    data class HLSetRxMasterData(
        val data: HLRfSetRxMasterEntity
    ) : ProtocolData()
}
