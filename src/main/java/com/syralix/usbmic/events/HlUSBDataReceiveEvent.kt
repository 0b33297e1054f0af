package com.syralix.usbmic.events

/**
 * 协议数据接收事件：一帧从 USB 收到的原始数据
 */
class HlUSBDataReceiveEvent(val data: ByteArray)
