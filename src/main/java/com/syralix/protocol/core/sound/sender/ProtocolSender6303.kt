/*
 * Declares the commands one device family can be sent, one method per command, with an entity or
 * ProtocolData argument when the command needs data. Each method has an empty default body. An
 * implementing class therefore overrides only the commands it supports, and any other call returns
 * quietly with no effect and no error. All methods return Unit, so no reply reaches the caller
 * through this interface. An implementer also takes on the members of IMessageSender.
 */
package com.syralix.protocol.core.sound.sender

import com.syralix.protocol.core.sound.data.HLAppEnterBelPageEntity
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLAudioSetAutoPowerOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetGainDetailAllEntity
import com.syralix.protocol.core.sound.data.HLAudioSetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLAudioSetKeyLockEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLedOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetMicLinkKnowLedEntity
import com.syralix.protocol.core.sound.data.HLAudioSetWorkModeEntity
import com.syralix.protocol.core.sound.data.HLBtAvrcpSetVolEntity
import com.syralix.protocol.core.sound.data.HLBtConnectEntity
import com.syralix.protocol.core.sound.data.HLBtDeletePdlEntity
import com.syralix.protocol.core.sound.data.HLBtDisConnectEntity
import com.syralix.protocol.core.sound.data.HLBtGetCdlRequestEntity
import com.syralix.protocol.core.sound.data.HLBtGetPdNameRequestEntity
import com.syralix.protocol.core.sound.data.HLBtInquiryEntity
import com.syralix.protocol.core.sound.data.HLBtStatusClearInquiryResultEntity
import com.syralix.protocol.core.sound.data.HLClearPairDeviceEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLHotShopOtaFinishEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLOtaSendDeviceTypeEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSuspendEntity
import com.syralix.protocol.core.sound.data.HLRfSetRxMasterEntity
import com.syralix.protocol.core.sound.data.HLStatusVersionEntity
import com.syralix.protocol.core.sound.data.HLUiConnectLedCtrlEntity
import com.syralix.protocol.core.sound.entity.ProtocolData

import unnamed.HLAudioBelSetPageHeartEntity
import unnamed.HLAudioEnterBelPageEntity
import unnamed.HLGetGainLevelEntity
import unnamed.HLGetMixEnableEntity
import unnamed.HLGetMuteEntity
import unnamed.HLGetNoiseStatusEntity
import unnamed.HLGetSamplingEntity
import unnamed.HLGetSoundModeEntity
import unnamed.HLGetSoundOutEntity
import unnamed.HLSetBelEXEntity
import unnamed.HLSetBelTemplateNameEntity
import unnamed.HLSetBtEarSoundModeEntity
import unnamed.HLSetGainLevelEntity
import unnamed.HLSetMixEnableEntity
import unnamed.HLSetMuteEntity
import unnamed.HLSetNoiseStatusEntity
import unnamed.HLSetSamplingEntity
import unnamed.HLSetSoundModeEntity
import unnamed.HLSetSoundOutEntity
import unnamed.HLSetSyncHotshoeEntity

/**
 * Regions group the methods into device settings, version queries, firmware upgrade, MIC audio
 * settings, Bluetooth commands and the Bel commands; the interface enforces no call order between
 * them.
 */
interface ProtocolSender6303 : IMessageSender {
    /**
     * 获取设备信息
     */
    fun getDeviceInfo(data: HLAudioGetDeviceInfoEntity) {

    }

    /**
     * 获取自动关机时间
     */
    fun getAutoPowerOff() {

    }

    /**
     * 设置自动关机时间
     */
    fun setAutoPowerOff(data: HLAudioSetAutoPowerOffEntity) {

    }

    /**
     * 获取首页信息
     */
    fun getHomeInfo() {

    }

    /**
     * 获取设置中的信息
     */
    fun getSettingInfo() {

    }

    /**
     * 获取按键锁信息
     */
    fun getKeyLock() {

    }

    /**
     * 设置按键锁信息
     */
    fun setKeyLock(data: HLAudioSetKeyLockEntity) {

    }

    /**
     * 获取MIC工作模式
     */
    fun getWorkMode() {

    }

    /**
     * 设置Mic工作模式
     */
    fun setWorkMode(data: HLAudioSetWorkModeEntity) {

    }

    /**
     * 获取麦克风灯开关状态
     */
    fun getMicLedOff() {

    }

    /**
     * 设置MIc灯开关状态
     */
    fun setMicLedOff(data: HLAudioSetMicLedOffEntity) {

    }

    /**
     * 获取麦克风对频按键灯开关状态
     */
    fun getMicLinkKnowLed() {

    }

    /**
     * 设置麦克风对频按键灯开关状态
     */
    fun setMicLinkKnowLed(data: HLAudioSetMicLinkKnowLedEntity) {

    }

    /**
     * 恢复出厂设置
     */
    fun restoreFactory() {

    }

