/*
 * Lists the two trailing content kinds, Text and Icon.
 */
package com.syralix.app.ui.list

enum class HlTrailingContentSlot {
    Text,
    Icon
}
