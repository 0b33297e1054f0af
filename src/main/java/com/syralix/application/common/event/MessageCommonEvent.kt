/*
 * Carries an integer event id with an optional untyped source and payload, and keeps the known ids
 * as constants in the companion.
 */
package com.syralix.application.common.event

/**
 * As a data class, equals and hashCode also compare source and data, so two events with the same
 * id can be unequal.
 */
data class MessageCommonEvent(
    val eventId: Int,
    val source: Any? = null,
    val data: Any? = null,
) {
    companion object {
        /**
         * Ids run 1000 through 1017, then 1020 and 20000; any new constant needs a value not
         * already listed, since the Int alone tells events apart.
         */
        const val EVENT_ID_LANGUAGE_CHANGE = 1000
        const val EVENT_ID_GO_TO_BLE = 1001
        const val EVENT_ID_GO_TO_USB = 1002
        const val EVENT_ID_REQUEST_ENABLE_BLE = 1003
        const val EVENT_ID_USB_CONNECT_STATUS = 1004

        const val EVENT_ID_USB_TRANS_DEVICE = 1005

        const val EVENT_ID_BLE_TRANS_OTA = 1006
        const val EVENT_ID_TO_DELETE_MODE = 1007
        const val EVENT_ID_MANAGE_REFRESH = 1008

        const val EVENT_ID_PULL_DOWN_REFRESH = 1009

        const val EVENT_ID_FIRMWARE_PKG_NULL = 1010

        const val EVENT_ID_LOGIN_RESULT = 1011
        //断开连接处理逻辑
        const val EVENT_ID_DEVICE_DISCONNECT = 1012
        const val EVENT_ID_DEVICE_LOW_BATTERY = 1013
        const val EVENT_ID_GET_DEVICE_INFO = 1014
        const val EVENT_MUSIC_STYLE_TRIAL = 1015

        const val EVENT_ID_REMOTE_CONTROL_CHANGE_GENRE = 1016 //远程控制服务变更曲风
        const val EVENT_ID_REQUEST_BLE_PERMISSION = 1017 //请求蓝牙权限
        const val EVENT_ID_GO_TO_BLUETOOTH = 1020//跳转蓝牙界面

        const val EVENT_ID_MUSIC_STYLE_INIT = 20000
    }
}
