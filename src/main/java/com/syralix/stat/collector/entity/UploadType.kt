/*
 * Lists the upload trigger codes 0 to 3 (trigger, random, boot, scheduled) so lint can check ints
 * marked @UploadType. The annotation is not kept after compilation.
 */
package com.syralix.stat.collector.entity

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@IntDef(
    UploadType.TRIGGER,
    UploadType.RANDOM,
    UploadType.BOOT,
    UploadType.SCHEDULED
)
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class UploadType {
    companion object {
        const val TRIGGER = 0
        const val RANDOM = 1
        const val BOOT = 2
        const val SCHEDULED = 3
    }
}
