/*
 * Turns device requests into USB frames posted on the event bus, and sends decoded replies back to
 * the view model. Most requests build a protocol object, load any argument bytes through
 * saveReserved, and post its sendData() output as a USBDataSendEvent. The upgrade-handshake and
 * OTA commands instead build a fixed 160-byte frame by hand. Replies arrive later as
 * USBDataReceiveEvent through onEvent, which is matched by command number, not by the original
 * call. onEvent casts event.protocol to the class for that command and hands the parsed field to a
 * view model callback. mEventBus comes from UsbMessenger and carries traffic both ways.
 */
package com.syralix.usbmic.messenger

import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.application.common.util.USBUtils
import com.syralix.usbmic.data.DeviceOtaUpgrade.OtaEnterDfu
import com.syralix.usbmic.events.USBDataReceiveEvent
import com.syralix.usbmic.events.USBDataSendEvent
import com.syralix.usbmic.protocolV2.ProGetDeviceMacRX
import com.syralix.usbmic.protocolV2.ProGetDeviceMacTX
import com.syralix.usbmic.protocolV2.ProGetDeviceSn
import com.syralix.usbmic.protocolV2.ProGetDeviceVersion
import com.syralix.usbmic.protocolV2.ProGetEQ
import com.syralix.usbmic.protocolV2.ProGetHearInfo
import com.syralix.usbmic.protocolV2.ProGetModeFailReason
import com.syralix.usbmic.protocolV2.ProGetNoise
import com.syralix.usbmic.protocolV2.ProGetPerformanceMode
import com.syralix.usbmic.protocolV2.ProGetReverb
import com.syralix.usbmic.protocolV2.ProGetSignalMode
import com.syralix.usbmic.protocolV2.ProGetUpgradeResult
import com.syralix.usbmic.protocolV2.ProGetVoiceLevel
import com.syralix.usbmic.protocolV2.ProGetVoiceMode
import com.syralix.usbmic.protocolV2.ProOTADfuData
import com.syralix.usbmic.protocolV2.ProOTADfuEnter
import com.syralix.usbmic.protocolV2.ProOTADfuVerify
import com.syralix.usbmic.protocolV2.ProRefreshRx
import com.syralix.usbmic.protocolV2.ProRxUpgrade
import com.syralix.usbmic.protocolV2.ProSetDeviceReboot
import com.syralix.usbmic.protocolV2.ProSetEQ
import com.syralix.usbmic.protocolV2.ProSetLight
import com.syralix.usbmic.protocolV2.ProSetNoise
import com.syralix.usbmic.protocolV2.ProSetPerformanceMode
import com.syralix.usbmic.protocolV2.ProSetReverb
import com.syralix.usbmic.protocolV2.ProSetRxIntoPair
import com.syralix.usbmic.protocolV2.ProSetShutdownTime
import com.syralix.usbmic.protocolV2.ProSetSignalMode
import com.syralix.usbmic.protocolV2.ProSetSpeaker
import com.syralix.usbmic.protocolV2.ProSetTxIdentify
import com.syralix.usbmic.protocolV2.ProSetTxIntoOTA
import com.syralix.usbmic.protocolV2.ProSetTxMute
import com.syralix.usbmic.protocolV2.ProSetUpgradeDevice
import com.syralix.usbmic.protocolV2.ProSetVoiceLevel
import com.syralix.usbmic.protocolV2.ProSetVoiceMode
import com.syralix.usbmic.protocolV2.ProTxUpgrade
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil

import java.nio.ByteBuffer
import java.nio.ByteOrder

import org.greenrobot.eventbus.Subscribe

/**
 * The view model is kept as a private property so onEvent can call back into it; it is also passed
 * up to UsbMessenger.
 */
