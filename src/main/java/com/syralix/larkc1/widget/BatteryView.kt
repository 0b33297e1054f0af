package com.syralix.larkc1.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.BatteryPercentageViewBinding
import kotlin.math.roundToInt

class BatteryView :
    LinearLayout {
    private var mProgress = 0
    private var mBatteryPercentageView: View? = null
    private var mLayoutParams: LayoutParams? = null
    private var mDefaultWidth = SizeUtils.dp2px(22f)
    private var mDefaultHeight = SizeUtils.dp2px(12f)

    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // This runs during construction, when width is still 0, so the first fill view gets width
        // 0 until the view is sized or setProgress changes the value.
        setBatteryPercent()
        setBackgroundResource(R.drawable.ic_battery_bg)
        setPadding(
            SizeUtils.dp2px(2f),
            SizeUtils.dp2px(2f), SizeUtils.dp2px(3f), SizeUtils.dp2px(2f)
        )
    }

    fun setProgress(progress: Int) {
        // An unchanged value skips the rebuild; a resize recomputes the fill width in onSizeChanged.
        if (mProgress != progress) {
            mProgress = progress
            setBatteryPercent()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The fill width follows the view's width, so it is rebuilt once the layout pass is over.
        post { setBatteryPercent() }
    }

    private fun setBatteryPercent() {
        // Only one child is ever kept: the old fill view is dropped before a new one is added.
        if (childCount > 0) {
            removeViewAt(0)
        }
        mBatteryPercentageView = loadBatteryPercentageView()
        mLayoutParams = LayoutParams(getBatteryPercentWidth(), LayoutParams.MATCH_PARENT)
        mBatteryPercentageView?.layoutParams = mLayoutParams

        addView(mBatteryPercentageView, mLayoutParams)
    }

    private fun getBatteryPercentWidth(): Int {
        // Fill width is the inner width scaled by progress percent, e.g. inner 60 px at 45 gives
        // 27 px; progress is not clamped to 0..100.
        return (((width - paddingLeft - paddingRight) * mProgress) / 100f).roundToInt()
    }

    private fun loadBatteryPercentageView(): View {
        val layoutInflater = LayoutInflater.from(context)
        val batteryPercentageView = BatteryPercentageViewBinding.inflate(layoutInflater)
        return batteryPercentageView.root
    }
}
