package com.syralix.larkc1.c6201.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syralix.larkc1.c6201.databinding.ActivityBoxBatteryRecordBinding
import com.syralix.larkc1.c6201.ui.setting.adapter.BoxBatteryRecordAdapter
import com.syralix.larkc1.c6201.ui.setting.contract.BoxBatteryRecordIntent
import com.syralix.larkc1.c6201.ui.setting.viewmodel.BoxBatteryRecordViewModel
import com.syralix.mic_usb.base.BaseUSBActivity

import kotlinx.coroutines.launch

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/setting/box-battery-record")
class BoxBatteryRecordActivity :
    BaseUSBActivity<ActivityBoxBatteryRecordBinding, BoxBatteryRecordViewModel>(
        ActivityBoxBatteryRecordBinding::inflate
    ) {

    private val recordAdapter = BoxBatteryRecordAdapter()

    /**
     * Blocks repeat LoadMore dispatches until the state shows loading has finished.
     */
    private var loadingMore = false

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        binding.list.apply {
            adapter = recordAdapter
            layoutManager = LinearLayoutManager(this@BoxBatteryRecordActivity)
            // Request the next page once the last item scrolls into view
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Only downward scrolls count, and no new page is requested while one is
                        // already pending.
                        if (dy > 0 && !loadingMore) {
                            val lastVisible =
                                (recyclerView.layoutManager as LinearLayoutManager)
                                    .findLastVisibleItemPosition()
                            // Also true when the list is empty: itemCount - 1 is -1 and the last
                            // visible position is -1 (NO_POSITION), so scrolling down can request
                            // a page at once.
                            if (lastVisible >= recordAdapter.itemCount - 1) {
                                // Set before dispatching so that further scroll events in the same
                                // gesture do not queue more LoadMore requests.
                                loadingMore = true
                                viewModel.dispatch(BoxBatteryRecordIntent.LoadMore)
                            }
                        }
                    }
                }
            )
        }
        binding.refresh.setOnRefreshListener {
            viewModel.dispatch(BoxBatteryRecordIntent.Refresh)
        }
    }

    override fun initData() {
        // The first page is loaded through the same Refresh path that pull-to-refresh uses.
        viewModel.dispatch(BoxBatteryRecordIntent.Refresh)
    }

    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.recordState.collect { state ->
                    binding.apply {
                        refresh.isRefreshing = state.loading
                        // The flag follows the state, so it clears only when a load finishes. If
                        // the first emission still shows loading false, one more LoadMore could be
                        // sent.
                        loadingMore = state.loading
                        // The adapter is given the whole list on each emission, not only the new
                        // page.
                        recordAdapter.updateDataList(state.records)
                    }
                }
            }
        }
    }
}
