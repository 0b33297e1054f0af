/*
 * Shows past feedback records in two tabs, all and dealt with, fetching them page by page through
 * HGet and handing each result to the tab fragments as EventBus events rather than calling them
 * directly. Pull-to-refresh, load-more and tab changes all go through refreshData or loadData with
 * selectPosition, which choose the deal filter and page number. Both tabs share one result list
 * and one page counter, fHistoryList and pageNumber. Responses are applied inside runOnUiThread.
 * onCreate must fill fragmentList before initView hands it to the pager adapter.
 */
package com.syralix.feedback.activity

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivityHistoryFeedbackBinding
import com.syralix.feedback.adapter.HistoryFeedbackFragmentAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.fragment.HistoryFeedbackAllFragment
import com.syralix.feedback.fragment.HistoryFeedbackDealFragment
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.HistoryFeedBean
import com.syralix.feedback.viewmodel.AllHistoryMessageEvent
import com.syralix.feedback.viewmodel.DealHistoryMessageEvent
import org.greenrobot.eventbus.EventBus

class HistoryFeedbackActivity : BaseActivity<ActivityHistoryFeedbackBinding>(ActivityHistoryFeedbackBinding::inflate) {
    private val tabList: List<String> by lazy {
        listOf(
            resources.getString(R.string.history_feedback_all),
            resources.getString(R.string.history_feedback_deal_with),
        )
    }
    private lateinit var historyFeedbackFragmentAdapter: HistoryFeedbackFragmentAdapter
    private lateinit var fragmentList: MutableList<Fragment>

    private val mHGet: HGet by lazy { HGet() }
    private var pageNumber: Int = 1
    private var fHistoryList = mutableListOf<HistoryFeedBean>()
    var selectPosition = 0

