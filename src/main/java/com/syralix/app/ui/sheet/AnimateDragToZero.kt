/*
 * Animates the drag offset back to zero over a 220 ms tween when a drag ends short of dismissal.
 */
package com.syralix.app.ui.sheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateDragToZero(drag: Animatable<Float, AnimationVector1D>) {
    drag.animateTo(targetValue = 0f, animationSpec = tween(220))
}
