/*
 * Enumerates three content variants, in order Dot, TextDotIcon, DotIcon.
 */
package com.syralix.app.ui.event

public enum class HlEventMarkContent {
    Dot,
    TextDotIcon,
    DotIcon,
}