    private var hasEnteredPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData has to run before initView, because the adapter is built from fragmentList and
        // needs both fragments in it.
        fragmentList = ArrayList()
        //获取数据
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes right after onCreate, where autoRefresh was already called, so
        // only later resumes refresh again.
        if (hasEnteredPage) {
            //刷新数据
            binding.smartRefreshLayout.autoRefresh()
        }
        hasEnteredPage = true
    }

    private fun initView() {
        historyFeedbackFragmentAdapter = HistoryFeedbackFragmentAdapter(this, fragmentList)
        binding.viewPager.adapter = historyFeedbackFragmentAdapter
        // Each tab title is read from tabList by position, which lines up with the two fragments
        // in fragmentList.
        TabLayoutMediator(binding.tabView, binding.viewPager) { tab, position ->
            tab.view.setOnLongClickListener { true }
            tab.text = tabList[position]
        }.attach()
        // Posted so the offsets are applied to tab views that already exist; dp values are scaled
        // by density, so at density 2 the first tab shifts by -49 px and the second by 31 px.
        binding.tabView.post {
            // 获取 TabLayout 的 Tab 并访问其 View
            val tab1 = binding.tabView.getTabAt(0)
            val tabView1 = tab1?.view
            // 设置 Tab View 的偏移量
            tabView1?.translationX = -24.5f * resources.displayMetrics.density // 将偏移量转换为像素大小
            val tab2 = binding.tabView.getTabAt(1)
            val tabView2 = tab2?.view
            // 设置 Tab View 的偏移量
            tabView2?.translationX = 15.5f * resources.displayMetrics.density // 将偏移量转换为像素大小
            // 模拟 tab 选中状态，初始选择第一个tab
            updateTabIndicator(0)
        }
        binding.smartRefreshLayout.apply {
            setEnableRefresh(true)
            setEnableHeaderTranslationContent(true)
            setEnableFooterTranslationContent(true)
            setEnableScrollContentWhenLoaded(true)
            autoRefresh()
            setOnRefreshListener {
                Log.i(TAG, "initView: refresh")
                refreshData(selectPosition)
            }
            setOnLoadMoreListener {
                Log.i(TAG, "initView: load")
                loadData(selectPosition)
            }
        }

        // Any position other than 0 or 1, including a null tab, leaves selectPosition unchanged
        // and moves the indicator back to the first slot.
        binding.tabView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position
                when (position) {
                    0 -> {
                        selectPosition = 0
                        triggerRefresh()
                    }

                    1 -> {
                        selectPosition = 1
                        triggerRefresh()
                    }
                }
                updateTabIndicator(position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        binding.ivHistoryBack.setOnClickListener {
            finish()
        }
    }

    private fun updateTabIndicator(position: Int) {
        // The indicator moves 125 dp for every position except 0, which is 250 px at density 2.
        val indicatorOffset = when (position) {
            0 -> 0f
            else -> 125f * resources.displayMetrics.density
        }
        binding.viewTabIndicator.translationX = indicatorOffset
    }

    /**
     * Ends any running refresh or load-more animation before asking for page 1 of the newly
     * selected tab.
     */
    private fun triggerRefresh() {
        binding.smartRefreshLayout.finishRefresh()
        binding.smartRefreshLayout.finishLoadMore()
        refreshData(selectPosition)
    }

    /**
     * Resets paging to the first page. finishRefresh runs as soon as the request is sent and does
     * not wait for the response.
     */
    private fun refreshData(position: Int) {
        // 刷新数据的代码
        pageNumber = 1
        when (position) {
            0 -> {
                fetchHistoryFeedbackData(PAGE_SIZE, 1, null)
            }

            1 -> {
                fetchHistoryFeedbackData(PAGE_SIZE, 1, SELECT_DEAL_WITH)
            }

            else -> {
                Log.i(TAG, "refreshData: position = $position")
            }
        }
        binding.smartRefreshLayout.finishRefresh()
    }

    /**
     * pageNumber only advances when something is already loaded. After a first page of 10 items it
     * goes from 1 to 2, but with an empty list the same page is requested again.
     */
    private fun loadData(position: Int) {
        if (fHistoryList.isNotEmpty()) {
            Log.i(TAG, "loadData: fHistoryList = ${fHistoryList.size}")
            pageNumber++
        }
        // 加载更多数据的代码
        when (position) {
            0 -> {
                fetchHistoryFeedbackData(PAGE_SIZE, pageNumber, null)
            }

            1 -> {
                fetchHistoryFeedbackData(PAGE_SIZE, pageNumber, SELECT_DEAL_WITH)
            }

            else -> {
                Log.i(TAG, "loadData: position = $position")
            }
        }
        // The load-more animation stops right after the request is issued; the callback may finish
        // it again or mark no more data.
        binding.smartRefreshLayout.finishLoadMore()
    }

    private fun initData() {
        fragmentList.add(HistoryFeedbackAllFragment())
        fragmentList.add(HistoryFeedbackDealFragment())
    }

    private fun fetchHistoryFeedbackData(pageSize: Int, pageNum: Int, deal: Int?) {
        mHGet.getHistoryFeedbackBean(pageSize, pageNum, deal, object : HGet.HistoryFeedbackListener {
            override fun onCheckHistoryFeedbackResult(historyList: List<HistoryFeedBean>) {
                Log.i(TAG, "fetchHistoryFeedbackData: ---查询到的historyList = $historyList")
                runOnUiThread {
                    // A first page replaces the whole shared list, and the event for the matching
                    // tab carries the result.
                    if (pageNum == 1) {
                        fHistoryList.clear()
                        fHistoryList.addAll(historyList)
                        if (deal == null) {
                            EventBus.getDefault().post(AllHistoryMessageEvent(fHistoryList))
                        } else if (deal == SELECT_DEAL_WITH) {
                            EventBus.getDefault().post(DealHistoryMessageEvent(fHistoryList))
                        }
                        binding.smartRefreshLayout.finishLoadMore()
                    } else {
                        // A later page is dropped if its filter no longer matches the selected
                        // tab. For example, a page-2 response with a null filter that arrives
                        // after switching to tab 1 is ignored.
                        if (deal != (if (selectPosition == 1) SELECT_DEAL_WITH else null)) {
                            return@runOnUiThread
                        }
                        // An empty later page marks the end of the data. Non-empty pages are
                        // appended and the whole accumulated list is posted again.
                        if (historyList.isNotEmpty()) {
                            fHistoryList.addAll(historyList)
                            if (deal == null) {
                                EventBus.getDefault().post(AllHistoryMessageEvent(fHistoryList))
                            } else if (deal == SELECT_DEAL_WITH) {
                                EventBus.getDefault().post(DealHistoryMessageEvent(fHistoryList))
                            }
                            binding.smartRefreshLayout.finishLoadMore()
                        } else {
                            binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
            }

            override fun onCheckHistoryFeedbackGetError() {
                runOnUiThread {
                    // Rolls back the page counter only when the failed request is the current page
                    // beyond the first. If page 3 fails, pageNumber drops to 2, so the next
                    // load-more asks for page 3 again.
                    if (pageNum > 1 && pageNum == pageNumber) {
                        pageNumber--
                    }
                    binding.smartRefreshLayout.finishLoadMore(false)
                }
            }

        })
    }

    override fun usesFeedbackUiTheme(): Boolean = true

    companion object {
        private const val TAG = "HistoryFeedbackActivity"
        /**
         * Number of records requested per page.
         */
        private const val PAGE_SIZE = 10
        /**
         * Filter value sent for the dealt-with tab; the all tab sends null instead.
         */
        private const val SELECT_DEAL_WITH = 2
    }

}
