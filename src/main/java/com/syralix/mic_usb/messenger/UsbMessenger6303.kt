package com.syralix.mic_usb.messenger

import com.syralix.mic_usb.manager.MicUsbManager
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.data.HLUiConnectLedCtrlEntity
import com.syralix.protocol.core.sound.entity.ExtraInfo6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6303
import unnamed.HLSetBelEXEntity

/**
 * 6303协议发送者（USB）：与 BLE 版本发出相同的帧，经 USB 发送；其余命令沿用接口的默认实现。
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
}
