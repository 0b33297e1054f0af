/*
 * Draws a toggle switch as a rounded bar, coloured by state, with a bitmap knob that sits at the
 * left when off and shifts right when on. Attributes supply both colours, the starting state and
 * the knob image. onMeasure fixes the height at 0.56 of the width, and onSizeChanged derives the
 * bar rectangle, corner radius, scaled knob and on-state offset that onDraw reads. A touch release
 * flips the state and notifies the listener, while setOpened changes the state and redraws without
 * notifying.
 */
package com.syralix.application.common.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.syralix.application.common.R

class SwitchImageView: View {
    enum class State {
        ON, OFF
    }

    //高宽比保持为 0.56

    private val colorPrimary:Int
    private var mRectF:RectF  = RectF()
    private val colorOff:Int
    private var mState:State
    private lateinit var mPaint:Paint
    private var radius = 0f
    /**
     * Gap from the top of the view to the knob, also used as its left offset when off.
     */
    private var bitSpc = 0
    /**
     * Horizontal shift, in pixels, applied to the knob only in the ON state.
     */
    private var translateX = 0
    /**
     * Knob image decoded once at full size; onSizeChanged scales a copy into mBitmap for each new
     * size.
     */
    private val barBp:Bitmap

    private lateinit var mBitmap: Bitmap
    private var mStateListener:OnStateChangedListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchImageView)
        colorPrimary = typedArray.getColor(R.styleable.SwitchImageView_primary_Color, resources.getColor(R.color.bg_color_FF))
        colorOff = typedArray.getColor(R.styleable.SwitchImageView_off_Color, resources.getColor(R.color.bg_color_56))
        val isOpen:Boolean = typedArray.getBoolean(R.styleable.SwitchImageView_isOpen, false)
        val resourceId:Int = typedArray.getResourceId(R.styleable.SwitchImageView_ball_image, R.mipmap.ic_switch_bar)
        typedArray.recycle()
        barBp= BitmapFactory.decodeResource(resources, resourceId)
        mState = if (isOpen) State.ON else State.OFF
        init()
    }
    private fun init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.isAntiAlias = true //抗锯齿
        mPaint.color = resources.getColor(R.color.bg_color_56)
    }

    /**
     * Worked example: w=200 and h=112 give a bar of (10,10,190,102), radius 92, knob 84px and
     * bitSpc 14. translateX is then 200-84-28 = 88, so the ON knob spans 102..186, leaving 4px
     * inside the bar's right edge at 190, just as the OFF knob spans 14..98, 4px inside the left
     * edge at 10.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val left = 10
        val top = 10
        val right = w - left
        val bottom = h - top
        mRectF = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        // The corner radius is the bar's full height, not half of it.
        radius = (bottom - top).toFloat()
        // The knob is 4px smaller than the bar on each side. A very small height still gives a
        // knob of at least 1px, since createScaledBitmap needs a positive size.
        val pictureH: Int = (radius.toInt() - 2 * 4).coerceAtLeast(1)
        mBitmap = Bitmap.createScaledBitmap(barBp, pictureH, pictureH, true)
        bitSpc = (h - mBitmap.height) / 2
        translateX = w - mBitmap.width - (2 * left + 2 * 4)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 画一个圆角矩形
        mPaint.style = Paint.Style.FILL
        // One paint serves both the bar and the knob, so its colour is reset on every draw.
        if (mState != State.OFF) {
            mPaint.color = colorPrimary
        } else {
            mPaint.color = colorOff
        }
        canvas.drawRoundRect(mRectF, radius, radius, mPaint)
        // Save and restore keep the translation on the knob only, so the next frame's bar is not
        // shifted.
        canvas.save()
        if (mState != State.OFF) {
            canvas.translate(translateX.toFloat(), 0f)
        }
        canvas.drawBitmap(mBitmap, bitSpc.toFloat(), bitSpc.toFloat(), mPaint)
        canvas.restore()
    }

    /**
     * The height comes only from the width and ignores heightMeasureSpec. For example, 200 gives
     * 112 and 150 gives 84 after truncation.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var w = View.MeasureSpec.getSize(widthMeasureSpec)
        var h:Int = (w*0.56f).toInt()
        setMeasuredDimension(w, h)
    }

    /**
     * Every event returns true so the view keeps getting the gesture. On ACTION_UP the state
     * flips, the listener hears the new state, and a redraw is posted.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_UP -> {
                mState = if (mState == State.OFF) State.ON else State.OFF
                if (mStateListener != null) {
                    if (mState != State.OFF) {
                        mStateListener!!.toggleToOn(this)
                    } else {
                        mStateListener!!.toggleToOff(this)
                    }
                }
                postInvalidate()
            }
        }
        return true
    }

    //获取当前的状态
    fun isOpened():Boolean {
        return mState== State.ON
    }

    /**
     * Returns early when the state is unchanged, and never calls the listener.
     */
    fun setOpened(isOpened:Boolean) {
        val  nowState= if (isOpened) State.ON else State.OFF
        if (nowState === mState) {
            return
        }
        mState = nowState
        postInvalidate()
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        // A null argument throws IllegalArgumentException, so this cannot clear the listener.
        requireNotNull(listener) { "empty listener" }
        mStateListener = listener
    }

    interface OnStateChangedListener {
        fun toggleToOn(view:SwitchImageView)
        fun toggleToOff(view:SwitchImageView)
    }
}
