/*
 * Binds the user's past feedback records into list rows. Each row shows an issue icon, a title,
 * the work order number, the creation time and a coloured processing status. Every row is filled
 * only from its HistoryFeedBean, and tapping a row opens HistoryDetailActivity with the record's
 * id.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemHistoryFeedbackBinding
import com.syralix.feedback.activity.HistoryDetailActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.bean.DealStatus
import com.syralix.feedback.bean.IssueType
import com.syralix.feedback.http.entites.HistoryFeedBean
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.feedbackThemeColor
import com.syralix.feedback.util.historyIssueIconRes
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HistoryFeedbackAdapter(private val context: Context) :
    BaseListAdapter<HistoryFeedBean>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder<out ViewBinding, HistoryFeedBean> {
        val bind = ItemHistoryFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemHistoryFeedbackBinding, HistoryFeedBean>(bind) {
            override fun bind(position: Int, bean: HistoryFeedBean) = with(this.binding) {
                // createTime is parsed as an ISO 8601 string and then reformatted for display.
                // Both steps are skipped when createTime is null.
                val formatTime = bean.createTime?.let { OtherUtils.parseISO8601Date(it) }
                val formattedTime = formatTime?.let { OtherUtils.formatDateTime(it) }

                val issueIcon = historyIssueIconRes(bean.issueType)
                imDealStatus.setImageResource(issueIcon)
                // A resource id of 0 means this issue type has no icon. In that case the tint is
                // cleared rather than left over from a recycled row.
                if (issueIcon != 0) {
                    imDealStatus.setColorFilter(
                        context.feedbackThemeColor(R.attr.feedbackColorIcon)
                    )
                } else {
                    imDealStatus.clearColorFilter()
                }
                // Statuses 1 and 2 use the pending colour, and every other value, including
                // unknown ones, uses the completed colour.
                when (bean.processedStatus) {
                    1, 2 -> tvDealStatus.setTextColor(
                        context.feedbackThemeColor(R.attr.feedbackColorStatusPending)
                    )

                    else -> tvDealStatus.setTextColor(
                        context.feedbackThemeColor(R.attr.feedbackColorStatusCompleted)
                    )
                }

                // The IssueType whose id matches issueType supplies a string resource, which is
                // joined to the user's text with a hyphen, e.g. "<type label>-App crashes on
                // start".
                tvDealTitle.text = IssueType.values().find { it.id == bean.issueType }
                    ?.let { context.getString(it.description) } + "-" + bean.description
                tvDealItemNumber.text = bean.workOrderNo
                tvFeedbackTime.text = formattedTime.toString()
                // The label comes from the DealStatus entry whose id equals processedStatus.
                tvDealStatus.text = DealStatus.values().find { it.id == bean.processedStatus }
                    ?.let { context.getString(it.dealStatus) }
                root.setOnClickListener {
                    val intent = Intent(this.root.context, HistoryDetailActivity::class.java)
                    // The detail screen receives the record's id under the "ID" extra key.
                    intent.putExtra("ID",bean.id)
                    this.root.context.startActivity(intent)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }

        }
    }

    companion object {
        private const val TAG = "HistoryFeedbackAdapter"
    }

}
