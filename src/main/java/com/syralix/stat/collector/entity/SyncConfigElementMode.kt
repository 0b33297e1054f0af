/*
 * Defines the string values a sync-configuration mode may take: on network connection, on an
 * interval, or at boot. Lint uses them to check parameters, fields and functions marked
 * @SyncConfigElementMode.
 */
package com.syralix.stat.collector.entity

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@StringDef(
    SyncConfigElementMode.NETWORK_CONNECTED,
    SyncConfigElementMode.INTERVAL_24,
    SyncConfigElementMode.BOOT
)
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class SyncConfigElementMode {
    companion object {
        const val NETWORK_CONNECTED = "network"
        const val INTERVAL_24 = "interval"
        const val BOOT = "boot"
    }
}
