/*
 * Connects a UI to a USB microphone messenger: every get, set and send call is passed unchanged to
 * a UsbMessenger built for this view model, and every onRes method passes a parsed reply or
 * success flag on to the attached IUsbView. The messenger is created and initialised while the
 * view model is being constructed, and released in onCleared, so it lives exactly as long as the
 * view model. Replies that arrive while mView is null are dropped, not stored. The
 * firmware-upgrade calls (enterDfu, sendOTAPkg, verifyCrc, getUpgradeResult) are plain forwards,
 * and this class enforces no order among them.
 */
package com.syralix.usbmic.viewmodel

import androidx.lifecycle.ViewModel

import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.data.DeviceBtnCustom
import com.syralix.usbmic.data.DeviceOtaUpgrade
import com.syralix.usbmic.data.HeartInfoBean
import com.syralix.usbmic.messenger.UsbMessenger
import com.syralix.usbmic.messenger.UsbMessengerFactory
import com.syralix.usbmic.protocol.Pro_get_devid
import com.syralix.usbmic.protocol.Pro_get_heart
import com.syralix.usbmic.protocol.Pro_get_noise
import com.syralix.usbmic.protocol.Pro_get_speaker
import com.syralix.usbmic.protocol.Pro_get_voice
import com.syralix.usbmic.protocol.Pro_get_voice_lock
import com.syralix.usbmic.protocol.Pro_rx_upgrade
import com.syralix.usbmic.protocol.Pro_tx_upgrade
import com.syralix.usbmic.protocol.Pro_upgrade_response
import com.syralix.usbmic.protocol.Pro_upload_device
import java.io.IOException

open class UsbDeviceControlViewModel : ViewModel() {
    /**
     * javaClass gives the runtime class, so an instance of a subclass gets the subclass's simple
     * name even without overriding TAG.
     */
    open val TAG: String = javaClass.simpleName
    /**
     * The factory receives this view model itself. The delegate is lazy, but the init block reads
     * it, so the messenger is still built during construction rather than on the first command.
     */
    private val usbMessenger: UsbMessenger by lazy { UsbMessengerFactory.create(this) }
    /**
     * The view that receives replies. While it is null, every onRes method does nothing and the
     * reply is lost, because nothing is queued for a view attached later.
     */
    var mView: IUsbView? = null

