/*
 * Shows the microphone quick-adjust panel, which has five items: reverb, low, mid and high
 * frequency, and compression. It keeps them in step with the device over protocolSender. Device
 * data comes in through updateMicAdjustStatus and is written onto the items, with
 * isUpdatingFromDevice set so that the items' listeners do not send the data back. User changes go
 * through setMicAdjustStatus, which rebuilds an HLAudioSimpleMusicEntity for one microphone and
 * hands it to deBouncerLocal. Set responses are counted in onSimpleAdjustSetResponse and then
 * trigger a silent refresh. A reset click is debounced, queued while a simple-adjust round trip is
 * still open, and tracked by its own counter until onResetSetResponse reports the result. The host
 * must set heartInfo, protocolSender and the listener setters before the items can act, and should
 * call release when the view is torn down.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.LayoutMicAdjustListBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundIIRParamEntity
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.DeBouncer
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Which microphone an action targets is decided case by case from heartInfo. With both mics
 * online, either index is accepted. With only mic1 online, only the mic1 index is accepted. With
 * only mic2 online, only the mic2 index is accepted. When heartInfo is null or both mics are
 * offline, nothing happens.
 */
class HLMicAdjustListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG: String = "HLMicAdjustListView"

        private const val RESET_SYNC_DELAY_MS = 200L // 重置后状态同步延迟，单位毫秒
        private const val SIMPLE_ADJUST_SYNC_DELAY_MS = 200L // 功能调节下发后状态同步延迟，单位毫秒
        private const val SIMPLE_ADJUST_SEND_INTERVAL_MS = 100L // 功能调节协议发送最小间隔，单位毫秒
        private const val RESET_CLICK_DEBOUNCE_MS = 200L // 重置点击防抖延迟，单位毫秒
    }

    /**
     * The layout is inflated with this view as its parent, so binding.root is already attached
     * when the init block runs.
     */
    private val binding: LayoutMicAdjustListBinding = LayoutMicAdjustListBinding.bind(
        LayoutInflater.from(context).inflate(com.syralix.larkc1.c6201.R.layout.layout_mic_adjust_list, this, true)
    )

    /**
     * This is null until the host assigns it, and release sets it back to null. Every send and
     * request goes through `?.`, so without it they are silently skipped.
     */
    var protocolSender: ProtocolSender6201? = null
    /**
     * Each user adjustment is handed to this debouncer as a block that captures the full entity.
     * Only what the block runs reaches the device, so the entity must be complete, not a delta.
     */
    val deBouncerLocal = DeBouncer(SIMPLE_ADJUST_SEND_INTERVAL_MS)
    /**
     * Only cancel is called on this in the shown code; markSimpleAdjustSetDispatched and release
     * call it.
     */
    private val postSetSyncDebouncer = DeBouncer(SIMPLE_ADJUST_SYNC_DELAY_MS)
    /**
     * This runs the refresh callback passed to scheduleResetDataRefresh. Starting a new reset, a
     * failed final reset set, and release all cancel it.
     */
    private val postResetSyncDebouncer = DeBouncer(RESET_SYNC_DELAY_MS)

    /** 重置操作开始回调，用于通知父容器开始重置流程 */
    var onResetStarted: (() -> Unit)? = null

    /** 右上角帮助按钮点击回调，由父容器负责展示文案 */
    var onItemHelpClick: ((String) -> Unit)? = null

    /**
     * This is the last heartbeat passed to updateMicConnectionMask. Every mic-selection branch
     * reads its mic1Online and mic2Online values.
     */
    var heartInfo: HLSoundHeartEntity? = null
    /**
     * This is the base from which every outgoing entity is built. Device data replaces it, and
     * each user change replaces it with the entity just built. Because of that, two quick edits on
     * different items build on each other instead of the second undoing the first.
     */
    private var currentSimpleModeData: HLAudioSimpleMusicEntity = HLAudioSimpleMusicEntity()

    /** 音乐模式关闭时调节项是否处于置灰状态 */
    private var isMusicOpenDimmed: Boolean = false

    /**
     * 调整维度：表示调节来源是否为设备状态刷新。
     *
     * 取值说明：
     * - true：正在把设备状态反向回填到 UI（updateMicAdjustStatus）。
     * - false：当前是用户手动调节场景（拖动、开关等）。
     *
     * 取值依据：进入回填流程置为 true，finally 统一恢复为 false。
     */
    private var isUpdatingFromDevice: Boolean = false
    /**
     * This counts simple-adjust sets that were handed to protocolSender but have had no response
     * yet. It rises in markSimpleAdjustSetDispatched, falls in onSimpleAdjustSetResponse, and is
     * set to zero when a reset is sent.
     */
    private var pendingSimpleAdjustSetCount: Int = 0
    /**
     * This is true from the moment a change is handed to deBouncerLocal until its block runs. A
     * reset that finishes its click debounce in that window is queued instead of sent.
     */
    private var isSimpleAdjustDispatchPending: Boolean = false
    /**
     * This is true after the last simple-adjust set succeeded and the professional data was
     * requested again. onProfessionalParamsLoaded clears it.
     */
    private var isProfessionalSyncPending: Boolean = false
    /**
     * This is set when a reset had to wait for simple-adjust traffic to settle.
     * pendingResetMicIndex holds the microphone the reset was requested for.
     */
    private var isResetQueuedWaitingForProfessionalSync: Boolean = false
    private var pendingResetMicIndex: Int? = null
    private var pendingResetSetCount: Int = 0
    /**
     * This holds the delayed reset runnable, so that a repeated click or release can remove it
     * before it runs.
     */
    private var pendingResetClickRunnable: Runnable? = null
    /**
     * This is raised by scheduleResetDataRefresh and consumed once by
     * consumeResetSimpleDataLoaded. It lets the host tell simple-mode data caused by a reset apart
     * from other responses.
     */
    private var isAwaitingResetSimpleData: Boolean = false
    /**
     * This is true from the first reset click until the reset set is sent, or until device data or
     * a failed response clears it. While it is true, user adjustments are neither sent nor
     * reported to analytics.
     */
    private var isResetDispatchPending: Boolean = false
    /**
     * This is true from sending a reset set until its response, or until the next device data.
     * While it is true, further reset clicks and user adjustments are ignored.
     */
    private var isResetting: Boolean = false

    init {
        // Children are not clipped, so item content that extends past the bounds of this layout
        // stays visible.
        clipChildren = false
        clipToPadding = false
        setupHelpClickListeners()
        calculateAndApplyColumnWidth()
    }

    private var columnWidthApplied = false

    /**
     * Each help tap passes the localized title text of its item to onItemHelpClick and then
     * records the click. If the host has not set the callback, only the click is recorded.
     */
    private fun setupHelpClickListeners() {
        binding.itemReverb.setOnHelpClickListener {
            onItemHelpClick?.invoke(context.getString(R.string.professional_novice_format_reverb_indicator))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemLowFreq.setOnHelpClickListener {
            onItemHelpClick?.invoke(context.getString(R.string.professional_eq_simple_low))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemMidFreq.setOnHelpClickListener {
            onItemHelpClick?.invoke(context.getString(R.string.professional_eq_simple_middle))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemHighFreq.setOnHelpClickListener {
            onItemHelpClick?.invoke(context.getString(R.string.professional_eq_simple_high))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemCompression.setOnHelpClickListener {
            onItemHelpClick?.invoke(context.getString(R.string.compression))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 计算标题列宽度并同步到 HLEasyAdjustItemView
     * 1. 测量各标题文本宽度
     * 2. 取最大值作为列宽
     * 3. 调用各 View 的 setColumnWidthPx
     */
    private fun calculateAndApplyColumnWidth() {
        // This guard makes the width calculation run once per guard value, so a repeated call does
        // not measure again.
        if (columnWidthApplied) return
        columnWidthApplied = true

        val adjustViews = listOf(
            binding.itemReverb,
            binding.itemLowFreq,
            binding.itemMidFreq,
            binding.itemHighFreq,
            binding.itemCompression
        )
        // The widest title sets the shared column width, so the controls line up. For example,
        // title widths of 80, 120 and 96 px give 120 px for all five items. coerceAtLeast(1) stops
        // a zero width when every title measures 0.
        val titleWidthPx = adjustViews.maxOf { it.measureTitleWidthPx() }.coerceAtLeast(1)

        adjustViews.forEach { it.setColumnWidthPx(titleWidthPx) }
    }

    /**
     * 进入微调页面
     */
    fun startToFineTuning(micIndex: Int, onClick: () -> Unit) {
        when {
            heartInfo?.mic1Online == true && heartInfo?.mic2Online == true -> {
                if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value) {
                    onMicOneToFineTuning { onClick.invoke() }
                } else if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
                    onMicTwoToFineTuning { onClick.invoke() }
                }
            }

            heartInfo?.mic1Online == true -> {
                if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value) {
                    onMicOneToFineTuning { onClick.invoke() }
                }
            }

            else -> {
                if (heartInfo?.mic2Online == true) {
                    if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
                        onMicTwoToFineTuning { onClick.invoke() }
                    }
                }
            }
        }
    }


    /**
     * Each call replaces the btnCopy listener. The button itself is only visible while both mics
     * are online; see updateMicConnectionMask.
     */
    fun setCopyListener(onClick: () -> Unit) {
        binding.btnCopy.setOnClickListener {
            onClick.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setToolbarVisible(visible: Boolean) {
        binding.toolbarLayout.isVisible = visible
    }

    /**
     * 触发点击「重置」按钮，与点击行为一致（含防抖与 SensorsData 埋点）。仅在按钮启用时执行。
     */
    fun performResetClick() {
        // The enabled check matters because applyMusicOpenDimState disables the button while music
        // mode is dimmed. A programmatic reset is then dropped, the same as a tap on a disabled
        // button.
        if (binding.btnReset.isEnabled) {
            binding.btnReset.performClick()
        }
    }

    /**
     * 触发点击「微调」按钮，与点击行为一致。
     */
    fun performFineTuningClick() {
        binding.btnFineTuning.performClick()
    }

    /**
     * Both mic variants differ only in the stream type they set. The stream type is set before
     * onClick, so the callback already sees the new selection.
     */
    private fun onMicOneToFineTuning(onClick: () -> Unit) {
        binding.btnFineTuning.setOnClickListener {
            PresetRuntimeCoordinator.setSelectAudioStreamType(DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE)
            onClick.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun onMicTwoToFineTuning(onClick: () -> Unit) {
        binding.btnFineTuning.setOnClickListener {
            PresetRuntimeCoordinator.setSelectAudioStreamType(DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO)
            onClick.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 获取调节信息
     */
    fun getMicAdjustData() {
        // This only sends the request. The answer is expected to come back through
        // updateMicAdjustStatus.
        protocolSender?.getAudioNovice()
    }

    /**
     * 更新调节信息状态
     */
    fun updateMicAdjustStatus(micIndex: Int, simpleModeData: HLAudioSimpleMusicEntity) {
        if (isResetDispatchPending) {
            isResetDispatchPending = false
        }
        if (isResetting) {
            isResetting = false
        }
        currentSimpleModeData = simpleModeData
        // This flag is raised around the writes, so item listeners fired by setSeekBarValue or
        // switchChecked neither send data back to the device nor record analytics. The finally
        // block lowers it again even if the data has too few entries and indexing throws.
        isUpdatingFromDevice = true
        try {
            when {
                heartInfo?.mic1Online == true && heartInfo?.mic2Online == true -> {
                    if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value) {
                        updateMicOneAdjustStatus(simpleModeData)
                    } else if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
                        updateMicTwoAdjustStatus(simpleModeData)
                    }
                }

                heartInfo?.mic1Online == true -> {
                    if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value) {
                        updateMicOneAdjustStatus(simpleModeData)
                    }
                }

                else -> {
                    if (heartInfo?.mic2Online == true) {
                        if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
                            updateMicTwoAdjustStatus(simpleModeData)
                        }
                    }
                }
            }
        } finally {
            isUpdatingFromDevice = false
        }
    }

    /**
     * Reverb strength is one shared value for both mics, while each mic has its own reverb switch.
     * EQ gains are stored as 0 to 1 and shown as 0 to 100. For example, a lowFilterGain of 0.35
     * shows as 35. The compression threshold is passed through without conversion. This needs
     * algoChain[0] and reverbHallEnable[0].
     */
    private fun updateMicOneAdjustStatus(simpleModeData: HLAudioSimpleMusicEntity) {
        binding.itemReverb.setSeekBarValue(compressZeroOneToUi(simpleModeData.reverbHallValue), true)
        binding.itemReverb.switchChecked = simpleModeData.reverbHallEnable[0] == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemLowFreq.setSeekBarValue(compressZeroOneToUi(simpleModeData.algoChain[0].lowFilterGain), true)
        binding.itemLowFreq.switchChecked = simpleModeData.algoChain[0].lowFilterEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemMidFreq.setSeekBarValue(compressZeroOneToUi(simpleModeData.algoChain[0].midFilterGain), true)
        binding.itemMidFreq.switchChecked = simpleModeData.algoChain[0].midFilterEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemHighFreq.setSeekBarValue(compressZeroOneToUi(simpleModeData.algoChain[0].highFilterGain), true)
        binding.itemHighFreq.switchChecked = simpleModeData.algoChain[0].highFilterEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemCompression.setSeekBarValue(simpleModeData.algoChain[0].compressThresholdDb, true)
        binding.itemCompression.switchChecked = simpleModeData.algoChain[0].compressEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value
    }

    /**
     * This mirrors updateMicOneAdjustStatus but reads index 1 of algoChain and reverbHallEnable,
     * so the data must hold at least two entries in each.
     */
    private fun updateMicTwoAdjustStatus(simpleModeData: HLAudioSimpleMusicEntity) {
        binding.itemReverb.setSeekBarValue(compressZeroOneToUi(simpleModeData.reverbHallValue), true)
        binding.itemReverb.switchChecked = simpleModeData.reverbHallEnable[1] == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemLowFreq.setSeekBarValue(compressZeroOneToUi(simpleModeData.algoChain[1].lowFilterGain), true)
        binding.itemLowFreq.switchChecked = simpleModeData.algoChain[1].lowFilterEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemMidFreq.setSeekBarValue(compressZeroOneToUi(simpleModeData.algoChain[1].midFilterGain), true)
        binding.itemMidFreq.switchChecked = simpleModeData.algoChain[1].midFilterEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemHighFreq.setSeekBarValue(compressZeroOneToUi(simpleModeData.algoChain[1].highFilterGain), true)
        binding.itemHighFreq.switchChecked = simpleModeData.algoChain[1].highFilterEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value

        binding.itemCompression.setSeekBarValue(simpleModeData.algoChain[1].compressThresholdDb, true)
        binding.itemCompression.switchChecked = simpleModeData.algoChain[1].compressEnable == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value
    }

    /**
     * 为调整参数（seekbar和开关按钮）设置点击状态
     */
    fun setSeekbarAndSwitchClickStatus(micIndex: Int, data: HLAudioSimpleMusicEntity) {
        currentSimpleModeData = data
        binding.itemReverb.setOnSeekBarChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.REVERB)
            setMicAdjustStatus(micIndex)
        }
        binding.itemReverb.setOnSwitchCheckedChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.REVERB)
            setMicAdjustStatus(micIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.itemLowFreq.setOnSeekBarChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.LOW_FREQUENCY)
            setMicAdjustStatus(micIndex)
        }
        binding.itemLowFreq.setOnSwitchCheckedChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.LOW_FREQUENCY)
            setMicAdjustStatus(micIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.itemMidFreq.setOnSeekBarChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.MID_FREQUENCY)
            setMicAdjustStatus(micIndex)
        }
        binding.itemMidFreq.setOnSwitchCheckedChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.MID_FREQUENCY)
            setMicAdjustStatus(micIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.itemHighFreq.setOnSeekBarChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.HIGH_FREQUENCY)
            setMicAdjustStatus(micIndex)
        }
        binding.itemHighFreq.setOnSwitchCheckedChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.HIGH_FREQUENCY)
            setMicAdjustStatus(micIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.itemCompression.setOnSeekBarChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.COMPRESS)
            setMicAdjustStatus(micIndex)
        }
        binding.itemCompression.setOnSwitchCheckedChangeListener {
            handleMusicOpenInteraction()
            markMicFunctionAdjusted(micIndex, C6201AnalyticsReporter.TuningFunction.COMPRESS)
            setMicAdjustStatus(micIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 标记用户手动调节的功能类型。
     *
     * 取值依据：function 由调节项点击回调传入，反映用户实际调节的功能；
     *          isUpdatingFromDevice/isResetDispatchPending/isResetting 为 true 时表示设备回填或重置流程，不应上报。
     *
     * @param micIndex 麦克风索引，用于关联调节记录
     * @param function 用户调节的功能类型
     */
    private fun markMicFunctionAdjusted(micIndex: Int, function: C6201AnalyticsReporter.TuningFunction) {
        // Device write-backs and reset phases also fire the item listeners. Returning here keeps
        // those programmatic changes out of the per-mic tuning report.
        if (isUpdatingFromDevice || isResetDispatchPending || isResetting) return
        C6201AnalyticsReporter.markMicTuningFunctionAdjusted(micIndex, function)
    }

    /**
     * The three guards match the ones in markMicFunctionAdjusted, so a change that is not reported
     * is not sent either. The mic is then chosen by the same online rules as the other entry
     * points.
     */
    private fun setMicAdjustStatus(micIndex: Int) {
        if (isUpdatingFromDevice) {
            LogUtil.d(TAG) { "setMicAdjustStatus ignored: updating from device" }
            return
        }
        if (isResetDispatchPending) {
            LogUtil.d(TAG) { "setMicAdjustStatus ignored: reset dispatch pending" }
            return
        }
        if (isResetting) {
            LogUtil.d(TAG) { "setMicAdjustStatus ignored: reset in progress" }
            return
        }
        val data = currentSimpleModeData
        when {
            heartInfo?.mic1Online == true && heartInfo?.mic2Online == true -> {
                if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value) {
                    setMicOneAdjustStatus(data)
                } else if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
                    setMicTwoAdjustStatus(data)
                }
            }

            heartInfo?.mic1Online == true -> {
                if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value) {
                    setMicOneAdjustStatus(data)
                }
            }

            else -> {
                if (heartInfo?.mic2Online == true) {
                    if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
                        setMicTwoAdjustStatus(data)
                    }
                }
            }
        }
    }

    private fun setMicOneAdjustStatus(simpleMusicData: HLAudioSimpleMusicEntity) {
        // The new entity takes only the selected mic's values from the UI and copies mic2's chain
        // and reverb switches unchanged from the base. Gains go from 0 to 100 back to 0 to 1, so a
        // slider at 35 sends 0.35, and 120 would be clamped to 1.0. The compression slider value
        // is sent as a plain float. The base must hold algoChain[1] and reverbHallEnable[1] and
        // [2]. The rebuilt algoChain has exactly two entries.
        val easyAdjustEntity = simpleMusicData.copy(
            trackType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value,
            algoChain = mutableListOf(
                // 先给麦克风1的参数赋值，传什么值，就把什么值返回去
                HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                    binding.itemCompression.getSeekbarValue().toFloat(),
                    if (binding.itemCompression.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,

                    compressUiToZeroOne(binding.itemLowFreq.getSeekbarValue()),
                    if (binding.itemLowFreq.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,

                    compressUiToZeroOne(binding.itemMidFreq.getSeekbarValue()),
                    if (binding.itemMidFreq.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,

                    compressUiToZeroOne(binding.itemHighFreq.getSeekbarValue()),
                    if (binding.itemHighFreq.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,
                ),

                // 再把麦克风2的原始值返回去，不能在调麦克风1的时候把麦克风2也带过来
                HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                    // 麦克风2的参数值
                    simpleMusicData.algoChain[1].compressThresholdDb,
                    simpleMusicData.algoChain[1].compressEnable,
                    simpleMusicData.algoChain[1].lowFilterGain,
                    simpleMusicData.algoChain[1].lowFilterEnable,
                    simpleMusicData.algoChain[1].midFilterGain,
                    simpleMusicData.algoChain[1].midFilterEnable,
                    simpleMusicData.algoChain[1].highFilterGain,
                    simpleMusicData.algoChain[1].highFilterEnable
                )
            ),
            reverbHallValue = compressUiToZeroOne(binding.itemReverb.getSeekbarValue()),
            reverbHallEnable = mutableListOf(
                // 麦克风1的开关
                if (binding.itemReverb.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,
                // 麦克风2的开关
                simpleMusicData.reverbHallEnable[1],
                // 第三项开关保持原值
                simpleMusicData.reverbHallEnable[2]
            )
        )

        // Storing the entity before it is sent lets the next edit start from values that have not
        // been sent yet.
        currentSimpleModeData = easyAdjustEntity
        scheduleSimpleAdjustDispatch(easyAdjustEntity)
    }

    /**
     * This mirrors setMicOneAdjustStatus. Chain 0 and reverb switches 0 and 2 are preserved, and
     * chain 1 and reverb switch 1 come from the UI. reverbHallValue is shared, so changing reverb
     * strength here also changes it for mic1.
     */
    private fun setMicTwoAdjustStatus(simpleMusicData: HLAudioSimpleMusicEntity) {
        val easyAdjustEntity = simpleMusicData.copy(
            trackType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO.value,
            algoChain = mutableListOf(
                HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                    simpleMusicData.algoChain[0].compressThresholdDb,
                    simpleMusicData.algoChain[0].compressEnable,
                    simpleMusicData.algoChain[0].lowFilterGain,
                    simpleMusicData.algoChain[0].lowFilterEnable,
                    simpleMusicData.algoChain[0].midFilterGain,
                    simpleMusicData.algoChain[0].midFilterEnable,
                    simpleMusicData.algoChain[0].highFilterGain,
                    simpleMusicData.algoChain[0].highFilterEnable
                ),
                HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                    binding.itemCompression.getSeekbarValue().toFloat(),
                    if (binding.itemCompression.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,
                    compressUiToZeroOne(binding.itemLowFreq.getSeekbarValue()),
                    if (binding.itemLowFreq.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,
                    compressUiToZeroOne(binding.itemMidFreq.getSeekbarValue()),
                    if (binding.itemMidFreq.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,
                    compressUiToZeroOne(binding.itemHighFreq.getSeekbarValue()),
                    if (binding.itemHighFreq.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,
                ),
            ),
            reverbHallValue = compressUiToZeroOne(binding.itemReverb.getSeekbarValue()),
            reverbHallEnable = mutableListOf(
                // 麦克风1的开关
                simpleMusicData.reverbHallEnable[0],
                // 麦克风2的开关
                if (binding.itemReverb.switchChecked) DeviceControlConstant.SimpleModeSwitchType.SELECTED.value else DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value,
                // 第三项开关保持原值
                simpleMusicData.reverbHallEnable[2]
            )
        )

        currentSimpleModeData = easyAdjustEntity
        scheduleSimpleAdjustDispatch(easyAdjustEntity)
    }

    private fun scheduleSimpleAdjustDispatch(easyAdjustEntity: HLAudioSimpleMusicEntity) {
        // The flag is raised before the block is handed over, so a reset that checks while the
        // block has not run yet still sees a change in flight.
        isSimpleAdjustDispatchPending = true
        deBouncerLocal.execute {
            isSimpleAdjustDispatchPending = false
            // The set is counted before it is sent, so a response that arrives quickly cannot find
            // the counter at zero and get thrown away.
            markSimpleAdjustSetDispatched()
            protocolSender?.setAudioNovice(easyAdjustEntity)
        }
    }

    private fun markSimpleAdjustSetDispatched() {
        pendingSimpleAdjustSetCount += 1
        postSetSyncDebouncer.cancel()
    }

    /**
     * This matches responses against sets that were sent. Extra responses with the counter at zero
     * are ignored. Only the last outstanding response acts: on failure it releases any queued
     * reset, and on success it requests the data again. For example, with two sets sent, the first
     * success only lowers the count to 1, and the second success starts the refresh.
     */
    fun onSimpleAdjustSetResponse(isSuccess: Boolean) {
        if (pendingSimpleAdjustSetCount <= 0) {
            return
        }
        pendingSimpleAdjustSetCount = (pendingSimpleAdjustSetCount - 1).coerceAtLeast(0)
        if (!isSuccess) {
            if (pendingSimpleAdjustSetCount == 0) {
                isProfessionalSyncPending = false
                dispatchQueuedResetAfterProfessionalSyncIfNeeded()
            }
            return
        }
        if (pendingSimpleAdjustSetCount > 0) {
            return
        }
        // This is raised before the requests go out. A reset clicked during the refresh then waits
        // for onProfessionalParamsLoaded instead of racing the incoming data.
        isProfessionalSyncPending = true
        protocolSender?.getAudioNovice()
        // 调节过参数后，静默刷新专业版数据
        protocolSender?.getAudioNoviceAndProfessionalMusicStyle()
    }

    /**
     * The flag is raised before the callback is scheduled, so data that arrives after the delayed
     * refresh can be recognized through consumeResetSimpleDataLoaded.
     */
    fun scheduleResetDataRefresh(onRefresh: () -> Unit) {
        isAwaitingResetSimpleData = true
        postResetSyncDebouncer.execute(onRefresh)
    }

    /**
     * This ends the professional refresh wait and runs a reset that was queued behind it, if there
     * is one.
     */
    fun onProfessionalParamsLoaded() {
        isProfessionalSyncPending = false
        dispatchQueuedResetAfterProfessionalSyncIfNeeded()
    }

    /**
     * This returns true once after scheduleResetDataRefresh and false after that. Starting a new
     * reset also clears the flag.
     */
    fun consumeResetSimpleDataLoaded(): Boolean {
        if (!isAwaitingResetSimpleData) {
            return false
        }
        isAwaitingResetSimpleData = false
        return true
    }

    /**
     * A queued reset with no stored index falls back to mic1. The queue state is cleared before
     * dispatching, so a second call in the same pass finds nothing left to do.
     */
    private fun dispatchQueuedResetAfterProfessionalSyncIfNeeded() {
        if (!isResetQueuedWaitingForProfessionalSync) {
            return
        }
        val queuedMicIndex = pendingResetMicIndex
            ?: DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value
        isResetQueuedWaitingForProfessionalSync = false
        pendingResetMicIndex = null
        setAllMicResetData(queuedMicIndex)
    }

    /**
     * 更新低频，中频，高频的 Hz 值
     * 优先取第二组 EQ 参数中索引 4/5/6 的值，无值时再取索引 0/1/2，都无值时为 0
     *
     * @param micIndex 麦克风编号
     */
    fun updateLowMiddleAndHighHzValue(micIndex: Int) {
        if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
            updateMicTwoHzValue()
            return
        }
        updateMicOneHzValue()
    }

    /**
     * 使用专业模式数据刷新 Hz，无值时显示 0。
     */
    fun updateLowMiddleAndHighHzValue(
        micIndex: Int,
        professionalMode: HLAudioProfessionalMusicStyleEntity,
    ) {
        if (micIndex == DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) {
            updateMicTwoHzValue(professionalMode)
            return
        }
        updateMicOneHzValue(professionalMode)
    }

    private fun updateMicOneHzValue() {
        val eqSecond = getMicOneEqSecondParams()
        // This looks up low, mid and high at EQ positions 4, 5 and 6 first, and falls back to 0, 1
        // and 2. f0 is truncated to an Int, so 125.7 Hz shows as 125.
        val lowHz = resolveHzValue(4, 0) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val midHz = resolveHzValue(5, 1) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val highHz = resolveHzValue(6, 2) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }

        binding.itemLowFreq.updateHzValue(lowHz)
        binding.itemMidFreq.updateHzValue(midHz)
        binding.itemHighFreq.updateHzValue(highHz)
    }

    private fun updateMicOneHzValue(professionalMode: HLAudioProfessionalMusicStyleEntity) {
        // Index 1 of vocal1Eq is the second EQ group. If it is missing, eqSecond is null and every
        // band shows 0.
        val eqSecond = professionalMode.vocal1Eq.getOrNull(1)?.eqParams
        val lowHz = resolveHzValue(4, 0) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val midHz = resolveHzValue(5, 1) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val highHz = resolveHzValue(6, 2) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }

        binding.itemLowFreq.updateHzValue(lowHz)
        binding.itemMidFreq.updateHzValue(midHz)
        binding.itemHighFreq.updateHzValue(highHz)
    }

    private fun updateMicTwoHzValue() {
        val eqSecond = getMicTwoEqSecondParams()
        val lowHz = resolveHzValue(4, 0) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val midHz = resolveHzValue(5, 1) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val highHz = resolveHzValue(6, 2) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }

        binding.itemLowFreq.updateHzValue(lowHz)
        binding.itemMidFreq.updateHzValue(midHz)
        binding.itemHighFreq.updateHzValue(highHz)
    }

    private fun updateMicTwoHzValue(professionalMode: HLAudioProfessionalMusicStyleEntity) {
        val eqSecond = professionalMode.vocal2Eq.getOrNull(1)?.eqParams
        val lowHz = resolveHzValue(4, 0) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val midHz = resolveHzValue(5, 1) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }
        val highHz = resolveHzValue(6, 2) { index -> eqSecond?.getOrNull(index)?.f0?.toInt() }

        binding.itemLowFreq.updateHzValue(lowHz)
        binding.itemMidFreq.updateHzValue(midHz)
        binding.itemHighFreq.updateHzValue(highHz)
    }

    /** 获取麦克风1正在应用（否则第一个）声道的第二组EQ参数列表，无数据时返回 null */
    private fun getMicOneEqSecondParams(): List<HLSoundIIRParamEntity>? {
        // If no vocal1 track is applying, the first track is used. If coreInfo or the track list
        // is missing, the result is null and the Hz values show 0.
        val micOneInfo = PresetRuntimeCoordinator.runtimeMusicStyle.coreInfo?.vocal1Track
            ?.firstOrNull { it.isApplying }
            ?: PresetRuntimeCoordinator.runtimeMusicStyle.coreInfo?.vocal1Track?.getOrNull(0)
        return micOneInfo?.eqSecond?.eqParams
    }

    /** 获取麦克风2正在应用（否则第一个）声道的第二组EQ参数列表，无数据时返回 null */
    private fun getMicTwoEqSecondParams(): List<HLSoundIIRParamEntity>? {
        val micTwoInfo = PresetRuntimeCoordinator.runtimeMusicStyle.coreInfo?.vocal2Track
            ?.firstOrNull { it.isApplying }
            ?: PresetRuntimeCoordinator.runtimeMusicStyle.coreInfo?.vocal2Track?.getOrNull(0)
        return micTwoInfo?.eqSecond?.eqParams
    }

    /**
     * Example: with a list of three entries whose f0 values are 100, 1000 and 8000, primary index
     * 4 is out of range, so fallback index 0 gives 100. When neither index yields a value, the
     * result is 0.
     */
    private fun resolveHzValue(
        primaryIndex: Int,
        fallbackIndex: Int,
        valueProvider: (Int) -> Int?,
    ): Int {
        return valueProvider(primaryIndex) ?: valueProvider(fallbackIndex) ?: 0
    }

    /**
     * This is null until the first heartbeat, so the first call always applies the mask state,
     * even when no mic is connected.
     */
    private var lastMicConnected: Boolean? = null

    /**
     * 更新麦克风连接状态
     * 1、更新复制按钮显示状态
     * 2、更新遮罩层及其滑动控制的显示状态
     */
    fun updateMicConnectionMask(heartInfo: HLSoundHeartEntity) {
        this.heartInfo = heartInfo
        val isMicConnected = heartInfo.mic1Online || heartInfo.mic2Online
        binding.btnCopy.isVisible = heartInfo.mic1Online && heartInfo.mic2Online
        // 相同连接状态不重复刷新（判断“连接/断开”是否变化）
        if (lastMicConnected == isMicConnected) return
        // Only a change between connected and disconnected reaches the lines below. heartInfo and
        // btnCopy are always updated above.
        lastMicConnected = isMicConnected

        binding.micAdjustMask.isVisible = !isMicConnected
        // A disconnected panel is faded to 0.1 alpha behind the visible mask, instead of being
        // hidden, so the layout keeps its size.
        binding.micAdjustContainer.alpha = if (isMicConnected) 1.0f else 0.1f
    }

    fun getMusicOpenStatus() {
        protocolSender?.getOpenAndCloseMusicStyle()
    }

    private fun setMusicOpenStatusOpen() {
        protocolSender?.setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
    }

    /**
     * 根据音乐模式状态刷新置灰状态，仅在状态变化时执行 UI 更新。
     */
    fun setMusicOpenStatus(musicOpenStatus: Int) {
        // Only 0 counts as closed. Every other value clears the dimmed state. Since the state
        // starts undimmed, a first non-zero status changes nothing on screen.
        val shouldDim = musicOpenStatus == 0
        if (isMusicOpenDimmed == shouldDim) return
        isMusicOpenDimmed = shouldDim
        applyMusicOpenDimState(shouldDim)
    }

    /**
     * Touching a dimmed item opens music mode on the device and clears the dimmed state locally
     * right away, without waiting for confirmation. Because the listeners call this first, the
     * open command is sent before that touch's adjustment.
     */
    private fun handleMusicOpenInteraction() {
        if (!isMusicOpenDimmed) return
        setMusicOpenStatusOpen()
        isMusicOpenDimmed = false
        applyMusicOpenDimState(false)
    }

    private fun applyMusicOpenDimState(dimmed: Boolean) {
        // The fine-tuning button is set back to full alpha in both states, so only the items and
        // the reset button look dimmed. Only the reset button is disabled.
        val alpha = if (dimmed) 0.4f else 1f

        binding.itemReverb.setDimmed(dimmed)
        binding.itemLowFreq.setDimmed(dimmed)
        binding.itemMidFreq.setDimmed(dimmed)
        binding.itemHighFreq.setDimmed(dimmed)
        binding.itemCompression.setDimmed(dimmed)

        binding.btnReset.alpha = alpha
        binding.btnReset.isEnabled = !dimmed
        binding.btnFineTuning.alpha = 1f
    }

    /**
     * 设置调节重置按钮的点击事件
     * 1、mic1状态下点击重置按钮，只会执行mic1相关按钮的恢复默认值
     * 2、mic2状态下点击重置按钮，只会执行mic2相关按钮的恢复默认值
     */
    fun setMicAdjustResetClick(micIndex: Int) {
        binding.btnReset.setOnClickListener {
            scheduleResetDispatch(micIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 点击重置后进行防抖处理：
     * 支持连续点击时重新计时，
     * 计时结束后继续重置流程
     */
    private fun scheduleResetDispatch(micIndex: Int) {
        // While a reset is already pending, a new click only restarts the 200 ms timer. It does
        // not start a second flow or call onResetStarted again, so repeated clicks end in one
        // reset.
        if (isResetDispatchPending) {
            pendingResetClickRunnable?.let { removeCallbacks(it) }
            val runnable = Runnable {
                pendingResetClickRunnable = null
                continueResetDispatchOrQueue(micIndex)
            }
            pendingResetClickRunnable = runnable
            postDelayed(runnable, RESET_CLICK_DEBOUNCE_MS)
            return
        }
        // A reset set is already waiting for its response. Clicks are ignored until
        // onResetSetResponse or new device data clears isResetting.
        if (isResetting) {
            LogUtil.d(TAG) { "scheduleResetDispatch ignored: reset in progress" }
            return
        }
        // isResetDispatchPending is raised before the delay. From the first click on, user
        // adjustments stop being sent and reported, and a queued reset keeps them blocked until it
        // is dispatched.
        isResetDispatchPending = true
        onResetStarted?.invoke()
        pendingResetClickRunnable?.let { removeCallbacks(it) }
        val runnable = Runnable {
            pendingResetClickRunnable = null
            continueResetDispatchOrQueue(micIndex)
        }
        pendingResetClickRunnable = runnable
        postDelayed(runnable, RESET_CLICK_DEBOUNCE_MS)
    }

    /**
     * 防抖结束后：若专业版参数尚未就绪则排队，否则立即下发重置协议。
     */
    private fun continueResetDispatchOrQueue(micIndex: Int) {
        // A reset is held back while any simple-adjust change is scheduled, unacknowledged, or
        // being refreshed. Sending it at that point could let the later data overwrite the reset
        // values. The queued reset runs from onProfessionalParamsLoaded or from the last failed
        // simple-adjust response.
        val shouldWaitForProfessionalSync =
            isSimpleAdjustDispatchPending || pendingSimpleAdjustSetCount > 0 || isProfessionalSyncPending
        if (shouldWaitForProfessionalSync) {
            isResetQueuedWaitingForProfessionalSync = true
            pendingResetMicIndex = micIndex
            return
        }
        setAllMicResetData(micIndex)
    }

    /**
     * When the requested mic is offline and the other one is online, the reset goes to the other
     * mic. For example, a request for mic2 with only mic1 online resets mic1. A non-mic2 index
     * with neither mic online resets mic1.
     */
    private fun setAllMicResetData(micIndex: Int) {
        val isMicOneOnline = heartInfo?.mic1Online == true
        val isMicTwoOnline = heartInfo?.mic2Online == true
        when (micIndex) {
            DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value -> {
                if (isMicTwoOnline || !isMicOneOnline) {
                    resetMicTwoAdjustData()
                } else {
                    resetMicOneAdjustData()
                }
            }

            else -> {
                if (isMicOneOnline || !isMicTwoOnline) {
                    resetMicOneAdjustData()
                } else {
                    resetMicTwoAdjustData()
                }
            }
        }
    }

    /**
     * Bookkeeping happens on the calling thread before the IO block. The reset state is in place
     * before the entity is built and sent from inside runOnIo.
     */
    private fun resetMicOneAdjustData() {
        markResetSetDispatched()
        runOnIo {
            val micOneReset = MusicStyleMapper.createResetAudioNoviceAndProfessionMusicStyle(
                isMicOneReset = true,
                isMicTwoReset = false,
                isInstrumentReset = false
            )
            protocolSender?.setAudioNoviceAndProfessionalMusicStyle(micOneReset)
        }
    }

    private fun resetMicTwoAdjustData() {
        markResetSetDispatched()
        runOnIo {
            val micTwoReset = MusicStyleMapper.createResetAudioNoviceAndProfessionMusicStyle(
                isMicOneReset = false,
                isMicTwoReset = true,
                isInstrumentReset = false
            )
            protocolSender?.setAudioNoviceAndProfessionalMusicStyle(micTwoReset)
        }
    }

    /**
     * Sending a reset drops all outstanding simple-adjust tracking, so late responses to earlier
     * sets are ignored by onSimpleAdjustSetResponse. A pending refresh from an earlier reset is
     * cancelled. The flow then moves from the dispatch-pending phase to the resetting phase.
     */
    private fun markResetSetDispatched() {
        isSimpleAdjustDispatchPending = false
        pendingSimpleAdjustSetCount = 0
        isProfessionalSyncPending = false
        isResetQueuedWaitingForProfessionalSync = false
        pendingResetMicIndex = null
        isAwaitingResetSimpleData = false
        postResetSyncDebouncer.cancel()
        pendingResetSetCount += 1
        isResetDispatchPending = false
        isResetting = true
    }

    /**
     * 处理重置流程中的 set 回包。
     * - 返回 true：重置 set 已全部成功返回，可刷新 UI。
     * - 返回 false：最后一个重置 set 失败，已清理重置状态。
     * - 返回 null：没有待处理的重置 set，或仍在等待其余回包，不触发 UI 刷新。
     */
    fun onResetSetResponse(isSuccess: Boolean): Boolean? {
        // This counts down in the same way as onSimpleAdjustSetResponse. A failure matters only
        // when it is the last outstanding set. On failure, any scheduled reset refresh is
        // cancelled, so no refresh follows a reset that did not happen.
        if (pendingResetSetCount <= 0) {
            return null
        }
        pendingResetSetCount = (pendingResetSetCount - 1).coerceAtLeast(0)
        if (!isSuccess) {
            if (pendingResetSetCount == 0) {
                isResetDispatchPending = false
                isResetting = false
                postResetSyncDebouncer.cancel()
                return false
            }
            return null
        }
        if (pendingResetSetCount > 0) {
            return null
        }
        isResetDispatchPending = false
        isResetting = false
        return true
    }

    /**
     * 将分贝值按映射关系转换为 0~100。计算逻辑：0~100对应-50~0。
     * @param db 要转化的分贝值。
     * @return 对应的 0~100 UI 值。
     */
    private fun compressDbToUi(db: Float): Float {
        return (db.coerceIn(-50f, 0f) + 50f) * 2f
    }

    /**
     * 将 0~100 范围的 UI 值转换回 -50~0 的分贝值。
     * @param value 要转化的 0~100 值。
     * @return 对应的-50~0的分贝值。
     */
    private fun compressUiToDb(value: Int): Float {
        return (value.coerceIn(0, 100) / 2f) - 50f
    }

    private fun compressZeroOneToUi(value: Float): Float {
        // The value is clamped before scaling, so out-of-range device values such as 1.2 show as
        // 100, not 120.
        return value.coerceIn(0f, 1f) * 100f
    }

    private fun compressUiToZeroOne(value: Int): Float {
        // Integer slider values become fractions. For example, 50 becomes 0.5, and -5 is clamped
        // to 0.
        return value.coerceIn(0, 100) / 100f
    }

    /**
     * 释放资源，清理所有回调
     */
    fun release() {
        // The delayed reset click is removed first, so it cannot run against the cleared state.
        pendingResetClickRunnable?.let { removeCallbacks(it) }
        pendingResetClickRunnable = null
        // All counters and phase flags go back to their starting values. A later reuse of the view
        // then begins with no reset or adjustment in flight, and the next heartbeat applies the
        // mask again.
        pendingSimpleAdjustSetCount = 0
        pendingResetSetCount = 0
        isResetDispatchPending = false
        isResetting = false
        isSimpleAdjustDispatchPending = false
        isProfessionalSyncPending = false
        isResetQueuedWaitingForProfessionalSync = false
        pendingResetMicIndex = null
        isAwaitingResetSimpleData = false
        isUpdatingFromDevice = false
        lastMicConnected = null
        heartInfo = null
        protocolSender = null
        onResetStarted = null
        onItemHelpClick = null
        deBouncerLocal.cancel()
        postSetSyncDebouncer.cancel()
        postResetSyncDebouncer.cancel()

        // Seekbar listeners are replaced with empty lambdas, and switch and help listeners with
        // ones that only record the click. Nothing stays bound to the callbacks that captured the
        // host or micIndex.
        binding.btnFineTuning.setOnClickListener(null)
        binding.btnCopy.setOnClickListener(null)
        binding.btnReset.setOnClickListener(null)
        binding.itemReverb.setOnSeekBarChangeListener { }
        binding.itemLowFreq.setOnSeekBarChangeListener { }
        binding.itemMidFreq.setOnSeekBarChangeListener { }
        binding.itemHighFreq.setOnSeekBarChangeListener { }
        binding.itemCompression.setOnSeekBarChangeListener { }
        binding.itemReverb.setOnSwitchCheckedChangeListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemLowFreq.setOnSwitchCheckedChangeListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemMidFreq.setOnSwitchCheckedChangeListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemHighFreq.setOnSwitchCheckedChangeListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemCompression.setOnSwitchCheckedChangeListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemReverb.setOnHelpClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemLowFreq.setOnHelpClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemMidFreq.setOnHelpClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemHighFreq.setOnHelpClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.itemCompression.setOnHelpClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
