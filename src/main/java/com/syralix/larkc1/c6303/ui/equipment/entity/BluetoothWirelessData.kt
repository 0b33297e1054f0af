/*
 * Holds the mutable display and connection state of one Bluetooth list entry; every property has a
 * default, so an empty instance can be created and filled in later.
 */
package com.syralix.larkc1.c6303.ui.equipment.entity

data class BluetoothWirelessData(
    var isHistorySelected: Boolean = false,//是否是选中的历史记录
    var bluetoothName: String = "",
    var isShowHistoryTitle: Boolean = false,
    var isShowDeviceTitle: Boolean = false,
    var isConnected: Boolean = false,//是否连接
    var isConnectLoading: Boolean = false,//是否等待连接中
    var mac: List<Int> = mutableListOf(),//MAC地址
    var rssi: Int = 0,  //rssi信号
    var paired: Boolean = false
)
