/*
 * Shows and edits a device's time-code settings: an on/off switch, a timer source, an input frame
 * rate and a timing mode, and runs a local clock display. Taps update the views at once and
 * dispatch set intents to BleDeviceControlViewModel. Device replies and heartbeats come back
 * through uiStateFlow and overwrite the views. The last heartbeat decides whether a FromZeroTimer
 * or RealTimer drives the hour, minute, second and frame text. onCreate picks BLE or USB from
 * HlDevice.productId, registers the listener, starts heartbeat polling for USB, and queries the
 * four settings in a fixed order; onDestroy undoes each of these.
 */
package com.syralix.blemic.device

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.R
import com.syralix.blemic.databinding.ActivityTimeCodeBinding
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.utils.FromZeroTimer
import com.syralix.blemic.utils.RealTimer
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.application.common.protocol.Protocol
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.MomaDevice

/**
 * Hosts the time-code screen. Every timer-creating path stops both timers first, so at most one of
 * realTimer and fromZeroTimer is non-null and drives the time text.
 */
class TimeCodeActivity : BaseActivity<ActivityTimeCodeBinding>(ActivityTimeCodeBinding::inflate, false) {
    /**
     * Scoped to this activity through the viewModels delegate. Its deviceNotifyListener is removed
     * from DeviceHandleManager in onDestroy.
     */
    private val mViewModel: BleDeviceControlViewModel by viewModels()
    private var realTimer: RealTimer? = null
    private var fromZeroTimer: FromZeroTimer? = null

    /**
     * Holds the mic1IsOnline and mic2IsOnline values from the last heartbeat. Both start false, so
     * isAllowSet() blocks timers until a heartbeat reports an online TX.
     */
    private var tx1Status = false
    private var tx2Status = false
    private var is6701CameraDevice = false//是否是6701设备

    private var momaDevice: MomaDevice? = null

    /**
     * The timing mode last passed to updateTimingModeView, 0 before any reply. A heartbeat
     * compares against it so an unchanged mode does not restart the running timer.
     */
    private var timingMode = 0
    /**
     * Set once a heartbeat has started timing while the switch is on. It is cleared when no TX is
     * online or the switch turns off, so the next qualifying heartbeat starts timing again.
     */
    private var isFlag = false//防止重复开始计时
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Frames per second handed to newly built timers. Until the first fps reply or heartbeat
     * arrives, timers use 23; a running timer keeps the rate it was built with.
     */
    private var frameRate = 23

    /**
     * Set by a confirmed reset on this screen. It lets the next heartbeat's resetTiming be
     * consumed without asking the device for a start timestamp.
     */
    private var isResetOnPhone = false//是否是手机上重置的

