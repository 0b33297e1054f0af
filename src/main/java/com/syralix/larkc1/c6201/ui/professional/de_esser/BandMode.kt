/*
 * Maps each de-esser band mode to its device code (1 wide, 2 narrow) and its label string.
 */
package com.syralix.larkc1.c6201.ui.professional.de_esser

import com.syralix.larkc1.shared_resource.R

enum class BandMode(val value: Int) {
    WIDEBAND(1),
    NARROWBAND(2);

    val stringRes: Int
        get() = when (this) {
            WIDEBAND -> R.string.professional_control_band_wide
            NARROWBAND -> R.string.professional_control_band_narrow
        }

    companion object {
        /**
         * Any code other than 1 or 2, such as 0, falls back to NARROWBAND.
         */
        fun fromValue(value: Int): BandMode =
            entries.find { it.value == value } ?: NARROWBAND
    }
}
