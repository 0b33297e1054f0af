/*
 * Lists the button variants, each picking default colors, with Border types getting a 1.dp border.
 */
package com.syralix.app.ui.button

enum class HlButtonType {
    Primary,
    Emphasis,
    GrayRed,
    TextRed,
    BorderRed,
    GrayWhite,
    TextWhite,
    BorderWhite,
}
