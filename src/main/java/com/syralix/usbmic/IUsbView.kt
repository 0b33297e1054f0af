/*
 * Lists callbacks that hand device responses to a view or listener, each carrying a protocol
 * object, a success flag or plain integer values. Every method has an empty default body, so an
 * implementer overrides only the responses it handles and the rest are silently dropped. Upgrade
 * callbacks sit beside settings and status reads. onResUploadDevice alone declares
 * @Throws(IOException), so Java callers of it must handle or declare that checked exception.
 */
package com.syralix.usbmic

import com.syralix.application.common.protocol.Protocol
import com.syralix.usbmic.data.HeartInfoBean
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

/**
 * USB设备操作接口
 */

interface IUsbView {
    /**
     * Only a success flag is passed, so the reason for a failed DFU entry is not available here.
     */
    fun onResEnterDfu(isSuc:Boolean) {}
    /**
     * RX and TX upgrade replies arrive through separate callbacks with separate protocol types, so
     * an implementer knows which side answered by which method runs.
     */
    fun onResRxUpgrade(rxUpgrade: Pro_rx_upgrade){}
    fun onResTxUpgrade(txUpgrade: Pro_tx_upgrade){}

    fun onResGetDevId(getDevId: Pro_get_devid){}
    fun onResSetUpgradeDevice(isSuc:Boolean){}
    //获取版本
    fun onResGetVersion(deviceType: Protocol.HLDeviceType, versionStr: String) {}
    //获取SN号
    fun onResGetSn(deviceType: Protocol.HLDeviceType, deviceSn: String) {}
    // 获取mac地址
    fun onResGetMac(deviceType: Protocol.HLDeviceType,deviceMac:String) {}
    //降噪开关
    fun onResGetNoiseConfig(isOpen: Boolean, data: Int) {}
    //频响
    fun onResGetEQ(data: Int) {}
    //获取声音强度
    fun onResGetVoiceLevel(data: Int) {}
    //获取降噪等级
    fun onResGetNoise(getNoise: Pro_get_noise) {}
    //获取混响
    fun onResGetReverb(isOpen: Boolean, data: Int) {}
    //获取TX设备按键定制状态
    fun onResGetBtnCustom(tx1LightColor: Int, tx2LightColor: Int) {}
    //获取性能模式
    fun onResGetPerformanceMode(isOpen: Boolean) {}
    //获取signal
    fun onResGetSignalMode(signalMode: Int) {}
    // 获取Nc Failed Reason
    fun onResGetModeFailReason(data:Int){}
    // 获取语音模式
    fun onResGetVoiceMode(data:Int){}

    // 获取心跳信息
    fun onResHeartInfo(getHeart: Pro_get_heart){}
    /**
     * Delivers heartbeat data as a HeartInfoBean, while onResHeartInfo delivers the Pro_get_heart
     * object; an implementer that needs both forms overrides both.
     */
    fun onResHeartInfoV2(heartInfo: HeartInfoBean){}

    // RX进入OTA模式
    fun onResRxEnterUpgrade(isSuc:Boolean){}
    // 升级结果返回
    fun onResUpgradeResult(result: Int){}
    // 开启OTA升级
    fun onResTxEnterUpgrade(isSuc:Boolean){}
    // 传输数据返回结果
    fun onResTransmitData(isSuc:Boolean){}
    // 校验crc是否成功
    fun onResVerifyCrc(isSuc: Boolean){}
    // TX进入OTA模式
    fun onResTxIntoOTAResult(result: Boolean){}
    // RX进入配对模式
    fun onResRxIntoPairResult(result: Boolean){}
    // 刷新RX信息
    fun onResRefreshRxResult(result: Boolean){}
    // 升级信息下发成功返回协议
    fun onResUpgradeResponse(upgradeResponse: Pro_upgrade_response){}
    // 获取发言人和内容
    fun onResGetSpeaker(getSpeaker: Pro_get_speaker){}
    // 获取录音内容
    fun onResGetVoice(getVoice: Pro_get_voice){}
    // 用户配置信息上报显示界面
    @Throws(IOException::class)
    fun onResUploadDevice(uploadDevice: Pro_upload_device){}

    /**
     * Carries only a result flag with no sign of which setting it answers, so the implementer has
     * to know which set request is pending.
     */
    fun onResponseSet(result: Boolean) {}
    // 获取对象锁定状态
    fun onResGetVoiceLock(getVoiceLock: Pro_get_voice_lock){}

    fun onResSpeakerSet(result: Boolean){}
}
