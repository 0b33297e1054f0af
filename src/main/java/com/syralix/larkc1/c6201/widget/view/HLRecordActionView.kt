/*
 * Lays out an icon beside a text label, both optionally set from XML attributes, and sizes the
 * icon as a square matching the label's font height. updateIconSize does the sizing once the text
 * view has a valid layout. It runs right away if the text view is already laid out, otherwise from
 * a one-shot layout listener. setText repeats that step so the icon follows the new text, while
 * setIcon only swaps the image.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syralix.larkc1.c6201.R

/**
 * 录制相关的按钮
 */
class HLRecordActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val iconView: ImageView
    private val textView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isBaselineAligned = false
        // The layout's children are attached directly to this view.
        LayoutInflater.from(context).inflate(R.layout.view_record_action, this)

        iconView = findViewById(R.id.iv_icon)
        textView = findViewById(R.id.tv_text)
        textView.includeFontPadding = false

        // Without attributes the icon and text keep whatever the inflated layout defines.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.HLRecordActionView
            )
            val iconRes = a.getResourceId(
                R.styleable.HLRecordActionView_recordIcon, 0
            )
            val text = a.getString(
                R.styleable.HLRecordActionView_recordText
            )
            // The TypedArray is recycled once both values have been read, and it is not touched
            // afterwards.
            a.recycle()

            // A resource id of 0 means no recordIcon attribute was given, and an empty or missing
            // recordText keeps the layout's text.
            if (iconRes != 0) {
                iconView.setImageResource(iconRes)
            }
            if (!text.isNullOrEmpty()) {
                textView.text = text
            }
        }

        // Font metrics only match the shown text after layout; before the first pass the text view
        // is not laid out, so a listener waits for it.
        if (textView.isLaidOut && !textView.isLayoutRequested) {
            updateIconSize()
        } else {
            textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so it sizes the icon once per
                    // registration.
                    v.removeOnLayoutChangeListener(this)
                    updateIconSize()
                }
            })
        }
    }

    fun setIcon(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setText(text: CharSequence) {
        textView.text = text
        if (textView.isLaidOut && !textView.isLayoutRequested) {
            updateIconSize()
        } else {
            textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateIconSize()
                }
            })
        }
    }

    private fun updateIconSize() {
        val fontMetrics = textView.paint.fontMetricsInt
        // Ascent is negative, so ascent -38 and descent 10 give 48 px; if that is not positive,
        // the text view's height is used instead.
        val targetSize = (fontMetrics.descent - fontMetrics.ascent).takeIf { it > 0 } ?: textView.height
        if (targetSize <= 0) return

        val params = iconView.layoutParams
        // layoutParams is reassigned only when the size differs, so no layout is requested when
        // the icon already fits.
        if (params.width != targetSize || params.height != targetSize) {
            params.width = targetSize
            params.height = targetSize
            iconView.layoutParams = params
        }
    }
}
