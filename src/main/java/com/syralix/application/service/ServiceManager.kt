/*
 * Holds a process-wide registry that maps string keys to IService instances, seeded with the
 * global service when the object is first accessed. register replaces any earlier entry under the
 * same key. Each accessor casts the looked-up entry to its concrete interface, so the matching
 * registration must happen before that accessor is called.
 */
package com.syralix.application.service

import com.syralix.application.service.ble.MicBleService
import com.syralix.application.service.global.SyraLixServiceImpl
import com.syralix.application.service.global.ISyraLixService
import com.syralix.application.service.spi.c6201.IC6201Service
import com.syralix.application.service.spi.c6303.IC6303Service
import com.syralix.application.service.usb.MicUsbService

object ServiceManager {

    private val services = mutableMapOf<String, IService>()

    init {
        register("GLOBAL", SyraLixServiceImpl())
    }

    fun register(key: String, service: IService) {
        services[key] = service
    }

    fun unregister(key: String) {
        services.remove(key)
    }

    @Suppress("unchecked_cast")
    private fun <T : IService> getService(key: String): T? {
        // as? yields null for a missing key; because T is erased, a wrong type only fails later at
        // the caller's own cast.
        return services[key] as? T
    }

    @JvmStatic
    fun globalService(): ISyraLixService {
        return getService<IService>("GLOBAL") as ISyraLixService
    }

    @JvmStatic
    fun usbService(): MicUsbService {
        // If MIC_USB was never registered, casting null to the non-null type throws, without the
        // descriptive message that c6201 and c6303 give.
        return getService<IService>("MIC_USB") as MicUsbService
    }

    @JvmStatic
    fun bleService(): MicBleService {
        return getService<IService>("MIC_BLE") as MicBleService
    }

    @JvmStatic
    fun c6201(): IC6201Service {
        // checkNotNull throws IllegalStateException with this message when C6201 is absent; a
        // present entry of another type fails at the cast instead.
        return checkNotNull(getService<IService>("C6201")) { "IC6201Service is not registered" } as IC6201Service
    }


    @JvmStatic
    fun c6303(): IC6303Service {
        return checkNotNull(getService<IService>("C6303")) { "IC6303Service is not registered" } as IC6303Service
    }

}
