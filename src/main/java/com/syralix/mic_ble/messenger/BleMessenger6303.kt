/*
 * Turns protocol 6303 calls into work that other code performs. Almost every override only passes
 * its arguments to the default body in ProtocolSender6303. Ten methods send a frame through
 * manager. Each of those ten pairs a Command6303 code with a ProtocolData wrapper around its
 * argument, has manager.buildSendData assemble it, and passes the result to manager.sendData.
 * Eight of them run the interface default before sending, and two do not. The class keeps no state
 * beyond manager, so it imposes no call order. Any sequence, such as transfer start, then packets,
 * then the finish notice, must be kept by the caller.
 */
package com.syralix.mic_ble.messenger

import com.syralix.mic_ble.manager.MicBleManager
import com.syralix.protocol.core.sound.command.type.Command6303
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
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLHotShopOtaFinishEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLOtaSendDeviceTypeEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSuspendEntity
import com.syralix.protocol.core.sound.data.HLRfSetRxMasterEntity
import com.syralix.protocol.core.sound.data.HLStatusVersionEntity
import com.syralix.protocol.core.sound.data.HLUiConnectLedCtrlEntity
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity
import com.syralix.protocol.core.sound.entity.ExtraInfo6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6303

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
 * 6303协议发送者
 */
class BleMessenger6303(val manager: MicBleManager) : ProtocolSender6303 {

    /**
     * Every override from here through audioBelSetPageHeart has a single line that calls super
     * with its arguments unchanged. Whatever these commands do is set by the ProtocolSender6303
     * default bodies, not by this class. To make one of them send a frame, replace the super call
     * or follow it with the buildSendData and sendData pattern used at the end of the class.
     */
    override fun getVirtualRemoteControl() {
        super.getVirtualRemoteControl()
    }

    /**
     * The entity is passed on exactly as received. No null or range check happens here, because
     * the parameter type is non-null and the default decides what to do with the contents.
     */
    override fun setVirtualRemoteControl(entity: HlVirtualRemoteControlEntity) {
        super.setVirtualRemoteControl(entity)
    }

    override fun getDeviceInfo(entity: HLAudioGetDeviceInfoEntity) {
        super.getDeviceInfo(entity)
    }

    override fun checkBoxUpgradeState() {
        super.checkBoxUpgradeState()
    }

    override fun otaSendType(entity: HLOtaSendDeviceTypeEntity) {
        super.otaSendType(entity)
    }

    override fun checkOtaUpgradeState() {
        super.checkOtaUpgradeState()
    }

    /**
     * The notify data object is handed to the default untouched. No subscription state is stored
     * in this class, so stopCmdNotify below has nothing local to undo.
     */
    override fun startCmdNotify(data: ProtocolData.HlSoundNotifyInfoData) {
        super.startCmdNotify(data)
    }

    override fun stopCmdNotify() {
        super.stopCmdNotify()
    }

    override fun endFirmwareTran() {
        super.endFirmwareTran()
    }

    override fun notifyDownloadOtaRx() {
        super.notifyDownloadOtaRx()
    }

    /**
     * deviceType is forwarded as a raw Int. This class maps no values and rejects none, so an
     * unexpected number reaches the default body unchanged.
     */
    override fun getDeviceVersion(deviceType: Int) {
        super.getDeviceVersion(deviceType)
    }

    override fun getBoxBatteryLevel() {
        super.getBoxBatteryLevel()
    }

    override fun getBoxBatteryTemperature() {
        super.getBoxBatteryTemperature()
    }

    override fun getBoxBatteryInfo() {
        super.getBoxBatteryInfo()
    }

    /**
     * start and end are forwarded as given. Nothing here checks that start is not greater than end
     * or that either is non-negative, so any such rule has to live in the default or in the
     * caller.
     */
    override fun getBoxBatteryRecords(start: Int, end: Int) {
        super.getBoxBatteryRecords(start, end)
    }

    override fun checkStatusVersion(entity: HLStatusVersionEntity) {
        super.checkStatusVersion(entity)
    }

    override fun firmwareTranSuspend(entity: HLOtaTranSuspendEntity) {
        super.firmwareTranSuspend(entity)
    }

    override fun notifyDownloadOtaTx() {
        super.notifyDownloadOtaTx()
    }

    override fun notifyHotShopOtaDevices(entity: HLHotShopOtaFinishEntity) {
        super.notifyHotShopOtaDevices(entity)
    }

    override fun notifyDownloadOtaRemote() {
        super.notifyDownloadOtaRemote()
    }

