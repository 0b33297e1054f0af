/*
 * Defines the closed set of payloads that the sound protocol layer exchanges, as one sealed class
 * implementing IProtocolData with every variant nested inside it. Each variant is a thin holder
 * with no methods and no shared state. It wraps one entity from the data packages, a Boolean isSuc
 * acknowledgement, or a few raw Ints, Strings or byte arrays. Many commands appear as a request
 * holder next to a ...Response holder, so the variant's type, not its fields, tells a receiver
 * which command a bare isSuc answers. Data-class variants compare by value and support copy, while
 * the plain-class variants and Empty compare by identity.
 */
package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAppEnterBelPageEntity
import com.syralix.protocol.core.sound.data.HLAudioGetAutoPowerOffResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetKeyLockResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetMicLedOffResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetMicLinkKnowLedResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioGetWorkModeResponseEntity
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLAudioOWSEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSetAutoPowerOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetGainDetailAllEntity
import com.syralix.protocol.core.sound.data.HLAudioSetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLAudioSetKeyLockEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLedOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLinkKnowLedEntity
import com.syralix.protocol.core.sound.data.HLAudioSetWorkModeEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLBtAvrcpSetVolEntity
import com.syralix.protocol.core.sound.data.HLBtAvrcpVolRptEntity
import com.syralix.protocol.core.sound.data.HLBtConnectEntity
import com.syralix.protocol.core.sound.data.HLBtConnectEvtEntity
import com.syralix.protocol.core.sound.data.HLBtDeletePdlEntity
import com.syralix.protocol.core.sound.data.HLBtDisConnectEntity
import com.syralix.protocol.core.sound.data.HLBtDisconnectEvtEntity
import com.syralix.protocol.core.sound.data.HLBtGetCdlEntity
import com.syralix.protocol.core.sound.data.HLBtGetCdlRequestEntity
import com.syralix.protocol.core.sound.data.HLBtGetPdNameRequestEntity
import com.syralix.protocol.core.sound.data.HLBtGetPdlEntity
import com.syralix.protocol.core.sound.data.HLBtInqCompleteEntity
import com.syralix.protocol.core.sound.data.HLBtInqReportEntity
import com.syralix.protocol.core.sound.data.HLBtInquiryEntity
import com.syralix.protocol.core.sound.data.HLBtStatusClearInquiryResultEntity
import com.syralix.protocol.core.sound.data.HLBtStatusForHeartEntity
import com.syralix.protocol.core.sound.data.HLClearPairDeviceEntity
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLDodgeSwitchEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import com.syralix.protocol.core.sound.data.HLGetInfoAllEntity
import com.syralix.protocol.core.sound.data.HLGetRXIndexEntity
import com.syralix.protocol.core.sound.data.HLGetRXTypeEntity
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity
import com.syralix.protocol.core.sound.data.HLHomeInfoResponseEntity
import com.syralix.protocol.core.sound.data.HLHotShopOtaFinishEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusListEntity
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaDeviceAppointResponseEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLOtaSendDeviceTypeEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSend6303ResponseEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSendResponseEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSuspendEntity
import com.syralix.protocol.core.sound.data.HLRfSetRxMasterEntity
import com.syralix.protocol.core.sound.data.HLSetRemoteEntity
import com.syralix.protocol.core.sound.data.HLSettingInfoResponseEntity
import com.syralix.protocol.core.sound.data.HLSideCompressInputSelEntity
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSnSettingEntity
import com.syralix.protocol.core.sound.data.HLSoundChainACCVU
import com.syralix.protocol.core.sound.data.HLSoundChainBusVU
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundChainInputVU
import com.syralix.protocol.core.sound.data.HLSoundChainInstVU
import com.syralix.protocol.core.sound.data.HLSoundChainOutputVU
import com.syralix.protocol.core.sound.data.HLSoundChainPreBusVU
import com.syralix.protocol.core.sound.data.HLSoundChainSpacialVU
import com.syralix.protocol.core.sound.data.HLSoundChainVocalVU
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundHpfEntity
import com.syralix.protocol.core.sound.data.HLSoundInputDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundLufsAgcEntity
import com.syralix.protocol.core.sound.data.HLSoundMSEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity
import com.syralix.protocol.core.sound.data.HLSoundReverbEntity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSoundSmartCarvingEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLStatusVersionEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2Entity
import com.syralix.protocol.core.sound.data.HLUiConnectLedCtrlEntity
import com.syralix.protocol.core.sound.data.HLWorkModeEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneEntityContent
import com.syralix.protocol.core.sound.data.HlAgreeToneFileWriteDoneEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneInitEntity
import com.syralix.protocol.core.sound.data.HlAudioMusicStyleEffectTypeEntity
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity
import com.syralix.protocol.core.sound.data.HlMusicStyleHeadEntity
import com.syralix.protocol.core.sound.data.HlToneFileStateResponse
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity
import com.syralix.protocol.core.sound.data.MusicStyleKeyEntity
import com.syralix.protocol.core.sound.data.MusicStyleTitleEntity
import com.syralix.protocol.core.sound.data.RemoteKeyMusicStyleMapEntity
import unnamed.HLAudioBelSetPageHeartEntity
import unnamed.HLAudioBelSetPageHeartResponseEntity
import unnamed.HLAudioEnterBelPageEntity
import unnamed.HLAudioEnterBelPageResponseEntity
import unnamed.HLGetBelDFEntity
import unnamed.HLGetBelEXEntity
import unnamed.HLGetBelUIEntity
import unnamed.HLGetGainLevelEntity
import unnamed.HLGetGainLevelResponseEntity
import unnamed.HLGetMixEnableEntity
import unnamed.HLGetMixEnableResponseEntity
import unnamed.HLGetMuteEntity
import unnamed.HLGetMuteResponseEntity
import unnamed.HLGetNoiseStatusEntity
import unnamed.HLGetNoiseStatusResponseEntity
import unnamed.HLGetSamplingEntity
import unnamed.HLGetSamplingResponseEntity
import unnamed.HLGetSoundModeEntity
import unnamed.HLGetSoundModeResponseEntity
import unnamed.HLGetSoundOutEntity
import unnamed.HLGetSoundOutResponseEntity
import unnamed.HLSetBelDFEntity
import unnamed.HLSetBelEXEntity
import unnamed.HLSetBelTemplateNameEntity
import unnamed.HLSetBelTemplateNameResponseEntity
import unnamed.HLSetBtEarSoundModeEntity
import unnamed.HLSetGainLevelEntity
import unnamed.HLSetInfoAllEntity
import unnamed.HLSetInfoParamEntity
import unnamed.HLSetInfoUIEntity
import unnamed.HLSetMixEnableEntity
import unnamed.HLSetMuteEntity
import unnamed.HLSetNoiseStatusEntity
import unnamed.HLSetSamplingEntity
import unnamed.HLSetSoundModeEntity
import unnamed.HLSetSoundOutEntity
import unnamed.HLSetSyncHotshoeEntity
import unnamed.ModAlgBelAllEntity

