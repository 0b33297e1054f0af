/*
 * Shows the list of paired devices and polls the device for a heartbeat while the screen is
 * visible. onCreate registers for EventBus events, sets up the updater and dispatches AddListener
 * to the view model. It also builds a self-rescheduling heartbeat runnable, which onStart posts
 * and onStop cancels. Version info from the view model's state flow goes into DeviceDataManager,
 * and the adapter redraws from DeviceDataManager.deviceVersionInfoMap. Tapping the firmware-update
 * phrase in the tip text checks for updates and opens DeviceFirmUpdateActivity when an upgrade
 * entity is found.
 */
package com.syralix.blemic.setting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.blemic.adapter.DevicePairedAdapter
import com.syralix.blemic.databinding.ActivityDevicePairedBinding
import com.syralix.blemic.device.BleDeviceControlViewModel
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlIntent.AddListener
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlIntent.GetHeartInfoIntent
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlUiState.DeviceVersionInfoState
import com.syralix.blemic.device.DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DevicePairedActivity : BaseActivity<ActivityDevicePairedBinding>(ActivityDevicePairedBinding::inflate) {

    /**
     * Handler() with no arguments binds to the looper of the thread constructing the activity, so
     * posted runnables run on that thread.
     */
    private val mHandler = Handler()

    private var mUpdater: HUpdater? = null

    private var mRunnable: Runnable? = null

    private val mViewModel: BleDeviceControlViewModel by viewModels()

    private var devicePairedAdapter: DevicePairedAdapter? = null

    /**
     * Set in onCreate, before any click can reach makeRichText's span, then handed to
     * checkDeviceUpgradeStatus on each update check.
     */
    private lateinit var mLastsDeviceInfo: FirmwareDownloadInfo

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mUpdater = HUpdater()
        mLastsDeviceInfo = FirmwareDownloadInfo("", "", "")

        // The listeners this registers are read back from the view model in onDestroy and removed
        // from DeviceHandleManager there.
        mViewModel.dispatch(
            AddListener(
                this,
                null,
                USB_CONNECT_TYPE.ordinal
            )
        )

        // Requests the device heartbeat and reschedules itself
        mRunnable = Runnable {
            LogUtil.d(TAG) { "run: Pro_get_heart" }
            mViewModel.dispatch(GetHeartInfoIntent)
            // Each run queues the next one 3 × DELAY_TIME = 3000 ms later, so the loop continues
            // until onStop removes the pending callback.
            mRunnable?.let {
                mHandler.postDelayed(it, DELAY_TIME * 3)
            }
        }
    }

    override fun initView() {

        devicePairedAdapter = DevicePairedAdapter()
        binding.rvPairedDevice.apply {
            adapter = devicePairedAdapter
            layoutManager = LinearLayoutManager(this@DevicePairedActivity)
        }

        CleanAdapterHelper.closeUpdateAnimator(binding.rvPairedDevice)

        binding.titleBarPairedDevice.leftView.setOnClickListener {
            finish()
        }
        makeRichText()

        DeviceDataManager.deviceVersionInfoMap.observe(this) {
            val map = it
            var list = map.toList()
            // Only entries from the front of the map, in its iteration order, are kept, and then
            // only online ones. For example, 10 entries gives 10/2-2 = 3 entries, while 3 entries
            // gives -1, which is clamped to 0, so an empty list is shown.
            list = list.subList(0, (map.size / 2 - 2).coerceAtLeast(0)).filter {
                it.second.isOnline
            }.toList()

            devicePairedAdapter?.updateDataList(list)
        }
    }

    override fun onStart() {
        super.onStart()
        // The first heartbeat goes out 1000 ms after the screen starts, and later ones every 3000
        // ms. Pairing this with onStop keeps polling to the started state only.
        mRunnable?.let {
            mHandler.postDelayed(it, DELAY_TIME)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and starts again on
            // the next start. UI states arriving while the screen is stopped are therefore not
            // handled here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is DeviceVersionInfoState -> {
                            LogUtil.i(TAG) { "initObserver: DeviceVersionInfoState: ${uiState.deviceVersionInfo}" }
                            // Only DeviceVersionInfoState is acted on; the device type is mapped
                            // through getHlDeviceType before the version info is stored.
                            DeviceDataManager.updateVersionInfoList(
                                this@DevicePairedActivity,
                                DeviceDataManager.getHlDeviceType(uiState.deviceVersionInfo.deviceType),
                                uiState.deviceVersionInfo,
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun makeRichText() {
        val source = binding.tvUnpairTipOne.text
        val ss = SpannableStringBuilder(source)
        val name = getString(R.string.title_firm_update)
        // lastIndexOf picks the last occurrence of the title. If it is absent (-1), no spans are
        // added and the text is set back unchanged.
        val index = name.let { source.lastIndexOf(it) }
        if (index >= 0) {
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (DeviceDataManager.isNetworkAvailable(this@DevicePairedActivity)) {
                        mUpdater?.let {
                            it.checkUpdate({
                                DeviceDataManager.checkDeviceUpgradeStatus(
                                    mUpdater,
                                    mLastsDeviceInfo
                                )

                                // The update callback may not run on the main thread, so starting
                                // the activity is posted to the UI thread.
                                this@DevicePairedActivity.runOnUiThread(Runnable {
                                    // The detail screen opens only when the check left a non-null
                                    // deviceUpgradeEntity; otherwise the tap does nothing further.
                                    if (mUpdater?.deviceUpgradeEntity != null) {
                                        val intentToDetail = Intent(
                                            this@DevicePairedActivity,
                                            DeviceFirmUpdateActivity::class.java
                                        )
                                        startActivity(intentToDetail)
                                    }
                                })
                            }, true)
                        }
                    } else {
                        AcToastUtils.showShortToast(resources.getString(R.string.network_unconnected))
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the link's color span but drops the default link underline.
                    ds.isUnderlineText = false
                }
            }
            val span = ForegroundColorSpan(
                this.getColor(com.syralix.application.common.R.color.text_color_00)
            )
            // The span range runs one character past the title: a title of length 8 at index 10
            // covers indices 10 to 18.
            ss.setSpan(clickableSpan, index, index + name.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ss.setSpan(span, index, index + name.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        binding.tvUnpairTipOne.let {
            it.text = ss
            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        // Only the activity currently on top reacts to a detach, so stacked screens do not each
        // call backToHome.
        if (isActivityOnTop()){
            DeviceDataManager.backToHome()
        }
    }

    override fun onStop() {
        super.onStop()
        mRunnable?.let {
            // Removing the pending callback breaks the self-rescheduling chain; onStart restarts
            // it.
            mHandler.removeCallbacks(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        // Removes the listeners that AddListener registered, so closing the screen leaves none
        // behind in the device manager.
        mViewModel.connectListener?.let { DeviceHandleManager.removeConnectListener(it) }
        mViewModel.deviceNotifyListener?.let { DeviceHandleManager.removeNotifyListener(it) }
    }

    companion object {
        private const val TAG = "DevicePairedActivity"
        private const val DELAY_TIME = 1000L
    }
}
