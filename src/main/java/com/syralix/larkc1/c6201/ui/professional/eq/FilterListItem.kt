/*
 * A list entry for a filter type. It passes its icon and text to ProfessionListItem with a null
 * third argument, and keeps an extra control icon.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import androidx.annotation.StringRes
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListItem
import com.syralix.sound.ui_component.equalizer.eq.FilterType

class FilterListItem(
    val type: FilterType,
    filterIconResId: Int,
    val controlIconResId: Int,
    @StringRes text: Int,
    isSelected: Boolean = false
) : ProfessionListItem(filterIconResId, text, null, isSelected)