    override fun clearPairDevice(entity: HLClearPairDeviceEntity) {
        super.clearPairDevice(entity)
    }

    override fun getFirmwareVer(entity: HLGetFirmwareVerEntity) {
        super.getFirmwareVer(entity)
    }

    override fun restoreFactory() {
        super.restoreFactory()
    }

    override fun appEnterBelPage(entity: HLAppEnterBelPageEntity) {
        super.appEnterBelPage(entity)
    }

    /**
     * The BEL getters and setters in this stretch take ProtocolData wrappers or entities directly.
     * All of them delegate without building a frame themselves.
     */
    override fun getBelEX(ex: ProtocolData.HLGetBelEX) {
        super.getBelEX(ex)
    }

    override fun getBelDF(df: ProtocolData.HLGetBelDF) {
        super.getBelDF(df)
    }

    override fun audioSetBelUI(data: ProtocolData.HlAudioSetBelUI) {
        super.audioSetBelUI(data)
    }

    override fun setBelTemplateName(entity: HLSetBelTemplateNameEntity) {
        super.setBelTemplateName(entity)
    }

    override fun setBelEX(ex: ProtocolData.HLSetBelEX) {
        super.setBelEX(ex)
    }

    override fun setBelDF(df: ProtocolData.HLSetBelDF) {
        super.setBelDF(df)
    }

    override fun setBelAppUpdate() {
        super.setBelAppUpdate()
    }

    override fun setAudioMute(entity: HLSetMuteEntity) {
        super.setAudioMute(entity)
    }

    override fun getAudioMute(entity: HLGetMuteEntity) {
        super.getAudioMute(entity)
    }

    override fun setGainLevel(entity: HLSetGainLevelEntity) {
        super.setGainLevel(entity)
    }

    override fun getGainLevel(entity: HLGetGainLevelEntity) {
        super.getGainLevel(entity)
    }

    override fun setGainDetailAll(entity: HLAudioSetGainDetailAllEntity) {
        super.setGainDetailAll(entity)
    }

    override fun setGainLevelDetail(entity: HLAudioSetGainLevelEntity) {
        super.setGainLevelDetail(entity)
    }

    override fun getGainLevelDetail(entity: HLAudioGetGainLevelEntity) {
        super.getGainLevelDetail(entity)
    }

    override fun setSoundOut(entity: HLSetSoundOutEntity) {
        super.setSoundOut(entity)
    }

    override fun getSoundOut(entity: HLGetSoundOutEntity) {
        super.getSoundOut(entity)
    }

    override fun setMixEnable(entity: HLSetMixEnableEntity) {
        super.setMixEnable(entity)
    }

    override fun getMixEnable(entity: HLGetMixEnableEntity) {
        super.getMixEnable(entity)
    }

    override fun setSoundMode(entity: HLSetSoundModeEntity) {
        super.setSoundMode(entity)
    }

    override fun getSoundMode(entity: HLGetSoundModeEntity) {
        super.getSoundMode(entity)
    }

    override fun setNoiseStatus(entity: HLSetNoiseStatusEntity) {
        super.setNoiseStatus(entity)
    }

    override fun getNoiseStatus(entity: HLGetNoiseStatusEntity) {
        super.getNoiseStatus(entity)
    }

    /**
     * Both values are forwarded separately and are not packed into an entity here. Any combined
     * encoding of enable and level happens in the default.
     */
    override fun setNoiseLevelStatus(enable: Boolean, level: Int) {
        super.setNoiseLevelStatus(enable, level)
    }

    override fun getNoiseLevelStatus() {
        super.getNoiseLevelStatus()
    }

    override fun setSampleDepth(entity: HLSetSamplingEntity) {
        super.setSampleDepth(entity)
    }

    override fun getSampleDepth(entity: HLGetSamplingEntity) {
        super.getSampleDepth(entity)
    }

    override fun setBtEarSoundMode(entity: HLSetBtEarSoundModeEntity) {
        super.setBtEarSoundMode(entity)
    }

    override fun setKeyLock(entity: HLAudioSetKeyLockEntity) {
        super.setKeyLock(entity)
    }

    override fun getKeyLock() {
        super.getKeyLock()
    }

    override fun setSyncHotshoe(entity: HLSetSyncHotshoeEntity) {
        super.setSyncHotshoe(entity)
    }

    override fun setMicLedOff(entity: HLAudioSetMicLedOffEntity) {
        super.setMicLedOff(entity)
    }