    /**
     * Request methods return whatever the messenger returns. This class pairs no request with its
     * reply, so results reach the view only through the onRes methods below.
     */
    fun getHeartInfo() = usbMessenger.getHeartInfo()
    fun getDeviceVersion(deviceType: HLDeviceType) = usbMessenger.getDeviceVersion(deviceType)
    fun getNoiseLevel() = usbMessenger.getNoiseLevel()
    fun getVoiceLevel() = usbMessenger.getVoiceLevel()
    fun getSpeaker() = usbMessenger.getSpeaker()
    fun getSn(deviceType: HLDeviceType) = usbMessenger.getSn(deviceType)
    open fun getMac(deviceType: HLDeviceType) = usbMessenger.getMac(deviceType)
    fun getVoiceLock() = usbMessenger.getVoiceLock()
    fun getDevId(deviceType: HLDeviceType) = usbMessenger.getDevId(deviceType)
    fun getBtnCustom() = usbMessenger.getBtnCustom()
    /**
     * isOpen defaults to true, so setNoiseLevel(3) forwards level 3 with isOpen true.
     */
    fun setNoiseLevel(level: Int, isOpen: Boolean = true) = usbMessenger.setNoiseLevel(level, isOpen)
    fun setNoiseStatus() = usbMessenger.setNoiseStatus()
    fun setRestart() = usbMessenger.setRestart()
    fun setShutdownTime(value: Int) = usbMessenger.setShutdownTime(value)
    fun setSpeaker(value: Int) = usbMessenger.setSpeaker(value)
    fun setVoice(value: Int) = usbMessenger.setVoice(value)
    fun setVoiceLock(value: Int) = usbMessenger.setVoiceLock(value)
    fun setVoiceMode(value: Int) = usbMessenger.setVoiceMode(value)
    fun setLight(value: Int) = usbMessenger.setLight(value)
    fun setTxIdentify(value: Int) = usbMessenger.setTxIdentify(value)
    fun setReverb(value: Int, isOpen: Boolean) = usbMessenger.setReverb(value, isOpen)
    /**
     * The Kotlin name setEq forwards to the messenger's setEQ.
     */
    fun setEq(value: Int) = usbMessenger.setEQ(value)
    fun setTxMute(deviceType: HLDeviceType, isMuted: Boolean) = usbMessenger.setTxMute(deviceType, isMuted)
    fun setSignalMode(value: Int) = usbMessenger.setSignalMode(value)
    fun getSignalMode() = usbMessenger.getSignalMode()
    open fun setPerformanceMode(isOpen: Boolean) = usbMessenger.setPerformanceMode(isOpen)
    open fun getPerformanceMode() = usbMessenger.getPerformanceMode()
    fun getModeFailReason() = usbMessenger.getModeFailReason()
    fun setBtnCustom(data: DeviceBtnCustom.BtnCustomBean) = usbMessenger.setBtnCustom(data)
    fun setUpgradeDevice(data: Int) = usbMessenger.setUpgradeDevice(data)
    fun sendRxUpgrade() = usbMessenger.sendRxUpgrade()
    /**
     * Called with no arguments, this targets HL_DEVICE_TYPE_TX1 with a zero-length devId, and a
     * new empty array is made for each call.
     */
    fun sendTxUpgrade(
        deviceType: HLDeviceType = HLDeviceType.HL_DEVICE_TYPE_TX1,
        devId: ByteArray = byteArrayOf()
    ) =
        usbMessenger.sendTxUpgrade(deviceType, devId)

    fun enterDfu(otaEnterDfu: DeviceOtaUpgrade.OtaEnterDfu) =
        usbMessenger.enterDfu(otaEnterDfu)

    //固件分包
    fun sendOTAPkg(byteArray: ByteArray, offset: Int = 0) {
        // offset is passed through unchanged and is 0 when the caller leaves it out.
        usbMessenger.sendOTAPkg(byteArray, offset)
    }

    fun verifyCrc() = usbMessenger.verifyCrc()
    fun getUpgradeResult() = usbMessenger.getUpgradeResult()
    fun setRefreshRx() = usbMessenger.setRefreshRx()
    fun setRxIntoPair() = usbMessenger.setRxIntoPair()
    fun setTxIntoOTA() = usbMessenger.setTxIntoOTA()

    /**
     * Every onRes method follows this pattern: a safe call to mView on the caller's thread, with
     * no thread switch and no state kept here.
     */
    fun onResponseSet(result: Boolean) {
        mView?.onResponseSet(result)
    }

    fun onResSpeakerSet(result: Boolean) {
        mView?.onResSpeakerSet(result)
    }

    fun onResGetVersion(deviceType: HLDeviceType, versionStr: String) {
        mView?.onResGetVersion(deviceType, versionStr)
    }

    fun onResHeartInfo(getHeart: Pro_get_heart) {
        mView?.onResHeartInfo(getHeart)
    }

    fun onResHeartInfoV2(heartInfo: HeartInfoBean) {
        mView?.onResHeartInfoV2(heartInfo)
    }

    fun onResGetDevId(getDevId: Pro_get_devid) {
        mView?.onResGetDevId(getDevId)
    }

    fun onResTxUpgrade(txUpgrade: Pro_tx_upgrade) {
        mView?.onResTxUpgrade(txUpgrade)
    }

    fun onResRxUpgrade(rxUpgrade: Pro_rx_upgrade) {
        mView?.onResRxUpgrade(rxUpgrade)
    }

    @Throws(IOException::class)
    fun onResUploadDevice(uploadDevice: Pro_upload_device) {
        mView?.onResUploadDevice(uploadDevice)
    }

