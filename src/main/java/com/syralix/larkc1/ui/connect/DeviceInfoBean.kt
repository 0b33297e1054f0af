/*
 * Holds a device's type, sn, name and connectType. buildDeviceList returns a new, empty list for
 * callers to fill.
 */
package com.syralix.larkc1.ui.connect

data class DeviceInfoBean(val type:Int, val sn:String, val name:String, val connectType:Int) {
    companion object{
        fun buildDeviceList():MutableList<DeviceInfoBean>{
            val deviceList = ArrayList<DeviceInfoBean>()
           return  deviceList
        }
    }
}
