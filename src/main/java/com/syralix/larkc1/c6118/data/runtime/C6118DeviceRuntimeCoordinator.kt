/*
 * Passes each call unchanged to C6118DeviceRuntimeManager and returns its result, giving callers
 * one entry point for release, heart info updates, request preparation and storing version and sn
 * values.
 */
package com.syralix.larkc1.c6118.data.runtime

import com.syralix.protocol.core.sound.entity.Protocol6118Data

/**
 * C6118 设备运行态的读写入口，委托给 C6118DeviceRuntimeManager。
 */
object C6118DeviceRuntimeCoordinator {
    fun releaseRuntime() = C6118DeviceRuntimeManager.release()

    fun updateHeartInfo(heartInfo: Protocol6118Data.HeartInfo) = C6118DeviceRuntimeManager.updateHeartInfo(heartInfo)

    /**
     * force is passed through as given; the manager decides when the result is null.
     */
    fun prepareDeviceInfoRequest(device: C6118RuntimeDevice, force: Boolean = false): C6118DeviceInfoRequest? {
        return C6118DeviceRuntimeManager.prepareDeviceInfoRequest(device, force)
    }

    fun updateDeviceVersion(deviceType: Int, version: String) = C6118DeviceRuntimeManager.updateDeviceVersion(deviceType, version)

    fun updateDeviceSn(deviceType: Int, sn: String) = C6118DeviceRuntimeManager.updateDeviceSn(deviceType, sn)
}
