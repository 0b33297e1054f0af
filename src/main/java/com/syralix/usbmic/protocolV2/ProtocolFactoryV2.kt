/*
 * Maps an integer command id to a new ProtocolV2 object of the matching type, or to null when no
 * branch matches. Every call builds a fresh instance, so reply state such as setStatus is never
 * shared between two requests. For each class here whose getCmd is shown, the id used to choose it
 * equals the byte that getCmd returns; for example, 69 picks ProSetPerformanceMode, whose getCmd
 * returns 69.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2

class ProtocolFactoryV2 {

    companion object{
        @JvmStatic
        fun createProtocol(cmd: Int): ProtocolV2? {
            // Ids are decimal, and the trailing comments give the hex code, so 18 is 0x12. Each id
            // appears once, so branch order has no effect, and any id not listed, including a
            // negative one, returns null, which callers must check.
            return when(cmd){
                18 -> {//获取设备SN 0x12
                    ProGetDeviceSn()
                }
                13 -> {//获取设备版本 0x0D
                    ProGetDeviceVersion()
                }
                2 -> {//获取当前语音模式 0x02
                    ProGetVoiceMode()
                }
                1 -> {//语音模式 0x01
                    ProSetVoiceMode()
                }
                4 -> {//获取当前音量 0x04
                    ProGetVoiceLevel()
                }
                3 -> {//设置音量 0x03
                    ProSetVoiceLevel()
                }
                6 -> {//获取混响 0x06
                    ProGetReverb()
                }
                5 -> {//设置混响 0x05
                    ProSetReverb()
                }
                22 -> {//发射端静音状态 0x16
                    ProSetTxMute()
                }
                49 -> {// 获取发射端Mac地址 0x31
                    ProGetDeviceMacTX()
                }
                48 -> {//获取接收端Mac地址 0x30
                    ProGetDeviceMacRX()
                }
                8 -> {//获取均衡器 0x08
                    ProGetEQ()
                }
                7 -> {//设置均衡器 0x07
                    ProSetEQ()
                }
                19 -> {//设置降噪 0x13
                    ProSetNoise()
                }
                20 -> {//获取降噪 0x14
                    ProGetNoise()
                }
                35 -> {//设置发射端识别 0x23
                  ProSetTxIdentify()
                }
                33 -> {//设置灯 0x21
                    ProSetLight()
                }
                39 -> {//设置自动关机 0x27
                    ProSetShutdownTime()
                }
                45 -> {//获取升级设备 0x2D
                    ProGetUpgradeResult()
                }
                44 -> {//升级设备 0x2C
                    ProSetUpgradeDevice()
                }
                12 -> {//设置设备重启 0x0C
                    ProSetDeviceReboot()
                }
                27 -> {//发射端进入升级模式 0x1B
                    ProTxUpgrade()
                }
                26 -> {//接收端进入升级模式 0x1A
                    ProRxUpgrade()
                }
                31 -> {//Hear版本信息请求命令 0x1F
                    ProGetHearInfo()
                }
                60 -> {//刷新接收端 0x3C
                    ProRefreshRx()
                }
                // These three OTA classes are written with the full name of this same package, so
                // they resolve to the same types that a short name would.
                28 -> {//OTA进入升级模式 0x1C
                    com.syralix.usbmic.protocolV2.ProOTADfuEnter()
                }
                29 -> {//OTA发送文件数据 0x1D
                    com.syralix.usbmic.protocolV2.ProOTADfuData()
                }
                30 -> {//OTA校验文件 0x1E
                    com.syralix.usbmic.protocolV2.ProOTADfuVerify()
                }
                61 -> {//接收端进入配对 0x3D
                    ProSetRxIntoPair()
                }
                64 -> {//获取信号模式 0x40
                    ProGetSignalMode()
                }
                63 -> {//设置信号模式 0x3F
                    ProSetSignalMode()
                }
                62 -> {//发射端进入OTA 0x3E
                    ProSetTxIntoOTA()
                }
                // The last three ids have no hex note: 69 is 0x45, 70 is 0x46 and 65 is 0x41.
                69 -> {
                    ProSetPerformanceMode()
                }
                70 -> {
                    ProGetPerformanceMode()
                }
                65 -> {
                    ProGetModeFailReason()
                }
                else -> null
            }
        }
    }
}
