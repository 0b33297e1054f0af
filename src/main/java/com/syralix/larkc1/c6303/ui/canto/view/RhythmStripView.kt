/*
 * Draws a row of rounded vertical bars and shades them by a 0..1 progress value. The bar heights
 * are random, and they are made once for each bar count. onSizeChanged works out how many
 * fixed-width bars fit between the paddings. Only when that count changes does it refill
 * stripHeights from random dp templates. onDraw then lays the stored heights out from the left
 * padding, centres each bar vertically, and picks full or baseAlpha opacity from progress.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.random.Random

class RhythmStripView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 属性相关配置（提供默认值）
    private var stripWidth: Int = getDp(2)         // 单个竖条宽度（dp）
    private var stripSpacing: Int = getDp(2)   // 竖条间间距（dp）
    private var minStripHeight: Int = getDp(8)    // 最小高度（dp）
    private var maxStripHeight: Int = getDp(20)    // 最大高度（dp）
    private var stripColor: Int = 0xFFFFFFFF.toInt() // 竖条颜色
    /**
     * This is the alpha for bars past the progress point. 102 is 0.4 of 255, which matches the
     * default of setBaseAlpha, and onDraw writes it into paint for each bar.
     */
    private var baseAlpha: Int = 102  // 竖条透明度
    private var stripRadius: Int = getDp(4)       // 竖条圆角半径
    var progress: Float = 0f
        set(value) {
            // Out-of-range values are clamped, so 1.5 draws as 1 and -0.2 draws as 0.
            field = value.coerceIn(0f, 1f)  // 确保进度在0-1之间
            invalidate()                    //  无论进度变化大小，都会触发 onDraw 重绘
        }

    // 多样化节奏模板（每个模板的线条高度范围：[最小值-最大值dp]   即随机波动范围）
    private val rhythmTemplates = listOf(
        // 模板1：人声主导模式
        listOf(18f to 24f, 8f to 14f, 15f to 20f, 10f to 16f),
        // 模板2：节奏强调模式
        listOf(20f to 24f, 12f to 18f, 9f to 15f, 16f to 22f),
        // 模板3：微弱环境音模式
        listOf(15f to 21f, 8f to 12f, 20f to 24f, 10f to 14f)
    )
    // 当前使用的节奏模板
    private var currentTemplate = rhythmTemplates[0]
    // 随机微调范围
    private var randomOffsetRange: Int = getDp(4)
    // 无声竖条概率（10%）
    private var silentStripProbability: Float = 0.1f

    // 存储每个竖条的高度（生成一次后保持不变）
    private var stripHeights: MutableList<Int> = mutableListOf()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = stripColor
    }
    // 记录上一次的竖条数量，避免重复生成
    private var lastStripCount = -1


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 计算可容纳的竖条数量（竖条间间距不变）
        val totalHorizontalSpacing = stripWidth + stripSpacing        //竖条 +  间距
        val availableWidth = w - paddingLeft - paddingRight
        // Example at density 2: each bar plus gap is 4+4=8px, and 300px wide with 10px padding on
        // each side leaves 280px, which gives 35 bars. A view narrower than one step still gets
        // one bar.
        val stripCount = (availableWidth / totalHorizontalSpacing).coerceAtLeast(1)//计算有多少个放vertical bar
        // 如果竖条数量没变，则不重新生成
        if (stripCount == lastStripCount) return
        lastStripCount = stripCount

        // 生成竖条高度
        stripHeights.clear()
        for (i in 0 until stripCount) {
            // 每8个条切换一次模板（模拟节奏段落变化）
            if (i % 8 == 0) {
                // The template is chosen at random for each block of 8 bars, and within a block
                // bar i uses the pair at i % 4 of that template.
                currentTemplate = rhythmTemplates[Random.nextInt(rhythmTemplates.size)]
            }
            // 生成一个在0（包含）到1（不包含）之间的随机浮点数
            if (Random.nextFloat() < silentStripProbability) {
                // 无声竖条（最小高度+轻微扰动）
                stripHeights.add(minStripHeight + Random.nextInt(0, 3))
            } else {
                // 有声竖条（按模板生成+随机微调）
                val templateIndex = i % currentTemplate.size
                val (minH, maxH) = currentTemplate[templateIndex]
                // 基础高度（模板范围内随机）
                val baseHeight = minH + Random.nextFloat() * (maxH - minH)
                // 加入随机微调（默认±4dp）
                val offset = Random.nextInt(-randomOffsetRange, randomOffsetRange + 1)
                // Template bounds are in dp, but the offset is already in px. Example at density
                // 2: range 18..24 with random 0.5 gives 21dp = 42px, and an offset of +8 gives 50,
                // which is clamped to maxStripHeight 40px.
                val finalHeight = (getDp(baseHeight) + offset).coerceIn(minStripHeight, maxStripHeight)
                stripHeights.add(finalHeight)
            }
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val totalHorizontalSpacing = stripWidth + stripSpacing
        val progressWidth = (width - (paddingLeft + paddingRight)) * progress  // 当前进度对应的宽度

        // 遍历所有竖条
        stripHeights.forEachIndexed { index, stripHeight ->
            // 计算竖条的左侧X坐标
            val centerX = paddingLeft + totalHorizontalSpacing * index

            // 计算竖条垂直位置（居中）
            val top = (height - stripHeight) / 2f
            val bottom = top + stripHeight
            val right = centerX + stripWidth

            // 设置透明度：进度条内的竖条保持原色，进度条外的半透明
            paint.alpha = if (centerX + stripWidth - paddingLeft <= progressWidth) 0xFF else baseAlpha

            // 绘制带圆角的竖条
            canvas.drawRoundRect(
                centerX.toFloat(), top, right.toFloat(), bottom,
                stripRadius.toFloat(), stripRadius.toFloat(), paint
            )
        }
    }

    /**
     * 设置随机微调范围（单位：dp）
     */
    fun setRandomOffsetRangeDp(rangeDp: Float) {
        randomOffsetRange = getDp(rangeDp)
        requestLayout()
    }

    /**
     * 设置无声竖条概率
     * @param prob 概率（0-1，默认0.1）
     */
    fun setSilentStripProbability(prob: Float) {
        silentStripProbability = prob.coerceIn(0f, 1f)
        requestLayout()
    }

    /**
     * 设置远离进度条的区域透明度（0-1，默认0.4）
     */
    fun setBaseAlpha(alpha: Float) {
        baseAlpha = (alpha.coerceIn(0f, 1f) * 255).toInt()
        invalidate()
    }

    /**
     * 设置竖条颜色
     */
    fun setStripColor(color: Int) {
        stripColor = color
        paint.color = color
        invalidate()
    }

    // 工具方法：dp转像素
    private fun getDp(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }
    private fun getDp(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }
}
