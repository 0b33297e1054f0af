package com.syralix.application.device.add

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.util.BluetoothUtils
import com.syralix.util.LogUtil
import unnamed.AnimationUtils

private const val TAG = "BleMomaSearchWithResultFragment"

/**
 * Scan results for the search screen: each newly found device refreshes the list, the end of the
 * scan refreshes it once more as finished (which shows the retry view when nothing was found), and
 * the refresh icon turns while a scan the user asked for is running. Nothing reaches a fragment
 * that is already destroyed.
 */
internal fun bleScanListener(isReSearch: Boolean, fragment: BleMomaSearchWithResultFragment) =
    object : BleDeviceScanListener {
        override fun onScanStarted(success: Boolean) {
            if (fragment.isDestroy) return
            if (BleScanRefreshFeedbackFactory.shouldStartRefreshAnimation(isReSearch, success)) {
                fragment.ivResearch.startAnimation(AnimationUtils.getRotateAnimationByCenter(2000))
            }
        }

        override fun onScanning(bleDevice: SyraLixBleDeviceInfo) {
            if (fragment.isDestroy) return
            LogUtil.d(TAG) { "onScanning: ${bleDevice.deviceName} ${bleDevice.deviceMac}" }
            fragment.updateSearchListView(false)
        }

        override fun onScanStopped() {
            if (fragment.isDestroy) return
            fragment.ivResearch.animation?.cancel()
        }

        override fun onScanFinished(scanResultList: List<SyraLixBleDeviceInfo>) {
            if (fragment.isDestroy) return
            fragment.ivResearch.animation?.cancel()
            fragment.updateSearchListView(true)
        }
    }

/**
 * Runs while the search screen's view exists: when Bluetooth is switched off the scan is stopped,
 * its results are dropped and the screen falls back to the retry view.
 */
internal suspend fun viewCreatedCollector(context: Context, fragment: BleMomaSearchWithResultFragment) {
    BluetoothUtils.listenBluetoothStateChange(context.applicationContext).collect { enabled ->
        LogUtil.i(TAG) { "Bluetooth state changed: $enabled" }
        if (!enabled && !fragment.isDestroy) {
            ServiceManager.bleService().stopBleScan()
            ServiceManager.bleService().clearDiscoveredDevices()
            fragment.updateSearchListView(true)
        }
    }
}

/** Gaps of the two-column result grid: 12 dp between columns and rows. */
internal fun searchResultItemDecoration(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = SizeUtils.dp2px(12f)
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position % 2 == 0) 0 else gap / 2
        outRect.right = if (position % 2 == 0) gap / 2 else 0
        outRect.bottom = gap
    }
}
