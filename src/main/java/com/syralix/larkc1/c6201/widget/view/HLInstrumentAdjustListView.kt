/*
 * Presents a reverb row with a seek bar and a switch, plus reset and fine-tuning buttons, and
 * keeps it in step with a device through ProtocolSender6201. A user change builds a full
 * HLAudioSimpleMusicEntity copy and passes it through a debouncer to setAudioNovice. Sends are
 * counted until onSimpleAdjustSetResponse sees the last reply, which schedules a read-back of
 * novice and professional data. Reset clicks are delayed with postDelayed and queued behind any
 * unsent adjust, unanswered set or pending professional sync, then sent as one combined reset
 * entity whose replies onResetSetResponse counts. The host must assign protocolSender and call the
 * listener setup methods, and release clears all state and listeners.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.databinding.LayoutInstrumentAdjustListBinding
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.DeBouncer
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import com.syralix.larkc1.shared_resource.R as SharedR

class HLInstrumentAdjustListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot true, inflate adds the layout's views under this view and returns this
     * view, which bind then wraps.
     */
    private val binding = LayoutInstrumentAdjustListBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.layout_instrument_adjust_list, this, true)
    )
    /**
     * Null until the host assigns it; every send uses ?., so requests are skipped while it is
     * null.
     */
    var protocolSender: ProtocolSender6201? = null

    /**
     * Debounces outgoing setAudioNovice sends; the block it runs issues the send.
     */
    private val deBouncerLocal: DeBouncer = DeBouncer(SIMPLE_ADJUST_SEND_INTERVAL_MS)
    /**
     * Delays the read-back after the last successful adjust reply; a newer send cancels it.
     */
    private val postSetSyncDebouncer: DeBouncer = DeBouncer(SIMPLE_ADJUST_SYNC_DELAY_MS)
    private val postResetSyncDebouncer: DeBouncer = DeBouncer(RESET_SYNC_DELAY_MS)
    /**
     * The reset-click runnable currently posted, kept so a newer click or release can remove it
     * before it runs.
     */
    private var pendingResetClickRunnable: Runnable? = null

    /**
     * Last known device state that every outgoing entity is built from; setInstrumentAdjustStatus
     * reads algoChain[0] and [1] and reverbHallEnable[0] and [1], and the update path reads
     * reverbHallEnable[2], so it must hold at least that many entries.
     */
    private var currentInstrumentAdjustData = HLAudioSimpleMusicEntity()
    /**
     * setAudioNovice sends still owed a reply: raised when a send is issued, lowered by
     * onSimpleAdjustSetResponse, and zeroed by a reset or release.
     */
    private var pendingSimpleAdjustSetCount = 0
    /**
     * True from when a change goes to deBouncerLocal until its block runs, so a reset is also held
     * back for a send that has not been issued yet.
     */
    private var isSimpleAdjustDispatchPending = false
    private var pendingResetSetCount = 0
    private var isResetDispatchPending = false
    /**
     * Set after the last successful adjust reply while the read-back is outstanding; cleared by
     * onProfessionalParamsLoaded or by a failed last reply.
     */
    private var isProfessionalSyncPending = false
    /**
     * A reset held back by continueResetDispatchOrQueue and sent later by
     * dispatchQueuedResetAfterProfessionalSyncIfNeeded.
     */
    private var isResetQueuedWaitingForProfessionalSync = false
    private var isAwaitingResetSimpleData = false
    /**
     * True only while device values are written into the widgets, so any listener those writes
     * trigger neither reports analytics nor sends.
     */
    private var isUpdatingFromDevice = false
    var onResetStarted: (() -> Unit)? = null
    var onItemHelpClick: ((String) -> Unit)? = null
    /**
     * True from the reset send until its reply outcome; it blocks adjust sends and new reset
     * clicks.
     */
    private var isResetting: Boolean = false
    /**
     * Holds the last applied dim state, so setMusicOpenStatus restyles only on a change.
     */
    private var isMusicOpenDimmed = false
    private var columnWidthApplied = false

    /**
     * Runs after binding exists, because the property initializers above run first, in declaration
     * order.
     */
    init {
        clipChildren = false
        clipToPadding = false
        setupHelpClickListeners()
        calculateAndApplyColumnWidth()
    }

    private fun setupHelpClickListeners() {
        binding.itemReverb.setOnHelpClickListener {
            onItemHelpClick?.invoke(
                context.getString(SharedR.string.professional_novice_format_reverb_indicator)
            )
        }
    }

    /**
     * Sets the column width to the measured title width, at least 1 px, and only once per view.
     */
    private fun calculateAndApplyColumnWidth() {
        if (columnWidthApplied) return
        columnWidthApplied = true
        binding.itemReverb.setColumnWidthPx(
            binding.itemReverb.measureTitleWidthPx().coerceAtLeast(1)
        )
    }

    /**
     * Only sends the request; nothing here waits for the answer.
     */
    fun getInstrumentAdjustData() {
        protocolSender?.getAudioNovice()
    }

    /**
     * Any incoming device data ends a pending or running reset, even when it is not the reset's
     * own reply.
     */
    fun updateInstrumentAdjustStatus(instrumentAdjustData: HLAudioSimpleMusicEntity) {
        if (isResetDispatchPending) {
            isResetDispatchPending = false
        }
        if (isResetting) {
            isResetting = false
        }
        currentInstrumentAdjustData = instrumentAdjustData
        this.isUpdatingFromDevice = true
        try {
            // Device reverb in 0..1 is shown as 0..100, so 0.35 becomes 35.
            binding.itemReverb.setSeekBarValue(compressZeroOneToUi(instrumentAdjustData.reverbHallValue))
            // Index 2 of reverbHallEnable drives this view's switch; indexes 0 and 1 are passed
            // through unchanged when sending.
            binding.itemReverb.switchChecked =
                instrumentAdjustData.reverbHallEnable[2] == DeviceControlConstant.SimpleModeSwitchType.SELECTED.value
        } finally {
            this.isUpdatingFromDevice = false
        }
    }

    /**
     * Both listeners run the same three steps in order: undim on interaction, record analytics,
     * then build and schedule a send.
     */
    fun setInstrumentSeekbarAndSwitchClickListener(instrumentAdjustData: HLAudioSimpleMusicEntity) {
        currentInstrumentAdjustData = instrumentAdjustData

        binding.itemReverb.setOnSeekBarChangeListener { _ ->
            handleMusicOpenInteraction()
            markInstrumentFunctionAdjusted()
            setInstrumentAdjustStatus()
        }

        binding.itemReverb.setOnSwitchCheckedChangeListener {
            handleMusicOpenInteraction()
            markInstrumentFunctionAdjusted()
            setInstrumentAdjustStatus()
        }
    }

    /**
     * Skips analytics for device-driven updates and during resets, matching the guards in
     * setInstrumentAdjustStatus.
     */
    private fun markInstrumentFunctionAdjusted() {
        if (isUpdatingFromDevice || isResetDispatchPending || isResetting) return
        C6201AnalyticsReporter.markInstrumentTuningFunctionAdjusted(
            C6201AnalyticsReporter.TuningFunction.REVERB
        )
    }

    /**
     * Rebuilds the whole entity from currentInstrumentAdjustData, replacing only the stream type,
     * the reverb value and the third enable entry.
     */
    private fun setInstrumentAdjustStatus() {
        if (isUpdatingFromDevice) {
            LogUtil.d(TAG) { "setInstrumentAdjustStatus ignored: updating from device" }
            return
        }
        if (isResetDispatchPending) {
            LogUtil.d(TAG) { "setInstrumentAdjustStatus ignored: reset dispatch pending" }
            return
        }
        if (isResetting) {
            LogUtil.d(TAG) { "setInstrumentAdjustStatus ignored: reset in progress" }
            return
        }
        // Positional copy: the first argument sets TYPE_INS, then a freshly built two-entry
        // algoChain with the same values, the reverb value from the seek bar, and a new enable
        // list.
        val easyAdjustEntity = currentInstrumentAdjustData.copy(
            DeviceControlConstant.AudioStreamType.TYPE_INS.value,
            mutableListOf(
                HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                    currentInstrumentAdjustData.algoChain[0].compressThresholdDb,
                    currentInstrumentAdjustData.algoChain[0].compressEnable,
                    currentInstrumentAdjustData.algoChain[0].lowFilterGain,
                    currentInstrumentAdjustData.algoChain[0].lowFilterEnable,
                    currentInstrumentAdjustData.algoChain[0].midFilterGain,
                    currentInstrumentAdjustData.algoChain[0].midFilterEnable,
                    currentInstrumentAdjustData.algoChain[0].highFilterGain,
                    currentInstrumentAdjustData.algoChain[0].highFilterEnable
                ),
                HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                    currentInstrumentAdjustData.algoChain[1].compressThresholdDb,
                    currentInstrumentAdjustData.algoChain[1].compressEnable,
                    currentInstrumentAdjustData.algoChain[1].lowFilterGain,
                    currentInstrumentAdjustData.algoChain[1].lowFilterEnable,
                    currentInstrumentAdjustData.algoChain[1].midFilterGain,
                    currentInstrumentAdjustData.algoChain[1].midFilterEnable,
                    currentInstrumentAdjustData.algoChain[1].highFilterGain,
                    currentInstrumentAdjustData.algoChain[1].highFilterEnable
                )
            ),
            compressUiToZeroOne(binding.itemReverb.getSeekbarValue()),
            mutableListOf(
                currentInstrumentAdjustData.reverbHallEnable[0],
                currentInstrumentAdjustData.reverbHallEnable[1],
                if (binding.itemReverb.switchChecked) {
                    DeviceControlConstant.SimpleModeSwitchType.SELECTED.value
                } else {
                    DeviceControlConstant.SimpleModeSwitchType.UN_SELECTED.value
                }
            )
        )
        // Stored before sending, so the next edit builds on this one even if the debounced send
        // has not run yet.
        currentInstrumentAdjustData = easyAdjustEntity
        scheduleSimpleAdjustDispatch(easyAdjustEntity)
    }

    private fun scheduleSimpleAdjustDispatch(easyAdjustEntity: HLAudioSimpleMusicEntity) {
        // Raised before execute, so continueResetDispatchOrQueue sees a change whose send has not
        // been issued.
        isSimpleAdjustDispatchPending = true
        deBouncerLocal.execute {
            isSimpleAdjustDispatchPending = false
            markSimpleAdjustSetDispatched()
            protocolSender?.setAudioNovice(easyAdjustEntity)
        }
    }

    /**
     * Cancels a read-back scheduled by an earlier reply, so it cannot run while a newer set is in
     * flight.
     */
    private fun markSimpleAdjustSetDispatched() {
        pendingSimpleAdjustSetCount++
        postSetSyncDebouncer.cancel()
    }

    /**
     * Replies arriving with nothing pending are ignored. Example: two sends answered true then
     * true: the count goes 2 to 1 and returns early, then 1 to 0, which marks the professional
     * sync pending and schedules getAudioNovice and getAudioNoviceAndProfessionalMusicStyle. If
     * the last reply fails, no read-back is scheduled and a queued reset is sent at once.
     */
    fun onSimpleAdjustSetResponse(isSuccess: Boolean) {
        if (pendingSimpleAdjustSetCount <= 0) return
        pendingSimpleAdjustSetCount = (pendingSimpleAdjustSetCount - 1).coerceAtLeast(0)
        if (!isSuccess) {
            if (pendingSimpleAdjustSetCount == 0) {
                isProfessionalSyncPending = false
                dispatchQueuedResetAfterProfessionalSyncIfNeeded()
            }
            return
        }
        if (pendingSimpleAdjustSetCount > 0) return
        isProfessionalSyncPending = true
        postSetSyncDebouncer.execute {
            protocolSender?.getAudioNovice()
            protocolSender?.getAudioNoviceAndProfessionalMusicStyle()
        }
    }

    /**
     * Marks the next simple-data load as belonging to a reset and runs onRefresh through
     * postResetSyncDebouncer; markResetSetDispatched and a failed last reset reply cancel it.
     */
    fun scheduleResetDataRefresh(onRefresh: () -> Unit) {
        isAwaitingResetSimpleData = true
        postResetSyncDebouncer.execute(onRefresh)
    }

    /**
     * Besides a failed last adjust reply, this is the only path that releases a queued reset.
     */
    fun onProfessionalParamsLoaded() {
        isProfessionalSyncPending = false
        dispatchQueuedResetAfterProfessionalSyncIfNeeded()
    }

    /**
     * Returns true once after each scheduleResetDataRefresh, then false until that is called
     * again.
     */
    fun consumeResetSimpleDataLoaded(): Boolean {
        if (!isAwaitingResetSimpleData) return false
        isAwaitingResetSimpleData = false
        return true
    }

    fun startToFineTuningClick(
        onClick: () -> Unit,
    ) {
        binding.btnFineTuning.setOnClickListener {
            onClick()
        }
    }

    fun setInstrumentTrackResetClick() {
        binding.btnReset.setOnClickListener {
            scheduleResetDispatch()
        }
    }

    /**
     * While a reset is already pending, a further click only restarts the 200 ms delay, so
     * onResetStarted fires once per reset; clicks during a running reset are dropped.
     */
    private fun scheduleResetDispatch() {
        if (isResetDispatchPending) {
            pendingResetClickRunnable?.let(::removeCallbacks)
            val runnable = Runnable {
                pendingResetClickRunnable = null
                continueResetDispatchOrQueue()
            }
            pendingResetClickRunnable = runnable
            postDelayed(runnable, RESET_CLICK_DEBOUNCE_MS)
            return
        }
        if (isResetting) {
            LogUtil.d(TAG) { "scheduleResetDispatch ignored: reset in progress" }
            return
        }
        isResetDispatchPending = true
        onResetStarted?.invoke()

        // removeCallbacks drops any earlier posted runnable, so only one continuation runs.
        pendingResetClickRunnable?.let(::removeCallbacks)
        val runnable = Runnable {
            pendingResetClickRunnable = null
            continueResetDispatchOrQueue()
        }
        pendingResetClickRunnable = runnable
        postDelayed(runnable, RESET_CLICK_DEBOUNCE_MS)
    }

    private fun continueResetDispatchOrQueue() {
        // Defer the reset until pending simple adjustments have been synced
        if (isSimpleAdjustDispatchPending || pendingSimpleAdjustSetCount > 0 || isProfessionalSyncPending) {
            // isResetDispatchPending stays true here, so adjust sends stay blocked until the
            // queued reset is sent.
            isResetQueuedWaitingForProfessionalSync = true
            return
        }
        setInstrumentResetData()
    }

    /**
     * Clears the flag before sending, so repeated calls send at most one reset.
     */
    private fun dispatchQueuedResetAfterProfessionalSyncIfNeeded() {
        if (!isResetQueuedWaitingForProfessionalSync) return
        isResetQueuedWaitingForProfessionalSync = false
        setInstrumentResetData()
    }

    fun getMusicOpenStatus() {
        protocolSender?.getOpenAndCloseMusicStyle()
    }

    private fun setMusicOpenStatusOpen() {
        protocolSender?.setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
    }

    /**
     * Status 0 dims the controls; any other value undims them.
     */
    fun setMusicOpenStatus(musicOpenStatus: Int) {
        val shouldDim = musicOpenStatus == 0
        if (isMusicOpenDimmed == shouldDim) return
        isMusicOpenDimmed = shouldDim
        applyMusicOpenDimState(shouldDim)
    }

    /**
     * The first touch on dimmed controls switches music style on at the device and undims locally,
     * without waiting for a reply.
     */
    private fun handleMusicOpenInteraction() {
        if (!isMusicOpenDimmed) return
        setMusicOpenStatusOpen()
        isMusicOpenDimmed = false
        applyMusicOpenDimState(false)
    }

    /**
     * Dimming disables only the reset button; fine tuning keeps full alpha and stays clickable.
     */
    private fun applyMusicOpenDimState(dimmed: Boolean) {
        val dimAlpha = if (dimmed) 0.5f else 1f
        binding.itemReverb.setDimmed(dimmed)
        binding.btnReset.alpha = dimAlpha
        binding.btnReset.isEnabled = !dimmed
        binding.btnFineTuning.alpha = 1f
    }

    /**
     * Bookkeeping is updated on the calling thread before the send goes to runOnIo, so the guards
     * take effect at once.
     */
    private fun setInstrumentResetData() {
        markResetSetDispatched()
        runOnIo {
            val audioNoviceAndProfessionalMusicStyleEntity =
                MusicStyleMapper.createResetAudioNoviceAndProfessionMusicStyle(
                    false,
                    false,
                    true,
                )
            protocolSender?.setAudioNoviceAndProfessionalMusicStyle(audioNoviceAndProfessionalMusicStyleEntity)
        }
    }

    /**
     * The reset replaces all adjust bookkeeping; once the count is zeroed,
     * onSimpleAdjustSetResponse ignores replies to earlier adjust sends.
     */
    private fun markResetSetDispatched() {
        isSimpleAdjustDispatchPending = false
        pendingSimpleAdjustSetCount = 0
        isProfessionalSyncPending = false
        isResetQueuedWaitingForProfessionalSync = false
        isAwaitingResetSimpleData = false
        postResetSyncDebouncer.cancel()
        pendingResetSetCount++
        isResetDispatchPending = false
        isResetting = true
    }

    /**
     * Returns null while replies are still owed or none were expected, false when the last reply
     * fails, and true when it succeeds. Example: two resets sent, replies false then true: the
     * count goes 2 to 1 and returns null, then 1 to 0 and returns true.
     */
    fun onResetSetResponse(isSuccess: Boolean): Boolean? {
        if (pendingResetSetCount <= 0) return null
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
        if (pendingResetSetCount > 0) return null

        isResetDispatchPending = false
        isResetting = false
        return true
    }

    /**
     * Clamps first, so a device value of 1.4 is shown as 100.
     */
    private fun compressZeroOneToUi(value: Float): Float = (value.coerceIn(0f, 1f) * 100f)

    /**
     * Reverse mapping: 35 becomes 0.35, and UI values outside 0..100 are clamped.
     */
    private fun compressUiToZeroOne(value: Int): Float = (value.coerceIn(0, 100) / 100f)

    /**
     * Removes posted work, cancels the debouncers, drops callbacks and the sender, and replaces
     * widget listeners with empty lambdas, so later widget events do nothing.
     */
    fun release() {
        pendingResetClickRunnable?.let(::removeCallbacks)
        pendingResetClickRunnable = null
        pendingSimpleAdjustSetCount = 0
        pendingResetSetCount = 0
        isResetDispatchPending = false
        isResetting = false
        isSimpleAdjustDispatchPending = false
        isProfessionalSyncPending = false
        isResetQueuedWaitingForProfessionalSync = false
        isAwaitingResetSimpleData = false
        isUpdatingFromDevice = false
        protocolSender = null
        onResetStarted = null
        onItemHelpClick = null
        deBouncerLocal.cancel()
        postSetSyncDebouncer.cancel()
        postResetSyncDebouncer.cancel()
        binding.btnFineTuning.setOnClickListener(null)
        binding.btnReset.setOnClickListener(null)
        binding.itemReverb.setOnSeekBarChangeListener { }
        binding.itemReverb.setOnSwitchCheckedChangeListener { }
        binding.itemReverb.setOnHelpClickListener { }
    }

    companion object {
        private const val TAG = "HLInstrumentAdjustListView"
        /**
         * Delays in milliseconds for sends, read-backs, reset refreshes and reset clicks.
         */
        private const val SIMPLE_ADJUST_SEND_INTERVAL_MS = 100L
        private const val SIMPLE_ADJUST_SYNC_DELAY_MS = 200L
        private const val RESET_SYNC_DELAY_MS = 200L
        private const val RESET_CLICK_DEBOUNCE_MS = 200L
    }
}