    /**
     * UI连接灯控制
     */
    fun uiConnectLedCtrl(data: HLUiConnectLedCtrlEntity) {

    }

    /**
     * 设置模板名
     */
    fun setBelTemplateName(data: HLSetBelTemplateNameEntity) {

    }

    //region 获取版本信息

    fun checkStatusVersion(versionData: HLStatusVersionEntity) {

    }

    /**
     * 获取发射固件信息
     */
    fun getFirmwareVer(data: HLGetFirmwareVerEntity) {

    }

    //endregion 获取版本信息

    /**
     * 升级时假如不进行探测等无法获得类型的操作，就需要直接发送类型
     */
    fun otaSendType(typeEntity: HLOtaSendDeviceTypeEntity) {

    }

    //region 固件升级

    //region 热点升级（下载阶段）

    fun notifyDownloadOtaRx() {

    }

    /**
     * Like notifyDownloadOtaRx and notifyDownloadOtaRemote it takes no argument, so an override
     * must build the whole command from state it already holds.
     */
    fun notifyDownloadOtaTx() {

    }

    /**
     * Differs from the Rx and Tx variants only in its target; all three share the same empty
     * signature.
     */
    fun notifyDownloadOtaRemote() {

    }

    /**
     * 通知发射端开启热点升级
     */
    fun notifyDownloadOtaHotShop(data: HLOtaHotShopStartEntity) {

    }

    /**
     * This is the only method here that takes raw bytes instead of an entity, so firmware is split
     * into packets before the call and each ByteArray is passed through as given.
     */
    fun sendHotShopFirmwareTranPkt(pktData: ByteArray) {

    }

    //endregion 热点升级（下载阶段）

    fun checkOtaUpgradeState() {

    }

    /**
     * 热点升级完成时回复
     */
    fun notifyHotShopOtaDevices(data: HLHotShopOtaFinishEntity) {

    }

    /**
     * Closes the firmware upgrade region; with the empty default, a suspend request has no effect
     * unless an implementation overrides it.
     */
    fun firmwareTranSuspend(data: HLOtaTranSuspendEntity) {

    } //endregion 固件升级

    //region MIC音量设置项

    /**
     * 设置降噪等级
     */
    fun setNoiseStatus(data: HLSetNoiseStatusEntity) {

    }

    /**
     * 获取降噪等级
     */
    fun getNoiseStatus(data: HLGetNoiseStatusEntity) {

    }

    //endregion

    /**
     * 获取增益开关
     */
    fun getGainLevel(data: HLGetGainLevelEntity) {

    }

    /**
     * 设置增益开关
     */
    fun setGainLevel(data: HLSetGainLevelEntity) {

    }

    /**
     * 获取增益档位信息
     */
    fun getGainLevelDetail(data: HLAudioGetGainLevelEntity) {

    }

    /**
     * 设置增益档位
     */
    fun setGainLevelDetail(data: HLAudioSetGainLevelEntity) {

    }


    /**
     * 设置增益详情
     */
    fun setGainDetailAll(data: HLAudioSetGainDetailAllEntity) {

    }


    /**
     * 设置采样精度
     */
    fun setSampleDepth(sampleType: HLSetSamplingEntity) {

    }

    /**
     * 获取采样精度
     */
    fun getSampleDepth(data: HLGetSamplingEntity) {

    }

    /**
     * 设置混音开关
     */
    fun setMixEnable(data: HLSetMixEnableEntity) {

    }

    /**
     * 获取混音开关
     */
    fun getMixEnable(data: HLGetMixEnableEntity) {

    }

    /**
     * 设置静音
     */
    fun setAudioMute(data: HLSetMuteEntity) {

    }

    /**
     * 获取静音
     */
    fun getAudioMute(data: HLGetMuteEntity) {

    }

    /**
     * 获取通道信息
     */
    fun getRXIndex() {

    }

    /**
     * 设置同步热靴
     */
    fun setSyncHotshoe(data: HLSetSyncHotshoeEntity) {

    }

    /**
     * 获取类型
     */
    fun getRxType() {

    }

    /**
     * 设置RX
     */
    fun setRxMaster(data: HLRfSetRxMasterEntity) {

    }

    /**
     * 获取补偿 开机画面中
     */
    fun getSoundMode(data: HLGetSoundModeEntity) {

    }

    /**
     * 设置补偿 开机画面中
     */
    fun setSoundMode(data: HLSetSoundModeEntity) {

    }

    /**
     * 获取补偿 开机画面外
     */
    fun getSoundOut(data: HLGetSoundOutEntity) {

    }

    /**
     * 设置 补偿 开机画面外
     */
    fun setSoundOut(data: HLSetSoundOutEntity) {

    }

    //region 刷卡中的蓝牙相关指令

    /**
     * 开始对频
     */
    fun startPairDevice() {

    }

    /**
     * 停止对频
     */
    fun stopPairDevice() {

    }


