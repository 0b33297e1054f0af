/*
 * Creates one device-info object per service instance and returns that same object on every call,
 * so callers' changes persist.
 */
package com.syralix.application.service.global

import com.syralix.application.service.model.SyraLixDeviceInfo

class SyraLixServiceImpl : ISyraLixService {
    private val info: SyraLixDeviceInfo = SyraLixDeviceInfo()

    override fun deviceInfo(): SyraLixDeviceInfo {
        return info
    }

}
