package com.syralix.applib.webview.delegate

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syralix.applib.webview.R

/**
 * 底部操作表：每个 [Action] 一行，末尾一行取消。选中或取消后关闭。
 */
class LightActionSheetDialog<T>(
    context: Context,
    private val actions: List<Action<T>>,
    private val cancelText: String,
    private val onAction: (T) -> Unit,
    private val onCancel: () -> Unit,
) : Dialog(context, R.style.Theme_HlWeb_ActionSheet) {

    class Action<T>(val label: String, val value: T)

    private var handled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val rowHeight = (56 * density).toInt()
        val divider = ContextCompat.getColor(context, R.color.hlweb_action_sheet_divider)
        val sheet = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        actions.forEachIndexed { index, action ->
            if (index > 0) sheet.addView(View(context).apply { setBackgroundColor(divider) }, ViewGroup.LayoutParams(MATCH, 1))
            sheet.addView(row(action.label) {
                handled = true
                dismiss()
                onAction(action.value)
            }, ViewGroup.LayoutParams(MATCH, rowHeight))
        }
        sheet.addView(View(context).apply { setBackgroundColor(divider) }, ViewGroup.LayoutParams(MATCH, (8 * density).toInt()))
        sheet.addView(row(cancelText) { cancel() }, ViewGroup.LayoutParams(MATCH, rowHeight))
        setContentView(sheet)
        setOnCancelListener {
            if (!handled) {
                handled = true
                onCancel()
            }
        }
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun row(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(Color.rgb(30, 30, 30))
        setOnClickListener { onClick() }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