    override fun initView() {
        binding.run {
            titleBarView.leftView.setOnClickListener {
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tcModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    // A user toggle clears the display to 00:00:00:00 before the new switch state
                    // is sent.
                    updateTime(0, 0, 0, 0)
                    updateTcSwitchStatus(isChecked)
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetTcSwitchIntent(isChecked))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
            //选择timer来源
            tvTimeModeOne.setOnClickListener {
                // The selection shows before the device confirms. A later TcModeState reply or
                // heartbeat overwrites it with the device's value.
                updateTcModeView(DeviceConnectVariable.TcMode.MODE_ONE.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetTcModeIntent(DeviceConnectVariable.TcMode.MODE_ONE.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvTimeModeTwo.setOnClickListener {
                updateTcModeView(DeviceConnectVariable.TcMode.MODE_TWO.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetTcModeIntent(DeviceConnectVariable.TcMode.MODE_TWO.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvTimeModeThree.setOnClickListener {
                updateTcModeView(DeviceConnectVariable.TcMode.MODE_THREE.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetTcModeIntent(DeviceConnectVariable.TcMode.MODE_THREE.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //选择输入帧率
            tvFps23.setOnClickListener {
                // updateInputFpsView also sets frameRate, so timers built after this tap use the
                // new rate.
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_23.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_23.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps24.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_24.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_24.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps25.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_25.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_25.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps29.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_29.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_29.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps29df.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_29_DF.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_29_DF.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps30.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_30.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_30.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps30df.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_30_DF.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_30_DF.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps50.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_50.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_50.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFps60.setOnClickListener {
                updateInputFpsView(DeviceConnectVariable.InputFps.FPS_60.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetInputFpsIntent(DeviceConnectVariable.InputFps.FPS_60.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvFromZero.setOnClickListener {
                updateTimingModeView(DeviceConnectVariable.TimingMode.FROM_ZERO.type)
                // Restarts the local timer in the chosen mode at once, then tells the device.
                // Heartbeats with the same mode will not restart it again.
                switchTimingMode(DeviceConnectVariable.TimingMode.FROM_ZERO.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetTimingIntent(DeviceConnectVariable.TimingMode.FROM_ZERO.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvRealTime.setOnClickListener {
                updateTimingModeView(DeviceConnectVariable.TimingMode.REAL_TIME.type)
                switchTimingMode(DeviceConnectVariable.TimingMode.REAL_TIME.type)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetTimingIntent(DeviceConnectVariable.TimingMode.REAL_TIME.type))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // The confirm dialog suspends this coroutine in lifecycleScope. Nothing is sent if the
            // user cancels or the activity is destroyed first.
            clReset.setOnClickListener {
                lifecycleScope.launch {
                    val result = confirmReset()
                    if (result) {
                        // Marks the reset as local before the command goes out, so the heartbeat
                        // that reports resetTiming does not fetch a start timestamp. That fetch
                        // would replace the zero timer started on the next line.
                        isResetOnPhone = true
                        switchTimingMode(DeviceConnectVariable.TimingMode.FROM_ZERO.type)
                        mViewModel.dispatch(
                            BleDeviceControlViewModel.BleDeviceControlIntent.SetTimingIntent(
                                DeviceConnectVariable.TimingMode.RESET.type
                            )
                        )
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts from
            // scratch on each return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.uiStateFlow.collect { uiState ->
                    if (uiState is BleDeviceControlViewModel.BleDeviceControlUiState.ConnectDeviceStatus) {//连接状态
                        // Any status other than CONNECT_SUCCESS closes the screen.
                        if (uiState.status != DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS) {
                            finish()
                        }
                    }
                    if (uiState is BleDeviceControlViewModel.BleDeviceControlUiState.HeartInfoState) {//心跳包
                        LogUtil.i(TAG) { "initObserver: HeartInfoState: ${uiState.heartInfoResponse}" }
                        uiState.heartInfoResponse?.let { heartInfo ->

                            //开关状态
                            updateTcSwitchStatus(heartInfo.tcModeSettingStatus)
                            //timer来源
                            updateTcModeView(heartInfo.tcMode)
                            //输入帧率
                            updateInputFpsView(heartInfo.inputFps)

                            // The comparison must run before updateTimingModeView on the next
                            // lines stores the new mode in timingMode. Otherwise a changed mode
                            // would never be detected.
                            if (heartInfo.tcModeSettingStatus) {//如果直播模式开关状态打开，才有timing的实时状态
                                if (heartInfo.timingMode != timingMode) {
                                    switchTimingMode(heartInfo.timingMode)//切换timer
                                }
                            }
                            updateTimingModeView(heartInfo.timingMode)//选择timer开始方式

                            if (heartInfo.mic1IsOnline != tx1Status) {
                                tx1Status = heartInfo.mic1IsOnline
                                DeviceDataManager.showDeviceConnectStatusIfNeeded(
                                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1, heartInfo.mic1IsOnline
                                )
                            }
                            if (heartInfo.mic2IsOnline != tx2Status) {
                                tx2Status = heartInfo.mic2IsOnline
                                DeviceDataManager.showDeviceConnectStatusIfNeeded(
                                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2, heartInfo.mic2IsOnline
                                )
                            }
                            // With neither TX online, both timers stop and isFlag clears. Timing
                            // then restarts when a later heartbeat reports a TX online.
                            if (!isAllowSet()) {
                                isFlag = false
                                stopFromZeroTimer()
                                stopRealTimer()
                            }

                            // Starts timing once per on-period of the switch. For FROM_ZERO it
                            // asks the device for a start timestamp, and the
                            // GetZeroTimingStartState reply builds the timer. For REAL_TIME it
                            // starts the local real-time timer directly.
                            if (heartInfo.tcModeSettingStatus && !isFlag) {//直播开关状态为打开开始计时
                                if (isAllowSet() && is6701CameraDevice) {
                                    isFlag = true
                                    if (heartInfo.timingMode == DeviceConnectVariable.TimingMode.FROM_ZERO.type) {//如果选中从0开始，直播开关状态打开并且没开始计时，立即获取timing开始时间戳
                                        mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetStartZeroTimingIntent)
                                    } else if (heartInfo.timingMode == DeviceConnectVariable.TimingMode.REAL_TIME.type) {//真实时间
                                        switchTimingMode(DeviceConnectVariable.TimingMode.REAL_TIME.type)
                                    }
                                }
                            }
                            if (!heartInfo.tcModeSettingStatus) {//直播开关状态为关闭，停止计时
                                isFlag = false
                                stopFromZeroTimer()
                                stopRealTimer()
                            }
                            // Trace: after a phone reset, isResetOnPhone is true. The next
                            // heartbeat with resetTiming true takes the else branch and clears the
                            // flag without a fetch. A reset that does not come from this screen
                            // reaches the fetch after a 100 ms delay, which also suspends
                            // collection of further states for that time.
                            if (heartInfo.resetTiming && !isResetOnPhone) {//是否手机上重置的，不再请求时间戳
                                if (isAllowSet() && is6701CameraDevice) {
                                    delay(100)
                                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetStartZeroTimingIntent)
                                }
                            } else {
                                isResetOnPhone = false
                            }
                        }
                    }
                    if (uiState is BleDeviceControlViewModel.BleDeviceControlUiState.TcModeSwitchState) {//直播开关
                        // A cmdType of SET_CMD_RESPONSE is a reply to a set command, and data
                        // SET_SUCCESS means it succeeded. Any other cmdType carries the current
                        // value. For the switch, data 1 means on.
                        if (uiState.cmdType == SET_CMD_RESPONSE) {//设置回复
                            showSetResult(uiState.data == SET_SUCCESS)
                        } else {
                            updateTcSwitchStatus(uiState.data == 1)
                        }
                    }
                    if (uiState is BleDeviceControlViewModel.BleDeviceControlUiState.TcModeState) {//timer来源
                        LogUtil.i(TAG) { "initObserver: TcModeState: ${uiState.cmdType}, ${uiState.data}" }
                        if (uiState.cmdType == SET_CMD_RESPONSE) {//设置回复
                            showSetResult(uiState.data == SET_SUCCESS)
                        } else {
                            updateTcModeView(uiState.data)
                        }
                    }
                    if (uiState is BleDeviceControlViewModel.BleDeviceControlUiState.InputFpsState) {//输入帧率
                        LogUtil.i(TAG) { "initObserver: InputFpsState: ${uiState.cmdType}, ${uiState.data}" }
                        if (uiState.cmdType == SET_CMD_RESPONSE) {//设置回复
                            showSetResult(uiState.data == SET_SUCCESS)
                        } else {
                            updateInputFpsView(uiState.data)
                        }
                    }
                    if (uiState is BleDeviceControlViewModel.BleDeviceControlUiState.TimingModeState) {//开始来源
                        LogUtil.i(TAG) { "initObserver: TimingModeState: ${uiState.cmdType}, ${uiState.data}" }
                        if (uiState.cmdType == SET_CMD_RESPONSE) {//设置回复
                            showSetResult(uiState.data == SET_SUCCESS)
                        } else {
                            updateTimingModeView(uiState.data)
                        }
                    }
                    // Seeds a new FromZeroTimer with the device-reported hour, minute, second and
                    // frame and the current frameRate. Both timers are stopped first so the old
                    // one stops writing to the views.
                    if (uiState is BleDeviceControlViewModel.BleDeviceControlUiState.GetZeroTimingStartState) {//从0开始获取timing开始时间戳
                        stopRealTimer()
                        stopFromZeroTimer()
                        fromZeroTimer = FromZeroTimer(
                            uiState.hour.toLong(),
                            uiState.minute.toLong(),
                            uiState.second.toLong(),
                            uiState.frame.toLong(),
                            frameRate.toLong()
                        )
                        startFromZeroTimer()
                    }
                }
            }
        }
    }

    /**
     * Shows or hides groupTcMode together with the switch position. Setting isChecked here
     * re-enters the switch listener, which the isPressed guard filters.
     */
    private fun updateTcSwitchStatus(isOpen: Boolean) {
        binding.run {
            tcModeSwitch.isChecked = isOpen
            groupTcMode.visibility = DeviceDataManager.getVisibilityByBoolean(isOpen)
        }
    }

    private fun updateTcModeView(data: Int) {
        binding.run {
            tvTimeModeOne.isSelected = data == DeviceConnectVariable.TcMode.MODE_ONE.type
            tvTimeModeTwo.isSelected = data == DeviceConnectVariable.TcMode.MODE_TWO.type
            tvTimeModeThree.isSelected = data == DeviceConnectVariable.TcMode.MODE_THREE.type

            // Defaults to mode one's image and text, so an unknown mode value shows mode one's
            // description while no mode button is selected.
            var timeModeSrc = R.mipmap.ic_tc_mode_one
            var timeModeStr = com.syralix.larkc1.shared_resource.R.string.time_code_mode_desc_one
            when (data) {
                DeviceConnectVariable.TcMode.MODE_ONE.type -> {
                    timeModeSrc = R.mipmap.ic_tc_mode_one
                    timeModeStr = com.syralix.larkc1.shared_resource.R.string.time_code_mode_desc_one
                }

                DeviceConnectVariable.TcMode.MODE_TWO.type -> {
                    timeModeSrc = R.mipmap.ic_tc_mode_two
                    timeModeStr = com.syralix.larkc1.shared_resource.R.string.time_code_mode_desc_two
                }

                DeviceConnectVariable.TcMode.MODE_THREE.type -> {
                    timeModeSrc = R.mipmap.ic_tc_mode_three
                    timeModeStr = com.syralix.larkc1.shared_resource.R.string.time_code_mode_desc_three
                }
            }
            ivTimeMode.setImageResource(timeModeSrc)
            val spanStr = SpannableString(getString(timeModeStr))
            // The description is split at the first full-width colon. Example: for "A：B",
            // colonIndex is 1, so orange covers 0 to 2 ("A：") and white covers 2 to 3. With no
            // colon, colonIndex is -1, the orange span is empty and the whole text is white.
            val colonIndex = getString(timeModeStr).indexOf("：")
            val colorOrangeSpan = ForegroundColorSpan(Color.parseColor("#FF9D0A"))
            spanStr.setSpan(colorOrangeSpan, 0, colonIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val colorWhiteSpan =
                ForegroundColorSpan(Color.parseColor("#EEEEEE"))
            spanStr.setSpan(
                colorWhiteSpan, colonIndex + 1, getString(timeModeStr).length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ivTimeModeDesc.text = spanStr
        }
    }

    private fun updateInputFpsView(data: Int) {
        // Looks up the enum entry whose type matches and copies its value into frameRate. An
        // unmatched value leaves frameRate unchanged and selects no fps button.
        DeviceConnectVariable.InputFps.values().forEach {
            if (data == it.type) {
                frameRate = it.value
            }
        }
        binding.run {
            tvFps23.isSelected = data == DeviceConnectVariable.InputFps.FPS_23.type
            tvFps24.isSelected = data == DeviceConnectVariable.InputFps.FPS_24.type
            tvFps25.isSelected = data == DeviceConnectVariable.InputFps.FPS_25.type
            tvFps29.isSelected = data == DeviceConnectVariable.InputFps.FPS_29.type
            tvFps29df.isSelected = data == DeviceConnectVariable.InputFps.FPS_29_DF.type
            tvFps30.isSelected = data == DeviceConnectVariable.InputFps.FPS_30.type
            tvFps30df.isSelected = data == DeviceConnectVariable.InputFps.FPS_30_DF.type
            tvFps50.isSelected = data == DeviceConnectVariable.InputFps.FPS_50.type
            tvFps60.isSelected = data == DeviceConnectVariable.InputFps.FPS_60.type
        }
    }

    /**
     * Records the mode in timingMode as well as updating the views. The reset button is visible
     * only in FROM_ZERO mode.
     */
    private fun updateTimingModeView(data: Int) {
        timingMode = data
        binding.run {
            tvFromZero.isSelected = data == DeviceConnectVariable.TimingMode.FROM_ZERO.type
            tvRealTime.isSelected = data == DeviceConnectVariable.TimingMode.REAL_TIME.type
            clReset.visibility =
                DeviceDataManager.getVisibilityByBoolean(data == DeviceConnectVariable.TimingMode.FROM_ZERO.type)
        }
    }

    //切换timer
    private fun switchTimingMode(data: Int) {
        // Both timers stop even when no new one may start. So with no TX online, on a product
        // other than PRODUCT_6701_CAMERA, or with an unknown mode, the display freezes at its last
        // value.
        stopRealTimer()
        stopFromZeroTimer()
        if (isAllowSet() && is6701CameraDevice) {
            when (data) {
                DeviceConnectVariable.TimingMode.FROM_ZERO.type -> {
                    // Starts counting from 00:00:00:00 at the current frameRate. A
                    // GetZeroTimingStartState reply later replaces it with the device's start
                    // point.
                    fromZeroTimer = FromZeroTimer(0, 0, 0, 0, frameRate.toLong())
                    startFromZeroTimer()
                }

                DeviceConnectVariable.TimingMode.REAL_TIME.type -> {
                    realTimer = RealTimer(frameRate)
                    startRealTimer()
                }
            }
        }
    }

    //更新时间
    private fun updateTime(hour: Long, minute: Long, second: Long, frame: Long) {
        binding.run {
            // Pads to at least two digits: 5 becomes "05", while 123 stays "123". String.format
            // uses the default locale.
            tvTimingHour.text = String.format("%02d", hour)
            tvTimingMinute.text = String.format("%02d", minute)
            tvTimingSecond.text = String.format("%02d", second)
            tvTimingFrame.text = String.format("%02d", frame)
        }
    }

    //开始计时
    private fun startFromZeroTimer() {
        // The callback receives hours, minutes, seconds and frames and writes them through
        // updateTime.
        fromZeroTimer?.start { hours, minutes, seconds, frames ->
            updateTime(hours, minutes, seconds, frames)
        }
    }

    //停止计时
    private fun stopFromZeroTimer() {
        fromZeroTimer?.stop()
        // Clearing the field makes repeat stop calls and later start calls no-ops until a new
        // timer is assigned.
        fromZeroTimer = null
    }

    //开始计时
    private fun startRealTimer() {
        realTimer?.start { hours, minutes, seconds, frames ->
            updateTime(hours, minutes, seconds, frames)
        }
    }

    //停止计时
    private fun stopRealTimer() {
        realTimer?.stop()
        realTimer = null
    }


    //定义一个重置timecode对话框
    private suspend fun confirmReset(): Boolean = suspendCancellableCoroutine { continuation ->
        val dialog = BaseDialog(this)
        dialog.setTitle(getString(com.syralix.larkc1.shared_resource.R.string.title_reset))
        dialog.setMessage(getString(com.syralix.larkc1.shared_resource.R.string.msg_reset))
        dialog.setNegativeButton(getString(com.syralix.larkc1.shared_resource.R.string.dialog_cancel)) {
            continuation.resume(false)
            dialog.dismiss()
        }
        dialog.setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.dialog_confirm)) {
            continuation.resume(true)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showSetResult(isSuc: Boolean) {
        if (isSuc) {
            AcToastUtils.showShortToast(
                resources.getString(com.syralix.larkc1.shared_resource.R.string.set_success)
            )
        } else {
            AcToastUtils.showShortToast(
                resources.getString(com.syralix.larkc1.shared_resource.R.string.set_failure)
            )
        }
    }

    private fun isAllowSet(): Boolean {
        // Timing and reset requests need at least one of TX1 and TX2 reported online by the last
        // heartbeat.
        return tx1Status || tx2Status
    }

    /**
     * Requests a heartbeat and reposts itself every DELAY_TIME_3 ms on the main looper. It is
     * first posted only for the USB products in onCreate and is removed in onDestroy.
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            LogUtil.d(TAG) { "run: get_Heart" }
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetHeartInfoIntent)
            mHandler.postDelayed(this, DELAY_TIME_3)
        }
    }

    /**
     * Registered with the default EventBus in onCreate. When the device detaches, it opens the
     * main route with NEW_TASK and CLEAR_TOP flags, which clears activities above that route if it
     * is already in the task.
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        LogUtil.d(TAG) { "onEvent_Detached: " }
        ARouter.getInstance().build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        initEdgeToEdgeAdapter()
        momaDevice = DeviceHandleManager.getDevice()
        // A product matching neither branch gets no listener and no heartbeat polling. The four
        // queries below are still dispatched.
        when (HlDevice.productId) {
            // BLE needs a device from DeviceHandleManager. If there is none, no listener is added.
            Product.PRODUCT_6701_BOX -> {//蓝牙连接
                if (momaDevice != null) {
                    mViewModel.dispatch(
                        BleDeviceControlViewModel.BleDeviceControlIntent.AddListener(
                            this@TimeCodeActivity,
                            momaDevice!!,
                            DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE.ordinal
                        )
                    )
                }
            }

            Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA -> {//USB连接
                mViewModel.dispatch(
                    BleDeviceControlViewModel.BleDeviceControlIntent.AddListener(
                        this@TimeCodeActivity,
                        null,
                        DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal
                    )
                )
                // The first heartbeat request goes out DELAY_TIME_1 ms after creation, and
                // mRunnable then repeats it.
                mHandler.postDelayed(mRunnable, DELAY_TIME_1)
            }
        }
        // Only PRODUCT_6701_CAMERA enables the local timers. Other products still show and change
        // the settings, but switchTimingMode and the heartbeat checks never start a timer.
        is6701CameraDevice = HlDevice.productId == Product.PRODUCT_6701_CAMERA

        // Sends the four queries one at a time, each 100 ms after the previous. They run in
        // lifecycleScope and stop if the activity is destroyed first.
        lifecycleScope.launch {
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetTcSwitchIntent)//直播开关
            delay(100)
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetTcModeIntent)//timer来源
            delay(100)
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetInputFpsIntent)//输入帧率
            delay(100)
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetTimingIntent)//获取timer开始方式
        }
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Display-cutout mode exists only from API 28 (P). Short-edges mode lets the edge-to-edge
        // layout extend into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.timingModeView)
    }

    /**
     * Undoes what onCreate set up: the EventBus registration, the view model's notify listener,
     * any running timer, and the pending heartbeat runnable.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mViewModel.deviceNotifyListener?.let { DeviceHandleManager.removeNotifyListener(it) }
        stopFromZeroTimer()
        stopRealTimer()
        mHandler.removeCallbacks(mRunnable)
    }

    companion object {
        const val DELAY_TIME_1: Long = 1000
        const val DELAY_TIME_3: Long = 3000
        const val TAG = "TimeCodeActivity"
        /**
         * The cmdType that uiState values carry for a reply to a set command.
         */
        const val SET_CMD_RESPONSE = 2
        /**
         * The data value in a set reply that counts as success. Any other value shows the failure
         * toast.
         */
        const val SET_SUCCESS = 0
    }
}
