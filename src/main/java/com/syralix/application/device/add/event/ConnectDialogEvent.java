package com.syralix.application.device.add.event;

/**
 * 蓝牙连接弹窗
 */
public class ConnectDialogEvent {
}
