package com.syralix.larkc1.c6201.ui.professional.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapterPayloads
import com.syralix.larkc1.c6201.databinding.PopupProfessionListBinding
import com.syralix.larkc1.c6201.databinding.PopupProfessionListItemBinding

/**
 * Drop-down list shown under or above its anchor; picking a row calls the listener given to
 * [setItems]. The popup is as wide as the anchor.
 */
class ProfessionListPopup<T : ProfessionListItem>(
    private val context: Context,
    private val anchor: View,
) : PopupWindow(context) {
    private val binding = PopupProfessionListBinding.inflate(LayoutInflater.from(context))
    private val adapter = ItemAdapter()
    private var onItemClick: ((T) -> Unit)? = null

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.rvOption.layoutManager = LinearLayoutManager(context)
        binding.rvOption.adapter = adapter
    }

    /**
     * Shows [items]; a null [onItemClick] keeps the listener set before, so an open popup can be
     * refreshed with new selection flags.
     */
    fun setItems(items: List<T>, onItemClick: ((T) -> Unit)? = null) {
        if (onItemClick != null) {
            this.onItemClick = onItemClick
        }
        adapter.updateDataList(items)
    }

    /** Opens the popup below the anchor, moved by [xOff]/[yOff] pixels. */
    fun showBottom(xOff: Int, yOff: Int) {
        width = anchor.width
        showAsDropDown(anchor, xOff, yOff)
    }

    /** Opens the popup above the anchor, its bottom edge [yOff] pixels from the anchor's top. */
    fun showTop(xOff: Int, yOff: Int) {
        width = anchor.width
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(anchor.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        showAsDropDown(anchor, xOff, yOff - anchor.height - contentView.measuredHeight)
    }

    private inner class ItemAdapter : BaseListAdapterPayloads<T>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, T> {
            return PopupProfessionListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .createViewHolder { _, item, _ ->
                    ivIcon.isVisible = item.iconResId != null
                    item.iconResId?.let { ivIcon.setImageResource(it) }
                    tvName.text = item.textResId?.let { root.context.getString(it) } ?: item.textString
                    tvName.isSelected = item.isSelected
                    ivSelectedTag.isVisible = item.isSelected
                    root.setOnClickListener { onItemClick?.invoke(item) }
                }
        }
    }
}
