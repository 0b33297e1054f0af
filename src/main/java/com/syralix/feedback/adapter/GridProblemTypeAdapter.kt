/*
 * Shows feedback problem types as a two-column grid of selectable cards and keeps one card
 * selected at a time. Each bind sizes the card to half the usable screen width. It then picks the
 * icon, tint, background and text state from the bean's isSelected flag. A click updates the flags
 * in dataList, redraws the old and new rows, posts a TypeMessageEvent on the default EventBus and
 * then calls the OnItemSelectedListener.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemProblemTypeBinding
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.bean.ProblemType
import com.syralix.feedback.bean.TypeId
import com.syralix.feedback.util.feedbackThemeColor
import com.syralix.feedback.viewmodel.TypeMessageEvent
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

class GridProblemTypeAdapter(
    private val mContext: Context, private val listener: OnItemSelectedListener
) : BaseListAdapter<ProblemType>() {

    /**
     * Index of the row whose bean is selected. It starts at 0, so the first click on any other row
     * clears the flag on dataList[0].
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder<out ViewBinding, ProblemType> {
        val binding = ItemProblemTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemProblemTypeBinding, ProblemType>(binding) {
            override fun bind(position: Int, bean: ProblemType) = with(this.binding) {
                // Two columns: screen width minus 16dp margins on both sides and a 10dp gap
                val itemWidth = (ScreenUtils.getScreenWidth() - 2 * SizeUtils.dp2px(16f) - SizeUtils.dp2px(10f)) / 2
                // For a 1080px screen at density 3 this gives (1080 - 96 - 30) / 2 = 477px, with
                // integer division dropping any odd pixel. Reassigning layoutParams makes the new
                // width take effect.
                val layoutParams = itemTypeRoot.layoutParams
                layoutParams.width = itemWidth
                itemTypeRoot.layoutParams = layoutParams
                // An icon from getFigmaIcon is used in both states. Only when it is null does
                // selection choose between getSelectedIcon and the bean's own typeIcon.
                val icon = bean.typeId?.let { getFigmaIcon(it) }
                    ?: if (bean.isSelected) {
                        bean.typeId?.let { getSelectedIcon(it) }
                    } else {
                        bean.typeIcon
                    }
                icon?.let { imTypeIcon.setImageResource(it) }
                if (bean.isSelected) {
                    imTypeIcon.setColorFilter(mContext.feedbackThemeColor(R.attr.feedbackColorAccent))
                } else {
                    imTypeIcon.setColorFilter(mContext.feedbackThemeColor(R.attr.feedbackColorTextPrimary))
                }
                itemTypeRoot.background = if (bean.isSelected) {
                    mContext.getDrawable(R.drawable.bg_feedback_selection_pressed)
                } else {
                    mContext.getDrawable(R.drawable.bg_feedback_selection)
                }

                tvTypeName.text = bean.typeName
                tvTypeName.isSelected = bean.isSelected

                root.setOnClickListener { 
                    // The event carries position + 2, so the first grid row posts 2.
                    EventBus.getDefault().post(TypeMessageEvent(position + 2))
                    // The previously selected bean is cleared and its row redrawn before this one
                    // is marked, so the old card loses its highlight.
                    if (selectedPosition != -1 && selectedPosition != position) {
                        dataList[selectedPosition].isSelected = false
                        notifyItemChanged(selectedPosition)
                    }
                    bean.isSelected = true
                    selectedPosition = position
                    notifyItemChanged(position) 
                    listener.onItemSelected(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        }
    }

    private fun getSelectedIcon(typeId: TypeId) = when (typeId) {
        TypeId.FUNCTION_FAIL -> R.drawable.ic_functional_failure_click
        TypeId.PRODUCTION_SUGGEST -> R.drawable.ic_feedback_type_product_figma
        TypeId.OTHER_SUGGEST -> R.drawable.ic_other_problem_click
        TypeId.MAKE_COMPLAINTS -> R.drawable.ic_feedback_type_complaint_figma
    }

    /**
     * This returns non-null for only two types, so their cards keep the same drawable when
     * selected and only the tint and background show the change.
     */
    private fun getFigmaIcon(typeId: TypeId) = when (typeId) {
        TypeId.PRODUCTION_SUGGEST -> R.drawable.ic_feedback_type_product_figma
        TypeId.MAKE_COMPLAINTS -> R.drawable.ic_feedback_type_complaint_figma
        else -> null
    }

    private companion object {
        const val TAG = "GridProblemTypeAdapter"
    }

    /**
     * Called with true after every click, because the adapter has no call that passes false.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(isSelected: Boolean)
    }

}
