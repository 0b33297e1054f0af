/*
 * Names the service kinds; ServiceManager uses matching string keys rather than these constants.
 */
package com.syralix.application.service

enum class ServiceConst {
    GLOBAL,
    MIC_USB,
    MIC_BLE,
    C6201,
    C6303
}
