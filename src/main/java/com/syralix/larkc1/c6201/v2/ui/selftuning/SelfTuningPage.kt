/*
 * Steps the pager can show; the activity sets their shown order.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

enum class SelfTuningPage {
    TYPE, INSTRUMENT, BLUETOOTH, MIC, MONITOR
}