/**
 * Subtypes are reached as ProtocolData.Name. Because the class is sealed, a when expression over a
 * ProtocolData value can be exhaustive without an else branch, and adding a variant here makes
 * every such expression fail to compile until it handles the new case. Branches that test is
 * SomeType must name the exact wrapper, because several variants below wrap the same entity type
 * or the same lone Boolean.
 */
sealed class ProtocolData : IProtocolData {

    /**
     * 触发取消配对
     */
    data class ClearEarphonePairData(val pairEventType: Int): ProtocolData()

    /**
     * 触发取消发射端连接关系
     */
    data class ClearTXPairData(val micType: Int): ProtocolData()

    /**
     * 检查设备版本响应数据
     */
    data class DeviceCheckVersionResponseData(val deviceId: Int, val version: String): ProtocolData()

    /**
     * 设备固件重定位响应
     */
    data class DeviceFirmwareRelocationResponseData(val isSuc: Boolean): ProtocolData()

    /**
     * 音频非即插即用开关
     */
    data class AudioNotPlugPlayData(val isOpen: Boolean): ProtocolData()

    /**
     * 3.5mm 音频连接方向
     */
    data class Audio35ConnDirectionData(val direction: Int): ProtocolData()


    /**
     * 盒子电池电量响应
     */
    data class BoxBatteryLevelResponseData(val level: Int) : ProtocolData()

    /**
     * 盒子电池温度响应
     */
    data class BoxBatteryTemperatureResponseData(val temperature: Int) : ProtocolData()

    /**
     * 盒子电池信息响应
     */
    data class BoxBatteryInfoResponseData(
        val model: String,
        val code: String,
        val manufacturer: String,
        val productionDate: String,
        val health: String
    ) : ProtocolData()

    /**
     * 盒子电池记录请求数据
     */
    data class BoxBatteryRecordsRequestData(
        val start: Int,
        val count: Int
    ) : ProtocolData()

    /**
     * Answer to a BoxBatteryRecordsRequestData window. mask and total pass through as raw Ints,
     * and nothing here checks that records.size matches total or the requested count, so a
     * consumer must not rely on that.
     */
    data class BoxBatteryRecordsResponseData(
        val mask: Int,
        val total: Int,
        val records: List<BoxBatteryRecord>
    ) : ProtocolData()

    /**
     * Not a ProtocolData subtype, so it cannot travel as a payload on its own; it only appears
     * inside BoxBatteryRecordsResponseData.records. The timestamp is split into separate Int
     * fields with no range checks, so month, hour or second values are kept exactly as given.
     */
    data class BoxBatteryRecord(
        val type: Int,       // 类型
        val year: Int,       // 年
        val month: Int,      // 月
        val day: Int,        // 日
        val hour: Int,       // 时
        val minute: Int,     // 分
        val second: Int,     // 秒
        val voltage: Int,    // 电压
        val temperature: Int // 温度
    )

    // Nested data holders that carry device OTA and device info results.
    data class DeviceOtaAppointResponseData(val result: HLOtaDeviceAppointResponseEntity) : ProtocolData()
    /**
     * This holder and the OTA acknowledgements that follow it carry only isSuc, so the wrapper
     * type alone says which OTA step succeeded or failed. As data classes, two acknowledgements of
     * the same step with the same flag are equal and hash alike, which matters if they are
     * deduplicated or used as keys.
     */
    data class DeviceOtaSendTypeResponseData(val isSuc: Boolean) : ProtocolData()
    /**
     * End-of-transfer acknowledgement, kept distinct from DeviceOtaFinishResponseData on the next
     * line even though both hold one Boolean.
     */
    data class DeviceOtaTranEndResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaFinishResponseData(val isSuc: Boolean) : ProtocolData()
    /**
     * Notify acknowledgement. DeviceHotShopOtaNotifyResponseData has the identical shape, so a
     * when must list both if both should be handled alike.
     */
    data class DeviceOtaNotifyResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceHotShopOtaNotifyResponseData(val isSuc: Boolean) : ProtocolData()
    /**
     * The four download acknowledgements (Tx, Rx, HotShop, Remote) differ only by type. Another
     * download target would need a new variant and a new branch in every exhaustive when.
     */
    data class DeviceOtaDownloadTxResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaDownloadRxResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaDownloadHotShopResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaDownloadRemoteResponseData(val isSuc: Boolean) : ProtocolData()
    /**
     * Wraps the same entity type as DeviceOtaTranSend6303ResponseData, so a branch written for one
     * of these two never matches the other.
     */
    data class DeviceOtaHotShopTranSend6303ResponseData(val value: HLOtaTranSend6303ResponseEntity) :
        ProtocolData()

