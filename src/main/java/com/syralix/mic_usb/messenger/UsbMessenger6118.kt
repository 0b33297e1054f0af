/*
 * Turns each ProtocolSender6118 request into an HL6118 USB command and hands it to MicUsbManager.
 * Most methods go through the private sendCommand helper. It asks the manager to build a frame
 * from a command type, an optional payload and optional extra data, then sends that frame.
 * getDeviceVersion and getDeviceSn build and send inline so they can log the requested device type
 * first. The class keeps no state of its own, and framing and transport are left to the manager.
 */
package com.syralix.mic_usb.messenger

import com.syralix.mic_usb.manager.MicUsbManager
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.protocol.core.sound.sender.ProtocolSender6118
import com.syralix.util.LogUtil

/**
 * 通过 MicUsbManager 构建并下发 HL6118 协议命令
 */
class UsbMessenger6118(private val manager: MicUsbManager) : ProtocolSender6118{

    /**
     * Query commands like this one carry no payload; sendCommand's defaults pass null for both the
     * data and the extra data.
     */
    override fun getHeartInfo() {
        sendCommand(Command6118Usb.CMD_USB_HEART_INFO_GET)
    }

    override fun getDeviceVersion(deviceType: Int) {
        val data = Protocol6118Data.DeviceRequest(deviceType)
        val sendData =
            manager.buildSendData(Command6118Usb.CMD_USB_RULE_VERSION_GET, data, null)
        // The log line is written after the frame is built but before it is sent, so it appears
        // even if sending fails.
        LogUtil.i("UsbMessenger6118") { "getDeviceVersion request deviceType=$deviceType" }
        manager.sendData(sendData)
    }

    override fun getDeviceSn(deviceType: Int) {
        val data = Protocol6118Data.DeviceRequest(deviceType)
        val sendData =
            manager.buildSendData(Command6118Usb.CMD_USB_DEVICE_SN_GET, data, null)
        LogUtil.i("UsbMessenger6118") { "getDeviceSn request deviceType=$deviceType" }
        manager.sendData(sendData)
    }

    override fun getNoiseLevel() {
        sendCommand(Command6118Usb.CMD_USB_NOISE_LEVEL_GET)
    }

    override fun getVoiceLevel() {
        sendCommand(Command6118Usb.CMD_USB_VOICE_LEVEL_GET)
    }

    override fun getSpeaker() {
        sendCommand(Command6118Usb.CMD_USB_SPEAKER_GET)
    }

    override fun getVoiceLock() {
        sendCommand(Command6118Usb.CMD_USB_VOICE_LOCK_GET)
    }

    override fun setNoiseLevel(level: Int) {
        sendCommand(Command6118Usb.CMD_USB_NOISE_LEVEL_SET, Protocol6118Data.NoiseLevelInfo(level))
    }

    override fun setNoiseSwitch(isOpen: Boolean) {
        sendCommand(Command6118Usb.CMD_USB_NOISE_SWITCH_SET, Protocol6118Data.NoiseSwitchInfo(isOpen))
    }

    override fun setVoiceLevel(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_VOICE_LEVEL_SET,
            Protocol6118Data.IntSetting(value)
        )
    }

    override fun setSpeaker(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_SPEAKER_SET,
            Protocol6118Data.IntSetting(value)
        )
    }

    override fun setVoiceLock(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_VOICE_LOCK_SET,
            Protocol6118Data.IntSetting(value)
        )
    }

    override fun setVoiceMode(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_VOICE_MODE_SET,
            Protocol6118Data.IntSetting(value)
        )
    }

    /**
     * Only enable is clamped to a flag. Any nonzero value, such as 5 or -1, is sent as 1, while
     * mode is passed through unchanged.
     */
    override fun setBeautyVoice(enable: Int, mode: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_BEAUTY_VOICE_SET,
            Protocol6118Data.BeautyVoiceSetting(if (enable == 0) 0 else 1, mode)
        )
    }

    /**
     * Any nonzero value is collapsed to 1, so the device only ever receives 0 or 1. For example, 7
     * is sent as 1.
     */
    override fun setTxIdentify(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_TX_IDENTIFY_SET,
            Protocol6118Data.IntSetting(if (value == 0) 0 else 1)
        )
    }

    override fun getTxIdentify() {
        sendCommand(Command6118Usb.CMD_USB_TX_IDENTIFY_GET)
    }

    /**
     * Uses the same 0/1 clamping as setTxIdentify. A value of 2 is sent as 1.
     */
    override fun setSmartBattery(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_SMART_BATTERY_SET,
            Protocol6118Data.IntSetting(if (value == 0) 0 else 1)
        )
    }

    override fun getSmartBattery() {
        sendCommand(Command6118Usb.CMD_USB_SMART_BATTERY_GET)
    }

    override fun deletePair(txIndex: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_DELETE_PAIR_SET,
            Protocol6118Data.DeletePairSetting(txIndex)
        )
    }

    override fun restoreFactory() {
        sendCommand(Command6118Usb.CMD_USB_FACTORY_RESET_SET)
    }

    /**
     * Delegating means a rule version request sends the exact frame that getDeviceVersion sends,
     * CMD_USB_RULE_VERSION_GET with a DeviceRequest, and writes the same log line.
     */
    override fun getRuleVersion(deviceType: Int) {
        // 6118 规则版本查询复用设备版本命令
        getDeviceVersion(deviceType)
    }

    override fun setShutdownTime(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_SHUTDOWN_TIME_SET,
            Protocol6118Data.IntSetting(value)
        )
    }

    override fun setLight(value: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_LIGHT_SET,
            Protocol6118Data.IntSetting(value)
        )
    }

    override fun getDeviceId(deviceType: Int) {
        sendCommand(
            Command6118Usb.CMD_USB_DEVICE_ID_GET,
            Protocol6118Data.DeviceRequest(deviceType)
        )
    }

    /**
     * The device id is copied before it reaches the manager, so later changes to the caller's
     * array cannot alter the extra data used to build this frame.
     */
    override fun sendTxUpgrade(deviceType: Int, devId: ByteArray) {
        sendCommand(
            Command6118Usb.CMD_USB_OTA_TX_UPGRADE,
            Protocol6118Data.DeviceRequest(deviceType),
            extraData = devId.copyOf()
        )
    }

    override fun sendRxUpgrade() {
        sendCommand(
            Command6118Usb.CMD_USB_OTA_RX_UPGRADE,
            Protocol6118Data.DeviceRequest(LEGACY_DEVICE_TYPE_RX)
        )
    }

    /**
     * The packet skips buildSendData and is sent as given, with no command header added here. A
     * copy is passed so the caller may reuse its buffer.
     */
    override fun sendRawOtaPacket(data: ByteArray) {
        // 原始升级包直接下发
        manager.sendData(data.copyOf())
    }

    override fun setRestart() {
        sendCommand(Command6118Usb.CMD_USB_RESTART_RX)
    }

    /**
     * Defaults let get-style commands omit the payload and the extra data. Only sendTxUpgrade
     * passes extraData.
     */
    private fun sendCommand(
        commandType: CommandType,
        data: IProtocolData? = null,
        extraData: Any? = null,
    ) {
        val sendData = manager.buildSendData(commandType, data, extraData)
        manager.sendData(sendData)
    }

    companion object {
        /**
         * This device type is sent by sendRxUpgrade, which takes no device type argument.
         */
        private const val LEGACY_DEVICE_TYPE_RX = 0
    }
}
