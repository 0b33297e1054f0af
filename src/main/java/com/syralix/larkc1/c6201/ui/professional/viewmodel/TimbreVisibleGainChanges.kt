/*
 * Optional per-band gain updates; hasChanges is true once any band is non-null.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

data class TimbreVisibleGainChanges(
    val low: Float? = null,
    val mid: Float? = null,
    val high: Float? = null,
) {
    val hasChanges: Boolean
        get() = low != null || mid != null || high != null
}
