/*
 * Screen for viewing and toggling a record-noise setting on the connected device. In onCreate it
 * registers with EventBus and fetches the "RecordNoiseSwitch" remote config, which decides whether
 * the switch row or a no-information notice is shown. It then adds a USB-type listener through the
 * view model, starts a repeating heartbeat request and asks for the current noise status. Switch
 * taps send set intents. The observer turns set replies into a toast plus a fresh status query,
 * and turns get replies into the switch position. onDestroy undoes the EventBus registration, the
 * notify listener and the heartbeat.
 */
package com.syralix.blemic.setting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.blemic.databinding.ActivityLaboratoryBinding
import com.syralix.blemic.device.BleDeviceControlViewModel
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlIntent
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LaboratoryActivity :
    BaseActivity<ActivityLaboratoryBinding>(ActivityLaboratoryBinding::inflate) {

    private val mViewModel: BleDeviceControlViewModel by viewModels()
    private var mUpdater: HUpdater? = null

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself on the main looper every 3000 ms, with the first run 1000 ms after onCreate,
     * until onDestroy removes it.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            LogUtil.d(TAG) { "run: get_Heart" }
            mViewModel.dispatch(BleDeviceControlIntent.GetHeartInfoIntent)
            mHandler.postDelayed(this, 3000)
        }
    }

    companion object {
        const val TAG = "LaboratoryActivity"
        /**
         * 设置成功
         */
        const val SET_SUCCESS: Int = 0

        /**
         * 开启降噪设置的返回码
         */
        const val SET_CMD_RESPONSE: Int = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mUpdater = HUpdater()
        // Visibility updates are wrapped in runOnUiThread so they touch views on the main thread.
        // A null or empty result shows only the notice. Otherwise the pair named
        // "RecordNoiseSwitch" shows the switch row when its value is true and the notice when it
        // is false.
        mUpdater!!.getConfigs(arrayOf("RecordNoiseSwitch").toList()) {
            runOnUiThread {
                if (it.isNullOrEmpty()) {
                    binding.tvNoInformation.visibility = View.VISIBLE
                } else {
                    for (on in it) {
                        if ("RecordNoiseSwitch" == on.first) {
                            binding.viewRecordNoise.visibility = DeviceDataManager.getVisibilityByBoolean(on.second)
                            binding.tvNoInformation.visibility = DeviceDataManager.getVisibilityByBoolean(!on.second)
                        }
                    }
                }
            }
        }
        mViewModel.dispatch(BleDeviceControlIntent.AddListener(this, null, DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal))
        mHandler.postDelayed(mRunnable, 1000)
        // The reply comes back through uiStateFlow as a RecordNoiseState whose cmdType is not
        // SET_CMD_RESPONSE, so it moves the switch.
        getRecordNoiseStatus()
    }

    override fun initView() {
        binding.titleBarLaboratory.leftView.setOnClickListener {
            finish()
        }
        binding.recordNoiseSwitch.setOnCheckedChangeListener { switch, isChecked ->
            if (!switch.isPressed) return@setOnCheckedChangeListener
            if (!isAllowSet()) {
                AcToastUtils.showShortToast(R.string.mic_offline_tip)
                // Puts the switch back to its previous position because no transmitter status
                // allows the change.
                switch.isChecked = !isChecked
            } else {
                // Moves the switch before the device answers. The status query sent after the set
                // reply brings it back in line with the device.
                updateRecordNoiseView(isChecked)
                mViewModel.dispatch(BleDeviceControlIntent.SetRecordNoiseIntent(isChecked))
            }
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is BleDeviceControlViewModel.BleDeviceControlUiState.RecordNoiseState -> {
                            LogUtil.i(TAG) { "initObserver: RecordNoiseState: ${uiState.cmdType}, ${uiState.data}" }
                            // A cmdType of SET_CMD_RESPONSE (2) marks a reply to a set command,
                            // and data equal to SET_SUCCESS (0) counts as success. Any other data
                            // value shows the failure toast.
                            if (uiState.cmdType == SET_CMD_RESPONSE) {
                                //设置的返回吗
                                this@LaboratoryActivity.showSetResult(uiState.data == SET_SUCCESS)
                                getRecordNoiseStatus()
                            } else {
                                //获取的返回码
                                this@LaboratoryActivity.updateRecordNoiseView(uiState.data == DeviceConnectVariable.Status.FAIL_CLOSE.value)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun getRecordNoiseStatus() {
        mViewModel.dispatch(BleDeviceControlIntent.GetRecordNoiseIntent)
    }

    /**
     * @description :更新开关的状态
     * @param isOpen
     * @return :
     */
    fun updateRecordNoiseView(isOpen: Boolean) {
        binding.recordNoiseSwitch.isChecked = isOpen
    }

    /**
     * @description :弹出提示
     * @param isSuc
     * @return :
     */
    fun showSetResult(isSuc: Boolean) {
        if (isSuc) {
            AcToastUtils.showShortToast(resources.getString(R.string.set_success))
        } else {
            AcToastUtils.showShortToast(resources.getString(R.string.set_failure))
        }
    }

    /**
     * Setting is allowed when at least one of the four tx statuses is true; if all four are false,
     * the tap is rejected.
     */
    private fun isAllowSet(): Boolean = mViewModel.tx1Status || mViewModel.tx2Status || mViewModel.tx3Status || mViewModel.tx4Status

    /**
     * 设备断开通知，如果对应页面在最上层，则需要返回首页
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        // Navigates home only while this activity is on top.
        if (this.isActivityOnTop()) DeviceDataManager.backToHome()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes the notify listener only when the view model holds one.
        mViewModel.deviceNotifyListener?.run {
            DeviceHandleManager.removeNotifyListener(this)
        }
        // Without this, the heartbeat runnable would keep dispatching requests after the activity
        // is destroyed.
        mHandler.removeCallbacks(mRunnable)
    }
}
