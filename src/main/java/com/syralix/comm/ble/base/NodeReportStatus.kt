/*
 * Online or offline state reported for a node.
 */
package com.syralix.comm.ble.base

enum class NodeReportStatus {
    /**
     * 上线
     */
    Online,

    /**
     * 下线
     */
    Offline
}
