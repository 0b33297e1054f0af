/*
 * Defines the two home-page block reasons as plain enum constants without data.
 */
package com.syralix.larkc1.c6118.ui.home.uistate

enum class C6118HomeBlockReason {
    MIC_DISCONNECTED,
    ALL_ONLINE_MIC_MUTED,
}
