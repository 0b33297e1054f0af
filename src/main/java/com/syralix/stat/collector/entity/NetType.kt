/*
 * Lists the allowed network-type codes, 1 for Ethernet and 2 for Wi-Fi, so lint can check ints
 * marked @NetType. The annotation is dropped after compilation.
 */
package com.syralix.stat.collector.entity

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@IntDef(
    NetType.ETHERNET,
    NetType.WIFI
)
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class NetType {
    companion object {
        const val ETHERNET = 1
        const val WIFI = 2
    }
}
