/*
 * Gives the warning-type codes, 1 for temperature and 2 for storage, so lint can flag any other
 * int passed where @WareType is declared.
 */
package com.syralix.stat.collector.entity

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@IntDef(
    WareType.WARN_TEMPERATURE,
    WareType.WARN_STORAGE
)
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class WareType {
    companion object {
        const val WARN_TEMPERATURE = 1
        const val WARN_STORAGE = 2
    }
}
