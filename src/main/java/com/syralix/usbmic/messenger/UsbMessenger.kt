/*
 * Defines a base strategy for talking to the USB microphone, where every command method is an open
 * no-op, so a subclass overrides only the commands its protocol supports and calls to the rest
 * return without doing anything. The instance subscribes to the default EventBus, so init must run
 * before any USBDataReceiveEvent can reach onEvent, and release stops that delivery.
 */
package com.syralix.usbmic.messenger

import com.syralix.application.common.protocol.Protocol
import com.syralix.usbmic.data.DeviceBtnCustom
import com.syralix.usbmic.data.DeviceOtaUpgrade
import com.syralix.usbmic.events.USBDataReceiveEvent
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel

import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * USB 设备信使（策略基类）
 */
open class UsbMessenger(private val viewModel: UsbDeviceControlViewModel) {
    /**
     * Protected, so subclasses use the same default bus instance that init registers on.
     */
    protected val mEventBus: EventBus = EventBus.getDefault()

    fun init() {
        // EventBus throws if the same instance is registered twice without a release in between,
        // so pair each init with one release.
        mEventBus.register(this)
    }

    /**
     * After this, onEvent gets no more events, and init may register the instance again.
     */
    fun release() {
        mEventBus.unregister(this)
    }

    /**
     * Declares IOException so overrides may throw it while handling received data; this base body
     * ignores the event.
     */
    @Subscribe
    @Throws(IOException::class)
    open fun onEvent(event: USBDataReceiveEvent) {
    }

    open fun setRxIntoPair() {}

    open fun setReverb(value: Int, isOpen: Boolean) {}

    open fun getReverb() {}

    open fun setSpeaker(value: Int) {}

    open fun getSpeaker() {}

    open fun setNoiseLevel(level: Int, isOpen: Boolean) {}

    open fun getNoiseLevel() {}

    open fun setTxMute(deviceType: Protocol.HLDeviceType, isMuted: Boolean) {}

    open fun getHeartInfo() {}

    open fun enterDfu(otaEnterDfu: DeviceOtaUpgrade.OtaEnterDfu) {}

    open fun sendRxUpgrade() {}

    open fun getMac(deviceType: Protocol.HLDeviceType) {}

    open fun getDevId(deviceType: Protocol.HLDeviceType) {}

    open fun setRestart() {}

    open fun sendTxUpgrade(deviceType: Protocol.HLDeviceType, devId: ByteArray) {}

    open fun getDeviceVersion(deviceType: Protocol.HLDeviceType) {}

    open fun sendOTAPkg(data: ByteArray, offset: Int) {}

    open fun getSn(deviceType: Protocol.HLDeviceType) {}

    open fun getUpgradeResult() {}

    open fun getModeFailReason() {}

    open fun setShutdownTime(value: Int) {}

    open fun setUpgradeDevice(data: Int) {}

    open fun setEQ(value: Int) {}

    open fun getEQ() {}

    open fun setRefreshRx() {}

    open fun setNoiseStatus() {}

    open fun verifyCrc() {}

    open fun setVoice(value: Int) {}

    open fun setLight(value: Int) {}

    open fun setSignalMode(value: Int) {}

    open fun getSignalMode() {}

    open fun setVoiceMode(value: Int) {}

    open fun setTxIdentify(value: Int) {}

    open fun setVoiceLock(value: Int) {}

    open fun getVoiceLock() {}

    open fun setBtnCustom(data: DeviceBtnCustom.BtnCustomBean) {}

    open fun getBtnCustom() {}

    open fun setPerformanceMode(isOpen: Boolean) {}

    open fun getPerformanceMode() {}

    open fun setTxIntoOTA() {}

    open fun getVoiceLevel() {}
}
