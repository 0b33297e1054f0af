/*
 * Shows a list of options in a bottom popup and reports which one the user picked. initView
 * attaches a vertical RecyclerView to an OptionAdapter built from the constructor's options. Each
 * row tap is forwarded to onOptionClickListener, and then the dialog is dismissed. The cancel text
 * only dismisses. Both listeners are read at tap time, so onOptionClickListener only has to be set
 * before a row is tapped.
 */
package com.syralix.account.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.base.BaseListAdapter
import com.syralix.account.databinding.AcDialogOptionBinding
import com.syralix.account.databinding.AcDialogOptionItemBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OptionDialog(context: Context, private val options: List<Option>) :
    BottomPopupDialog<AcDialogOptionBinding>(context, AcDialogOptionBinding::inflate) {
    var onOptionClickListener: ((Option) -> Unit)? = null

    data class Option(val id: Int, val title: String)

    class OptionAdapter(private val options: List<Option>) :
        BaseListAdapter<Option>(options.toMutableList()) {
        var onItemClickListener: ((Int, Option) -> Unit)? = null
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder<out ViewBinding, Option> {
            val binding = AcDialogOptionItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return object : ViewHolder<ViewBinding, Option>(binding) {
                override fun bind(position: Int, data: Option) {
                    // The click listener is installed again on every bind, so a recycled row
                    // reports the position and option it currently shows, not the ones it held
                    // earlier.
                    binding.root.setOnClickListener { it ->
                        onItemClickListener?.invoke(position, data)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    (binding as AcDialogOptionItemBinding).acTvOption.text = data.title
                }
            }
        }
    }

    override fun initView() {
        binding.rvOptions.layoutManager = LinearLayoutManager(binding.rvOptions.context)
        val optionAdapter = OptionAdapter(options)
        // The caller's listener runs before dismiss. If onOptionClickListener is null, the tap
        // just closes the dialog.
        optionAdapter.onItemClickListener = { _, data ->
            onOptionClickListener?.invoke(data)
            dismiss()
        }
        binding.rvOptions.adapter = optionAdapter

        applyFigmaStyle()

        binding.tvCancel.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun applyFigmaStyle() {
        binding.root.background = bottomPanelBackground(Color.WHITE)
        binding.tvCancel.setTextColor(Color.parseColor("#E6000000"))
    }

    private fun bottomPanelBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            val radius = SizeUtils.dp2px(24f).toFloat()
            // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the top two corners get the 24dp radius (converted to pixels)
            // and the bottom edge stays square.
            cornerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                0f, 0f,
                0f, 0f
            )
        }
    }
}
