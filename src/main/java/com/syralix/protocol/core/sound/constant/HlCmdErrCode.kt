/*
 * Defines the numeric error codes a command can return, and turns a code into a Chinese
 * description or a success flag. Only 0 counts as success, so every other value, including
 * unlisted ones, is a failure.
 */
package com.syralix.protocol.core.sound.constant

import java.util.Locale

/** 错误码定义  */
object HlCmdErrCode {
    const val HL_NO_ERR: Int = 0 // 执行成功
    const val HL_ERR_PARAM: Int = 1 // 参数错误或不合法
    const val HL_ERR_NOT_SUPPORT: Int = 2 // 命令不支持
    const val HL_ERR_DEV_DISCONNECTED: Int = 3 // 目标设备未连接
    const val HL_ERR_CRC: Int = 4 // crc校验错误
    const val HL_ERR_SIZE_ERR: Int = 5 // 长度错误
    const val HL_ERR_PARATION_NOT_READY: Int = 6 // 分区未初始化
    const val HL_ERR_WRITE_FLASH: Int = 7 // 写出错
    const val HL_ERR_READ_FLASH: Int = 8 // 读出错
    /**
     * 0xFF is 255, well above the numbered codes 1 to 8.
     */
    const val HL_ERR_GENERAL: Int = 0xFF // 通用执行出错

    /**
     * 获取错误码描述
     * @param errorCode 错误码
     * @return 错误描述
     */
    fun getErrorDescription(errorCode: Int): String {
        // Unlisted codes fall through to a hex label: 16 gives 0x10, and -1 gives 0x-1 because
        // toString(16) keeps the sign.
        return when (errorCode) {
            HL_NO_ERR -> "执行成功"
            HL_ERR_PARAM -> "参数错误或不合法"
            HL_ERR_NOT_SUPPORT -> "命令不支持"
            HL_ERR_DEV_DISCONNECTED -> "目标设备未连接"
            HL_ERR_CRC -> "crc校验错误"
            HL_ERR_SIZE_ERR -> "长度错误"
            HL_ERR_PARATION_NOT_READY -> "分区未初始化"
            HL_ERR_WRITE_FLASH -> "写出错"
            HL_ERR_READ_FLASH -> "读出错"
            HL_ERR_GENERAL -> "通用执行出错"
            else -> "未知错误码: 0x" + errorCode.toString(16).uppercase(Locale.ROOT)
        }
    }

    /**
     * 判断是否为成功执行
     * @param errorCode 错误码
     * @return true表示成功，false表示失败
     */
    fun isSuccess(errorCode: Int): Boolean {
        return errorCode == HL_NO_ERR
    }

    /**
     * 判断是否为执行失败
     * @param errorCode 错误码
     * @return true表示失败，false表示成功
     */
    fun isFailure(errorCode: Int): Boolean {
        return errorCode != HL_NO_ERR
    }
}
