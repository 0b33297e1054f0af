/*
 * Declares the microphone command set as one method per command, each returning a ByteArray to its
 * caller. Most set members take a ByteArray payload and most get members take nothing. The
 * interface fixes no order between calls, so any sequencing is up to callers and implementers.
 */
package com.syralix.blemic.operation

interface IMicCmdListener {

    /**
     * The only get member that takes payload bytes; getBat3cIssueRecords takes two Ints instead.
     */
    fun getDeviceVersion(playLoad: ByteArray): ByteArray
    fun firmwareTranDevice(playLoad: ByteArray): ByteArray
    /**
     * startFirmwareTran, tranFirmwarePackage and endFirmwareTran each take one ByteArray; nothing
     * here ties them together or orders them.
     */
    fun startFirmwareTran(playLoad: ByteArray): ByteArray
    fun tranFirmwarePackage(playLoad: ByteArray): ByteArray
    fun endFirmwareTran(playLoad: ByteArray): ByteArray
    fun reLocation(playLoad: ByteArray): ByteArray
    fun setVoiceGainStatus(playLoad: ByteArray): ByteArray
    fun getNoiseLevelStatus(): ByteArray
    /**
     * One of only two members, with resetFactory, that take a target Int beside the payload.
     */
    fun setNoiseLevelStatus(playLoad: ByteArray, target: Int): ByteArray
    fun getWirelessMonitor(): ByteArray
    fun setWirelessMonitor(payLoad: ByteArray): ByteArray
    fun getEarphoneMonitor(): ByteArray
    fun setEarphoneMonitor(payLoad: ByteArray): ByteArray

    fun setVocalTractStatus(playLoad: ByteArray): ByteArray
    fun getEarphoneVolume(): ByteArray

    fun setEarphoneVolume(payLoad: ByteArray): ByteArray
    fun getTxIdentify(): ByteArray

    fun setTxIdentify(payLoad: ByteArray): ByteArray
    fun getRecordNoiseStatus(): ByteArray

    fun setRecordNoiseStatus(payLoad: ByteArray): ByteArray
    fun getEarphonePair(): ByteArray

    fun setEarphonePair(payLoad: ByteArray): ByteArray
    fun getUacModeStatus(): ByteArray

    fun setUacModeStatus(payLoad: ByteArray): ByteArray
    fun getOTAVersion(): ByteArray
    /**
     * Like setMobileRxPair, it takes no argument at all, unlike the other start and set members.
     */
    fun startOTAUpgrade(): ByteArray
    fun getStartZeroTiming(): ByteArray
    fun getMicBoxAllInfo(): ByteArray

    fun setTimingMode(payLoad: ByteArray): ByteArray

    fun setMicLockStatus(playLoad: ByteArray): ByteArray

    fun getHeartInfo(): ByteArray

    fun setRxOutSwitchStatus(playLoad: ByteArray): ByteArray

    fun setRxSamplingStatus(playLoad: ByteArray): ByteArray

    fun getMicQuantity(): ByteArray

    fun setMicQuantity(payLoad: ByteArray): ByteArray

    fun setMobileRxPair(): ByteArray
    fun getTimingMode(): ByteArray

    fun resetFactory(playLoad: ByteArray, target: Int): ByteArray

    fun getTcModeSwitch(): ByteArray

    fun setTcSwitch(payLoad: ByteArray): ByteArray

    fun getTcMode(): ByteArray

    fun setTcMode(payLoad: ByteArray): ByteArray

    fun sendPhoneSystemTime(playLoad: ByteArray): ByteArray

    fun getInputFps(): ByteArray

    fun setInputFps(payLoad: ByteArray): ByteArray

    fun setCameraGainStatus(payLoad: ByteArray): ByteArray

    /**
     * 获取电池ID与型号
     */
    fun getBat3cProductionInfo():ByteArray

    /**
     * 获取电池健康信息
     */
    fun getBat3cBatteryHealth():ByteArray

    /**
     * 获取电池异常记录
     */
    fun getBat3cIssueRecords(packetIndex: Int, pageSize: Int):ByteArray


}
