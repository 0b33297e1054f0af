package com.syralix.mic_usb.messenger

import com.syralix.mic_usb.manager.MicUsbManager
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelEntity
import com.syralix.protocol.core.sound.data.HLAudioSetAutoPowerOffEntity
import com.syralix.protocol.core.sound.data.HLAudioSetGainDetailAllEntity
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
import com.syralix.protocol.core.sound.data.HLGetInfoAllEntity
import com.syralix.protocol.core.sound.data.HLHotShopOtaFinishEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLOtaSendDeviceTypeEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSuspendEntity
import com.syralix.protocol.core.sound.data.HLRfSetRxMasterEntity
import com.syralix.protocol.core.sound.data.HLUiConnectLedCtrlEntity
import com.syralix.protocol.core.sound.entity.ExtraInfo6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6303
import unnamed.HLAudioBelSetPageHeartEntity
import unnamed.HLAudioEnterBelPageEntity
import unnamed.HLGetMuteEntity
import unnamed.HLSetBelEXEntity
import unnamed.HLSetBelTemplateNameEntity
import unnamed.HLSetGainLevelEntity
import unnamed.HLSetMixEnableEntity
import unnamed.HLSetMuteEntity
import unnamed.HLSetNoiseStatusEntity
import unnamed.HLSetSamplingEntity
import unnamed.HLSetSoundModeEntity
import unnamed.HLSetSoundOutEntity
import unnamed.HLSetSyncHotshoeEntity

/**
 * 6303协议发送者（USB）：与 BLE 版本发出相同的帧，经 USB 发送。The commands the C6303 pages call (heartbeat, settings,
 * Bel Canto, Bluetooth monitoring, OTA) each send the frame of their Cmd*6303 class, with its payload wrapper.
 */
class UsbMessenger6303(val manager: MicUsbManager) : ProtocolSender6303 {

