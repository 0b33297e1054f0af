/*
 * Holds mutable retry counters for the version and sn fields, plus a flag that forces a version
 * refresh.
 */
package com.syralix.larkc1.c6118.data.runtime

internal data class C6118DeviceInfoRequestState(
    var versionRetryCount: Int = 0,
    var snRetryCount: Int = 0,
    var forceVersionRefresh: Boolean = false,
)
