/*
 * Builds and shows a tooltip-style popup: a rounded white bubble holding one text, with a small
 * downward triangle drawn under it. init must run first, because it stores the anchor and builds
 * and measures the whole view tree, so that sizes are known before display. show reads those
 * measured sizes and the anchor's on-screen position, then places the popup above the anchor. show
 * does nothing before init or while the popup is already showing. dismiss and isShowing forward to
 * the PopupWindow and also work when no popup was built yet.
 */
package com.syralix.larkc1.c6303.ui.equipment.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.syralix.util.LogUtil

class BubblePopupWindow(
    private val context: Context,
    private val bubbleText: String
) {
    private var popupWindow: PopupWindow? = null
    private var anchorView: View?=null

    /**
     * Converts dp to pixels, rounding half up through the +0.5f; for example, 14dp at density 2.75
     * gives 38.5 + 0.5 = 39px.
     */
    private val dp2px: (Int) -> Int = { dp ->
        val density = context.resources.displayMetrics.density
        (dp * density + 0.5f).toInt()
    }

    /**
     * These run after dp2px because property initializers execute top to bottom; moving them above
     * dp2px would call a not-yet-assigned lambda.
     */
    private val arrowWidth = dp2px(14)     // 箭头宽度为 14dp
    private val arrowHeight = dp2px(7)    // 箭头高度为 7dp
    private val bubbleRadius = dp2px(8)
    /**
     * The bubble background and the arrow bitmap both use this color, so the arrow blends into the
     * bubble.
     */
    private val bubbleColor = Color.parseColor("#FFFFFFFF")
    private val textColor = Color.parseColor("#E6000000")
    /**
     * Takes 70% of the screen width, then clamps it to the range 150dp to 300dp. For example, a
     * 1080px screen at density 3 gives 756px, inside 450 to 900, so it stays 756. A 1440px screen
     * at density 2 gives 1008px, which is cut to 600px.
     */
    private fun getTextMaxMeasureWidth(): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val widthByRatio = (screenWidth * MAX_WIDTH_SCREEN_RATIO).toInt()
        val maxMaxWidthPx = dp2px(MAX_MAX_WIDTH_DP)
        val minMaxWidthPx = dp2px(MIN_MAX_WIDTH_DP)
        return widthByRatio.coerceIn(minMaxWidthPx, maxMaxWidthPx)
    }

    fun init(anchor: View) {
        this.anchorView = anchor

        val arrow = ImageView(context).apply {
            // The arrow sits 16dp in from the popup's left edge, so its tip (at half of its 14dp
            // width) is 23dp from the popup's left edge.
            layoutParams = LinearLayout.LayoutParams(arrowWidth, arrowHeight).apply {
                leftMargin = dp2px(16)
            }
            setImageBitmap(createArrowBitmap())
        }

        val textView = TextView(context).apply {
            text = bubbleText
            textSize = 14f
            setTextColor(textColor)
            ellipsize = TextUtils.TruncateAt.END
            // The text is measured with AT_MOST the capped width and unlimited height, so short
            // text keeps its own width and long text wraps within the cap.
            val widthSpec =
                MeasureSpec.makeMeasureSpec(getTextMaxMeasureWidth(), MeasureSpec.AT_MOST)
            measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }

        // The container width is the text width plus 24dp, matching the 12dp left and right
        // padding. Measuring with EXACTLY at that width makes its measuredHeight include the 8dp
        // top and bottom padding.
        val bubbleCon = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                textView.measuredWidth + dp2px(24),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            background = createBubbleBg()
            setPadding(dp2px(12), dp2px(8), dp2px(12), dp2px(8))
            addView(textView)
            measure(
                MeasureSpec.makeMeasureSpec(textView.measuredWidth + dp2px(24), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
        }

        // Stacks the bubble above the arrow, so the triangle hangs below the bubble pointing down.
        val rootLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            addView(bubbleCon)
            addView(arrow)
            measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
        }

        popupWindow = PopupWindow(
            rootLayout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Together with isFocusable, this lets a touch outside the popup close it; the
            // transparent background keeps only the bubble and the arrow visible.
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            // show positions the popup using only these measured values, so its size is fixed here
            // at init time.
            contentView.measure(
                MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.heightPixels, MeasureSpec.AT_MOST)
            )
        }

        LogUtil.i(TAG) {
            val textContentHeight = textView.measuredHeight
            val bubbleContentHeight = bubbleCon.measuredHeight
            val rootLayoutHeight = rootLayout.measuredHeight
            val popupHeight = popupWindow?.contentView?.measuredHeight
            val actualMaxWidth = getTextMaxMeasureWidth()
            "初始化完成 - 文本高度：$textContentHeight，气泡容器高度：$bubbleContentHeight，根布局高度：$rootLayoutHeight，Popup高度：$popupHeight，通用最大宽度：${actualMaxWidth}px"
        }
    }

    /**
     * Draws a filled triangle from the top-left corner to the bottom middle to the top-right
     * corner, which gives a downward-pointing tip.
     */
    private fun createArrowBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(arrowWidth, arrowHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            color = bubbleColor
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(arrowWidth / 2f, arrowHeight.toFloat())
            lineTo(arrowWidth.toFloat(), 0f)
            close()
        }
        canvas.drawPath(path, paint)
        return bitmap
    }

    private fun createBubbleBg(): ShapeDrawable {
        // RoundRectShape takes four x/y radius pairs, one per corner; all eight are equal, so
        // every corner gets the same 8dp rounding. The null inset and inner radii give a solid
        // shape.
        val radiusArray = floatArrayOf(
            bubbleRadius.toFloat(), bubbleRadius.toFloat(),
            bubbleRadius.toFloat(), bubbleRadius.toFloat(),
            bubbleRadius.toFloat(), bubbleRadius.toFloat(),
            bubbleRadius.toFloat(), bubbleRadius.toFloat()
        )
        val roundRectShape = RoundRectShape(radiusArray, null, null)
        return ShapeDrawable(roundRectShape).apply {
            paint.color = bubbleColor
            paint.isAntiAlias = true
        }
    }

    /**
     * 显示气泡弹窗
     * @param position 气泡位置
     * @param offsetX 水平偏移基准值（dp）
     * @param offsetY 垂直偏移基准值（dp）
     */
    fun show(
        position: BubblePosition = BubblePosition.TOP_CENTER,
        offsetX: Int = -24,
        offsetY: Int = 27
    ) {
        // Returns silently when init has not run.
        val anchor = anchorView ?: return
        val popup = popupWindow ?: return

        // Stops a second showAtLocation call while the popup is already visible.
        if (popup.isShowing) return

        // 1. 获取锚点控件屏幕坐标（核心：基于屏幕绝对坐标系）
        val anchorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)
        val anchorLeft = anchorLoc[0]
        val anchorTop = anchorLoc[1]
        val anchorWidth = anchor.width
        val anchorRight = anchorLeft + anchorWidth
        val anchorCenterX = anchorLeft + anchorWidth / 2

        // 2. 获取Popup动态尺寸（已测量）
        val popupWidth = popup.contentView.measuredWidth
        // This height includes the arrow, so the arrow tip, not the bubble, is what ends up
        // offsetY dp above the anchor.
        val popupHeight = popup.contentView.measuredHeight

        LogUtil.i(TAG) {
            "显示前 - anchorTop = $anchorTop, popupHeight = $popupHeight, offsetY = $offsetY, dp2px(offsetY) = ${
                dp2px(
                    offsetY
                )
            }"
        }

        // 3. showAtLocation的坐标基准为屏幕左上角
        // 无论选择什么position，都计算Popup在屏幕上的绝对位置（而非相对锚点）
        val (popupX, popupY) = when (position) {
            // 顶部居中：Popup水平居中于锚点（Popup中心 = 锚点中心）
            BubblePosition.TOP_CENTER -> {
                // The x value is passed on unchanged, so it can be negative for an anchor near the
                // left screen edge.
                val x = anchorCenterX - popupWidth / 2 // Popup左边缘X（屏幕坐标）
                // A larger offsetY moves the popup up. For example, with anchorTop 800px,
                // popupHeight 150px, density 3 and the default 27dp: 800 - 150 - 81 = 569.
                val y = anchorTop - popupHeight - dp2px(offsetY) // 锚点顶部上方
                Pair(x, y)
            }

            // 左对齐：Popup左边缘 = 锚点左边缘
            BubblePosition.TOP_LEFT -> {
                // This case ignores offsetX.
                val x = anchorLeft // Popup左边缘与锚点左边缘对齐
                val y = anchorTop - popupHeight - dp2px(offsetY) // 锚点顶部上方
                Pair(x, y)
            }

            // 右侧：Popup左边缘 = 锚点中心 + 水平偏移
            BubblePosition.TOP_RIGHT -> {
                // anchorRight minus half the width is the anchor's center (it can differ by 1px
                // for odd widths). With the default -24dp and the arrow tip 23dp in from the
                // popup's left edge, the tip lands about 1dp left of the anchor's center.
                val x = anchorRight - anchorWidth / 2 + dp2px(offsetX) // Popup左边缘 = 锚点右边缘 - 锚点半宽 + 偏移
                val y = anchorTop - popupHeight - dp2px(offsetY) // 锚点顶部上方
                Pair(x, y)
            }
        }

        LogUtil.i(TAG) {
            "showAtLocation anchorTop = $anchorTop popupTop = $popupY popupHeight = ${
                popup.contentView.measuredHeight
            }"
        }

        // 4. 显示Popup：0（无Gravity）确保坐标生效
        popup.showAtLocation(anchor, 0, popupX, popupY)
    }

    /**
     * 手动隐藏气泡
     */
    fun dismiss() {
        // Does nothing when init never ran.
        popupWindow?.dismiss()
    }

    /**
     * 判断是否显示
     */
    fun isShowing(): Boolean {
        // Returns false before init as well as after a dismiss.
        return popupWindow?.isShowing == true
    }

    companion object {
        /** 气泡最大宽度占屏幕比例（0.0-1.0，如0.7表示最大70%屏幕宽度） */
        private const val MAX_WIDTH_SCREEN_RATIO = 0.7f
        /** 气泡最大宽度上限（dp，避免大屏幕宽度过大） */
        private const val MAX_MAX_WIDTH_DP = 300
        /** 气泡最大宽度下限（dp，避免极小屏幕宽度过小） */
        private const val MIN_MAX_WIDTH_DP = 150
        /**
         * Public, unlike the sizing constants, and used as the log tag for every message in this
         * class.
         */
        const val TAG = "BubblePopupWindow"
    }
}
