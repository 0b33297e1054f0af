/*
 * Draws an indeterminate spinner: a ring whose colour fades from transparent to opaque around its
 * circumference, plus a round cap at the opaque end, all spinning once every durationMillis. An
 * infinite transition produces the angle, and only the draw block reads it, so each frame redraws
 * without recomposing. Sizes are fractions of a 40-unit grid, so the spinner scales with whatever
 * square it gets. The save, rotate, draw and restore steps must stay paired so that the rotation
 * does not leak into later drawing.
 */
package com.syralix.app.ui.loading

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

/**
 * 无限旋转的环形加载指示器：扫描渐变圆环，加上环尾的端点圆点。
 */
@Composable
fun HlLoadingIndicator(
    modifier: Modifier = Modifier,
    /** 圆环主色，默认跟随主题主文字色 */
    color: Color = HlThemeData.colors.textPrimary,
    /** 旋转一圈的时长(ms)，必须大于 0 */
    durationMillis: Int = 1000,
    /** 端点颜色，默认与主色相同 */
    capColor: Color = color,
    /** 是否对调圆环渐变方向 */
    reverseGradient: Boolean = false,
    /** 端点内侧颜色，与 capColor 不同时端点绘制为线性渐变 */
    capInnerColor: Color = capColor,
) {
    // A zero or negative duration throws IllegalArgumentException during composition rather than
    // producing a broken animation.
    require(durationMillis > 0)
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    // Goes linearly from 0 to 360 and restarts; 360 and 0 draw identically, so the loop has no
    // visible jump.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing),
        ),
        label = "loadingRotation",
    )

    // 固定 18.dp 尺寸
    val finalModifier = modifier.size(18.dp)

    // The incoming modifier comes before size(18.dp), so a size already set by the caller wins;
    // 24.dp from HlRefreshLayoutSingletons yields a 24dp canvas.
    Canvas(
        modifier = finalModifier.semantics {
            // Tells accessibility services that progress is ongoing with no known fraction.
            progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
        },
    ) {
        // 以 40 为基准网格单位换算半径与线宽
        val baseIconSizePx = size.minDimension / 40f
        // Example: an 18px canvas gives a unit of 0.45px, a radius of about 7.1px and a stroke of
        // 2.25px. The outer edge at 15.83 + 2.5 = 18.33 units stays inside the 20-unit half-width.
        val radius = 15.833333f * baseIconSizePx
        val strokeWidthPx = baseIconSizePx * 5f
        val angle = rotation
        val pivot = center
        
        // 使用 Canvas 矩阵旋转,精准控制渐变起点
        val sizeState = drawContext.size
        
        drawContext.canvas.save()
        try {
            // Rotate the canvas to create the spin effect
            drawContext.transform.rotate(angle, pivot)
            
            // 渐变方向，reverseGradient 时对调
            val colors = if (reverseGradient) {
                listOf(color, color.copy(alpha = 0f))
            } else {
                listOf(color.copy(alpha = 0f), color)
            }
            
            // A sweep gradient starts at 3 o'clock and runs clockwise. By default the opaque end
            // therefore lands just before 3 o'clock, where the cap is drawn. With reverseGradient
            // it lands just after.
            drawCircle(
                brush = Brush.sweepGradient(colors, center),
                radius = radius,
                style = Stroke(width = strokeWidthPx)
            )
            
            // 尾巴处画一个终点 
            val endPivot = Offset(radius, 0f) 
            // This point is in unrotated coordinates; the canvas rotation moves it together with
            // the gradient seam.
            val endPoint = center + endPivot
            
            // 画端点：颜色相同时纯色，否则横向线性渐变
            if (capInnerColor == capColor) {
                drawCircle(color = capColor, radius = strokeWidthPx / 2f, center = endPoint)
            } else {
                // The cap is shaded horizontally across its diameter, with capInnerColor on the
                // side toward the ring centre.
                drawCircle(
                    brush = Brush.linearGradient(
                        colors = listOf(capInnerColor, capColor),
                        start = endPoint - Offset(strokeWidthPx / 2f, 0f),
                        end = endPoint + Offset(strokeWidthPx / 2f, 0f)
                    ),
                    radius = strokeWidthPx / 2f,
                    center = endPoint
                )
            }
        } finally {
            // This runs in finally, so the rotation is undone even if drawing throws, and the size
            // captured before drawing is put back.
            drawContext.canvas.restore()
            drawContext.size = sizeState
        }
    }
}