    override fun getMicLedOff() {
        super.getMicLedOff()
    }

    override fun setMicLinkKnowLed(entity: HLAudioSetMicLinkKnowLedEntity) {
        super.setMicLinkKnowLed(entity)
    }

    override fun getMicLinkKnowLed() {
        super.getMicLinkKnowLed()
    }

    override fun setRxMaster(entity: HLRfSetRxMasterEntity) {
        super.setRxMaster(entity)
    }

    /**
     * v1 and v2 pass through in the same order they arrive. Swapping them at a call site would not
     * be caught here.
     */
    override fun setResetFactory(v1: Int, v2: Int) {
        super.setResetFactory(v1, v2)
    }

    override fun getSettingInfo() {
        super.getSettingInfo()
    }

    override fun setAutoPowerOff(entity: HLAudioSetAutoPowerOffEntity) {
        super.setAutoPowerOff(entity)
    }

    override fun getAutoPowerOff() {
        super.getAutoPowerOff()
    }

    override fun startPairDevice() {
        super.startPairDevice()
    }

    override fun stopPairDevice() {
        super.stopPairDevice()
    }

    override fun getHomeInfo() {
        super.getHomeInfo()
    }

    override fun setWorkMode(entity: HLAudioSetWorkModeEntity) {
        super.setWorkMode(entity)
    }

    override fun getWorkMode() {
        super.getWorkMode()
    }

    override fun getRXIndex() {
        super.getRXIndex()
    }

    override fun getRxType() {
        super.getRxType()
    }

    override fun btConnect(entity: HLBtConnectEntity) {
        super.btConnect(entity)
    }

    override fun btDisconnect(entity: HLBtDisConnectEntity) {
        super.btDisconnect(entity)
    }

    override fun btGetCdl(entity: HLBtGetCdlRequestEntity) {
        super.btGetCdl(entity)
    }

    /**
     * The parameter has the same request entity type as btGetCdl. The two methods differ only in
     * which default they call.
     */
    override fun btGetPdl(entity: HLBtGetCdlRequestEntity) {
        super.btGetPdl(entity)
    }

    override fun btGetPdName(entity: HLBtGetPdNameRequestEntity) {
        super.btGetPdName(entity)
    }

    override fun btDeletePdl(entity: HLBtDeletePdlEntity) {
        super.btDeletePdl(entity)
    }

    override fun btClearPdl() {
        super.btClearPdl()
    }

    override fun btInquiry(entity: HLBtInquiryEntity) {
        super.btInquiry(entity)
    }

    override fun btInqCancel() {
        super.btInqCancel()
    }

    /**
     * Like the other Bluetooth methods around it, this only forwards to the default body. Any
     * periodic use has to be driven by the caller.
     */
    override fun btStatusForHeart() {
        super.btStatusForHeart()
    }

    override fun btAvrcpVolRpt() {
        super.btAvrcpVolRpt()
    }

    override fun btAvrcpSetVol(entity: HLBtAvrcpSetVolEntity) {
        super.btAvrcpSetVol(entity)
    }

    override fun getHeartInfo() {
        super.getHeartInfo()
    }

    override fun btStatusClearInquiryResultAck(entity: HLBtStatusClearInquiryResultEntity) {
        super.btStatusClearInquiryResultAck(entity)
    }

    override fun audioEnterBelPage(entity: HLAudioEnterBelPageEntity) {
        super.audioEnterBelPage(entity)
    }

    /**
     * value is forwarded as a plain Int with no range check.
     */
    override fun audioGetBelUI(value: Int) {
        super.audioGetBelUI(value)
    }

    override fun audioSetBelParam(param: ProtocolData.HlAudioSetBelParam) {
        super.audioSetBelParam(param)
    }

    override fun audioGetBelAll(value: Int) {
        super.audioGetBelAll(value)
    }

    override fun audioSetBelAll(allParam: ProtocolData.HlAudioSetBelAll) {
        super.audioSetBelAll(allParam)
    }

    override fun audioBelSetPageHeart(entity: HLAudioBelSetPageHeartEntity) {
        super.audioBelSetPageHeart(entity)
    }

