package com.syralix.larkc1.c6201.ui.professional.popup

/**
 * One row of a [ProfessionListPopup]: an optional icon, a text given as a string resource or as a
 * ready string, and the selected flag that shows the row's tick.
 */
open class ProfessionListItem(
    val iconResId: Int? = null,
    text: Int? = null,
    textStr: String? = null,
    open var isSelected: Boolean = false,
) {
    val textResId: Int? = text
    var textString: String? = textStr

    constructor(textRes: Int, isSelected: Boolean) : this(null, textRes, null, isSelected)
}
