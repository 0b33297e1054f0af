/*
 * Selects between theme-colored (Normal) and black-based (Inverse) progress color defaults.
 */
package com.syralix.app.ui.progress

enum class HlProgressTone {
    Normal,
    Inverse;
}
