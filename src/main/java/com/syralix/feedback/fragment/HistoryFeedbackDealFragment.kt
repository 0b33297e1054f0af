/*
 * Lists the "deal" tab of feedback history, filled only by DealHistoryMessageEvent from the
 * EventBus. An overlay appears when the list is empty. Setup in onCreateView attaches the list and
 * its adapter before the fragment subscribes, and onDestroyView unsubscribes. Each received event
 * becomes the full new list, and updateUI applies it.
 */
package com.syralix.feedback.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.FragmentHistoryFeedbackDealBinding
import com.syralix.feedback.adapter.HistoryFeedbackAdapter
import com.syralix.feedback.base.BaseFragment
import com.syralix.feedback.http.entites.HistoryFeedBean
import com.syralix.feedback.util.FeedbackThemeManager
import com.syralix.feedback.util.FeedbackUiTheme
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.VerticalItemDecoration
import com.syralix.feedback.viewmodel.DealHistoryMessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryFeedbackDealFragment : BaseFragment<FragmentHistoryFeedbackDealBinding>(FragmentHistoryFeedbackDealBinding::inflate) {

    /**
     * This is null when first read while no context is attached, and the null is kept. Each call
     * after that is then a no-op through the safe calls.
     */
    private val historyFeedbackDealAdapter: HistoryFeedbackAdapter? by lazy { context?.let { HistoryFeedbackAdapter(it) } }
    private var historyDealList: MutableList<HistoryFeedBean>
    private lateinit var mHistoryDealRecyclerView: RecyclerView

    companion object {
        private const val TAG : String = "HistoryDealFragment"
    }

    init {
        this.historyDealList = ArrayList()
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup ?, savedInstanceState: Bundle?): View ? =
        super.onCreateView(inflater, container, savedInstanceState).also {
            initView()
            // Registering after initView means a delivered event always finds the RecyclerView set
            // up.
            EventBus.getDefault().register(this)
        }

    private fun initView() {
        binding.inOverlayOnDealHistory.imNoFeedback.setImageResource(
            if (FeedbackThemeManager.getTheme() == FeedbackUiTheme.LIGHT) R.drawable.ic_feedback_empty_figma_light
            else R.drawable.ic_feedback_empty_figma
        )
        mHistoryDealRecyclerView = binding.rvHistoryFeedbackDeal
        mHistoryDealRecyclerView.layoutManager = LinearLayoutManager(context)
        mHistoryDealRecyclerView.adapter = historyFeedbackDealAdapter
        mHistoryDealRecyclerView.addItemDecoration(VerticalItemDecoration(OtherUtils.dp2px(12.0f)))

    }

    /**
     * Unlike the event handler, this method is public. It re-applies whatever list is currently
     * held.
     */
    fun updateUI() {
        historyFeedbackDealAdapter?.updateDataList(historyDealList)
        // When the adapter is null, the comparison is false, so the overlay stays hidden.
        if (historyFeedbackDealAdapter?.getItemCount() == 0) {
            Log.i(TAG, "updateUI: historyDealList = $historyDealList")
            binding.inOverlayOnDealHistory.root.visibility = View.VISIBLE
        } else {
            binding.inOverlayOnDealHistory.root.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DealHistoryMessageEvent) {
        this.historyDealList = event.historyList.toMutableList()
        // Logs every received list, whether or not it is empty.
        Log.i(TAG, "onMessageEvent: 发送的historyListDeal = $historyDealList")
        updateUI()
    }

    override fun onDestroyView() {
        // Unregistering before the view goes away matches the registration made for each created
        // view.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


}
