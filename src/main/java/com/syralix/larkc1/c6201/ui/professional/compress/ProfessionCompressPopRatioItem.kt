/*
 * Pairs a device ratio with a literal label, which the base item gets as textStr with no text
 * resource.
 */
package com.syralix.larkc1.c6201.ui.professional.compress

import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListItem

class ProfessionCompressPopRatioItem(
    val deviceRatio: Float,
    val text: String,
    isSelected: Boolean = false,
): ProfessionListItem(
    text = null,
    textStr = text,
    isSelected = isSelected
)
