/*
 * Draws a background once into a recorded graphics layer and publishes that layer, with its layout
 * coordinates, to descendants through LocalBackdrop. Any descendant using hlBackdropBlur re-draws
 * that snapshot shifted to its own position, blurs and tints it, and paints it behind its own
 * content. Nested HlBackdrop calls link to the enclosing source as a parent, so a partly
 * transparent layer can show the parent's snapshot beneath it. Coordinates arrive through global
 * positioning and the snapshot arrives during drawing, so the blur is skipped until both are
 * present and attached.
 */
package com.syralix.app.ui.backdrop

import android.os.Build
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp

// HlBackdrop —— 卡片级毛玻璃的「采样源」。通过 LocalBackdrop 提供一个「背景快照 +
// 该层所在 LayoutCoordinates」给后代。真正的每卡片毛玻璃由卡片上的 Modifier.hlBackdropBlur()
// 跟随自身位置去采样这个源来实现（见本文件下方）。
//
// 用法：
//   HlBackdrop(
//      modifier = Modifier.fillMaxSize(),
//      background = { /* 背景内容：录制为采样源并照常绘制 */ },
//   ) { /* 内容区：正常布局；此处任意层级声明 hlBackdropBlur() 的组件都会跟随自身位置采样背景 */ }

internal val LocalBackdrop = staticCompositionLocalOf<BackdropSource?> { null }

/** 当前是否处于 [HlBackdrop] 作用域内。 */
@Composable
fun hasHlBackdrop(): Boolean = LocalBackdrop.current != null

/**
 * @param modifier 外层容器修饰符，通常 fillMaxSize。
 * @param background 背景内容，录制到 graphicsLayer 作为采样源，并照常绘制。
 * @param content 正常布局内容（不录制，免循环）；在其中使用 Modifier.hlBackdropBlur() 的组件会采样背景。
 */
@Composable
fun HlBackdrop(
    modifier: Modifier = Modifier,
    background: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // 默认 sampleAlpha = 1（本层背景全量采样）。半透明容器请用下方重载传入实际透明度；
    // 小于 1 时父级采样源会透出。
    HlBackdrop(modifier, 1f, background, content)
}

/**
 * sampleAlpha is written onto the source on every recomposition rather than used as a remember
 * key, so changing it keeps the same source object.
 */
@Composable
fun HlBackdrop(
    modifier: Modifier = Modifier,
    sampleAlpha: Float,
    background: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    val graphicsLayer = rememberGraphicsLayer()
    // 嵌套链：若外层已有 HlBackdrop，把外层作为父传入，形成「同心镜」链。
    val parentBackdrop = LocalBackdrop.current
    // A new source is created only when the layer or the enclosing backdrop changes, so
    // descendants keep reading the same instance across recompositions.
    val source = remember(graphicsLayer, parentBackdrop) {
        BackdropSource(graphicsLayer, parentBackdrop)
    }
    // 本层采样的不透明度；小于 1 时 hlBackdropBlur 会先绘制父层采样源。
    source.sampleAlpha = sampleAlpha
    // 外层 Box：background 铺满并录制到 graphicsLayer 作采样源；content 通过
    // CompositionLocalProvider(LocalBackdrop) 取得采样源。
    androidx.compose.foundation.layout.Box(modifier = modifier) {
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier
                .matchParentSize()
                .onGloballyPositioned { coords -> source.coordinates = coords }
                .drawWithContent {
                    // 把背景录制到采样层，再把该层绘制出来。
                    graphicsLayer.record { this@drawWithContent.drawContent() }
                    // Recording and then drawing the layer keeps the background visible on screen
                    // while also leaving a snapshot for descendants to sample.
                    drawLayer(graphicsLayer)
                },
            content = background,
        )
        androidx.compose.runtime.CompositionLocalProvider(LocalBackdrop provides source) {
            content()
        }
    }
}

/**
 * 在组件背后绘制对最近 [HlBackdrop] 采样源的模糊。无采样源、Android 12 以下或 sigma <= 0 时原样返回。
 *
 * @param sigma 模糊强度。
 * @param alpha 模糊层的透明度。
 * @param tint 叠加在模糊采样上的颜色。
 */
@Composable
fun Modifier.hlBackdropBlur(
    sigma: Dp,
    alpha: Float = 1f,
    tint: Color = Color.Transparent,
): Modifier {
    val source = LocalBackdrop.current
    if (source == null || Build.VERSION.SDK_INT < 31 || sigma.value <= 0f) {
        return this
    }
    val blurLayer = rememberGraphicsLayer()
    val sampleLayer = rememberGraphicsLayer()
    // Held as state and read inside drawing, so a new position invalidates the draw and the blur
    // realigns.
    var selfCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
    return this
        .onGloballyPositioned { selfCoordinates = it }
        .drawWithContent {
            val backdropCoordinates = source.coordinates
            val coordinates = selfCoordinates
            // Until both nodes are positioned and attached, or while the size is zero, only the
            // content is drawn, with no blur.
            if (backdropCoordinates != null && backdropCoordinates.isAttached &&
                coordinates != null && coordinates.isAttached &&
                size.width > 0f && size.height > 0f
            ) {
                // For example, a card at (40, 120) inside the backdrop gives this offset, and the
                // later translate by (-40, -120) puts the backdrop pixel under the card's origin.
                val offset = backdropCoordinates.localPositionOf(coordinates, Offset.Zero)
                // sigma（Dp）换算为模糊半径
                val radius = ((sigma.toPx() - 0.5f) / 0.57735f).coerceAtLeast(0f)
                blurLayer.renderEffect = BlurEffect(radius, radius, TileMode.Clamp)
                blurLayer.alpha = alpha
                // The source is copied into its own layer so that sampleAlpha can be applied
                // without changing the alpha of the layer shown on screen.
                sampleLayer.record(source.layer.size) { drawLayer(source.layer) }
                sampleLayer.alpha = source.sampleAlpha
                blurLayer.record(source.layer.size) {
                    val parentCoordinates = source.parent?.coordinates
                    // 本层半透明时先铺上父层采样源，对齐到本层坐标系
                    if (source.sampleAlpha < 1f && parentCoordinates != null && parentCoordinates.isAttached) {
                        // This is the backdrop's position inside the parent backdrop, and the
                        // negative translate expresses the parent's pixels in this backdrop's
                        // coordinates.
                        val parentOffset = parentCoordinates.localPositionOf(backdropCoordinates, Offset.Zero)
                        translate(-parentOffset.x, -parentOffset.y) {
                            drawLayer(source.parent!!.layer)
                        }
                    }
                    drawLayer(sampleLayer)
                    // The tint is recorded inside the blurred layer, so it is blurred along with
                    // the sample. The default transparent colour adds nothing.
                    drawRect(tint)
                }
                // 把采样源平移到本组件位置，使模糊内容与背后背景对齐
                translate(-offset.x, -offset.y) {
                    // Drawn before drawContent, so the blur sits behind the component's own
                    // content.
                    drawLayer(blurLayer)
                }
            }
            // Runs on every path, so the content still appears when the blur is skipped.
            drawContent()
        }
}