    fun onResUpgradeResponse(upgradeResponse: Pro_upgrade_response) {
        mView?.onResUpgradeResponse(upgradeResponse)
    }

    fun onResGetNoise(getNoise: Pro_get_noise) {
        mView?.onResGetNoise(getNoise)
    }

    fun onResGetVoice(getVoice: Pro_get_voice) {
        mView?.onResGetVoice(getVoice)
    }

    fun onResGetSpeaker(getSpeaker: Pro_get_speaker) {
        mView?.onResGetSpeaker(getSpeaker)
    }

    fun onResGetSn(deviceType: HLDeviceType, deviceSn: String) {
        mView?.onResGetSn(deviceType, deviceSn)
    }

    fun onResGetMac(deviceType: HLDeviceType, deviceMac: String) {
        mView?.onResGetMac(deviceType, deviceMac)
    }

    fun onResGetVoiceLock(getVoiceLock: Pro_get_voice_lock) {
        mView?.onResGetVoiceLock(getVoiceLock)
    }

    /**
     * The two colour values are forwarded in the same order, tx1 first and tx2 second.
     */
    fun onResGetBtnCustom(tx1LightColor: Int, tx2LightColor: Int) {
        mView?.onResGetBtnCustom(tx1LightColor, tx2LightColor)
    }

    fun onResGetVoiceMode(data: Int) {
        mView?.onResGetVoiceMode(data)
    }

    fun onResGetVoiceLevel(data: Int) {
        mView?.onResGetVoiceLevel(data)
    }

    fun onResGetReverb(isOpen: Boolean, data: Int) {
        mView?.onResGetReverb(isOpen, data)
    }

    fun onResGetEQ(data: Int) {
        mView?.onResGetEQ(data)
    }

    fun onResGetNoiseConfig(isOpen: Boolean, data: Int) {
        mView?.onResGetNoiseConfig(isOpen, data)
    }

    fun onResGetSignalMode(signalMode: Int) {
        mView?.onResGetSignalMode(signalMode)
    }

    fun onResGetPerformanceMode(isOpen: Boolean) {
        mView?.onResGetPerformanceMode(isOpen)
    }

    fun onResGetModeFailReason(data: Int) {
        mView?.onResGetModeFailReason(data)
    }

    fun onResSetUpgradeDevice(isSuc: Boolean) {
        mView?.onResSetUpgradeDevice(isSuc)
    }

    fun onResEnterDfu(isSuc: Boolean) {
        mView?.onResEnterDfu(isSuc)
    }

    fun onResTransmitData(isSuc: Boolean) {
        mView?.onResTransmitData(isSuc)
    }

    fun onResVerifyCrc(isSuc: Boolean) {
        mView?.onResVerifyCrc(isSuc)
    }

    fun onResRxEnterUpgrade(isSuc: Boolean) {
        mView?.onResRxEnterUpgrade(isSuc)
    }

    fun onResTxEnterUpgrade(isSuc: Boolean) {
        mView?.onResTxEnterUpgrade(isSuc)
    }

    fun onResUpgradeResult(result: Int) {
        mView?.onResUpgradeResult(result)
    }

    fun onResRefreshRxResult(result: Boolean) {
        mView?.onResRefreshRxResult(result)
    }

    fun onResRxIntoPairResult(result: Boolean) {
        mView?.onResRxIntoPairResult(result)
    }

    fun onResTxIntoOTAResult(result: Boolean) {
        mView?.onResTxIntoOTAResult(result)
    }

    /**
     * This block must stay below the usbMessenger declaration. Property initializers and init
     * blocks run in source order, so placed earlier it would find the lazy delegate still null. It
     * runs in the base constructor, which means a subclass's own properties, including an
     * overridden TAG, are not yet initialised when the messenger is created and initialised.
     */
    init {
        usbMessenger.init()
    }

    /**
     * The ViewModel framework calls this once the owning scope is finished. The lazy value is not
     * reset afterwards, so any later calls still reach the released messenger.
     */
    override fun onCleared() {
        super.onCleared()
        usbMessenger.release()
    }

}
