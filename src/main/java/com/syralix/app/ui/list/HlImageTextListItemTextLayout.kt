/*
 * Names the two orders for stacking the title and supporting text.
 */
package com.syralix.app.ui.list

enum class HlImageTextListItemTextLayout {
    TitleAboveSupporting,
    SupportingAboveTitle,
}
