/*
 * Paints a full-view linear gradient that runs from startColor at the bottom edge to endColor at
 * the top, which by default is black fading to transparent. The view takes its width from the
 * parent's measure spec, but its height always comes from the gradient_view_height dimension.
 * updateGradient rebuilds the paint's shader whenever the colours or the size change, and onDraw
 * fills the whole canvas with that paint.
 */
package com.syralix.larkc1.c6303.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

import com.syralix.larkc1.c6303.R

/**
 * 描述： 渐变背景View
 * 类名：   GradientBackgroundView
 */
class GradientBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
  ) : View(context, attrs, defStyleAttr) {

  private val paint = Paint()
  private val gradientDrawable = GradientDrawable()

  // 渐变起始颜色和结束颜色
  private var startColor = Color.BLACK
  private var endColor = Color.TRANSPARENT

  // 渐变色方向
  private var gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT

  init {
    updateGradient()
  }


  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // 设置View的宽高
    val width = MeasureSpec.getSize(widthMeasureSpec)
    val heightDefined =
      resources.getDimensionPixelSize(com.syralix.larkc1.c6303.R.dimen.gradient_view_height)
    // The height spec is ignored, so the view keeps this fixed height whatever the layout asks
    // for.
    setMeasuredDimension(width, heightDefined)

    // 更新渐变背景
    updateGradient()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    updateGradient()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // 绘制渐变背景
    canvas.drawPaint(paint)
  }

  private fun updateGradient() {
    // Width and height stay zero until the view is laid out, so calls from init and from the first
    // onMeasure do nothing, and onSizeChanged creates the first shader.
    if (width > 0 && height > 0) {
      // 计算渐变色的起始和结束位置
      val gradient = LinearGradient(
        0f, height.toFloat(), 0f, 0f,  // 从底部到顶部的渐变
        startColor, endColor, Shader.TileMode.CLAMP
      )
      paint.shader = gradient
      invalidate()  // 触发重绘
    }
  }

  // 设置渐变色的起始和结束颜色
  fun setGradientColors(start: Int, end: Int) {
    startColor = start
    endColor = end
    updateGradient()
  }

  // 设置渐变色方向
  fun setGradientOrientation(orientation: GradientDrawable.Orientation) {
    gradientOrientation = orientation
    updateGradient()
  }
}
