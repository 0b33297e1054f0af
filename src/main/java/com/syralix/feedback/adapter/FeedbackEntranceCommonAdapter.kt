/*
 * Shows feedback entry choices as rows with a name and an icon. The first row gets the
 * function-feedback icon and every later row gets the opinion icon, all tinted with the theme's
 * primary text color. A tap passes the row's position to the registered
 * OnRecyclerViewItemClickListener, if there is one, and then reports the click to Sensors
 * analytics.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemEntranceQuestionFeedbackBinding
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.bean.EntranceCommonBean
import com.syralix.feedback.util.feedbackThemeColor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FeedbackEntranceCommonAdapter(val context: Context) :
    BaseListAdapter<EntranceCommonBean>() {
    /**
     * Stays null until it is set, either directly or through setOnItemClickListener; until then
     * taps only reach analytics.
     */
    var mOnItemClickListener: OnRecyclerViewItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, EntranceCommonBean> {


        return object : ViewHolder<ItemEntranceQuestionFeedbackBinding, EntranceCommonBean>(
            ItemEntranceQuestionFeedbackBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) {
            override fun bind(position: Int, item: EntranceCommonBean) {
                binding.tvEntranceQuestionName.text = item.name
                // Only position 0 counts as function feedback, so with three entries positions 1
                // and 2 both show the opinion icon.
                binding.ivEntranceQuestion.setImageResource(
                    if (position == 0) {
                        //功能反馈
                        R.drawable.ic_feedback_entry_function_figma
                    }else{
                        //意见反馈
                        R.drawable.ic_feedback_entry_opinion_figma
                    }
                )

                // The tint comes from the feedbackColorTextPrimary theme attribute, resolved
                // against the adapter's context, so the icon follows the current theme.
                binding.ivEntranceQuestion.setColorFilter(feedbackThemeColor(context, R.attr.feedbackColorTextPrimary))
                binding.root.setOnClickListener {
                    if (mOnItemClickListener != null) {
                        // Passes the position captured when this row was bound.
                        mOnItemClickListener?.onItemClick(position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }


    fun setOnItemClickListener(onItemClickListener: OnRecyclerViewItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    /**
     * Receives only the row position, and the caller maps it back to its own entry list.
     */
    interface OnRecyclerViewItemClickListener {
        fun onItemClick(position: Int)
    }
}
