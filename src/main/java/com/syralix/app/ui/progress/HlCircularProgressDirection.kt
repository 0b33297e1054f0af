package com.syralix.app.ui.progress

/**
 * Rotation direction for a circular progress arc.
 */
enum class HlCircularProgressDirection {
    /**
     * Rotates clockwise for positive progress and counterclockwise for negative progress.
     */
    AutoBySign,

    /**
     * Always rotates clockwise.
     */
    Clockwise,

    /**
     * Always rotates counterclockwise.
     */
    CounterClockwise,
}
