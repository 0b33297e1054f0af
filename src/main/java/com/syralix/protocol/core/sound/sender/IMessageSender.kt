/*
 * Declares the commands a sound-device sender can issue on top of IProtocolSender. They cover
 * battery, temperature and history queries, version and heartbeat requests, noise-reduction
 * control, discovery broadcasts, firmware transfer, virtual remote control and factory reset.
 * Every member has an empty default body. An implementation therefore overrides only the commands
 * its device supports, and a call to any other command returns without doing anything.
 */
package com.syralix.protocol.core.sound.sender

import com.syralix.application.service.sender.IProtocolSender
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity
import com.syralix.protocol.core.sound.entity.ProtocolData

/**
 * A sub-interface can redeclare a member without a body to make it abstract again, as
 * ProtocolSender6118 does for getDeviceVersion and getHeartInfo. The firmware methods are
 * documented as start, send packets, resend by sequence data and end, but nothing here enforces
 * that order. getBoxBatteryRecords defaults to page 0 with 4 entries per page.
 */
interface IMessageSender : IProtocolSender {
    /**
     * 查询盒子电池容量
     */
    fun getBoxBatteryInfo() {}

    /**
     * 查询盒子电池相关信息--电量等级
     */
    fun getBoxBatteryLevel() {}

    /**
     * 查询盒子温度
     */
    fun getBoxBatteryTemperature() {}

    /**
     * 查询电池历史记录
     *
     * @param page 页码
     * @param size 每页个数
     */
    fun getBoxBatteryRecords(page: Int = 0, size: Int = 4) {}

    /**
     * 获取设备版本信息
     */
    fun getDeviceVersion(deviceType: Int) {}

    /**
     * 获取设备心跳信息
     */
    fun getHeartInfo() {}

    /**
     * 设置接收器降噪开关
     */
    fun setNoiseLevelStatus(isOpen: Boolean, noiseType: Int) {}

    /**
     * 获取接收器降噪状态
     */
    fun getNoiseLevelStatus() {}

    /**
     * 停止接收器发现指令广播
     */
    fun stopCmdNotify() {}

    /**
     * 开始接收器发现指令广播
     */
    fun startCmdNotify(value: ProtocolData.HlSoundNotifyInfoData) {}

    /**
     * 通知设备开始升级
     */
    fun startFirmwareTran(startValue: HLOtaTranStartEntity) {}

    /**
     * 发送固件包
     */
    fun sendFirmwareTranPkt(pktData: ByteArray) {}

    /**
     * 重发固件数据包
     */
    fun resendFirmwarePackage(seqData: ByteArray) {}

    /**
     * 结束固件传输
     */
    fun endFirmwareTran() {}

    /**
     * 通知所有设备查询tx固件信息
     */
    fun notifyOtaDevices(deviceList: HLDeviceOtaListEntity) {}

    /**
     * 通知接收器是否可升级
     */
    fun checkBoxUpgradeState() {}

    /**
     * 设置虚拟遥控器
     */
    fun setVirtualRemoteControl(value: HlVirtualRemoteControlEntity) {}

    /**
     * 获取虚拟遥控器
     */
    fun getVirtualRemoteControl() {}

    /**
     * 恢复出厂设置
     * @param deviceDes 目标设备
     * @param controlCmd 控制指令
     */
    fun setResetFactory(deviceDes: Int, controlCmd: Int) {}

    /**
     * 通知设备升级结束
     */
    fun notifyDeviceOtaFinish() {}

    /**
     * 单点升级
     */
    fun appointDeviceStartOta(appointDevice: HLOtaAppointDeviceEntity) {}
}
