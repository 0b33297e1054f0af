/*
 * Declares the global service, which hands out the shared device information holder.
 */
package com.syralix.application.service.global

import com.syralix.application.service.IService
import com.syralix.application.service.model.SyraLixDeviceInfo

/**
 * 全局服务
 */
interface ISyraLixService : IService {
    fun deviceInfo(): SyraLixDeviceInfo
}
