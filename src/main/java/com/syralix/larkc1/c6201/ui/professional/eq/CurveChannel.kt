/*
 * Three EQ curve channels, each carrying a lowercase string id.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

enum class CurveChannel(val id: String) {
    SINGLE("single"),
    MIDDLE_CHANNEL("middle"),
    SIDE_SURROUND_CHANNEL("side_surround")
}
