/*
 * Drives a wireless-monitor settings screen for a connected device. UI controls send intents to
 * BleDeviceControlViewModel, and replies return through its uiStateFlow, which initObserver sorts
 * by state type and cmdType into set-result toasts or view updates. A main-thread Handler polls
 * heart info every three seconds from onCreate until onDestroy, and those replies drive the ear
 * connection, battery, wireless and monitor views. The isPaired and isConnected flags are shared
 * by the click handlers, the observer and the update helpers, and several helpers read them, so
 * the order in which they are set matters. A device-detached event sends the user back to the main
 * route.
 */
package com.syralix.blemic.device

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.databinding.ActivityWirelessMonitorBinding
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WirelessMonitorActivity :
    BaseActivity<ActivityWirelessMonitorBinding>(ActivityWirelessMonitorBinding::inflate) {
    companion object {
        const val TAG = "WirelessMonitorActivity"
        /**
         * Value of data in a set reply that counts as success; any other value shows the failure
         * toast.
         */
        const val SET_SUCCESS = 0
        /**
         * cmdType that marks a reply to a set command; every other cmdType is handled as a query
         * result and updates the views.
         */
        const val SET_CMD_RESPONSE = 2
        const val DELAY_TIME_1 = 1000L
        const val DELAY_TIME_3 = 3000L
        /**
         * Offset between SeekBar progress and the displayed gain, so progress 0 shows -20 and
         * progress 20 shows 0.
         */
        private const val ABS_GAIN = 20
    }

    private val mViewModel: BleDeviceControlViewModel by viewModels()
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set from pair query replies and from heart info once an ear connects. Decides whether the
     * pair button starts pairing or asks to delete the pair, and whether the battery area shows.
     */
    private var isPaired = false
    /**
     * Becomes true only after heart info reports at least one ear connected. It controls the
     * monitor and volume panels and is cleared when the ears drop, the switch is turned off, or a
     * pair delete is answered.
     */
    private var isConnected = false

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    private var deleteDialog: BaseDialog? = null

    /**
     * Heartbeat: each run queries heart info and reposts itself 3 s later. It keeps polling on the
     * main thread, also while the screen is stopped, until onDestroy removes it.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            LogUtil.d(TAG) { "run: get_Heart" }
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetHeartInfoIntent)
            mHandler.postDelayed(this, DELAY_TIME_3)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Registers the device notify listener for the USB connect type; onDestroy removes it
        // through DeviceHandleManager.
        mViewModel.dispatch(
            BleDeviceControlViewModel.BleDeviceControlIntent.AddListener(
                this,
                null,
                DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal
            )
        )
        // First heartbeat runs after 1 s, then every 3 s.
        mHandler.postDelayed(mRunnable, DELAY_TIME_1)
        // Pair status is asked first; its query reply in turn requests the wireless state, see the
        // EarphonePairState branch.
        mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetEarphonePairIntent)
    }

    override fun initView() {
        binding.apply {
            titleBarView.getLeftView().setOnClickListener {
                finish()
            }
            wirelessSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isPressed) return@setOnCheckedChangeListener
                // Checked maps to FAIL_CLOSE's value and unchecked to SUC_OPEN's, the same mapping
                // updateWirelessState reads back as open and closed.
                val value = if (isChecked) {
                    DeviceConnectVariable.Status.FAIL_CLOSE.value
                } else {
                    // Clearing isConnected on turn-off means the next heart info with an ear
                    // connected takes the reconnect path in updateEarState again, including the
                    // toast and ear queries.
                    isConnected = false
                    DeviceConnectVariable.Status.SUC_OPEN.value
                }
                mViewModel.dispatch(
                    BleDeviceControlViewModel.BleDeviceControlIntent.SetWirelessMonitorIntent(
                        value
                    )
                )
            }

            earPairBtn.setOnClickListener {
                // Not paired: the loading dialog shows while pairing. It is hidden when heart info
                // reports an ear, or after the 60 s timeout in showLoadingDialog.
                if (!isPaired) {
                    showLoadingDialog(true)
                    mViewModel.dispatch(
                        BleDeviceControlViewModel.BleDeviceControlIntent.SetEarphonePairIntent(
                            DeviceConnectVariable.Status.SUC_OPEN.value
                        )
                    )
                } else {
                    // Already paired: the delete request is sent only after the user confirms.
                    deletePairDialog {
                        mViewModel.dispatch(
                            BleDeviceControlViewModel.BleDeviceControlIntent.SetEarphonePairIntent(
                                DeviceConnectVariable.Status.FAIL_CLOSE.value
                            )
                        )
                    }
                }
            }
            tvPlay.setOnClickListener {
                mViewModel.dispatch(
                    BleDeviceControlViewModel.BleDeviceControlIntent.SetEarphoneMonitorIntent(
                        DeviceConnectVariable.Status.FAIL_CLOSE.value
                    )
                )
                // Views update at once without waiting for the device reply; FAIL_CLOSE's value is
                // the playing state here.
                updateEarMonitorState(DeviceConnectVariable.Status.FAIL_CLOSE.value)
            }

            tvPause.setOnClickListener {
                mViewModel.dispatch(
                    BleDeviceControlViewModel.BleDeviceControlIntent.SetEarphoneMonitorIntent(
                        DeviceConnectVariable.Status.SUC_OPEN.value
                    )
                )
                updateEarMonitorState(DeviceConnectVariable.Status.SUC_OPEN.value)
            }
            progressbarMonitorVolume.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    seekBar?.progress = progress
                    // The label follows the slider while dragging, e.g. progress 35 shows 15;
                    // nothing is sent until the touch ends.
                    tvVolumeValue.text = getSignedString(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        updateEarVolumeState(it.progress)
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        // Only the final position is sent, one write per drag; the set reply then
                        // triggers a volume query.
                        mViewModel.dispatch(
                            BleDeviceControlViewModel.BleDeviceControlIntent.SetEarphoneVolumeIntent(
                                it.progress
                            )
                        )
                    }
                }
            })
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.uiStateFlow.collect { bleDeviceControlUiState ->
                    if (bleDeviceControlUiState is BleDeviceControlViewModel.BleDeviceControlUiState.HeartInfoState) {
                        LogUtil.i(TAG, { "initObserver: HeartInfoState: " + bleDeviceControlUiState.heartInfoResponse })
                        // A null response is ignored, and each nullable field inside it is applied
                        // only when present.
                        bleDeviceControlUiState.heartInfoResponse?.let { response ->
                            response.isWirelessMonitor?.let {
                                updateWirelessState(
                                    it == DeviceConnectVariable.Status.FAIL_CLOSE.value
                                )
                            }
                            updateEarState(
                                response.earConnectStatus,
                                response.leftEarBattery,
                                response.leftEarIsCharge,
                                response.rightEarBattery,
                                response.rightEarIsCharge
                            )
                            response.earMonitorStatus?.let {
                                updateEarMonitorState(it)
                            }
                        }

                    }
                    if (bleDeviceControlUiState is BleDeviceControlViewModel.BleDeviceControlUiState.WirelessMonitorState) {
                        LogUtil.i(
                            TAG,
                            { "initObserver: WirelessMonitorState: " + bleDeviceControlUiState.cmdType + ", " + bleDeviceControlUiState.data }
                        )
                        when (bleDeviceControlUiState.cmdType) {
                            // Reply to the switch write only shows a toast; the switch stays as
                            // the user set it until a later wireless state or heart info updates
                            // it.
                            SET_CMD_RESPONSE -> {
                                bleDeviceControlUiState.data.let {
                                    showSetResult(it == SET_SUCCESS)
                                }
                            }

                            else -> {
                                bleDeviceControlUiState.data.let {
                                    updateWirelessState(it == DeviceConnectVariable.Status.FAIL_CLOSE.value)
                                }

                            }
                        }

                    }
                    if (bleDeviceControlUiState is BleDeviceControlViewModel.BleDeviceControlUiState.EarphonePairState) {
                        LogUtil.i(
                            TAG,
                            { "initObserver: EarphonePairState: " + bleDeviceControlUiState.cmdType + ", " + bleDeviceControlUiState.data }
                        )
                        when (bleDeviceControlUiState.cmdType) {
                            SET_CMD_RESPONSE -> {
                                // While unpaired, set replies are ignored, and pairing success is
                                // detected in updateEarState instead. When paired, this is the
                                // reply to a delete: its data is not checked, and the screen
                                // returns to the unpaired state.
                                if (isPaired) {
                                    isConnected = false
                                    updateEarPairState(DeviceConnectVariable.Status.SUC_OPEN.value)
                                }
                            }

                            else -> {
                                // Pair state is applied before the wireless query is sent, so
                                // updateWirelessState sees the new isPaired when it decides
                                // whether the battery area shows.
                                updateEarPairState(bleDeviceControlUiState.data)
                                mViewModel.dispatch(
                                    BleDeviceControlViewModel.BleDeviceControlIntent.GetWirelessMonitorIntent
                                )
                            }
                        }

                    }
                    if (bleDeviceControlUiState is BleDeviceControlViewModel.BleDeviceControlUiState.EarphoneMonitorState) {
                        LogUtil.i(
                            TAG,
                            { "initObserver: EarphoneMonitorState: " + bleDeviceControlUiState.cmdType + ", " + bleDeviceControlUiState.data }
                        )
                        when (bleDeviceControlUiState.cmdType) {
                            SET_CMD_RESPONSE -> {
                                bleDeviceControlUiState.data.let {
                                    showSetResult(it == SET_SUCCESS)

                                }
                            }

                            else -> {
                                updateEarMonitorState(bleDeviceControlUiState.data)

                            }
                        }

                    }
                    if (bleDeviceControlUiState is BleDeviceControlViewModel.BleDeviceControlUiState.EarphoneVolumeState) {
                        LogUtil.i(
                            TAG,
                            { "initObserver: EarphoneVolumeState: " + bleDeviceControlUiState.cmdType + ", " + bleDeviceControlUiState.data }
                        )
                        when (bleDeviceControlUiState.cmdType) {
                            SET_CMD_RESPONSE -> {
                                bleDeviceControlUiState.data.let {
                                    showSetResult(it == SET_SUCCESS)
                                    // After any volume set reply, success or not, the volume is
                                    // read back so the slider shows the device's value.
                                    mViewModel.dispatch(
                                        BleDeviceControlViewModel.BleDeviceControlIntent.GetEarphoneVolumeIntent
                                    )
                                }
                            }

                            else -> {
                                updateEarVolumeState(bleDeviceControlUiState.data)

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Queries pair, monitor and volume in that order, 100 ms apart. It runs in a lifecycleScope
     * coroutine, so the waits don't block the main thread and stop when the activity is destroyed.
     */
    private fun getEarInfo() {
        lifecycleScope.launch {
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetEarphonePairIntent)
            delay(100)
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetEarphoneMonitorIntent)
            delay(100)
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetEarphoneVolumeIntent)
        }
    }

    /**
     * Turns slider progress into the displayed gain text; for example 5 gives "-15" and 20 gives
     * "0".
     */
    private fun getSignedString(number: Int): String {
        val signedNumber = number - ABS_GAIN // 减去 ABS_GAIN，显示为带符号的值
        return signedNumber.toString()
    }

    /**
     * The pair row follows the switch alone. The battery row also needs isPaired, and the monitor
     * and volume panels also need isConnected, so stale flags here show or hide the wrong rows.
     */
    private fun updateWirelessState(isOpen: Boolean) {
        binding.apply {
            wirelessSwitch.isChecked = isOpen
            clEarPair.visibility = DeviceDataManager.getVisibilityByBoolean(isOpen)
            clEarBattery.visibility =
                DeviceDataManager.getVisibilityByBoolean(isOpen && isPaired)
            updateMonitorAndVolume(isOpen && isConnected)
        }
    }

    private fun updateEarPairState(pairStatus: Int) {
        // Any status other than SUC_OPEN's counts as paired; SUC_OPEN's value shows the start-pair
        // button.
        isPaired = pairStatus != DeviceConnectVariable.Status.SUC_OPEN.value
        binding.apply {
            earPairBtn.text = if (pairStatus == DeviceConnectVariable.Status.SUC_OPEN.value) {
                getString(R.string.start_pair)
            } else {
                getString(R.string.delete_pair)
            }
            earPairBtn.background = if (pairStatus == DeviceConnectVariable.Status.SUC_OPEN.value) {
                getDrawable(com.syralix.blemic.R.drawable.bg_confirm_btn)
            } else {
                getDrawable(com.syralix.blemic.R.drawable.bg_delete_pair)
            }
            clEarBattery.visibility =
                DeviceDataManager.getVisibilityByBoolean(pairStatus != DeviceConnectVariable.Status.SUC_OPEN.value)
            // These panels follow isConnected only; the wireless switch isn't consulted here.
            updateMonitorAndVolume(isConnected)
        }
    }

    private fun updateEarState(
        connectStatus: Int,
        leftEarBattery: Int,
        leftIsCharge: Boolean,
        rightEarBattery: Int,
        rightIsCharge: Boolean
    ) {
        LogUtil.i(TAG, { "updateEarState: connectStatus: $connectStatus, leftEarBattery: $leftEarBattery, leftIsCharge: $leftIsCharge, rightEarBattery: $rightEarBattery, rightIsCharge: $rightIsCharge" })
        // For example, ALL_CONNECTED sets both flags and LEFT_CONNECTED sets only the left; any
        // other status leaves both false.
        val leftIsConnect = connectStatus == DeviceConnectVariable.EarConnectStatus.LEFT_CONNECTED.type
            || connectStatus == DeviceConnectVariable.EarConnectStatus.ALL_CONNECTED.type
        val rightIsConnect = connectStatus == DeviceConnectVariable.EarConnectStatus.RIGHT_CONNECTED.type
            || connectStatus == DeviceConnectVariable.EarConnectStatus.ALL_CONNECTED.type
        // Entry into the connected state. Both flags are set before the queries, so this block
        // runs once per reconnect, and later heartbeats with ears still connected skip it.
        if (leftIsConnect || rightIsConnect) {
            if (!isPaired || !isConnected) {
                isPaired = true
                isConnected = true
                showLoadingDialog(false)
                AcToastUtils.showShortToast(R.string.toast_connect_success)
                getEarInfo()
            }
        } else if (isPaired && isConnected) {
            isConnected = false
            getEarInfo()
        }
        binding.apply {

            leftBattery.visibility = DeviceDataManager.getVisibilityByBoolean(leftIsConnect)
            rightBattery.visibility = DeviceDataManager.getVisibilityByBoolean(rightIsConnect)
            leftBattery.apply {
                // Percent becomes a fraction, e.g. 75 becomes 0.75.
                batteryLevel = leftEarBattery / 100f
                isCharging = leftIsCharge
            }
            rightBattery.apply {
                batteryLevel = rightEarBattery / 100f
                isCharging = rightIsCharge
            }
            leftBatteryValue.visibility =
                DeviceDataManager.getVisibilityByBoolean(leftIsConnect)
            rightBatteryValue.visibility =
                DeviceDataManager.getVisibilityByBoolean(rightIsConnect)
            // Texts are set whether or not the ear is connected; visibility alone hides them.
            leftBatteryValue.text = "$leftEarBattery%"
            rightBatteryValue.text = "$rightEarBattery%"
            leftBatteryImg.background = getDrawable(
                if (leftIsConnect) {
                    com.syralix.blemic.R.drawable.ic_battery
                } else {
                    com.syralix.blemic.R.drawable.ic_battery_disconnect
                }
            )
            rightBatteryImg.background = getDrawable(
                if (rightIsConnect) {
                    com.syralix.blemic.R.drawable.ic_battery
                } else {
                    com.syralix.blemic.R.drawable.ic_battery_disconnect
                }
            )
        }

    }

    /**
     * FAIL_CLOSE's value selects play and shows the playing text, and SUC_OPEN's value selects
     * pause; any other value selects neither.
     */
    private fun updateEarMonitorState(monitorStatus: Int) {
        binding.apply {
            tvPlay.isSelected = monitorStatus == DeviceConnectVariable.Status.FAIL_CLOSE.value
            tvPause.isSelected = monitorStatus == DeviceConnectVariable.Status.SUC_OPEN.value

            tvPlay.text = if (monitorStatus == DeviceConnectVariable.Status.FAIL_CLOSE.value) {
                getString(R.string.status_playing)
            } else {
                getString(R.string.status_play)
            }
            tvPause.text = if (monitorStatus == DeviceConnectVariable.Status.SUC_OPEN.value) {
                getString(R.string.status_pausing)
            } else {
                getString(R.string.status_pause)
            }
        }
    }

    /**
     * Sets the slider and label together; the slider write also fires onProgressChanged, which
     * sets the label again.
     */
    private fun updateEarVolumeState(level: Int) {
        binding.apply {
            progressbarMonitorVolume.progress = level
            tvVolumeValue.text = getSignedString(level)
        }
    }

    private fun updateMonitorAndVolume(isConnected: Boolean) {
        binding.apply {
            clMonitorStatus.visibility = DeviceDataManager.getVisibilityByBoolean(isConnected)
            clMonitorVolume.visibility =
                DeviceDataManager.getVisibilityByBoolean(isConnected)
        }
    }

    private fun showSetResult(isSuc: Boolean) {
        when (isSuc) {
            true -> {
                AcToastUtils.showShortToast(resources.getString(R.string.set_success))
            }

            false -> {
                AcToastUtils.showShortToast(resources.getString(R.string.set_failure))
            }
        }
    }

    /**
     * Nothing happens if the dialog is already visible, so each show starts one timeout. After 60
     * s, a dialog that is still visible is treated as a failed connect.
     */
    private fun showLoadingDialog(show: Boolean) {
        if (show) {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
                // The timeout coroutine belongs to lifecycleScope, so it is cancelled with the
                // activity.
                lifecycleScope.launch {
                    delay(60000)
                    if (loadingDialog.isShowing) {
                        AcToastUtils.showShortToast(getString(R.string.toast_connect_fail))
                        loadingDialog.dismiss()
                    }
                }
            }
        } else {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    private fun deletePairDialog(onPositiveCallback: (() -> Unit)? = null) {
        // The dialog is built once and reused; the positive callback captured on the first call is
        // the one every later confirm runs.
        if (deleteDialog == null) {
            deleteDialog = BaseDialog(this).apply {
                setTitle(getString(R.string.delete_pair))
                setMessage(getString(R.string.content_delete_pair))
                setNegativeButton(getString(R.string.dialog_cancel)) {
                    dismiss()
                }
                setPositiveButton(getString(R.string.dialog_confirm)) {
                    dismiss()
                    onPositiveCallback?.invoke()
                }
            }
        }
        deleteDialog?.show()
    }


    /**
     * Detach event: routes to the main screen with CLEAR_TOP and NEW_TASK, clearing activities
     * above it in the task.
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        LogUtil.d(TAG) { "onEvent_Detached: " }
        ARouter.getInstance().build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The listener comes from the ViewModel and is removed only if one was set.
        mViewModel.deviceNotifyListener?.let {
            DeviceHandleManager.removeNotifyListener(
                it
            )
        }
        // Stops the heartbeat; without this the Handler would keep posting to the main looper
        // after the activity is gone.
        mHandler.removeCallbacks(mRunnable)
        // Dismissing any showing dialog keeps its window from outliving the activity.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        if (deleteDialog?.isShowing == true) {
            deleteDialog?.dismiss()
        }
    }

    override fun initData() {
    }

}
