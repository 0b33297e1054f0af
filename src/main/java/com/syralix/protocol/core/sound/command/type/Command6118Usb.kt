package com.syralix.protocol.core.sound.command.type

import com.syralix.protocol.core.command.CommandCategory
import com.syralix.protocol.core.command.CommandType

/**
 * Command bytes of the 6118 USB receiver, which speaks the legacy 64-byte 0xAA 0xDD frame. Each value
 * is "0x" and two upper-case digits, the form LegacyUsb6118ProtocolCodec.toCommandName gives a
 * reply, so replies find their executor by value. Codes up to 0x39 are those of the legacy USB
 * receiver tables (larkc1 Protocol, application Protocol) and TX identify those of ProtocolV2;
 * 0x3A to 0x3F have no counterpart there and are provisional.
 */
sealed class Command6118Usb(override val value: String) : CommandType {

    override val category: CommandCategory = CommandCategory.DEVICE_SPECIFIC

    /** 设备版本 */
    object CMD_USB_DEVICE_VERSION_GET : Command6118Usb("0x03")

    /** 获取音量 */
    object CMD_USB_VOICE_LEVEL_GET : Command6118Usb("0x04")

    /** 设置音量 */
    object CMD_USB_VOICE_LEVEL_SET : Command6118Usb("0x05")

    /** 设置降噪 */
    object CMD_USB_NOISE_LEVEL_SET : Command6118Usb("0x06")

    /** 获取设备id信息 */
    object CMD_USB_DEVICE_ID_GET : Command6118Usb("0x08")

    /** 发射端进入升级模式 */
    object CMD_USB_OTA_TX_UPGRADE : Command6118Usb("0x09")

    /** 设备升级状态 */
    object CMD_USB_OTA_UPGRADE_RESULT : Command6118Usb("0x0B")

    /** 重启RX */
    object CMD_USB_RESTART_RX : Command6118Usb("0x0C")

    /** 接收器进入升级模式 */
    object CMD_USB_OTA_RX_UPGRADE : Command6118Usb("0x0D")

    /** 升级包应答 */
    object CMD_USB_OTA_PACKET_ACK : Command6118Usb("0x0E")

    /** 获取心跳信息 */
    object CMD_USB_HEART_INFO_GET : Command6118Usb("0x10")

    /** 获取降噪 */
    object CMD_USB_NOISE_LEVEL_GET : Command6118Usb("0x11")

    /** 设置扬声器状态 */
    object CMD_USB_SPEAKER_SET : Command6118Usb("0x12")

    /** 获取扬声器状态 */
    object CMD_USB_SPEAKER_GET : Command6118Usb("0x13")

    /** 获取序列码 */
    object CMD_USB_DEVICE_SN_GET : Command6118Usb("0x15")

    /** 设置音效模式 */
    object CMD_USB_VOICE_MODE_SET : Command6118Usb("0x18")

    /** 降噪开关 */
    object CMD_USB_NOISE_SWITCH_SET : Command6118Usb("0x19")

    /** 设置发射端识别 */
    object CMD_USB_TX_IDENTIFY_SET : Command6118Usb("0x23")

    /** 获取发射端识别 */
    object CMD_USB_TX_IDENTIFY_GET : Command6118Usb("0x24")

    /** 设置音量锁 */
    object CMD_USB_VOICE_LOCK_SET : Command6118Usb("0x34")

    /** 获取音量锁 */
    object CMD_USB_VOICE_LOCK_GET : Command6118Usb("0x35")

    /** 设置关机时间 */
    object CMD_USB_SHUTDOWN_TIME_SET : Command6118Usb("0x36")

    /** 设置灯光 */
    object CMD_USB_LIGHT_SET : Command6118Usb("0x39")

    /** 设置美声 */
    object CMD_USB_BEAUTY_VOICE_SET : Command6118Usb("0x3A")

    /** 删除配对 */
    object CMD_USB_DELETE_PAIR_SET : Command6118Usb("0x3B")

    /** 恢复出厂设置 */
    object CMD_USB_FACTORY_RESET_SET : Command6118Usb("0x3C")

    /** 规则版本 */
    object CMD_USB_RULE_VERSION_GET : Command6118Usb("0x3D")

    /** 设置智能电池 */
    object CMD_USB_SMART_BATTERY_SET : Command6118Usb("0x3E")

    /** 获取智能电池 */
    object CMD_USB_SMART_BATTERY_GET : Command6118Usb("0x3F")
}
