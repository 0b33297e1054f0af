/*
 * Turns each device request into a protocol object, gives it a target device type and a payload
 * where needed, and posts its encoded bytes as a USBDataSendEvent on the event bus mEventBus.
 * Replies come back on the same bus as USBDataReceiveEvent, and onEvent routes them by command
 * number to the view model. The send and receive sides never call each other; they meet only
 * through the bus and the view model. Every sender keeps one order: build the protocol, set
 * deviceType if needed, store the payload with saveReserved, then post sendData().
 */
package com.syralix.usbmic.messenger

import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.application.common.util.USBUtils
import com.syralix.usbmic.data.DeviceBtnCustom
import com.syralix.usbmic.events.USBDataReceiveEvent
import com.syralix.usbmic.events.USBDataSendEvent
import com.syralix.usbmic.protocol.Pro_get_btn_custom
import com.syralix.usbmic.protocol.Pro_get_devid
import com.syralix.usbmic.protocol.Pro_get_heart
import com.syralix.usbmic.protocol.Pro_get_noise
import com.syralix.usbmic.protocol.Pro_get_sn
import com.syralix.usbmic.protocol.Pro_get_speaker
import com.syralix.usbmic.protocol.Pro_get_version
import com.syralix.usbmic.protocol.Pro_get_voice
import com.syralix.usbmic.protocol.Pro_get_voice_lock
import com.syralix.usbmic.protocol.Pro_rx_upgrade
import com.syralix.usbmic.protocol.Pro_set_btn_custom
import com.syralix.usbmic.protocol.Pro_set_light
import com.syralix.usbmic.protocol.Pro_set_noise
import com.syralix.usbmic.protocol.Pro_set_noise_status
import com.syralix.usbmic.protocol.Pro_set_restart
import com.syralix.usbmic.protocol.Pro_set_shutdown_time
import com.syralix.usbmic.protocol.Pro_set_speaker
import com.syralix.usbmic.protocol.Pro_set_voice
import com.syralix.usbmic.protocol.Pro_set_voice_lock
import com.syralix.usbmic.protocol.Pro_set_voice_mode
import com.syralix.usbmic.protocol.Pro_tx_upgrade
import com.syralix.usbmic.protocol.Pro_upgrade_response
import com.syralix.usbmic.protocol.Pro_upload_device
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel

import java.io.IOException

import org.greenrobot.eventbus.Subscribe

/**
 * The view model is kept here as a private property and also handed to UsbMessenger, so replies in
 * onEvent reach the same instance the superclass was built with.
 */
class UsbMessengerV1(private val viewModel: UsbDeviceControlViewModel) : UsbMessenger(viewModel) {

