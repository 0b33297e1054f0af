/*
 * Names the two stroke styles a border can use: solid or dashed.
 */
package com.syralix.sound.ui_component.base

enum class BorderStyle {
    SOLID,
    DASH
}
