/*
 * Shows one feedback ticket in detail, identified by the "ID" string extra of the launching
 * intent. On each resume, initView asks HGet for the ticket and passes the result to loadDetail on
 * the UI thread. loadDetail fills the text fields, the attachment photo grid and a three-step
 * status timeline. The photo grid is wired only once, guarded by isShowing, while the request and
 * the view filling repeat on every resume. The activity is subscribed to EventBus between onStart
 * and onStop, and its subscriber only logs the event it receives.
 */
package com.syralix.feedback.activity

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivityFeedbackDetailsBinding
import com.syralix.feedback.adapter.GridPhotoDetailAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.bean.IssueType
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.HistoryDetailBean
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.viewmodel.AllHistoryMessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryDetailActivity : BaseActivity<ActivityFeedbackDetailsBinding>(ActivityFeedbackDetailsBinding::inflate) {

    override fun usesFeedbackUiTheme(): Boolean = true

    companion object {
        private const val TAG = "HistoryDetailActivity"

    }
    /**
     * Stays true after the first resume, so the grid's layout manager and adapter are set once and
     * not again when the screen returns to the foreground.
     */
    private var isShowing = false

    private val photoDetailAdapter : GridPhotoDetailAdapter by lazy { GridPhotoDetailAdapter(this) }
    private lateinit var mGridPhotoView : RecyclerView

    private val mHGet : HGet by lazy { HGet() }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop so the subscriber is never
        // registered twice; EventBus rejects a second register of the same object.
        EventBus.getDefault().register(this);
    }
    override fun onResume() {
        super.onResume()
        // initView runs on every resume, so returning to this screen sends a fresh detail request
        // and redraws the screen with the latest state.
        initView()
    }

    private fun initView()
    {
        if (!isShowing) {
            initGridPhoto()
            isShowing = true
        }
        binding.ivDetailBack.setOnClickListener{
            finish()
        }
        var feedbackID: String? = null
        // Without an ID no request is made, and the layout keeps its inflated defaults.
        feedbackID = intent.getStringExtra("ID")
        if (feedbackID != null) {
            mHGet.getDetailHistoryBean(feedbackID,object: HGet.DetailFeedbackListener
            {
                override fun onHistoryDetailResult(historyDetailList: HistoryDetailBean) {
                    Log.i(TAG, "onHistoryDetailResult: --获取反馈细节的响应 historyDetailList = $historyDetailList----")
                    // The listener may be called off the main thread; runOnUiThread posts the view
                    // work to the main thread, or runs it at once if it is already there.
                    runOnUiThread { loadDetail(historyDetailList) }
                }

                override fun onHistoryDetailGetError() {

                }

            })
        }
    }

    private fun loadDetail(historyDetailList: HistoryDetailBean) {
        runOnUiThread {
            // Each of the three times is parsed only when present and formatted only when parsing
            // gives a date, so a missing time leaves its message null and the matching TextView
            // empty.
            val createDate = if (historyDetailList.createTime != null) OtherUtils.parseISO8601Date(historyDetailList.createTime!!) else null
            val reviewDate = if (historyDetailList.processedTime != null) OtherUtils.parseISO8601Date(historyDetailList.processedTime!!) else null
            val dealDate = if (historyDetailList.completionTime != null) OtherUtils.parseISO8601Date(historyDetailList.completionTime!!) else null
            val createDateMessage = if (createDate != null) OtherUtils.formatDateTime(createDate) else null
            val reviewDateMessage = if (reviewDate != null) OtherUtils.formatDateTime(reviewDate) else null
            val dealDateMessage = if (dealDate != null) OtherUtils.formatDateTime(dealDate) else null
            // A null attachment list becomes an empty one, so the adapter is always given a list
            // and the grid collapses to GONE.
            var showDetailPhotoList = historyDetailList.getAttachmentUrlList()
            if ((showDetailPhotoList == null))
            {
                showDetailPhotoList = mutableListOf()
            }
            photoDetailAdapter.updateDataList(showDetailPhotoList)
            binding.rvHistoryGridPhoto.visibility = if(showDetailPhotoList.isEmpty()) View.GONE else View.VISIBLE
            with(binding) {
                Log.i(TAG,"onHistoryDetailResult: ")
                tvFeedbackOrderNumber.setText(historyDetailList.workOrderNo)
                tvProblemDescribeMessage.setText(historyDetailList.description)
                tvContactMessage.setText(
                    historyDetailList.contactInfo ?: "－"
                )
                //问题类型
                tvDetailProblemType.setText(
                    IssueType.values().find { it.id == historyDetailList.issueType }?.description?.let {
                        // Looks up the IssueType whose id equals the record's issueType; if
                        // nothing matches, the chain yields null and the label is cleared.
                        resources.getString(it)
                    }
                )
                //初始化第一个
                circleDealWithChange.visibility = View.GONE
                //初始化第二个
                circleDealWith.visibility = View.GONE
                //初始化第三个
                circleDealWithNext.visibility = View.GONE
                //初始化线条
                viewDashedLine.visibility = View.GONE
                //初始化处理过程内容
                tvDealProcessDealContent.visibility = View.GONE
                // Every timeline part is hidden first, so a redraw on a later resume never leaves
                // parts that an earlier status had shown.
                ctFinish.visibility = View.GONE

                // Status 1 (not processed) shows one current dot and hides the processing block.
                // Status 2 (processing) shows a history dot and a current dot joined by the
                // pending-colour dashed line, plus the review time. Status 3 (finished) uses green
                // dots, the completion time, the solution text and the finish block. Any other
                // value keeps everything hidden and leaves the title and times unchanged.
                when (historyDetailList.processedStatus) {
                    1 -> {
                        tvFeedbackStatusTitle.text = resources.getString(R.string.feedback_status_not_processed)
                        tvHistoryFeedbackTime.text = createDateMessage

                        ctHistoryFeedbackDeal.visibility = View.GONE

                        imFeedbackStatus.setImageResource(R.drawable.ic_feedback_detail_status_pending_figma)

                        circleDealWithChange.visibility = View.VISIBLE
                        //设置第一个点圆的背景

                        circleDealWithChange.background = resources.getDrawable(R.drawable.bg_timeline_orange_current)

                    }
                    2 -> {
                        tvFeedbackStatusTitle.text = resources.getString(R.string.history_feedback_deal_with)
                        // For status 2 this field holds the processed time; status 3 reuses the
                        // same field for the completion time.
                        tvProcessReceivingTime.text = reviewDateMessage
                        tvHistoryFeedbackTime.text = createDateMessage

                        //显示反馈进行时间
                        ctHistoryFeedbackDeal.visibility = View.VISIBLE
                        viewDashedLine.visibility = View.VISIBLE
                        tvDealProcessDealContent.visibility = View.VISIBLE

                        //设置线的颜色
                        viewDashedLine.lineColor = resources.getColor(R.color.feedback_timeline_pending_line)
                        imFeedbackStatus.setImageResource(R.drawable.ic_feedback_detail_status_processing_figma)

                        circleDealWithChange.visibility = View.GONE
                        circleDealWith.visibility = View.VISIBLE
                        circleDealWithNext.visibility = View.VISIBLE
                        circleDealWith.background = resources.getDrawable(R.drawable.bg_timeline_orange_history)
                        circleDealWithNext.background = resources.getDrawable(R.drawable.bg_timeline_orange_current)
                    }
                    3 -> {
                        tvFeedbackStatusTitle.text = resources.getString(R.string.feedback_status_finish)
                        tvProcessFeedbackTitle.text = resources.getString(R.string.feedback_status_finish_message)
                        tvProcessReceivingTime.text = dealDateMessage
                        tvHistoryFeedbackTime.text = createDateMessage
                        tvDealProcessContent.text = historyDetailList.solution
                        tvDealProcessDealContent.visibility = View.GONE

                        ctHistoryFeedbackDeal.visibility = View.VISIBLE
                        viewDashedLine.visibility = View.VISIBLE
                        ctFinish.visibility = View.VISIBLE

                        viewDashedLine.lineColor = resources.getColor(R.color.feedback_timeline_complete_line)
                        imFeedbackStatus.setImageResource(R.drawable.ic_feedback_detail_status_complete_figma)

                        circleDealWithChange.visibility = View.GONE
                        circleDealWith.visibility = View.VISIBLE
                        circleDealWith.background = resources.getDrawable(R.drawable.bg_timeline_green_history)
                        circleDealWithNext.visibility = View.VISIBLE
                        circleDealWithNext.background = resources.getDrawable(R.drawable.bg_timeline_green_current)
                    }
                    else -> {

                    }


                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AllHistoryMessageEvent) {
        Log.i(TAG, "onMessageEvent: event = $event")
    }
    /**
     * 初始化GridPhotoView
     */
    private fun initGridPhoto() {
        mGridPhotoView = binding.rvHistoryGridPhoto


        // A fixed item width from a dimension, combined with a wrapping row flexbox, lays photos
        // out left to right and starts a new row when the next photo no longer fits.
        photoDetailAdapter.setItemWidth(resources.getDimensionPixelSize(R.dimen.feedback_detail_photo_size))
        val mFlexboxLayoutManager = FlexboxLayoutManager(this)
        mFlexboxLayoutManager.flexDirection = FlexDirection.ROW
        mFlexboxLayoutManager.flexWrap = FlexWrap.WRAP
        mFlexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        mFlexboxLayoutManager.alignItems = AlignItems.FLEX_START
        mGridPhotoView.layoutManager = mFlexboxLayoutManager
        mGridPhotoView.adapter = photoDetailAdapter
    }

    override fun onStop() {
        super.onStop()

        // Balances the register in onStart, so no events reach the activity while it is stopped.
        EventBus.getDefault().unregister(this);
    }
}
