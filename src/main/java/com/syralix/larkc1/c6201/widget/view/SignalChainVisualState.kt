package com.syralix.larkc1.c6201.widget.view

/** How a node of the signal-chain graph is drawn. */
enum class SignalChainVisualState {
    /** A selectable node that is not selected. */
    NORMAL,
    /** The highlighted node. */
    SELECTED,
    /** A node that is drawn but can't be chosen. */
    STATIC,
    /** A node of a track whose input is not connected. */
    OFFLINE
}
