/*
 * Ties a monitor mode to a popup list entry, forwarding the text resource and selection flag to
 * the base item.
 */
package com.syralix.larkc1.c6201.ui.professional.catalog

import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListItem

class EffectMonitorOption(
    val type: EffectMonitorMode,
    text: Int,
    isSelected: Boolean = false,
): ProfessionListItem(
    text = text,
    isSelected = isSelected
)