    /**
     * This is one of two frame builders that skip the interface default entirely. The frame is
     * sent only through manager.
     */
    override fun resendFirmwarePackage(seqData: ByteArray) {
        // The sequence bytes are wrapped in HlFirmwareRelocationData under the relocation command
        // code. The result of ExtraInfo6303.create() is taken fresh on each call rather than kept
        // in a field.
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_FIRMWARE_TRAN_RELOCATION,
            ProtocolData.HlFirmwareRelocationData(seqData),
            ExtraInfo6303.create()
        )
        // Sending happens right after assembly, on the caller's thread. No result is returned or
        // checked here, so a failed send is not reported through this method.
        manager.sendData(assemblyData)
    }

    /**
     * This builds and sends with no super call. The whole device list is wrapped as one
     * HlDeviceOtaNotifyData payload under CMD_APP_OTA_NOTIFY_DEVICE.
     */
    override fun notifyOtaDevices(deviceList: HLDeviceOtaListEntity) {
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_NOTIFY_DEVICE,
            ProtocolData.HlDeviceOtaNotifyData(deviceList),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * The interface default runs first. Only after it returns is the appointed-device frame built,
     * so if the default throws, nothing is sent.
     */
    override fun appointDeviceStartOta(appointDevice: HLOtaAppointDeviceEntity) {
        super.appointDeviceStartOta(appointDevice)
        // The command constant used is CMD_APP_OTA_DOWNLOAD_RX, with the entity wrapped in
        // HlAppointOtaDeviceData.
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_DOWNLOAD_RX, ProtocolData.HlAppointOtaDeviceData(appointDevice),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * The default runs, then the start values are wrapped in HlOtaTranStartData under
     * CMD_APP_FIRMWARE_TRAN_START. Per the overview, this frame is expected to come before any
     * sendFirmwareTranPkt call.
     */
    override fun startFirmwareTran(startValue: HLOtaTranStartEntity) {
        super.startFirmwareTran(startValue)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_FIRMWARE_TRAN_START,
            ProtocolData.HlOtaTranStartData(startValue),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * Each call sends exactly one frame holding the whole pktData array. Splitting firmware into
     * packets is left to the caller. An empty array is still wrapped and sent.
     */
    override fun sendFirmwareTranPkt(pktData: ByteArray) {
        super.sendFirmwareTranPkt(pktData)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_FIRMWARE_TRAN_PACKAGE,
            ProtocolData.HlFirmwareTranPktSendData(pktData),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * This differs from sendFirmwareTranPkt only in its command code. Both wrap the bytes in the
     * same HlFirmwareTranPktSendData type, so a packet sent with the wrong method carries
     * identical payload bytes under a different code.
     */
    override fun sendHotShopFirmwareTranPkt(pktData: ByteArray) {
        super.sendHotShopFirmwareTranPkt(pktData)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE,
            ProtocolData.HlFirmwareTranPktSendData(pktData),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * This is the only builder here that passes null as the payload. The frame therefore carries
     * just the CMD_APP_OTA_NOTIFY_DOWNLOAD_TX code and the ExtraInfo6303 value.
     */
    override fun notifyDeviceOtaFinish() {
        super.notifyDeviceOtaFinish()
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_TX,
            null,
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * The default runs, then the hot shoe start entity is wrapped in HLStartHotShopOta under
     * CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP.
     */
    override fun notifyDownloadOtaHotShop(data: HLOtaHotShopStartEntity) {
        super.notifyDownloadOtaHotShop(data)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP,
            ProtocolData.HLStartHotShopOta(data),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * The LED control entity is wrapped in HLUiConnectLedCtrlData under HL_UI_CONNECT_LED_CTRL and
     * sent after the default returns.
     */
    override fun uiConnectLedCtrl(data: HLUiConnectLedCtrlEntity) {
        super.uiConnectLedCtrl(data)
        val assemblyData = manager.buildSendData(
            Command6303.HL_UI_CONNECT_LED_CTRL,
            ProtocolData.HLUiConnectLedCtrlData(data),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    /**
     * This takes an HLSetBelEXEntity and wraps it in HLAudioAppUpdateBelDfExData under
     * HL_AUDIO_APP_UPDATA_BEL_DF_EX. The argument name data stays the same from super to the
     * wrapper.
     */
    override fun audioAppUpdataBelDfEx(data: HLSetBelEXEntity) {
        super.audioAppUpdataBelDfEx(data)
        val assemblyData = manager.buildSendData(
            Command6303.HL_AUDIO_APP_UPDATA_BEL_DF_EX,
            ProtocolData.HLAudioAppUpdateBelDfExData(data),
            ExtraInfo6303.create()
        )
        // Like every builder above, this discards whatever sendData returns. Callers get no signal
        // here that a frame went out.
        manager.sendData(assemblyData)
    }
}
