/*
 * Moves the drag offset to the given position at once, without any animation.
 */
package com.syralix.app.ui.sheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun snapDragTo(drag: Animatable<Float, AnimationVector1D>, position: Float) {
    drag.snapTo(position)
}