    /**
     * 清除对频信息
     */
    fun clearPairDevice(data: HLClearPairDeviceEntity) {

    }

    /**
     * Starts the inquiry with an entity argument, while btInqCancel takes none, so nothing here
     * records whether an inquiry is running.
     */
    fun btInquiry(data: HLBtInquiryEntity) {

    }

    /**
     * 告诉UI，删除扫到的设备
     */
    fun btStatusClearInquiryResultAck(data: HLBtStatusClearInquiryResultEntity) {

    }

    /**
     * An unoverridden cancel is a no-op, so an inquiry started by an overridden btInquiry keeps
     * going.
     */
    fun btInqCancel() {

    }

    /**
     * The connect request uses its own entity type, separate from the one btDisconnect takes.
     */
    fun btConnect(data: HLBtConnectEntity) {

    }

    /**
     * An override takes everything it needs from HLBtDisConnectEntity; the default ignores it.
     */
    fun btDisconnect(data: HLBtDisConnectEntity) {

    }

    /**
     * Takes no argument, unlike btAvrcpSetVol below, which carries the value in an entity.
     */
    fun btAvrcpVolRpt() {

    }

    /**
     * The volume travels inside HLBtAvrcpSetVolEntity; any range check is left to an override.
     */
    fun btAvrcpSetVol(data: HLBtAvrcpSetVolEntity) {

    }

    /**
     * 心跳状态查询
     */
    fun btStatusForHeart() {

    }

    /**
     * Takes HLBtGetCdlRequestEntity, the same request type that btGetCdl takes.
     */
    fun btGetPdl(data: HLBtGetCdlRequestEntity) {

    }

    /**
     * Removal takes an entity argument, while btClearPdl takes none.
     */
    fun btDeletePdl(data: HLBtDeletePdlEntity) {

    }

    /**
     * Carries no argument, so the command cannot be narrowed the way btDeletePdl's entity allows.
     */
    fun btClearPdl() {

    }

    /**
     * Shares its request type with btGetPdl, so a single request object fits either call.
     */
    fun btGetCdl(data: HLBtGetCdlRequestEntity) {

    }

    /**
     * The name request has its own entity, HLBtGetPdNameRequestEntity.
     */
    fun btGetPdName(data: HLBtGetPdNameRequestEntity) {

    }

    //endregion 刷卡中的蓝牙相关指令

    fun setBtEarSoundMode(data: HLSetBtEarSoundModeEntity) {

    }

    /**
     * The argument is a type nested in ProtocolData, not one of the imported entity classes.
     */
    fun setBelDF(df: ProtocolData.HLSetBelDF) {

    }

    /**
     * Pairs with setBelDF; both take ProtocolData nested types.
     */
    fun getBelDF(df: ProtocolData.HLGetBelDF) {

    }

    /**
     * Takes ProtocolData.HLSetBelEX, not the HLSetBelEXEntity that audioAppUpdataBelDfEx uses.
     */
    fun setBelEX(df: ProtocolData.HLSetBelEX) {

    }

    /**
     * Pairs with setBelEX through ProtocolData.HLGetBelEX.
     */
    fun getBelEX(df: ProtocolData.HLGetBelEX) {

    }

    /**
     * Its entity comes from the data package, while audioEnterBelPage takes one from the unnamed
     * package.
     */
    fun appEnterBelPage(data: HLAppEnterBelPageEntity) {

    }

    /**
     * The entity type comes from the unnamed package.
     */
    fun audioEnterBelPage(data: HLAudioEnterBelPageEntity) {

    }

    /**
     * Like every method here, it does nothing until an implementation overrides it.
     */
    fun audioBelSetPageHeart(data: HLAudioBelSetPageHeartEntity) {

    }

    // 发信息给 mic 发射直接进行ota
    fun setBelAppUpdate() {

    }

    /**
     * Takes HLSetBelEXEntity from the unnamed package, separate from the ProtocolData.HLSetBelEX
     * that setBelEX accepts.
     */
    fun audioAppUpdataBelDfEx(data: HLSetBelEXEntity){

    }

    /**
     * One of two methods that take a plain Int; the default does no range check on devicePosition,
     * so any check belongs in an override.
     */
    fun audioGetBelUI(devicePosition: Int) {

    }

    /**
     * @param setBelUIData 传参数, 只需要传参数
     */
    fun audioSetBelUI(setBelUIData: ProtocolData.HlAudioSetBelUI) {

    }

    /**
     * Takes a plain Int devicePosition like audioGetBelUI and, in its default, checks nothing.
     */
    fun audioGetBelAll(devicePosition: Int) {

    }

    /**
     * @param setBelUIData 传参数, 只需要传参数
     */
    fun audioSetBelAll(setBelUIData: ProtocolData.HlAudioSetBelAll) {

    }

    /**
     * @param setBelParamData 传参数, 只需要传参数
     */
    fun audioSetBelParam(setBelParamData: ProtocolData.HlAudioSetBelParam) {

    }

}
