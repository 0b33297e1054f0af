/*
 * Names the two kinds of segmented control: tabs and single choice.
 */
package com.syralix.app.ui.segmented

enum class HlSegmentedType {
    Tabs,
    SingleChoice,
}
