/*
 * Lists the three states an effect monitor can be set to.
 */
package com.syralix.larkc1.c6201.ui.professional.catalog

enum class EffectMonitorMode {
    OFF,
    ON_PASS,
    ON_BYPASS,
}
