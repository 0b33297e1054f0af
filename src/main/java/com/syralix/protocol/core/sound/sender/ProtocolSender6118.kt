/*
 * Narrows IMessageSender into the command set for the 6118 sender. It adds SN, rule version,
 * microphone level, power saving, tx identify, speaker, voice lock, noise, shutdown, light,
 * pairing and raw upgrade commands. Members declared without a body must be implemented. The rest
 * keep an empty default, and the battery and OTA members inherited from IMessageSender still do
 * nothing unless overridden.
 */
package com.syralix.protocol.core.sound.sender

/**
 * Nine members are abstract: getDeviceSn, getDeviceVersion, getHeartInfo, setVoiceLevel,
 * setNoiseSwitch, setNoiseLevel, setShutdownTime, setLight and setVoiceMode. The two overrides
 * remove the no-op default inherited from IMessageSender. sendTxUpgrade defaults devId to an empty
 * array, so a caller may pass only deviceType.
 */
interface ProtocolSender6118 : IMessageSender {
    /**
     * 获取设备SN号
     */
    fun getDeviceSn(deviceType: Int)

    /**
     * 获取设备版本信息
     *
     * @param deviceType 设备类型
     */
    override fun getDeviceVersion(deviceType: Int)

    /**
     * 获取通用规则版本号规则版本
     */
    fun getRuleVersion(deviceType: Int) {}

    /**
     * 获取设备心跳信息
     */
    override fun getHeartInfo()

    /**
     * 获取麦克风声音档位
     */
    fun getVoiceLevel() {}

    /**
     * 设置麦克风声音档位
     */
    fun setVoiceLevel(value: Int)

    /**
     * 查询智能省电开关
     */
    fun getSmartBattery() {}

    /**
     * 设置智能省电开关
     */
    fun setSmartBattery(value: Int) {}

    /**
     * 查询tx身份识别开关
     */
    fun getTxIdentify() {}

    /**
     * 设置tx身份识别开关
     */
    fun setTxIdentify(value: Int) {}

    /**
     * 设置扬声器开关
     */
    fun setSpeaker(value: Int) {}

    /**
     * 获取扬声器开关
     */
    fun getSpeaker() {}

    /**
     * 设置美声模式开关
     *
     * @param enable 开关
     * @param mode 模式
     */
    fun setBeautyVoice(enable: Int, mode: Int) {}

    /**
     * 查询麦锁开关
     */
    fun getVoiceLock() {}

    /**
     * 设置麦锁开关
     */
    fun setVoiceLock(value: Int) {}

    /**
     * 设置降噪开关
     */
    fun setNoiseSwitch(isOpen: Boolean)

    /**
     * 获取降噪等级
     */
    fun getNoiseLevel() {}

    /**
     * 设置降噪等级
     */
    fun setNoiseLevel(level: Int)

    /**
     * 设置关机时间
     */
    fun setShutdownTime(value: Int)

    /**
     * 重启
     */
    fun setRestart() {}

    /**
     * 灯光设置
     */
    fun setLight(value: Int)

    /**
     * 恢复出厂
     */
    fun restoreFactory() {}

    /**
     * 删除配对
     */
    fun deletePair(txIndex: Int) {}

    /**
     * 语音模式切换
     */
    fun setVoiceMode(value: Int)

    /**
     * 查询设备id号
     *
     */
    fun getDeviceId(deviceType: Int) {}

    /**
     * 发送rx升级请求
     */
    fun sendRxUpgrade() {}

    /**
     * 通知tx进行升级
     */
    fun sendTxUpgrade(deviceType: Int, devId: ByteArray = ByteArray(0)) {}

    /**
     * 发送固件升级包
     */
    fun sendRawOtaPacket(data: ByteArray) {}

}