    /**
     * Keeps the finish entity whole, unlike DeviceOtaFinishResponseData, which reduces the result
     * to one Boolean.
     */
    data class DeviceOtaHotShopFinishData(val value: HLHotShopOtaFinishEntity) : ProtocolData()
    /**
     * The Boolean is named for a state, not for success, so false here is a reported state rather
     * than a failed command.
     */
    data class DeviceOtaBoxStateResponseData(val isUpgradeInitState: Boolean) : ProtocolData()
    /**
     * The wrapper and its only property share a name, so access reads holder.deviceInfoData. As a
     * data class it also offers copy(deviceInfoData = ...).
     */
    data class DeviceInfoData(val deviceInfoData: HLSoundDeviceInfoEntity) : ProtocolData()

    /**
     * Plain class rather than data class: equality is by reference and there is no copy or
     * componentN, so two holders around equal entities are not equal.
     */
    class GetKeyMusicStyleData(val value : MusicStyleTitleEntity) : ProtocolData()
    /**
     * Declared as a class, not an object, so each Empty() is a fresh instance and Empty() ==
     * Empty() is false. Match it with is Empty rather than by comparing to an instance.
     */
    class Empty: ProtocolData()

    /**
     * Get request whose entity type comes from the unnamed package. SetGainLevelData further down
     * is the setter, and SetGainLevelResponse is its Boolean answer.
     */
    data class GetGainLevelData(val value : HLGetGainLevelEntity) : ProtocolData()
    /**
     * Unlike the set path, the get answer keeps a full entity instead of a success flag.
     */
    data class GetGainLevelResponse (val value: HLGetGainLevelResponseEntity) : ProtocolData()

    /**
     * Mix-enable reading follows the same shape as gain level: a request entity and an entity
     * response, with the setter pair SetMixEnableData and SetMixEnableResponse near the end.
     */
    data class GetMixEnableData(val value : HLGetMixEnableEntity) : ProtocolData()
    data class GetMixEnableResponse (val value: HLGetMixEnableResponseEntity) : ProtocolData()

    /**
     * Carries the device type as a raw Int; the allowed values are not defined in this class.
     */
    data class DeviceTypeData(val deviceType: Int): ProtocolData()
    /**
     * There are two transfer-send responses, this one and the 6303 one on the next line, and each
     * has its own entity type.
     */
    data class DeviceOtaTranSendResponseData(val value: HLOtaTranSendResponseEntity) : ProtocolData()
    data class DeviceOtaTranSend6303ResponseData(val value: HLOtaTranSend6303ResponseEntity) : ProtocolData()
    /**
     * The start-of-transfer answer is a plain flag, while DeviceOtaUpgradeFinishResponseData keeps
     * an Int state, which has room for more than two values.
     */
    data class DeviceOtaTranStartResponseData(val isSuc: Boolean) : ProtocolData()
    data class DeviceOtaUpgradeFinishResponseData(val state: Int) : ProtocolData()

    /**
     * Wraps HLSoundParamGetHandler, the same type HlControlGet holds; the two differ only in which
     * variant a receiver dispatches on.
     */
    data class DodgeGet(val value: HLSoundParamGetHandler) : ProtocolData()
    /**
     * Uses the same HLSoundCompressEntity as GetDodgeResponseData and HlDspCompressSet, so an
     * entity taken from GetDodgeResponseData type-checks here without conversion.
     */
    data class DodgeSet(val value: HLSoundCompressEntity) : ProtocolData()
    /**
     * The switch is set through an entity but read back as a raw Int in
     * GetDodgeSwitchResponseData.
     */
    data class DodgeSwitchSet(val value: HLDodgeSwitchEntity) : ProtocolData()
    data class GetDodgeResponseData(val dodgeEntity : HLSoundCompressEntity) : ProtocolData()
    /**
     * The switch state comes back as an Int, not a Boolean, so more than two values are
     * representable and none are checked here.
     */
    data class GetDodgeSwitchResponseData(val dodgeSwitch: Int) : ProtocolData()


    /**
     * The mute, noise-status, sampling, sound-mode and sound-out groups each pair a get holder
     * with a response holder, both wrapping entities from the unnamed package. Their setters
     * appear near the end as Set...Data holders, each with a Boolean Set...Response answer.
     */
    data class GetMuteData(val value: HLGetMuteEntity) : ProtocolData()

    data class GetMuteResponse(val value: HLGetMuteResponseEntity) : ProtocolData()

    data class GetNoiseStatusData(val value: HLGetNoiseStatusEntity) : ProtocolData()

    data class GetNoiseStatusResponse(val value: HLGetNoiseStatusResponseEntity) : ProtocolData()

    data class GetSamplingData(val value: HLGetSamplingEntity) : ProtocolData()

    data class GetSamplingResponse(val value: HLGetSamplingResponseEntity) : ProtocolData()

    data class GetSoundModeData(val value: HLGetSoundModeEntity) : ProtocolData()

    data class GetSoundModeResponse(val value: HLGetSoundModeResponseEntity) : ProtocolData()

    data class GetSoundOutData(val value: HLGetSoundOutEntity) : ProtocolData()

    data class GetSoundOutResponse(val value: HLGetSoundOutResponseEntity) : ProtocolData()

    /**
     * Uses HLAppEnterBelPageEntity from the data package. HLAudioEnterBelPage below wraps a
     * different entity type from the unnamed package, so the two variants are not interchangeable.
     */
    data class HLAppEnterBelPage(val data: HLAppEnterBelPageEntity) : ProtocolData()

