/*
 * Holds an integer type and two wet levels.
 */
package com.syralix.larkc1.c6303.ui.canto.entity

data class ExciterConfig(
    val type: Int,
    val gruWet: Double,
    val airFreshWet: Double
)