    override fun resendFirmwarePackage(seqData: ByteArray) {
        // ExtraInfo6303.create() is called for every frame rather than shared, so no extra-info
        // instance is reused between sends.
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_FIRMWARE_TRAN_RELOCATION,
            ProtocolData.HlFirmwareRelocationData(seqData),
            ExtraInfo6303.create()
        )
        // One frame per call. The manager's sendData decides framing and queuing, so calling this
        // in a loop queues one relocation frame per call.
        manager.sendData(assemblyData)
    }

    override fun notifyOtaDevices(deviceList: HLDeviceOtaListEntity) {
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_NOTIFY_DEVICE,
            ProtocolData.HlDeviceOtaNotifyData(deviceList),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun appointDeviceStartOta(appointDevice: HLOtaAppointDeviceEntity) {
        super.appointDeviceStartOta(appointDevice)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_DOWNLOAD_RX, ProtocolData.HlAppointOtaDeviceData(appointDevice),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun startFirmwareTran(startValue: HLOtaTranStartEntity) {
        super.startFirmwareTran(startValue)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_FIRMWARE_TRAN_START,
            ProtocolData.HlOtaTranStartData(startValue),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun sendFirmwareTranPkt(pktData: ByteArray) {
        super.sendFirmwareTranPkt(pktData)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_FIRMWARE_TRAN_PACKAGE,
            ProtocolData.HlFirmwareTranPktSendData(pktData),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun sendHotShopFirmwareTranPkt(pktData: ByteArray) {
        super.sendHotShopFirmwareTranPkt(pktData)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE,
            ProtocolData.HlFirmwareTranPktSendData(pktData),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun notifyDeviceOtaFinish() {
        super.notifyDeviceOtaFinish()
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_TX,
            null,
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun notifyDownloadOtaHotShop(data: HLOtaHotShopStartEntity) {
        super.notifyDownloadOtaHotShop(data)
        val assemblyData = manager.buildSendData(
            Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP,
            ProtocolData.HLStartHotShopOta(data),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun uiConnectLedCtrl(data: HLUiConnectLedCtrlEntity) {
        super.uiConnectLedCtrl(data)
        val assemblyData = manager.buildSendData(
            Command6303.HL_UI_CONNECT_LED_CTRL,
            ProtocolData.HLUiConnectLedCtrlData(data),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    override fun audioAppUpdataBelDfEx(data: HLSetBelEXEntity) {
        super.audioAppUpdataBelDfEx(data)
        val assemblyData = manager.buildSendData(
            Command6303.HL_AUDIO_APP_UPDATA_BEL_DF_EX,
            ProtocolData.HLAudioAppUpdateBelDfExData(data),
            ExtraInfo6303.create()
        )
        manager.sendData(assemblyData)
    }

    private fun send(cmd: CommandType, data: IProtocolData? = null) =
        manager.sendData(manager.buildSendData(cmd, data, ExtraInfo6303.create()))

    override fun getHeartInfo() = send(Command6303.CMD_APP_HEART_BEAT_GET)
    override fun getDeviceInfo(data: HLAudioGetDeviceInfoEntity) = send(Command6303.CMD_HL_APP_GET_DEV_INFO, ProtocolData.HLGetDeviceInfo(data))
    override fun getFirmwareVer(data: HLGetFirmwareVerEntity) = send(Command6303.HL_APP_GET_FRIMWARE_VER, ProtocolData.HLGetFirmwareVer(data))
    override fun getSettingInfo() = send(Command6303.CMD_HL_GET_SETTING_INFO)
    override fun setAutoPowerOff(data: HLAudioSetAutoPowerOffEntity) = send(Command6303.CMD_HL_APP_SET_AUTO_POWEROFF, ProtocolData.HLSetAutoPowerOff(data))
    override fun setKeyLock(data: HLAudioSetKeyLockEntity) = send(Command6303.CMD_HL_APP_SET_KEY_LOCK, ProtocolData.HLSetKeyLockOff(data))
    override fun setWorkMode(data: HLAudioSetWorkModeEntity) = send(Command6303.CMD_HL_APP_SET_WORK_MODE, ProtocolData.HLSetWorkMode(data))
    override fun setMicLedOff(data: HLAudioSetMicLedOffEntity) = send(Command6303.CMD_HL_APP_SET_MIC_LED_OFF, ProtocolData.HLSetMicLedOff(data))
    override fun setMicLinkKnowLed(data: HLAudioSetMicLinkKnowLedEntity) = send(Command6303.CMD_HL_APP_SET_MIC_LINK_KNOW_LED, ProtocolData.HLSetMicLinkKnowLed(data))
    override fun restoreFactory() = send(Command6303.CMD_HL_APP_RESTORE_FACTORY)
    override fun setBelTemplateName(data: HLSetBelTemplateNameEntity) = send(Command6303.HL_AUDIO_SET_BEL_TEMPLATE_NAME, ProtocolData.HLSetBelTemplateName(data))
    override fun otaSendType(typeEntity: HLOtaSendDeviceTypeEntity) = send(Command6303.CMD_APP_OTA_SEND_TYPE, ProtocolData.HlOtaSendDeviceTypeData(typeEntity))
    override fun notifyDownloadOtaRx() = send(Command6303.CMD_APP_OTA_DOWNLOAD_RX)
    override fun notifyDownloadOtaRemote() = send(Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_REMOTE)
    override fun checkOtaUpgradeState() = send(Command6303.CMD_APP_OTA_UPGRADE_NOTIFY_FINISH)
    override fun notifyHotShopOtaDevices(data: HLHotShopOtaFinishEntity) = send(Command6303.CMD_APP_HOT_SHOP_OTA_NOTIFY_DEVICE, ProtocolData.DeviceOtaHotShopFinishData(data))
    override fun firmwareTranSuspend(data: HLOtaTranSuspendEntity) = send(Command6303.CMD_HL_FIRMWARE_TRAN_SUSPEND, ProtocolData.HlFirmwareTranSuspendRequest(data))
    override fun setNoiseStatus(data: HLSetNoiseStatusEntity) = send(Command6303.CMD_HL_AUDIO_SET_NOISE_STATUS, ProtocolData.SetNoiseStatusData(data))
    override fun setGainLevel(data: HLSetGainLevelEntity) = send(Command6303.CMD_HL_AUDIO_SET_GAIN_LEVEL, ProtocolData.SetGainLevelData(data))
    override fun getGainLevelDetail(data: HLAudioGetGainLevelEntity) = send(Command6303.CMD_HL_AUDIO_GET_GAIN_LEVEL_DETAIL, ProtocolData.HLGetGainLevelDetail(data))
    override fun setGainDetailAll(data: HLAudioSetGainDetailAllEntity) = send(Command6303.CMD_HL_AUDIO_SET_GAIN_DETAIL_ALL, ProtocolData.HLAudioSetGainDetailAll(data))
    override fun setSampleDepth(sampleType: HLSetSamplingEntity) = send(Command6303.CMD_HL_AUDIO_SET_SAMPLING, ProtocolData.SetSamplingData(sampleType))
    override fun setMixEnable(data: HLSetMixEnableEntity) = send(Command6303.HL_AUDIO_SET_MIX_ENABLE, ProtocolData.SetMixEnableData(data))
    override fun setAudioMute(data: HLSetMuteEntity) = send(Command6303.CMD_HL_AUDIO_SET_MUTE, ProtocolData.SetMuteData(data))
    override fun getAudioMute(data: HLGetMuteEntity) = send(Command6303.CMD_HL_AUDIO_GET_MUTE, ProtocolData.GetMuteData(data))
    override fun setSyncHotshoe(data: HLSetSyncHotshoeEntity) = send(Command6303.CMD_HL_APP_SET_SYNC_HOTSHOE, ProtocolData.SetSyncHotshoeData(data))
    override fun setRxMaster(data: HLRfSetRxMasterEntity) = send(Command6303.HL_RF_SET_RX_MASTER, ProtocolData.HLSetRxMasterData(data))
    override fun setSoundMode(data: HLSetSoundModeEntity) = send(Command6303.CMD_HL_AUDIO_SET_SOUND_MODE, ProtocolData.SetSoundModeData(data))
    override fun setSoundOut(data: HLSetSoundOutEntity) = send(Command6303.CMD_HL_AUDIO_SET_SOUND_OUT, ProtocolData.SetSoundOutData(data))
    override fun startPairDevice() = send(Command6303.CMD_HL_APP_START_PAIR_DEVICE)
    override fun stopPairDevice() = send(Command6303.CMD_HL_APP_STOP_PAIR_DEVICE)
    override fun clearPairDevice(data: HLClearPairDeviceEntity) = send(Command6303.CMD_HL_APP_CLEAR_PAIR_DEVICE, ProtocolData.HLClearPairDevice(data))
    override fun btInquiry(data: HLBtInquiryEntity) = send(Command6303.HL_RF_BT_INQUIRY, ProtocolData.HLBtInquiry(data))
    override fun btStatusClearInquiryResultAck(data: HLBtStatusClearInquiryResultEntity) =
        send(Command6303.HL_RF_BT_STATUS_CLEAR_INQUIRY_RESULT, ProtocolData.HLBtStatusClearInquiryResultResponse(data))
    override fun btInqCancel() = send(Command6303.HL_RF_BT_INQ_CANCEL)
    override fun btConnect(data: HLBtConnectEntity) = send(Command6303.HL_RF_BT_CONNECT, ProtocolData.HLBtConnect(data))
    override fun btDisconnect(data: HLBtDisConnectEntity) = send(Command6303.HL_RF_BT_DISCONNECT, ProtocolData.HLBtDisconnect(data))
    override fun btAvrcpVolRpt() = send(Command6303.HL_RF_BT_AVRCP_VOL_RPT)
    override fun btAvrcpSetVol(data: HLBtAvrcpSetVolEntity) = send(Command6303.HL_RF_BT_AVRCP_SET_VOL, ProtocolData.HLBtAvrcpSetVolData(data))
    override fun btStatusForHeart() = send(Command6303.HL_RF_BT_STATUS_FOR_HEART)
    override fun btGetPdl(data: HLBtGetCdlRequestEntity) = send(Command6303.HL_RF_BT_GET_PDL, ProtocolData.HLBtGetPdl(data))
    override fun btDeletePdl(data: HLBtDeletePdlEntity) = send(Command6303.HL_RF_BT_DELETE_PDL, ProtocolData.HLBtDeletePdl(data))
    override fun btGetCdl(data: HLBtGetCdlRequestEntity) = send(Command6303.HL_RF_BT_GET_CDL, ProtocolData.HLBtGetCdl(data))
    override fun btGetPdName(data: HLBtGetPdNameRequestEntity) = send(Command6303.HL_RF_BT_GET_PD_NAME, ProtocolData.HLBtGetPdName(data))
    override fun setBelEX(df: ProtocolData.HLSetBelEX) = send(Command6303.HL_AUDIO_SET_BEL_EX, df)
    override fun getBelEX(df: ProtocolData.HLGetBelEX) = send(Command6303.HL_AUDIO_GET_BEL_EX, df)
    override fun audioEnterBelPage(data: HLAudioEnterBelPageEntity) = send(Command6303.HL_AUDIO_ENTER_BEL_PAGE, ProtocolData.HLAudioEnterBelPage(data))
    override fun audioBelSetPageHeart(data: HLAudioBelSetPageHeartEntity) = send(Command6303.HL_AUDIO_BEL_SET_PAGE_HEART)
    override fun setBelAppUpdate() = send(Command6303.HL_APP_SET_BEL_APP_UPDATE)
    override fun audioGetBelUI(devicePosition: Int) = send(Command6303.CMD_HL_AUDIO_GET_BEL_UI)
    override fun audioGetBelAll(devicePosition: Int) =
        send(Command6303.CMD_HL_AUDIO_GET_BEL_ALL, ProtocolData.HlAudioGetBelUI(HLGetInfoAllEntity(devicePosition = devicePosition.toByte())))
    override fun audioSetBelAll(setBelUIData: ProtocolData.HlAudioSetBelAll) = send(Command6303.CMD_HL_AUDIO_SET_BEL_ALL, setBelUIData)
}
