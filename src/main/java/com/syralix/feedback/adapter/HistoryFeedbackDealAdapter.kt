/*
 * Binds past feedback records into the same item layout as HistoryFeedbackAdapter but fills only
 * the icon, title, order number and time, leaving the status text and colour untouched. Each bind
 * also logs the record's issue type. Tapping a row opens HistoryDetailActivity with the record's
 * id.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemHistoryFeedbackBinding
import com.syralix.feedback.activity.HistoryDetailActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.bean.IssueType
import com.syralix.feedback.http.entites.HistoryFeedBean
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.feedbackThemeColor
import com.syralix.feedback.util.historyIssueIconRes
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HistoryFeedbackDealAdapter(private val mContext: Context) :
    BaseListAdapter<HistoryFeedBean>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder<out ViewBinding, HistoryFeedBean> {
        val inflate = ItemHistoryFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemHistoryFeedbackBinding, HistoryFeedBean>(inflate) {
            override fun bind(position: Int, bean: HistoryFeedBean) = with(this.binding) {
                // This logs at info level on every bind, so it repeats whenever a row scrolls back
                // into view.
                Log.i(TAG, "onCreateViewHolder:每个item的type项 = ${bean.issueType} ")
                val issueIcon = historyIssueIconRes(bean.issueType)
                imDealStatus.setImageResource(issueIcon)
                // Zero means there is no icon resource, and clearing the filter stops a recycled
                // row from keeping an earlier tint.
                if (issueIcon != 0) {
                    imDealStatus.setColorFilter(
                        mContext.feedbackThemeColor(R.attr.feedbackColorIcon)
                    )
                } else {
                    imDealStatus.clearColorFilter()
                }
                val formatTime = bean.createTime?.let { OtherUtils.parseISO8601Date(it) }
                val formattedTime = formatTime?.let { OtherUtils.formatDateTime(it) }

                // Unlike HistoryFeedbackAdapter, this joins the issue label and the description
                // with no separator.
                tvDealTitle.text = IssueType.values().find { it.id == bean.issueType }
                    ?.let { mContext.getString(it.description) } + bean.description
                // The number goes to tvDealOrderNumber, which is a different view from the one
                // HistoryFeedbackAdapter fills.
                tvDealOrderNumber.text = bean.workOrderNo
                tvFeedbackTime.text = formattedTime.toString()

                root.setOnClickListener {
                    val intent = Intent(this.root.context, HistoryDetailActivity::class.java)
                    // The record id is passed under the "ID" key, the same key
                    // HistoryFeedbackAdapter uses.
                    intent.putExtra("ID",bean.id)
                    this.root.context.startActivity(intent)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }

        }
    }

    companion object {
        private const val TAG = "HistoryFeedbackDealAdapter"
    }

}
