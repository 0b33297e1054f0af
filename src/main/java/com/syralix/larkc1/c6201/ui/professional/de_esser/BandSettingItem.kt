/*
 * Pairs a BandMode with a popup list row, passing its label resource and selection state to
 * ProfessionListItem.
 */
package com.syralix.larkc1.c6201.ui.professional.de_esser

import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListItem

class BandSettingItem(
    val mode: BandMode,
    text: Int,
    isSelected: Boolean = false
) : ProfessionListItem(textRes = text, isSelected = isSelected)
