package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.syralix.larkc1.shared_resource.R

/**
 * A small, non-interactive picture of the whole signal chain with an expand mark; a tap anywhere
 * on it runs the callback given to [setOnExpandClick].
 */
class SignalChainThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val chainView = SignalChainView(context)

    init {
        addView(chainView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(TextView(context).apply {
            text = context.getString(R.string.signal_chain_preview_title)
            setTextColor(Color.WHITE)
            textSize = 10f
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
    }

    fun setOnExpandClick(onExpand: () -> Unit) {
        setOnClickListener { onExpand() }
    }
}
