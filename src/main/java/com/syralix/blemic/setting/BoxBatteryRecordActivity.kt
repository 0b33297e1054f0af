/*
 * Shows battery issue records in pages, fetched through Bat3cBatteryRepository. initData requests
 * packet 0, and the collector in initObserver receives each IssueRecords page, merges it into
 * records and hands the full list to the adapter. The scroll listener requests the next packet
 * when the user scrolls down to the last row and fewer than total records are held. packetIndex,
 * total, loadingMore and records are shared between the scroll listener and the collector.
 */
package com.syralix.blemic.setting

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syralix.blemic.databinding.ActivityBoxBatteryRecordBinding
import com.syralix.blemic.operation.Bat3cBatteryRepository
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.blemic.setting.adapter.BoxBatteryRecordAdapter
import com.syralix.usbmic.base.BaseActivity
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BoxBatteryRecordActivity :
    BaseActivity<ActivityBoxBatteryRecordBinding>(ActivityBoxBatteryRecordBinding::inflate) {

    private val bat3cRepository = Bat3cBatteryRepository()

    private val recordAdapter = BoxBatteryRecordAdapter()

    /**
     * Next packet to request, set to one past the packetIndex of the latest response.
     */
    private var packetIndex = 0

    /**
     * Count reported by the latest response; it stays 0 until the first page arrives, so scrolling
     * cannot request anything before then.
     */
    private var total = 0

    /**
     * Set when a request is sent and cleared only when an IssueRecords event arrives, so only one
     * page request is outstanding at a time.
     */
    private var loadingMore = false

    private var records = emptyList<MicDeviceInfo.Bat3cIssueRecord>()

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener { view: View ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.list.adapter = recordAdapter
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: with total 20 and 8 records loaded, scrolling down until position 7
                // (itemCount 8 minus 1) is visible requests packetIndex 1.
                if (dy > 0 && !loadingMore && records.size < total) {
                    val lastItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (lastItemPosition >= recordAdapter.itemCount - 1) {
                        requestRecords(packetIndex)
                    }
                }
            }
        })
    }

    override fun initData() {
        lifecycleScope.launch {
            // Waits 100 ms before the first request, giving the collector launched in initObserver
            // time to start.
            delay(BAT3C_OBSERVER_READY_DELAY_MS)
            requestRecords(0)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts each time
            // it returns to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                bat3cRepository.observe().collect { event ->
                    when (event) {
                        is Bat3cBatteryRepository.Bat3cBatteryEvent.IssueRecords -> {
                            val data = event.data
                            LogUtil.i(TAG) {
                                "box battery response 0x601E packetIndex=${data.packetIndex}, " +
                                        "total=${data.total}, pageCount=${data.records.size}, records=${data.records}"
                            }
                            total = data.total
                            // Packet 0 replaces the list and later packets append to it; after
                            // packets 0 and 1 of 8 records each, records holds 16 and packetIndex
                            // becomes 2.
                            records = if (data.packetIndex == 0) {
                                data.records
                            } else {
                                records + data.records
                            }
                            packetIndex = data.packetIndex + 1
                            loadingMore = false
                            recordAdapter.updateDataList(records)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    private fun requestRecords(packetIndex: Int) {
        loadingMore = true
        LogUtil.i(TAG) {
            "load 6701 box issue records: 0x601E packetIndex=$packetIndex pageSize=$BOX_ISSUE_RECORD_PAGE_SIZE"
        }
        // Each request asks for one page of 8 records.
        bat3cRepository.requestIssueRecords(packetIndex, BOX_ISSUE_RECORD_PAGE_SIZE)
    }

    companion object {
        private const val TAG = "BoxBatteryRecordActivity"
        private const val BAT3C_OBSERVER_READY_DELAY_MS = 100L
        private const val BOX_ISSUE_RECORD_PAGE_SIZE = 8
    }
}
