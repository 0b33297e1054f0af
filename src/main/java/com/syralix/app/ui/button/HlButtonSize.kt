/*
 * Holds fixed dp measurements per button size. HlButtonDefaults reads iconDp for icon-only buttons
 * and textIconDp for icons next to a label.
 */
package com.syralix.app.ui.button

enum class HlButtonSize(
    val heightDp: Int,
    val horizontalPaddingDp: Int,
    val iconDp: Int,
    val textIconDp: Int,
) {
    Mini(heightDp = 28, horizontalPaddingDp = 10, iconDp = 14, textIconDp = 14),
    Small(heightDp = 34, horizontalPaddingDp = 11, iconDp = 18, textIconDp = 18),
    Medium(heightDp = 40, horizontalPaddingDp = 14, iconDp = 24, textIconDp = 18),
    Large(heightDp = 49, horizontalPaddingDp = 18, iconDp = 24, textIconDp = 18),
}