    /**
     * This answer is only a flag, whereas HLAudioEnterBelPageResponse carries a full entity.
     */
    data class HLAppEnterBelPageResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Carries HLSetBelEXEntity, the type that HLSetBelEX sends and HLGetBelEXResponse returns, so
     * an EX value taken from HLGetBelEXResponse type-checks here unchanged.
     */
    data class HLAudioAppUpdateBelDfExData(val data: HLSetBelEXEntity) : ProtocolData()

    data class HLAudioAppUpdateBelDfExResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Raw Int form of the work mode. HLGetWorkModeResponse further down carries the entity form as
     * a separate variant.
     */
    data class GetWorkModeResponseData(val workMode: Int) : ProtocolData()


    data class HLAudioEnterBelPage(val data: HLAudioEnterBelPageEntity) : ProtocolData()
    data class HLAudioEnterBelPageResponse(val data: HLAudioEnterBelPageResponseEntity) : ProtocolData()
    /**
     * Setter for the detailed gain level, answered by HLSetGainLevelDetailResponse. The read side
     * is HLGetGainLevelDetail with HLGetGainLevelDetailResponse, and all of these use entity types
     * from the data package.
     */
    data class HLAudioSetGainLevelDetail(val data: HLAudioSetGainLevelEntity) : ProtocolData()
    /**
     * Bluetooth connect request. Its acknowledgement HLBtConnectResponse is only a flag, while
     * HLBtConnectEvtResponse is a separate variant carrying an event entity.
     */
    data class HLBtConnect(val data: HLBtConnectEntity) : ProtocolData()
    data class HLBtConnectResponse(val isSuc: Boolean) : ProtocolData()
    data class HLBtConnectEvtResponse(val data: HLBtConnectEvtEntity) : ProtocolData()

    /**
     * Heartbeat request/response pair named for the BEL set page; both wrap entities from the
     * unnamed package.
     */
    data class HLAudioBelSetPageHeart(val data: HLAudioBelSetPageHeartEntity) : ProtocolData()
    data class HLAudioBelSetPageHeartResponse(val data: HLAudioBelSetPageHeartResponseEntity) : ProtocolData()
    /**
     * The set request carries an entity, but its answer HLBtAvrcpSetVolResponse is only a flag. A
     * reported volume comes as the separate HLBtAvrcpVolRptResponse variant.
     */
    data class HLBtAvrcpSetVolData(
        val data: HLBtAvrcpSetVolEntity
    ) : ProtocolData()

    data class HLBtAvrcpSetVolResponse(val isSuc:Boolean): ProtocolData()

    data class HLBtAvrcpVolRptResponse(val data: HLBtAvrcpVolRptEntity) : ProtocolData()

    /**
     * Delete request whose answer HLBtDeletePdlResponse, further down, holds only a flag.
     */
    data class HLBtDeletePdl(val data: HLBtDeletePdlEntity) : ProtocolData()


    /**
     * Plain class, like the next one: no value equality, so identical payloads compare unequal and
     * cannot be deduplicated through equals.
     */
    class HLAudioRemoteMusicStyleInfo(val value: MusicStyleKeyEntity) : ProtocolData()

    class HLAudioRemoteMusicStyleTypeEntity(val musicStyleTypeEntity: RemoteKeyMusicStyleMapEntity) : ProtocolData()

    /**
     * Bulk gain setter, answered by the flag variant HLSetGainDetailAllResponse.
     */
    data class HLAudioSetGainDetailAll(val data: HLAudioSetGainDetailAllEntity) :
        ProtocolData()


    /**
     * Entity answer to the HLBtGetPdl request.
     */
    data class HLBtGetPdlResponse(
        val data: HLBtGetPdlEntity
    ) : ProtocolData()

    data class HLBtDeletePdlResponse(
        val isSuc: Boolean
    ) : ProtocolData()


    data class HLBtDisconnect(
        val data: HLBtDisConnectEntity
    ) : ProtocolData()

    /**
     * Flag acknowledgement of HLBtDisconnect. HLBtDisconnectEvtResponse is a separate event
     * variant carrying an entity.
     */
    data class HLBtDiscConnectResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    data class HLBtDisconnectEvtResponse(
        val data: HLBtDisconnectEvtEntity
    ) : ProtocolData()


    /**
     * HLBtGetPdl below takes the same request entity type, so only the wrapper tells the two
     * requests apart.
     */
    data class HLBtGetCdl(
        val data: HLBtGetCdlRequestEntity
    ) : ProtocolData()

    data class HLBtGetCdlResponse(
        val data: HLBtGetCdlEntity
    ) : ProtocolData()


    /**
     * Built from HLBtGetCdlRequestEntity, the same type as HLBtGetCdl, but its answer is
     * HLBtGetPdlResponse with HLBtGetPdlEntity.
     */
    data class HLBtGetPdl(
        val data: HLBtGetCdlRequestEntity
    ) : ProtocolData()


    /**
     * Inquiry request. Its flag answer is HLBtInquiryResponse, and the report, complete, cancel
     * and clear-result holders are each separate variants.
     */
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


    /**
     * Name request, answered by HLBtGetPdNameResponse, which holds the name as a bare String.
     */
    data class HLBtGetPdName(
        val data: HLBtGetPdNameRequestEntity
    ) : ProtocolData()

    data class HLBtGetPdNameResponse(
        val name: String
    ) : ProtocolData()

    /**
     * The empty body adds nothing, so this behaves like a one-line data class.
     */
    data class HLBtStatusForHeartResponse(val data: HLBtStatusForHeartEntity) : ProtocolData() {
    }

