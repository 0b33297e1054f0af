package com.syralix.blemic.setting

/**
 * What a device upgrade check found, kept in DeviceDataManager.mUpdaterCheckType; type is the
 * position VersionInfoActivity looks it up by.
 */
enum class UpdaterCheckType(val type: Int) {
    None(0),
    Update(1),
    NotUpdate(2)
}
