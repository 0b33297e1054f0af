/*
 * Records a connected device in the local database on a background thread, keyed by its address.
 * doInBackground looks up an existing row, then inserts a new one or overwrites it, passing the
 * serial number through the fragment's normalizeDeviceSn each time. The fragment is only used for
 * that normalisation, not for reporting results.
 */
package com.syralix.larkc1.ui.connect

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.syralix.blemic.db.BleMicDb
import com.syralix.blemic.db.DeviceConnectEntity
import com.syralix.util.LogUtil
import unnamed.MomaDevice

class DeviceConnectSaveTask(
    private val momaDevice: MomaDevice,
    private val fragment: MainFragment,
) : ThreadUtils.SimpleTask<Boolean>() {
    override fun doInBackground(): Boolean {
        val context = Utils.getApp()
        // Looks up by the device address, which is also the first field written into the entity.
        val entity = BleMicDb.getInstance(context).deviceConnectDao().queryById(momaDevice.deviceInfo.address)
        // A missing row, or a row whose stored MAC differs from the address, takes the insert
        // path.
        if (entity == null || entity.deviceMac != momaDevice.deviceInfo.address) {
            LogUtil.i("MainFragment") { "插入数据:: ${momaDevice.deviceInfo.address} ${momaDevice.deviceInfo.deviceSn}  ${momaDevice.deviceInfo.name}, ${momaDevice.deviceType}" }
            // On first sight, the creation and last-connect times both get the current time.
            BleMicDb.getInstance(context).deviceConnectDao().insert(
                DeviceConnectEntity(
                    momaDevice.deviceInfo.address,
                    fragment.normalizeDeviceSn(momaDevice.deviceInfo.deviceSn),
                    momaDevice.deviceInfo.name,
                    momaDevice.deviceType,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                )
            )
        } else {
            LogUtil.i("MainFragment") { "更新数据:: ${momaDevice.deviceInfo.name}, ${momaDevice.deviceType}" }
            // Overwrites the row but carries over the stored createTime, so only the second
            // timestamp moves forward on each reconnect.
            BleMicDb.getInstance(context).deviceConnectDao().update(
                DeviceConnectEntity(
                    momaDevice.deviceInfo.address,
                    fragment.normalizeDeviceSn(momaDevice.deviceInfo.deviceSn),
                    momaDevice.deviceInfo.name,
                    momaDevice.deviceType,
                    entity.createTime,
                    System.currentTimeMillis(),
                )
            )
        }
        // Always true once the DAO calls return without throwing.
        return true
    }

    override fun onSuccess(result: Boolean?) {
    }
}