    /**
     * Plain class with a nullable Boolean, so it has three states (true, false, null) and no value
     * equality. A consumer has to handle null apart from false.
     */
    class CommandInitResponse(val data: Boolean?) : ProtocolData() {
    }

    /**
     * Answers with the entity. Setting goes through HLSetAutoPowerOff, which returns
     * HLSetAutoPowerOffResponse.
     */
    data class HLGetAutoPowerOffResponse(val data: HLAudioGetAutoPowerOffResponseEntity) :
        ProtocolData() {
    }

    /**
     * Device-info request/response pair from the data package, distinct from DeviceInfoData above,
     * which wraps HLSoundDeviceInfoEntity.
     */
    data class HLGetDeviceInfo(val data: HLAudioGetDeviceInfoEntity) : ProtocolData() {
    }

    data class HLGetDeviceInfoResponse(val data: HLAudioGetDeviceInfoResponseEntity) : ProtocolData() {
    }

    /**
     * Get request for EX. Its response on the next variant reuses the set-side HLSetBelEXEntity,
     * so reading and writing share one shape.
     */
    data class HLGetBelEX(val value: HLGetBelEXEntity) : ProtocolData() {
    }

    data class HLGetBelEXResponse(val value: HLSetBelEXEntity) : ProtocolData() {
    }

    /**
     * Same pattern for DF: the response wraps HLSetBelDFEntity, the type that HLSetBelDF sends.
     */
    data class HLGetBelDF(val value: HLGetBelDFEntity) : ProtocolData() {
    }

    data class HLGetBelDFResponse(val value: HLSetBelDFEntity) : ProtocolData() {
    }

    data class HLBtInquiryResponse(val isSuc: Boolean) : ProtocolData() {
    }

    data class HLBtStatusClearInquiryResultResponse(val data: HLBtStatusClearInquiryResultEntity) :
        ProtocolData() {
    }

    /**
     * Clear-pair request with the flag answer HLClearPairDeviceResponse. ClearEarphonePairData and
     * ClearTXPairData at the top are separate variants that hold raw Ints.
     */
    data class HLClearPairDevice(val data: HLClearPairDeviceEntity) : ProtocolData() {
    }

    data class HLClearPairDeviceResponse(val isSuc: Boolean) : ProtocolData() {
    }

    /**
     * Firmware-version request/response. DeviceCheckVersionResponseData at the top is a separate
     * variant that holds a device id and a version String directly.
     */
    data class HLGetFirmwareVer(val data: HLGetFirmwareVerEntity) : ProtocolData() {
    }

    data class HLGetFirmwareVerResponse(val data: HLGetFirmwareVerResponseEntity) : ProtocolData() {
    }

    /**
     * 获取首页特殊音频参数的错误信息
     */
    object ErrorGetHomeInfo : ProtocolData()

    /**
     * 获取首页特殊音频参数的响应
     */
    data class HLGetHomeInfoResponse(val data: HLHomeInfoResponseEntity) : ProtocolData()

    /**
     * 获取咪组灯状态
     */
    data class HLGetMicLinkKnowLedResponse(val data: HLAudioGetMicLinkKnowLedResponseEntity) : ProtocolData()

    /**
     * 获取咪头灯状态
     */
    data class HLGetMicLedOffResponse(val data: HLAudioGetMicLedOffResponseEntity) : ProtocolData()

    /**
     * RX type and RX index each have a flag acknowledgement for setting and an entity response for
     * getting.
     */
    data class HLSetRXTypeResponse(val isSuc: Boolean) : ProtocolData()

    data class HLGetRXIndexResponse(val getRXIndexEntity: HLGetRXIndexEntity) : ProtocolData()

    data class HLGetRXTypeResponse(val getRXTypeEntity: HLGetRXTypeEntity) : ProtocolData()

    data class HLSetRXIndexResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取音频设备的音量增益型态
     */
    data class HLGetGainLevelDetail(val data: HLAudioGetGainLevelEntity) : ProtocolData()

    /**
     * 获取音频设备的音量增益型态属性
     */
    data class HLGetGainLevelDetailResponse(val data: HLAudioGetGainLevelResponseEntity) : ProtocolData()

    /**
     * 设置音频设备的音量增益型态属性
     */
    data class HLSetGainLevelDetailResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取键值锁
     */
    data class HLGetKeyLockResponse(val data: HLAudioGetKeyLockResponseEntity) : ProtocolData()

    /**
     * 恢复出厂设置结果
     */
    data class HLRestoreFactoryResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取设置相关数据
     */
    data class HLGetSettingInfoResponse(val data: HLSettingInfoResponseEntity) : ProtocolData()

    /**
     * 获取工作模式
     */
    data class HLGetWorkModeResponse(val data: HLAudioGetWorkModeResponseEntity) : ProtocolData()

    /**
     * 设置自动关机
     */
    data class HLSetAutoPowerOff(val data: HLAudioSetAutoPowerOffEntity) : ProtocolData()

    /**
     * 设置自动关机结果
     */
    data class HLSetAutoPowerOffResponse(val isSuc: Boolean) : ProtocolData()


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


    /**
     * Flag answer to HLSetRxMasterData.
     */
    data class HLSetRxMasterResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * UI连接灯
     */
    data class HLUiConnectLedCtrlResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Work-mode setter using the data-package entity, answered by HLSetWorkModeResponse.
     * WorkModeSet with SetWorkModeResponseData near the end is a second, separate pair built on
     * HLWorkModeEntity.
     */
    data class HLSetWorkMode(val data: HLAudioSetWorkModeEntity) : ProtocolData()

