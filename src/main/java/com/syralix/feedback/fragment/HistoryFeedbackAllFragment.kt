/*
 * Shows one tab of feedback history as a vertical list, with an empty-state overlay. The list gets
 * its data only from AllHistoryMessageEvent on the EventBus. onCreateView builds the view before
 * it subscribes, and onDestroyView unsubscribes, so events arrive only while a built view exists.
 * Each event replaces the whole list, then updateUI redraws it.
 */
package com.syralix.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.FragmentHistoryFeedbackAllBinding
import com.syralix.feedback.adapter.HistoryFeedbackAdapter
import com.syralix.feedback.base.BaseFragment
import com.syralix.feedback.http.entites.HistoryFeedBean
import com.syralix.feedback.util.FeedbackThemeManager
import com.syralix.feedback.util.FeedbackUiTheme
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.VerticalItemDecoration
import com.syralix.feedback.viewmodel.AllHistoryMessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryFeedbackAllFragment : BaseFragment<FragmentHistoryFeedbackAllBinding>(FragmentHistoryFeedbackAllBinding::inflate) {

    /**
     * The adapter is built from the fragment's context on first access. If that access happens
     * with no context attached, the lazy value stays null for good, and every later adapter call
     * is skipped.
     */
    private val historyFeedbackAdapter: HistoryFeedbackAdapter? by lazy { context?.let { HistoryFeedbackAdapter(it) } }
    private var historyAllList: MutableList<HistoryFeedBean>
    private lateinit var mHistoryAllRecyclerView: RecyclerView

    init {
        historyAllList = ArrayList()
    }

    companion object {
        private const val TAG : String = "HistoryAllFragment"
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup ?, savedInstanceState: Bundle?): View ? =
        super.onCreateView(inflater, container, savedInstanceState).also {
            // initView runs first so the RecyclerView has its adapter before any event can be
            // delivered.
            initView()
            EventBus.getDefault().register(this)
        }

    private fun initView() {
        binding.inOverlayOnAllHistory.imNoFeedback.setImageResource(
            if (FeedbackThemeManager.getTheme() == FeedbackUiTheme.LIGHT) R.drawable.ic_feedback_empty_figma_light
            else R.drawable.ic_feedback_empty_figma
        )
        mHistoryAllRecyclerView = binding.rvHistoryFeedbackAll
        mHistoryAllRecyclerView.layoutManager = LinearLayoutManager(context)
        mHistoryAllRecyclerView.adapter = historyFeedbackAdapter
        mHistoryAllRecyclerView.addItemDecoration(VerticalItemDecoration(OtherUtils.dp2px(12.0f)))
    }

    private fun updateUI() {
        historyFeedbackAdapter?.updateDataList(historyAllList)
        // A null adapter gives null, which is not equal to 0, so with no adapter the overlay is
        // hidden rather than shown.
        if (historyFeedbackAdapter?.getItemCount() == 0) {
            binding.inOverlayOnAllHistory.root.visibility = View.VISIBLE
        } else {
            binding.inOverlayOnAllHistory.root.visibility = View.GONE
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread even when a background thread posts the
     * event, so views can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AllHistoryMessageEvent) {
        // toMutableList makes a new list, so later changes to the event's list do not reach this
        // fragment.
        this.historyAllList = event.historyList.toMutableList()
        updateUI()
    }

    override fun onDestroyView() {
        // This pairs with the register call in onCreateView, so no events reach the fragment after
        // its view is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


}