    /**
     * 获取心跳包
     */
    override fun getHeartInfo() {
        // The heartbeat request always targets the RX device type and carries no payload.
        val pro = Pro_get_heart()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求设备固件版本
     */
    override fun getDeviceVersion(deviceType: HLDeviceType) {
        // Unlike the fixed-RX getters, the caller chooses which device type is asked for its
        // version.
        val pro = Pro_get_version()
        pro.deviceType = deviceType
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求当前降噪值
     */
    override fun getNoiseLevel() {
        val pro = Pro_get_noise()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求当前音量
     */
    override fun getVoiceLevel() {
        val pro = Pro_get_voice()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求当前扬声器
     */
    override fun getSpeaker() {
        val pro = Pro_get_speaker()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 获取设备的产品序列号
     */
    override fun getSn(deviceType: HLDeviceType) {
        val pro = Pro_get_sn()
        pro.deviceType = deviceType
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求当前加密状态
     */
    override fun getVoiceLock() {
        val pro = Pro_get_voice_lock()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求设备的唯一ID
     */
    override fun getDevId(deviceType: HLDeviceType) {
        val pro = Pro_get_devid()
        pro.deviceType = deviceType
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求当前按钮配置
     */
    override fun getBtnCustom() {
        // No deviceType is set here, so the request goes out with whatever Pro_get_btn_custom
        // holds by default.
        val pro = Pro_get_btn_custom()
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置降噪等级
     *
     * @param level  降噪等级
     * @param isOpen 不参与发送
     */
    override fun setNoiseLevel(level: Int, isOpen: Boolean) {
        val pro = Pro_set_noise()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        // The spread of a one-element array passes a single byte array to saveReserved; a level of
        // 3 goes out as the one byte USBUtils.toByte(3). isOpen is never read.
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(level))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    override fun setNoiseStatus() {
        val pro = Pro_set_noise_status()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        // The payload is the fixed value 2, so every call sends the same request with no input
        // from the caller.
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(2))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设备重启
     */
    override fun setRestart() {
        // Restart sends neither a device type nor a payload.
        val pro = Pro_set_restart()
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置自动关机时间
     */
    override fun setShutdownTime(value: Int) {
        val pro = Pro_set_shutdown_time()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        // The time value is cut to one byte by USBUtils.toByte before it is stored, so it has to
        // fit in a single byte.
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(value))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置扬声器状态
     */
    override fun setSpeaker(value: Int) {
        val pro = Pro_set_speaker()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(value))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置当前音量
     */
    override fun setVoice(value: Int) {
        // Unlike setVoiceMode and setSpeaker, no deviceType is set before the one-byte volume
        // payload.
        val pro = Pro_set_voice()
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(value))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置加密状态
     */
    override fun setVoiceLock(value: Int) {
        // The lock state goes out as one byte with the protocol's default device type.
        val pro = Pro_set_voice_lock()
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(value))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置音频模式
     */
    override fun setVoiceMode(value: Int) {
        val pro = Pro_set_voice_mode()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(value))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置指示灯显示
     */
    override fun setLight(value: Int) {
        val pro = Pro_set_light()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        pro.saveReserved(*arrayOf(byteArrayOf(USBUtils.toByte(value))))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 设置按钮自定义
     */
    override fun setBtnCustom(data: DeviceBtnCustom.BtnCustomBean) {
        val pro = Pro_set_btn_custom()
        // The whole button configuration is serialised by toByteArray and stored as a single
        // reserved block rather than one byte per field.
        pro.saveReserved(*arrayOf(data.toByteArray()))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 请求进入OTA升级
     */
    override fun sendRxUpgrade() {
        val pro = Pro_rx_upgrade()
        pro.deviceType = HLDeviceType.HL_DEVICE_TYPE_RX
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * The caller's device type and ID are sent together, so the request is aimed at one specific
     * unit.
     */
    override fun sendTxUpgrade(deviceType: HLDeviceType, devId: ByteArray) {
        val pro = Pro_tx_upgrade()
        pro.deviceType = deviceType
        // devId is stored unchanged as the payload; its length is whatever the caller passes.
        pro.saveReserved(*arrayOf(devId))
        mEventBus.post(USBDataSendEvent(pro.sendData()))
    }

    /**
     * 发送OTA升级包
     *
     * @param data   升级包字节数据，原样发送
     * @param offset 不参与发送
     */
    override fun sendOTAPkg(data: ByteArray, offset: Int) {
        // The package bytes are posted as they are, with no protocol wrapper and no device type,
        // so data must already be in wire format. offset is ignored.
        mEventBus.post(USBDataSendEvent(data))
    }

    /**
     * 事件总线数据，按命令字分发给 viewModel
     */
    @Subscribe
    @Throws(IOException::class)
    override fun onEvent(event: USBDataReceiveEvent) {
        // Each branch casts event.protocol to the class that matches its command number. If the
        // two disagree the cast throws ClassCastException. Commands with no branch are dropped
        // silently, and the branches are not kept in numeric order.
        when (event.command.toInt()) {
            3 -> {
                val pro_get_version: Pro_get_version = event.protocol as Pro_get_version
                // The device type is passed back with the version string, since getDeviceVersion
                // can ask any device and the view model must know which one answered.
                viewModel.onResGetVersion(pro_get_version.deviceType, pro_get_version.getmVersionStr())
            }
            16 -> {
                val pro_get_heart = event.protocol as Pro_get_heart
                viewModel.onResHeartInfo(pro_get_heart)
            }
            18 -> {
                val pro_set_speaker = event.protocol as Pro_set_speaker
                // The speaker set reply reports through its own success flag and onResSpeakerSet,
                // not through onResponseSet like the other set replies.
                viewModel.onResSpeakerSet(pro_set_speaker.success)
            }
            19 -> {
                val pro_get_speaker = event.protocol as Pro_get_speaker
                viewModel.onResGetSpeaker(pro_get_speaker)
            }
            54 -> {
                val pro_set_shutdown_time = event.protocol as Pro_set_shutdown_time
                // Commands 54, 52, 5, 6, 57, 55, 24 and 25 all end in onResponseSet with only
                // setStatus, so that call alone does not tell the view model which setting was
                // answered.
                viewModel.onResponseSet(pro_set_shutdown_time.setStatus)
            }
            52 -> {
                val pro_set_voice_lock = event.protocol as Pro_set_voice_lock
                viewModel.onResponseSet(pro_set_voice_lock.setStatus)
            }
            53 -> {
                val pro_get_voice_lock = event.protocol as Pro_get_voice_lock
                viewModel.onResGetVoiceLock(pro_get_voice_lock)
            }
            21 -> {
                val pro_get_sn = event.protocol as Pro_get_sn
                // As with the version reply, the serial number comes back with its device type,
                // because getSn can target any device.
                viewModel.onResGetSn(pro_get_sn.deviceType, pro_get_sn.currentSN)
            }
            5 -> {
                val pro_set_voice = event.protocol as Pro_set_voice
                viewModel.onResponseSet(pro_set_voice.setStatus)
            }
            4 -> {
                val pro_get_voice = event.protocol as Pro_get_voice
                viewModel.onResGetVoice(pro_get_voice)
            }
            17 -> {
                val pro_get_noise = event.protocol as Pro_get_noise
                viewModel.onResGetNoise(pro_get_noise)
            }
            6 -> {
                val pro_set_noise = event.protocol as Pro_set_noise
                viewModel.onResponseSet(pro_set_noise.setStatus)
            }
            57 -> {
                val pro_set_light = event.protocol as Pro_set_light
                viewModel.onResponseSet(pro_set_light.setStatus)
            }
            55 -> {
                val pro_set_btn_custom = event.protocol as Pro_set_btn_custom
                viewModel.onResponseSet(pro_set_btn_custom.setStatus)
            }
            24 -> {
                val pro_set_voice_mode = event.protocol as Pro_set_voice_mode
                viewModel.onResponseSet(pro_set_voice_mode.setStatus)
            }
            56 -> {
                val pro_get_btn_custom = event.protocol as Pro_get_btn_custom
                // Only the two light colours are taken from the reply and passed on; nothing else
                // in the protocol object reaches the view model.
                viewModel.onResGetBtnCustom(
                    pro_get_btn_custom.tx1LightColor,
                    pro_get_btn_custom.tx2LightColor
                )
            }
            13 -> {
                val pro_rx_upgrade = event.protocol as Pro_rx_upgrade
                // The RX upgrade reply is passed on whole, so the view model reads any fields it
                // needs itself.
                viewModel.onResRxUpgrade(pro_rx_upgrade)
            }
            9 -> {
                val pro_tx_upgrade = event.protocol as Pro_tx_upgrade
                // The TX upgrade reply is likewise passed on whole, the answer to sendTxUpgrade.
                viewModel.onResTxUpgrade(pro_tx_upgrade)
            }
            8 -> {
                val pro_get_devid = event.protocol as Pro_get_devid
                // The device ID reply is passed on whole; its ID is what sendTxUpgrade later takes
                // as devId.
                viewModel.onResGetDevId(pro_get_devid)
            }
            14 -> {
                val pro_upload_device = event.protocol as Pro_upload_device
                // No sender in this class builds Pro_upload_device, so command 14 is only handled
                // when it arrives.
                viewModel.onResUploadDevice(pro_upload_device)
            }
            11 -> {
                val pro_upgrade_response = event.protocol as Pro_upgrade_response
                // Command 11 likewise has no sender here; no single request in this class is
                // answered by it.
                viewModel.onResUpgradeResponse(pro_upgrade_response)
            }
            25 -> {
                val pro_set_noise_status = event.protocol as Pro_set_noise_status
                // This is the answer to setNoiseStatus, which always sends the fixed payload 2.
                viewModel.onResponseSet(pro_set_noise_status.setStatus)
            }
        }

    }
}