class UsbMessengerV2(private val viewModel: UsbDeviceControlViewModel) :
    UsbMessenger(viewModel) {
    companion object {
        private const val TAG = "UsbMessengerV2"
        /**
         * Written into byte 4 of the hand-built frames: HANDSHAKE for the RX/TX upgrade requests,
         * OTA for the DFU enter, data and CRC-verify frames.
         */
        const val APP_SERVICE_HANDSHAKE = 0
        const val APP_SERVICE_OTA = 2
    }

    override fun getHeartInfo() {
        // The heartbeat reply comes back as command 31, where a null heartInfo is dropped.
        mEventBus.post(USBDataSendEvent(ProGetHearInfo().sendData()))
    }

    override fun getDeviceVersion(deviceType: HLDeviceType) {
        val proGetDeviceVersion = ProGetDeviceVersion().apply {
            // The device type goes out as its enum ordinal in one byte, so reordering HLDeviceType
            // changes what the device receives.
            saveReserved(*arrayOf(byteArrayOf(deviceType.ordinal.toByte())))
        }
        mEventBus.post(USBDataSendEvent(proGetDeviceVersion.sendData()))
    }

    override fun getNoiseLevel() {
        mEventBus.post(USBDataSendEvent(ProGetNoise().sendData()))
    }

    override fun getVoiceLevel() {
        mEventBus.post(USBDataSendEvent(ProGetVoiceLevel().sendData()))
    }

    override fun getReverb() {
        mEventBus.post(USBDataSendEvent(ProGetReverb().sendData()))
    }

    override fun getEQ() {
        mEventBus.post(USBDataSendEvent(ProGetEQ().sendData()))
    }

    override fun getSn(deviceType: HLDeviceType) {
        mEventBus.post(USBDataSendEvent(ProGetDeviceSn().apply {
            saveReserved(*arrayOf(byteArrayOf(deviceType.ordinal.toByte())))
        }.sendData()))
    }

    override fun getMac(deviceType: HLDeviceType) {
        // RX has its own MAC command with no argument; every other type uses the TX command with
        // the ordinal minus one, so a type at ordinal 2 is sent as 1.
        mEventBus.post(USBDataSendEvent(when (deviceType) {
            HLDeviceType.HL_DEVICE_TYPE_RX -> ProGetDeviceMacRX()
            else -> ProGetDeviceMacTX().apply {
                saveReserved(*arrayOf(byteArrayOf((deviceType.ordinal - 1).toByte())))
            }
        }.sendData()))
    }

    /**
     * No frame is sent, so no speaker reply will reach onEvent from this call.
     */
    override fun getSpeaker() {
        //ignore
    }

    override fun setRestart() {
        mEventBus.post(USBDataSendEvent(ProSetDeviceReboot().sendData()))
    }

    override fun setShutdownTime(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetShutdownTime().apply {
            // toByte keeps only the low 8 bits, so 300 (0x12C) would go out as 44 (0x2C); callers
            // must stay within 0..255.
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun setSpeaker(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetSpeaker().apply {
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun setNoiseLevel(level: Int, isOpen: Boolean) {
        mEventBus.post(USBDataSendEvent(ProSetNoise().apply {
            // Two argument bytes in this order: the on/off flag (1 or 0), then the level.
            saveReserved(*arrayOf(byteArrayOf((if (isOpen) 1 else 0).toByte(), USBUtils.toByte(level))))
        }.sendData()))
    }

    override fun setVoice(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetVoiceLevel().apply {
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun setVoiceMode(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetVoiceMode().apply {
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun setReverb(value: Int, isOpen: Boolean) {
        mEventBus.post(USBDataSendEvent(ProSetReverb().apply {
            // Same two-byte layout as setNoiseLevel: on/off flag first, then the reverb value.
            saveReserved(*arrayOf(byteArrayOf((if (isOpen) 1 else 0).toByte(), USBUtils.toByte(value))))
        }.sendData()))
    }

    override fun setEQ(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetEQ().apply {
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun setTxMute(deviceType: HLDeviceType, isMuted: Boolean) {
        mEventBus.post(USBDataSendEvent(ProSetTxMute().apply {
            // The target index is the ordinal minus one, clamped to 0..3, so ordinal 0 is sent as
            // 0 and ordinal 7 as 3; the second byte is the mute flag.
            saveReserved(*arrayOf(byteArrayOf((deviceType.ordinal - 1).coerceIn(0, 3).toByte(),
                if (isMuted) 1 else 0)))
        }.sendData()))
    }

    override fun setLight(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetLight().apply {
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun setTxIdentify(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetTxIdentify().apply {
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun setSignalMode(value: Int) {
        mEventBus.post(USBDataSendEvent(ProSetSignalMode().apply {
            saveReserved(*arrayOf(byteArrayOf(value.toByte())))
        }.sendData()))
    }

    override fun getSignalMode() {
        mEventBus.post(USBDataSendEvent(ProGetSignalMode().sendData()))
    }

    override fun setPerformanceMode(isOpen: Boolean) {
        mEventBus.post(USBDataSendEvent(ProSetPerformanceMode().apply {
            // The only argument is the flag byte, 1 for on and 0 for off; the reply is command 69.
            saveReserved(*arrayOf(byteArrayOf((if (isOpen) 1 else 0).toByte())))
        }.sendData()))
    }

    override fun getPerformanceMode() {
        mEventBus.post(USBDataSendEvent(ProGetPerformanceMode().sendData()))
    }

    override fun getModeFailReason(){
        mEventBus.post(USBDataSendEvent(ProGetModeFailReason().sendData()))
    }

    override fun setUpgradeDevice(data: Int) {
        // The upgrade target goes out as a single byte; the device echoes it back through command
        // 44.
        val reserved = arrayOf(byteArrayOf(USBUtils.toByte(data)))
        val proSetUpgradeDevice = ProSetUpgradeDevice()
        proSetUpgradeDevice.saveReserved(*reserved)
        mEventBus.post(USBDataSendEvent(proSetUpgradeDevice.sendData()))
    }

    override fun sendRxUpgrade() {
        // In every hand-built frame, byte 0 is 6, bytes 2–3 are 0, byte 4 is the service, and byte
        // 5 is the command the reply will carry (26 here). Byte 1 equals the payload length after
        // byte 5 plus 3: 3 with no payload, 15 for enterDfu's 12 bytes, data.size + 7 for a data
        // packet. All bytes after the payload are filled with 0xCD up to 0xA0 (160) bytes.
        val segment = ByteArray(0xA0)
        segment[0] = USBUtils.toByte(6)
        segment[1] = USBUtils.toByte(3)
        segment[2] = USBUtils.toByte(0)
        segment[3] = USBUtils.toByte(0)
        segment[4] = APP_SERVICE_HANDSHAKE.toByte()
        segment[5] = 26.toByte()
        for (i in 6 until segment.size) {
            segment[i] = USBUtils.toByte(0xCD)
        }
        mEventBus.post(USBDataSendEvent(segment))
    }

    override fun sendTxUpgrade(deviceType: HLDeviceType, devId: ByteArray) {
        // The frame is the same as sendRxUpgrade's except for command byte 27, which is answered
        // by reply case 27.
        val segment = ByteArray(0xA0)
        segment[0] = USBUtils.toByte(6)
        segment[1] = USBUtils.toByte(3)
        segment[2] = USBUtils.toByte(0)
        segment[3] = USBUtils.toByte(0)
        segment[4] = APP_SERVICE_HANDSHAKE.toByte()
        segment[5] = 27.toByte()
        for (i in 6 until segment.size) {
            segment[i] = USBUtils.toByte(0xCD)
        }
        mEventBus.post(USBDataSendEvent(segment))
    }

    override fun enterDfu(otaEnterDfu: OtaEnterDfu) {
        val segment = ByteArray(0xA0)
        segment[0] = USBUtils.toByte(6)
        segment[1] = USBUtils.toByte(15)
        segment[2] = USBUtils.toByte(0)
        segment[3] = USBUtils.toByte(0)
        segment[4] = APP_SERVICE_OTA.toByte()
        segment[5] = 28.toByte()
        // Three little-endian 32-bit ints fill bytes 6–9, 10–13 and 14–17. For example, a size of
        // 0x00012345 is written as 45 23 01 00. Each wrap window is 4 bytes, so a putInt cannot
        // run into the next field.
        ByteBuffer.wrap(segment, 6, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(otaEnterDfu.firmwareType)
        ByteBuffer.wrap(segment, 10, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(otaEnterDfu.firmwareVersion)
        ByteBuffer.wrap(segment, 14, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(otaEnterDfu.firmwareSize)
        for (i in 18 until segment.size) {
            segment[i] = USBUtils.toByte(0xCD)
        }
        mEventBus.post(USBDataSendEvent(segment))
    }

    override fun sendOTAPkg(data: ByteArray,offset: Int) {
        val segment = ByteArray(0xA0)
        segment[0] = USBUtils.toByte(6)
        // The payload is the 4-byte offset plus the data, so byte 1 is data.size + 4 + 3. The
        // largest chunk that fits is 150 bytes (160 − 10), which gives 157; a longer array makes
        // arraycopy throw.
        segment[1] = USBUtils.toByte(data.size + 7)
        segment[2] = USBUtils.toByte(0)
        segment[3] = USBUtils.toByte(0)
        segment[4] = APP_SERVICE_OTA.toByte()
        segment[5] = 29.toByte()

        // The offset is written little-endian in bytes 6–9 and the chunk is copied from byte 10.
        // Padding starts right after the chunk: a 128-byte chunk fills bytes 10..137 and pads
        // 138..159.
        ByteBuffer.wrap(segment, 6, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(offset)
        System.arraycopy(data,0,segment,10,data.size)

        for (i in 10 + data.size until segment.size) {
            segment[i] = USBUtils.toByte(0xCD)
        }

        mEventBus.post(USBDataSendEvent(segment))
    }

    override fun verifyCrc() {
        // A payload-free OTA frame with command 30; the CRC result comes back through reply case
        // 30.
        val segment = ByteArray(0xA0)
        segment[0] = USBUtils.toByte(6)
        segment[1] = USBUtils.toByte(3)
        segment[2] = USBUtils.toByte(0)
        segment[3] = USBUtils.toByte(0)
        segment[4] = APP_SERVICE_OTA.toByte()
        segment[5] = 30.toByte()

        for (i in 6 until segment.size) {
            segment[i] = USBUtils.toByte(0xCD)
        }

        mEventBus.post(USBDataSendEvent(segment))
    }

    override fun getUpgradeResult() {
        mEventBus.post(USBDataSendEvent(ProGetUpgradeResult().sendData()))
    }

    override fun setRefreshRx() {
        mEventBus.post(USBDataSendEvent(ProRefreshRx().sendData()))
    }

    override fun setRxIntoPair(){
        mEventBus.post(USBDataSendEvent(ProSetRxIntoPair().sendData()))
    }

    override fun setTxIntoOTA(){
        mEventBus.post(USBDataSendEvent(ProSetTxIntoOTA().sendData()))
    }

    /**
     * EventBus calls this for every USBDataReceiveEvent posted on mEventBus. Branch order does not
     * matter because each command value appears once. A command that is not listed matches no
     * branch and is ignored. Every branch except 69 and 70 uses a hard cast, so a protocol object
     * of the wrong class throws ClassCastException instead of being skipped.
     */
    @Subscribe
    override fun onEvent(event: USBDataReceiveEvent) {
        // The lambda form only builds the message string when LogUtil evaluates it.
        LogUtil.i(TAG) { "onEvent: ${event.command.toInt()}" }
        // Set replies for voice, reverb, EQ, noise, mute, light, identify, speaker, shutdown and
        // signal mode all go through the shared onResponseSet callback. Get replies each have
        // their own callback.
        when (event.command.toInt()) {
            // 语音模式 set
            1 -> viewModel.onResponseSet(
                (event.protocol as ProSetVoiceMode).setStatus()
            )

            // 语音模式 get
            2 -> viewModel.onResGetVoiceMode(
                (event.protocol as ProGetVoiceMode).voiceMode
            )

            // 语音音量 set
            3 -> viewModel.onResponseSet(
                (event.protocol as ProSetVoiceLevel).setStatus()
            )

            // 语音音量 get
            4 -> viewModel.onResGetVoiceLevel(
                (event.protocol as ProGetVoiceLevel).voiceLevel
            )

            // 混响 set
            5 -> viewModel.onResponseSet(
                (event.protocol as ProSetReverb).setStatus()
            )

            // 混响 get
            6 -> (event.protocol as ProGetReverb).let {
                // The reverb reply carries both the on/off state and the value, matching the two
                // bytes that setReverb sends.
                viewModel.onResGetReverb(it.getIsOpen(), it.reverbStatus)
            }

            // EQ set
            7 -> viewModel.onResponseSet((event.protocol as ProSetEQ).setStatus())

            // EQ get
            8 -> viewModel.onResGetEQ((event.protocol as ProGetEQ).eqStatus)

            // 设备 sn
            18 -> (event.protocol as ProGetDeviceSn).let {
                // The device type is taken from the reply, not from the request, so the view model
                // can tell which device's serial number arrived.
                viewModel.onResGetSn(it.deviceType, it.deviceSn)
            }

            // 噪声消除 set
            19 -> viewModel.onResponseSet(
                (event.protocol as ProSetNoise).setStatus()
            )

            // 噪声消除 get
            20 -> (event.protocol as ProGetNoise).let {
                // Like reverb, the noise reply returns the flag and the level as a pair.
                viewModel.onResGetNoiseConfig(it.getIsOpen(), it.noiseLevel)
            }

            // rx 进入升级模式 set
            26 -> viewModel.onResRxEnterUpgrade(
                (event.protocol as ProRxUpgrade).rxEnterUpgrade
            )

            // tx 进入升级模式 set
            27 -> viewModel.onResTxEnterUpgrade(
                (event.protocol as ProTxUpgrade).txEnterUpgrade
            )

            // 进入dfu set
            28 -> viewModel.onResEnterDfu(
                (event.protocol as ProOTADfuEnter).enterStatus
            )

            // ota传输数据 set
            29 -> viewModel.onResTransmitData(
                (event.protocol as ProOTADfuData).transmitStatus
            )

            // 校对固件CRC set
            30 -> viewModel.onResVerifyCrc(
                (event.protocol as ProOTADfuVerify).verifyStatus
            )

            // 心跳包
            31 -> {
                // 防止空指针崩溃
                (event.protocol as ProGetHearInfo).heartInfo?.let {
                    // A heartbeat whose heartInfo is null is dropped without calling the view
                    // model.
                    viewModel.onResHeartInfoV2(it)
                }
            }

            //刷新 rx
            60 -> viewModel.onResRefreshRxResult((event.protocol as ProRefreshRx).refreshRx)
            //rx 进入配对
            61 -> viewModel.onResRxIntoPairResult((event.protocol as ProSetRxIntoPair).setStatus)
            //tx 进入 ota
            62 -> viewModel.onResTxIntoOTAResult((event.protocol as ProSetTxIntoOTA).setStatus)
            // 音效模式 set
            63 -> viewModel.onResponseSet(
                (event.protocol as ProSetSignalMode).setStatus)
            //音效模式 get
            64 -> viewModel.onResGetSignalMode(
                (event.protocol as ProGetSignalMode).signalMode)
            // 获取音效模式失败原因 get
            65 -> viewModel.onResGetModeFailReason(
                (event.protocol as ProGetModeFailReason).failReasonType)

            // 发包设备的版本号 get
            13 -> (event.protocol as ProGetDeviceVersion).let {
                // The version string is paired with the device type that the reply reports.
                viewModel.onResGetVersion(it.deviceType, it.versionStr)
            }

            // tx 静音 set
            22 -> viewModel.onResponseSet(
                (event.protocol as ProSetTxMute).setStatus
            )

            // 设置 tx 灯光
            33 -> viewModel.onResponseSet(
                (event.protocol as ProSetLight).setStatus()
            )

            // 设置tx 识别
            35 -> viewModel.onResponseSet(
                (event.protocol as ProSetTxIdentify).setStatus()
            )

            // 设置接收设备的播放功能
            37 -> viewModel.onResponseSet(
                (event.protocol as ProSetSpeaker).setStatus()
            )

            // 设置关机时间
            39 -> viewModel.onResponseSet(
                (event.protocol as ProSetShutdownTime).setStatus()
            )

            // 设置硬件升级对象 set
            44 -> (event.protocol as ProSetUpgradeDevice).let {
                // Each upgrade-flow reply (44, 26–30, 45) reaches its own view model callback with
                // a status, so the view model decides when to send the next step or packet.
                viewModel.onResSetUpgradeDevice(it.upgradeDevice)
            }
            // 获取升级结果 get
            45 -> (event.protocol as ProGetUpgradeResult).let {
                // The final upgrade outcome arrives here as the answer to getUpgradeResult.
                viewModel.onResUpgradeResult(it.upgradeResult)
            }

            // 获取TX的mac地址
            49 -> (event.protocol as ProGetDeviceMacTX).let {
                // TX (49) and RX (48) MAC replies share onResGetMac; the device type inside the
                // reply tells them apart.
                viewModel.onResGetMac(it.deviceType, it.deviceMac)
            }

            // 获取RX的mac地址
            48 -> (event.protocol as ProGetDeviceMacRX).let {
                viewModel.onResGetMac(it.deviceType, it.deviceMac)
            }

            // 设置低延时模式 set
            69 -> (event.protocol as? ProSetPerformanceMode)?.let {
                // Commands 69 and 70 use safe casts, so a mismatched protocol object is dropped
                // silently instead of throwing.
                viewModel.onResponseSet(it.setStatus)
            }

            // 获取低延时模式状态 get
            70 -> (event.protocol as? ProGetPerformanceMode)?.let {
                // The low-latency state is passed on as the reply's isOpen value.
                viewModel.onResGetPerformanceMode(it.isOpen)
            }
        }
    }

}