    /**
     * 设置工作模式应答
     */
    data class HLSetWorkModeResponse(
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * Plain class, compared by identity like the other plain holders.
     */
    class HLSideCompressInputSelSet(val value: HLSideCompressInputSelEntity) : ProtocolData()

    /**
     * Start request for the HotShop OTA path. The related variants
     * DeviceOtaHotShopTranSend6303ResponseData and DeviceOtaHotShopFinishData are declared near
     * the top.
     */
    data class HLStartHotShopOta(val data: HLOtaHotShopStartEntity) : ProtocolData()

    /**
     * Pairing start and stop are acknowledged through two separate flag variants.
     */
    data class HLStartPairDeviceResponse(val isSuc: Boolean) : ProtocolData()

    data class HLStopPairDeviceResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Request holder for the UI connect LED; its flag answer is HLUiConnectLedCtrlResponse.
     */
    data class HLUiConnectLedCtrlData(val data: HLUiConnectLedCtrlEntity) : ProtocolData()

    /**
     * There are two heartbeat variants with different entity types, so a receiver must branch on
     * both to see every heartbeat.
     */
    data class HeartBeat6303Data(val heartBeatData: HLHeartInfo6303Entity) : ProtocolData()

    data class HeartBeatData(val heartBeatData: HLSoundHeartEntity) : ProtocolData()

    /**
     * Pipeline level setters come in two versions with distinct entity types, so a V1 entity
     * cannot be passed to HlAllChainLevelV2Set.
     */
    class HlAllChainLevelSet(val value: HLSoundPipeLineEntity) : ProtocolData()

    class HlAllChainLevelV2Set(val value: HLSoundPipeLineV2Entity) : ProtocolData()

    /**
     * Names the device an OTA applies to. The entity answer is carried by
     * DeviceOtaAppointResponseData at the top.
     */
    data class HlAppointOtaDeviceData(val value: HLOtaAppointDeviceEntity) : ProtocolData()

    /**
     * The get-all answer wraps ModAlgBelAllEntity, while the set-all request HlAudioSetBelAll
     * wraps HLSetInfoAllEntity, so the read and write shapes differ.
     */
    data class HlAudioGetBelAll(val value: ModAlgBelAllEntity) : ProtocolData()

    /**
     * Holds HLGetInfoAllEntity. The UI read answer is the separate HlAudioGetBelUIResponse, which
     * holds HLGetBelUIEntity.
     */
    data class HlAudioGetBelUI(val value: HLGetInfoAllEntity) : ProtocolData()

    // Holder types for audio and DSP parameter messages. Each holder wraps one entity
    // or one success flag.

    //音频 —— 被控接收
    class HlAudioStreamInVolumeSet(val value: HLAudioInVoiceEntity) : ProtocolData()
    /**
     * Output-volume counterpart of the input holder above, with its own entity type.
     */
    class HlAudioStreamOutVolumeSet(val value: HLAudioOutVoiceEntity) : ProtocolData()

    /**
     * The only data class among the parameter holders from here to
     * HlAudioMusicStyleEffectTypeData, so it alone gets value equality and copy.
     */
    data class HlAudioNoiseGateParamData(val value: HlAudioNoiseGateParamSetEntity) : ProtocolData()
    /**
     * The novice, professional, combined and combined-V2 style parameters are four distinct
     * holders, each with its own entity type.
     */
    class HlAudioNoviceParamData(val value: HLAudioSimpleMusicEntity) : ProtocolData()
    class HlAudioProfessionalMusicStyleData(val value: HLAudioProfessionalMusicStyleEntity) :
        ProtocolData()

    class HlAudioNoviceAndProfessionalParamData(val value: HLAudioNoviceAndProfessionalMusicStyleEntity) :
        ProtocolData()

    /**
     * The V2 entity is a separate type from the one in the previous holder, so the holder chosen
     * must match the entity version.
     */
    class HlAudioNoviceAndProfessionalParamDataV2(val value: HLAudioNoviceAndProfessionalMusicStyleEntityV2) :
        ProtocolData()

    class HlAudioMusicStyleEffectTypeData(val value: HlAudioMusicStyleEffectTypeEntity) :
        ProtocolData()

    /**
     * Flag answers for the HlAudioSetBelUI, HlAudioSetBelParam and HlAudioSetBelAll setters
     * declared further down.
     */
    data class HlAudioSetBelUIResponse(val isSuc: Boolean) : ProtocolData()
    data class HlAudioSetBelParamResponse(val isSuc: Boolean) : ProtocolData()
    data class HlAudioSetBelAllResponse(val isSuc: Boolean) : ProtocolData()
    /**
     * The UI read answer carries HLGetBelUIEntity, not the HLSetInfoUIEntity that HlAudioSetBelUI
     * sends.
     */
    data class HlAudioGetBelUIResponse(val value: HLGetBelUIEntity) : ProtocolData()

    //EQ
    class HlDspEqSet(val eqData: HLSoundEQEntity) : ProtocolData()
    /**
     * Shares the eqData property name with HlDspEqSet, but HLSoundMSEQEntity and HLSoundEQEntity
     * are unrelated types.
     */
    class HlDspMsEqSet(val eqData: HLSoundMSEQEntity) : ProtocolData()

    //变声
    class HlDistortionDataSet(val value: HLSoundDistortionEntity) : ProtocolData()

    //混响
    class HlDargonverbParamData(val value: HLSoundDargonverbEntity) : ProtocolData()

    //延时
    class HlDelayParamData(val value: HLSoundDelayEntity) : ProtocolData()

    //去齿音
    class HlDeEsserParamData(val data: HLSoundDeEsserEntity) : ProtocolData()

    //压缩
    class HlDspCompressSet(val compressData: HLSoundCompressEntity) : ProtocolData()

    //多频带压缩
    class HlDspMtbdCompressSet(val compressData: HLSoundMtbdCompressEntity) : ProtocolData()

    /**
     * Generic get carrying HLSoundParamGetHandler; DodgeGet wraps the same type.
     */
    class HlControlGet(val ctrlEntity: HLSoundParamGetHandler) : ProtocolData()

    data class HlAudioSetBelUI(val value: HLSetInfoUIEntity) : ProtocolData()
    data class HlAudioSetBelParam(val value: HLSetInfoParamEntity) : ProtocolData()
    data class HlAudioSetBelAll(val value: HLSetInfoAllEntity) : ProtocolData()

    /**
     * Notify payload holding the OTA device list entity. DeviceOtaNotifyResponseData is the
     * separate flag variant.
     */
    data class HlDeviceOtaNotifyData(val value: HLDeviceOtaListEntity) : ProtocolData()

    // Nested data holders for sound, firmware, tone and remote-control protocol messages.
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

    /**
     * Plain class wrapping HLAudioMusicEntity. The MusicStyleKeyEntity type is carried instead by
     * HLAudioRemoteMusicStyleInfo.
     */
    class MusicStyleKeyInfo(val value: HLAudioMusicEntity) : ProtocolData()


    /**
     * Plain class holding the remote parameters. HlVirtualRemoteControlGetData is a separate
     * variant with its own entity type.
     */
    class RemoteControlData(val remoteControlParam: HLSetRemoteEntity) : ProtocolData()

    /**
     * VU holders come as input, output and combined totals followed by per-chain meters. Each is a
     * plain class with its own entity type, so every meter kind needs its own when branch.
     */
    class HlVuAllIn(val value: HLSoundChainInputVU) : ProtocolData()

    class HlVuAllOut(val value: HLSoundChainOutputVU) : ProtocolData()

    class HlVuAllInAndOut(val value: HLSoundChainInputAndOutputVU) : ProtocolData()

    class HlVuChainSpacial(val value: HLSoundChainSpacialVU) : ProtocolData()

    class HlVuChainPreBus(val value: HLSoundChainPreBusVU) : ProtocolData()

    class HlVuChainAcc(val value: HLSoundChainACCVU) : ProtocolData()

    class HlVuChainInst(val value: HLSoundChainInstVU) : ProtocolData()

    class HlVuChainBus(val value: HLSoundChainBusVU) : ProtocolData()

    class HlVuChainVocal(val value: HLSoundChainVocalVU) : ProtocolData()

    /**
     * Carries HLSoundChinaVUType, kept apart from the meter-value holders above.
     */
    class HlVuChainType(val value: HLSoundChinaVUType) : ProtocolData()


    /**
     * The single LED status and the list form are separate variants, even though both name their
     * property ledLightData.
     */
    data class LedLightData(val ledLightData: HLLEDStatusEntity) : ProtocolData()
    data class LedLightListData(val ledLightData: HLLEDStatusListEntity) : ProtocolData()

    /**
     * OWS volume and mute arrive together in one entity, while SetOwsMuteAndVolumeData is a
     * flag-only variant.
     */
    data class OwsVolumeAndMuteData(
        val owsVolumeEntity: HLAudioOWSEntity
    ) : ProtocolData()

    /**
     * Flag answer named for novice audio settings.
     */
    data class SetAudioNoviceResponseData(val isSuc: Boolean) : ProtocolData()

    class HlWaveControlData(val value: HLAudioWaveControlEntity) : ProtocolData()

    /**
     * Holds two raw fields. The level Int is kept even when isOpen is false, because nothing here
     * ties the two together.
     */
    data class NoiseLevelData(val isOpen: Boolean, val noiseLevel: Int) : ProtocolData()

    /**
     * The UAC holders are separate variants: mic gain support here, bit depth in SampleDepthData
     * and the stream in UACStreamData.
     */
    data class MicGainSupData(val micGainSupEntity: HLAudioUACMicGainSupEntity) :
        ProtocolData()

    data class SampleDepthData(val sampleDepthEntity: HLAudioUACBitEntity) : ProtocolData()

    /**
     * 采样种类
     */
    data class RxSamplingData(val sampleType: Int) : ProtocolData()

    /**
     * 设备升级
     */
    data class OtaTransferDeviceData(val deviceType: Int) : ProtocolData()

    /**
     * Independent TX gain entity holder; SetIndependentTxGainResponseData is its flag-only
     * counterpart.
     */
    data class IndependentTxGainData(val independentTxGainEntity: HLIndependentTxGainEntity) :
        ProtocolData()

    /**
     * Nested data holders for sound setting requests and their success responses.
     */

    data class SetGainLevelData(val value: HLSetGainLevelEntity) : ProtocolData()//设置增益

    /**
     * Despite the Data suffix, this holder, like SetAudioStreamData below, holds only a success
     * flag and no settings.
     */
    data class SetMusicStyleOpenOrCloseData(val isSuc: Boolean) : ProtocolData()

    /**
     * Flag-only answer for the music style head, whose request side is HlSetMusicStyleHeadData.
     */
    data class SetMusicStyleHeadResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetMusicStyleKeyResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * Dodge switch and dodge parameters each have their own flag answer here and on the next
     * variant.
     */
    data class SetDodgeSwitchResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetDodgeResponseData(val isSuc: Boolean) : ProtocolData()


    /**
     * Carries only a flag, despite the Data suffix.
     */
    data class SetAudioStreamData(val isSuc: Boolean) : ProtocolData()

    data class SetIndependentTxGainResponseData(val isSuc: Boolean) : ProtocolData()

    data class SetChainVuResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * Setter wrapping an unnamed-package entity, answered by SetMixEnableResponse, with the read
     * side GetMixEnableData and GetMixEnableResponse.
     */
    data class SetMixEnableData(val value: HLSetMixEnableEntity) : ProtocolData()//设置混音
    data class SetGainLevelResponse(val isSuc: Boolean) : ProtocolData()//设置增益 返回
    data class SetMixEnableResponse(val isSuc: Boolean) : ProtocolData()//设置混音 返回


    /**
     * Flag answer for the beginner-guide TTS request declared on the next variant.
     */
    data class SetBeginnerGuideTtsDataResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Wraps a nested DeviceControlConstant type rather than a data-package entity.
     */
    data class SetBeginnerGuideTtsData(val value: DeviceControlConstant.BeginnerGuideTtsPlayCtrl) : ProtocolData()

    //耳返
    data class SetBtEarSoundModeResponse(val isSuc: Boolean) : ProtocolData()
    /**
     * Ear-return sound mode setter from the unnamed package; its flag answer is declared just
     * above it.
     */
    data class SetBtEarSoundModeData(val value: HLSetBtEarSoundModeEntity) : ProtocolData()


    //====================声音类型延迟开关开始============================
    /**
     * 获取声音类型延迟开关数据
     */
    data class GetAudioTypeDelayData(val value: Int, val iType: Int) : ProtocolData()

    /**
     * 设置声音类型延迟开关响应数据
     */
    data class SetSoundDelayResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取声音类型延迟开关数据
     */
    data class GetSoundDelayResponse(val value: HLSoundDelayEntity) : ProtocolData()

    //====================声音类型延迟开关结束============================


    /**
     * 设置音乐风格响应
     */
    data class SetMusicStyleResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 听感模式设置消息
     */
    data class AcousticModeSetMessage(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置响应数据
     */
    data class SetResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置重置响应数据
     */
    data class SetResetResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置噪声门响应数据
     */
    data class SetNoiseGateResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置OWS静音和音量响应
     */
    data class SetOwsMuteAndVolumeData(val isSuc: Boolean) : ProtocolData()

    /**
     * 获取混响的数据
     */
    data class GetReverbData(
        val mEntity: HLSoundReverbEntity,
        val isSuc: Boolean
    ) : ProtocolData()

    /**
     * 设置降噪状态响应
     */
    data class SetNoiseStatusResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置采样数据
     */
    data class SetSamplingData(val value: HLSetSamplingEntity) : ProtocolData()

    /**
     * 设置采样响应
     */
    data class SetSamplingResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置降噪状态数据
     */
    data class SetNoiseStatusData(val value: HLSetNoiseStatusEntity) : ProtocolData()

    /**
     * 设置静音数据
     */
    data class SetMuteData(val value: HLSetMuteEntity) : ProtocolData()

    /**
     * 设置静音响应
     */
    data class SetMuteResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置练歌录歌播放设置数据
     */
    data class SetSingingRecordPlayData(val value: DeviceControlConstant.AudioRecordPlayOption) :
        ProtocolData()

    /**
     * 设置练歌录歌播放响应
     */
    data class SetSingingRecordPlayDataResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 听感模式获取响应
     */
    data class AcousticModeGetData(val iAcousticMode: Int) : ProtocolData()

    /**
     * 设置声音模式数据
     */
    data class SetSoundModeData(val value: HLSetSoundModeEntity) : ProtocolData()

    /**
     * 设置声音模式响应
     */
    data class SetSoundModeResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * 设置声音输出数据
     */
    data class SetSoundOutData(val value: HLSetSoundOutEntity) : ProtocolData()


    /**
     * SetSoundOutResponse
     * */
    data class SetSoundOutResponse(val isSuc: Boolean) : ProtocolData()
    /**
     * Set Hotshoe Sync
     * */
    data class SetSyncHotshoeData(val value: HLSetSyncHotshoeEntity) : ProtocolData()
    /**
     * Flag answer for SetSyncHotshoeData.
     */
    data class SetSyncHotshoeResponse(val isSuc: Boolean) : ProtocolData()

    /**
     * Set Work Mode Response Data
     * */
    data class SetWorkModeResponseData(val isSuc: Boolean) : ProtocolData()

    /**
     * Set Work Mode
     * */
    data class WorkModeSet(val value: HLWorkModeEntity) : ProtocolData()

    /**
     * Serial-number setting wrapper around HLSnSettingEntity.
     */
    data class SnSettingData(val snData: HLSnSettingEntity) : ProtocolData()
    /**
     * Carries only a file path String; this holder neither opens nor checks the file.
     */
    data class StartOtaTransferData(val fwFilePath: String) : ProtocolData()

    /**
     * Tone write answers for the three stages: stage one returns a flag, stage two a seq with a
     * code, and stage three a code alone.
     */
    data class ToneWriteInitResponseData(val isSuc: Boolean) : ProtocolData()
    /**
     * seq lets an acknowledgement be matched to a particular HlToneWriteParamData packet, and code
     * gives that packet's result as a raw Int.
     */
    data class ToneWriteResponseData(val seq: Int, val code: Int) : ProtocolData()
    data class ToneWriteDoneResponseData(val code: Int) : ProtocolData()

    /**
     * Tone State Response Data
     * */
    data class ToneStateResponseData(var data: HlToneFileStateResponse) : ProtocolData()

    /**
     * Wraps HLAudioUACStream; MicGainSupData and SampleDepthData are the other UAC holders.
     */
    data class UACStreamData(val value: HLAudioUACStream) : ProtocolData()
    /**
     * error is a var, so it can change after construction. Because the data-class hashCode
     * includes it, changing it while the value sits in a hash-based set or map leaves the value
     * unfindable there. The data property of ToneStateResponseData is a var as well.
     */
    data class UnKnowData(var error: Int) : ProtocolData()
}
