package com.syralix.larkc1.c6201.ui.debug

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.blankj.utilcode.util.SizeUtils

/**
 * Builds the debug page's cards in code: a titled card, group titles, switch rows, slider rows
 * ([SliderRow]) and the GET/SET button row.
 */
class DebugCardBuilder(private val context: Context) {

    fun newCard(parent: ViewGroup, title: String): LinearLayout {
        val padding = SizeUtils.dp2px(12f)
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.parseColor("#FF2A2A2A"))
        }
        card.addView(TextView(context).apply {
            text = title
            setTextColor(Color.WHITE)
            setTypeface(typeface, Typeface.BOLD)
        })
        parent.addView(card, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { bottomMargin = padding })
        return card
    }

    fun addGroupTitle(card: ViewGroup, title: String) {
        card.addView(TextView(context).apply {
            text = title
            setTextColor(Color.LTGRAY)
            setPadding(0, SizeUtils.dp2px(8f), 0, 0)
        })
    }

    fun addSwitchRow(card: ViewGroup, label: String, checked: Boolean): SwitchCompat {
        val switch = SwitchCompat(context).apply {
            text = label
            setTextColor(Color.WHITE)
            isChecked = checked
        }
        card.addView(switch)
        return switch
    }

    /** A row "label, bar, value"; the value shown is `min + progress`. */
    fun addSliderRow(card: ViewGroup, label: String, min: Int, max: Int, initial: Int, unit: String): SliderRow {
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        row.addView(TextView(context).apply {
            text = label
            setTextColor(Color.WHITE)
        })
        val seekBar = SeekBar(context).apply { this.max = max - min }
        row.addView(seekBar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val valueView = TextView(context).apply { setTextColor(Color.WHITE) }
        row.addView(valueView)
        card.addView(row)
        val sliderRow = SliderRow(seekBar, valueView, min, max, unit)
        sliderRow.value = initial
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) sliderRow.value = min + progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        return sliderRow
    }

    fun addButtonsRow(card: ViewGroup, onGet: () -> Unit, onSet: () -> Unit) {
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        row.addView(Button(context).apply {
            text = "GET"
            setOnClickListener { onGet() }
        })
        row.addView(Button(context).apply {
            text = "SET"
            setOnClickListener { onSet() }
        })
        card.addView(row)
    }

    fun addActionButton(card: ViewGroup, label: String, onClick: () -> Unit) {
        card.addView(Button(context).apply {
            text = label
            setOnClickListener { onClick() }
        })
    }
}
