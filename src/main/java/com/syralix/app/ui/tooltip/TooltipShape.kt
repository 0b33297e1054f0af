/*
 * Draws a tooltip bubble as a Compose Shape: a rounded rectangle body joined to a triangular arrow
 * on the side named by side. body reserves the arrow's height along that side. arrow builds the
 * triangle inside the space body leaves, keeping its base clear of the rounded corners.
 * createOutline unions the two and, when inset is positive, shrinks the result inward by inset
 * before returning it as a generic outline.
 */
package com.syralix.app.ui.tooltip

import android.graphics.Paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.min

/**
 * 气泡 + 三角箭头形状。锚点方向由 [side] 决定，三角尖对准 [center]（anchor 中点 px）。
 */
internal class TooltipShape(
    val side: TooltipSide,
    val center: Float,
    val style: HlTooltipStyle,
    val inset: Dp = 0.dp,
) : Shape {

    /**
     * 箭头之外的矩形主体：在箭头所在一侧让出 [HlTooltipStyle.arrowHeight]（不超过该方向的尺寸），其余各边铺满 [size]。
     */
    fun body(size: Size, density: Density): Rect {
        // The arrow height is capped at the shape's size on the arrow's axis, so the body never
        // gets a negative extent; for example, an 8px arrow on a 6px-tall Above shape gives ah = 6
        // and a body height of 0.
        val ah = density.run { style.arrowHeight.toPx() }.coerceAtMost(
            if (side == TooltipSide.Above || side == TooltipSide.Below) size.height else size.width,
        )
        return Rect(
            left = if (side == TooltipSide.Right) ah else 0f,
            top = if (side == TooltipSide.Below) ah else 0f,
            right = size.width - (if (side == TooltipSide.Left) ah else 0f),
            bottom = size.height - (if (side == TooltipSide.Above) ah else 0f),
        )
    }

    fun arrow(size: Size, density: Density): Path {
        val b = body(size, density)
        val cr = density.run { style.cornerRadius.toPx() }
            .coerceAtMost(minOf(b.width, b.height) / 2f)
        // 三角只沿 body 铺开的轴展开（Above/Below 在 x，Left/Right 在 y），尖端位置避开圆角。
        val extent = if (side == TooltipSide.Above || side == TooltipSide.Below) b.width else b.height
        // The half base is half the arrow width, but no more than the straight run from the middle
        // to a corner; with extent 40, cr 12 and arrowWidth 24px this gives min(12, 8) = 8.
        val halfBase = min(
            density.run { style.arrowWidth.toPx() } / 2f,
            (extent / 2f - cr).coerceAtLeast(0f),
        )
        // The tip is clamped so the whole base stays between the corners. The upper bound is
        // raised to at least the lower one, because coerceIn throws when max < min; with extent
        // 40, cr 12 and halfBase 8 the range is [20, 20], so any center maps to 20.
        val tip = center.coerceIn(cr + halfBase, (extent - cr - halfBase).coerceAtLeast(cr + halfBase))

        val tri = Path()
        when (side) {
            // 箭头底边贴主体对应的边，尖端落在主体之外、形状的外边缘上。
            TooltipSide.Above -> {
                tri.moveTo(tip - halfBase, b.bottom)
                tri.lineTo(tip, size.height)
                tri.lineTo(tip + halfBase, b.bottom)
            }
            TooltipSide.Below -> {
                tri.moveTo(tip - halfBase, b.top)
                tri.lineTo(tip, 0f)
                tri.lineTo(tip + halfBase, b.top)
            }
            TooltipSide.Left -> {
                tri.moveTo(b.right, tip - halfBase)
                tri.lineTo(size.width, tip)
                tri.lineTo(b.right, tip + halfBase)
            }
            TooltipSide.Right -> {
                tri.moveTo(b.left, tip - halfBase)
                tri.lineTo(0f, tip)
                tri.lineTo(b.left, tip + halfBase)
            }
        }
        // Closing the triangle makes it a filled region that the union in createOutline can merge.
        tri.close()
        return tri
    }

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val b = body(size, density)
        // The same clamp as in arrow is used, so the corners drawn here match the ones the arrow
        // base was kept away from.
        val cr = density.run { style.cornerRadius.toPx() }.coerceAtMost(minOf(b.width, b.height) / 2f)
        val body = Path().apply { addRoundRect(RoundRect(b, CornerRadius(cr, cr))) }
        var outline = Path.combine(PathOperation.Union, body, arrow(size, density))
        if (inset > 0.dp) {
            // 按 inset 向内收缩：减去沿轮廓、宽度为 2×inset 的描边区域。
            val strokePath = android.graphics.Path()
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                // A stroke is centred on the path, so a width of 2×inset covers inset px on each
                // side of the edge.
                strokeWidth = 2f * density.run { inset.toPx() }
                strokeJoin = Paint.Join.ROUND
            }.getFillPath(outline.asAndroidPath(), strokePath)
            // Removing the stroke band cuts the inner inset px off the filled area, leaving the
            // outline shrunk by inset.
            outline = Path.combine(PathOperation.Difference, outline, strokePath.asComposePath())
        }
        return Outline.Generic(outline)
    }
}
