package com.syralix.larkc1.c6201.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.shared_resource.R

import kotlin.math.roundToInt

/**
 * 自定义首页电池框（支持显示进度值）; the C6201 device list also shows a status text in place of
 * the value when no exact level is known (setCustomText).
 */
class HomeBatteryView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Expected to be 0-100. It is not clamped, so values outside that range change the fill width
   * accordingly.
   */
  private var mProgress = 0
  private var mIsLowBattery = false
  private var mIsOnline = true // 是否在线（离线时进度条灰色）

  private var mDefaultWidth = SizeUtils.dp2px(22f)  // 默认宽度 22dp
  private var mDefaultHeight = SizeUtils.dp2px(12f) // 默认高度 12dp

  private val paint = Paint()

  private var isShowProgress = true // 是否显示进度值

  private var deviceType = 0

  private var customText: String? = null // 无精确电量时显示的状态文本

  /**
   * Text drawn in place of the value; null or empty brings the value back.
   */
  fun setCustomText(text: String?) {
    customText = text?.takeIf { it.isNotEmpty() }
    invalidate()
  }

  /**
   * 设置设备类型
   *
   * @param deviceType 设备类型
   */
  fun setDeviceType(deviceType: Int) {
    this.deviceType = deviceType
  }

  init {
    init()
  }

  private fun init() {
    // 设置背景为电池边框图
    setBackgroundResource(R.drawable.ic_home_battery_frame)
    // 设置内边距
    setPadding(
      SizeUtils.dp2px(2f),
      SizeUtils.dp2px(2f),
      SizeUtils.dp2px(3f),
      SizeUtils.dp2px(2f)
    )

    // 开启抗锯齿
    paint.isAntiAlias = true
  }

  /**
   * 设置进度
   * @param progress 目标进度（0-100）
   * @param isLowBattery 是否低电量（低电量进度条红色）
   * @param isOnline 是否在线（离线时进度条灰色）
   * @param isShowProgress 是否显示进度值
   */
  fun setProgress(
    progress: Int, isLowBattery: Boolean = false, isOnline: Boolean = true, isShowProgress: Boolean = true
  ) {
    this.mProgress = progress
    this.mIsLowBattery = isLowBattery
    this.mIsOnline = isOnline
    this.isShowProgress = isShowProgress

    // 直接更新显示
    invalidate()
  }

  /**
   * 设置在线状态
   * @param isOnline 是否在线
   */
  fun setOnlineStatus(isOnline: Boolean) {
    this.mIsOnline = isOnline
    invalidate()
  }

  override fun dispatchDraw(canvas: Canvas) {
    super.dispatchDraw(canvas)


    // 计算内容区域（减去padding）
    val contentWidth = width - paddingLeft - paddingRight
    if (contentWidth <= 0) return

    // 计算进度填充宽度
    val realWidth = contentWidth
    // The fill width is a share of the padded inner width. For example, 17 px inner width at 50
    // gives 8.5, which rounds to 9 px.
    val progressWidth = (realWidth * mProgress / 100f).roundToInt()
    // 进度条圆角半径
    val radius = (SizeUtils.dp2px(3f)).toFloat()


    // 离线状态
    val unLineColor: Int = Color.argb(102, 255, 255, 255)
    // When offline, only the dim track is drawn. The early return also skips the percentage text.
    if (!mIsOnline) {
      paint.color = unLineColor
      canvas.drawRoundRect(
        paddingLeft.toFloat(),
        paddingTop.toFloat(),
        (width - paddingRight).toFloat(),
        (height - paddingBottom).toFloat(),
        radius,
        radius,
        paint
      )
      // 离线时不绘制进度和文本
      return
    } else {
      // 设置进度颜色
      val lineColor = if (mIsLowBattery) {
        Color.parseColor("#F66454") // 低电量红色
      } else {
        Color.WHITE // 正常白色
      }
      // 设置背景颜色
      paint.color = unLineColor
      canvas.drawRoundRect(
        paddingLeft.toFloat(),
        paddingTop.toFloat(),
        (width - paddingRight).toFloat(),
        (height - paddingBottom).toFloat(),
        radius,
        radius,
        paint
      )
      // 绘制进度条
      if (progressWidth > 0) {
        paint.color = lineColor

        // Within 2 px of full, draw the whole rounded rect so the right end is rounded too. For
        // example, at 17 px inner width, fills of 15 px or more count as full.
        if (progressWidth >= realWidth - 2) {
          // 完整圆角
          canvas.drawRoundRect(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat(),
            radius,
            radius,
            paint
          )
        } else {
          // 仅左侧圆角
          val rectF = RectF(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (paddingLeft + progressWidth).toFloat(),
            (height - paddingBottom).toFloat()
          )
          // Only the left corners are rounded, so a partial fill ends with a square edge.
          val path = Path()
          path.addRoundRect(
            rectF, floatArrayOf(
              radius, radius,  // 左上角
              0f, 0f,                // 右上角
              0f, 0f,                // 右下角
              radius, radius  // 左下角
            ), Path.Direction.CW
          )
          canvas.drawPath(path, paint)
        }
      }
    }


    // 绘制进度值文本
    paint.color = Color.BLACK // 黑色文字
    // The same paint is shared with the fills. The colour and size are set here on every draw, and
    // the fill colour is set again before the next fill.
    paint.textSize = (SizeUtils.dp2px(9f)).toFloat()
    paint.textAlign = Paint.Align.CENTER
    val fontMetrics = paint.fontMetrics
    // This centres the text vertically: fontMetrics.top is negative and bottom is positive, so
    // (height - top - bottom) / 2 puts the middle of the glyph box at half the height.
    val textY = (height - fontMetrics.top - fontMetrics.bottom) / 2
    val progressText = customText ?: mProgress.toString()

    if (isShowProgress) {
      canvas.drawText(
        progressText,
        width / 2f,
        textY,
        paint
      )
    }
  }

  /**
   * Only a change in width to a positive value triggers a redraw here.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // 当尺寸变化时重新绘制
    if (w != oldw && w > 0) {
      invalidate()
    }
  }
}
