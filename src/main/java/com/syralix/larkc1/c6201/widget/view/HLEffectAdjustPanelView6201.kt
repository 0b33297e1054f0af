package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.databinding.LayoutEffectAdjustPanel6201Binding
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent.ToneParameter
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent.ToneTrack
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.ToneAdjustmentItem
import com.syralix.larkc1.c6201.v2.ui.selftuning.viewmodel.SelfTuningToneController
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * The home's effect adjust panel: one page per track the device reports (mic 1, mic 2, instrument),
 * each with the track's tone items; edits go to the device through the protocol sender, and the
 * reset button sends the page's reset (0x1138) through [resetDispatch].
 */
class HLEffectAdjustPanelView6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    enum class Scene { KARAOKE, VOICE_CHAT, INSTRUMENT_CREATION }

    enum class EasyAdjustTrackTarget { MIC1, MIC2, INSTRUMENT }

    class EasyAdjustPageSpec(val trackTarget: EasyAdjustTrackTarget, val title: String)

    private val binding = LayoutEffectAdjustPanel6201Binding.inflate(LayoutInflater.from(context), this, true)
    private val toneController = SelfTuningToneController {
        protocolSender ?: throw IllegalArgumentException("ProtocolSender6201 is required")
    }
    internal var protocolSender: ProtocolSender6201? = null
    internal var pendingResetExpectedRuntime: HLMusicStyleEntityV2? = null
    var onUserEffectAdjusted: (() -> Unit)? = null
    var onMusicStyleReopenFromDimmed: (() -> Unit)? = null
    private var scene = Scene.KARAOKE
    private var heartInfo: HLSoundHeartEntity? = null
    private var useVocalCopyLabels = false
    private var pages: List<EasyAdjustPageSpec> = emptyList()
    private var selectedPage = 0
    private var musicOpen = true
    private var resetPending = false
    private var awaitingResetRuntime = false

    init {
        orientation = VERTICAL
        binding.easyAdjustTabBar.onTabSelectedListener = { index, _ -> selectEasyAdjustPage(index) }
        binding.btnEasyAdjustReset.setOnClickListener { resetCurrentPage() }
        binding.layoutLocalLoading.visibility = GONE
        binding.easyAdjustTrackMask.root.visibility = GONE
        binding.easyAdjustTrackMask.tvEasyAdjustTrackMaskMessage.setText(com.syralix.larkc1.shared_resource.R.string.mic_un_connect_message)
    }

    fun setProtocolSender(sender: ProtocolSender6201?) {
        protocolSender = sender
    }

    /**
     * Inside a card (the V3 home's effect track) the card carries the title, the background and the track tabs
     * (it selects the page through selectEasyAdjustPage).
     */
    fun setEmbeddedInCard(embedded: Boolean) {
        binding.tvEffectAdjustTitle.visibility = if (embedded) GONE else VISIBLE
        binding.easyAdjustTabBar.visibility = if (embedded) GONE else VISIBLE
        if (embedded) background = null
    }

    /**
     * The copy action is named after the vocal effect it copies ("vocal FX 1 to 2") instead of plain "Copy".
     */
    fun setUseVocalCopyLabels(enabled: Boolean) {
        useVocalCopyLabels = enabled
        updateCopyLabel()
    }

    fun moveActionBarBelowItemsForV3() {
        val toolbar = binding.easyAdjustToolbar
        (toolbar.parent as? android.view.ViewGroup)?.removeView(toolbar)
        binding.easyAdjustPageContainer.addView(toolbar)
    }

    fun setScene(scene: Scene) {
        this.scene = scene
        refreshCurrentValues()
    }

    /**
     * The pages are the tracks the tone controller shows for this heartbeat: the online mics (one
     * placeholder mic page, masked, when none is), then the instrument when its 3.5 mm input is in.
     */
    fun updateHeartInfo(heart: HLSoundHeartEntity) {
        val previousHeart = heartInfo
        val previousPages = pages.map { it.trackTarget to it.title }
        heartInfo = heart
        toneController.updateHeartInfo(heart)
        val selectedTrack = pages.getOrNull(selectedPage)?.trackTarget?.toneTrack()
        val dual = heart.mic1Online && heart.mic2Online
        pages = SelfTuningToneController.resolveDisplayTrackListForHeart(heart, selectedTrack).map { track ->
            when (track) {
                ToneTrack.MIC1 -> EasyAdjustPageSpec(EasyAdjustTrackTarget.MIC1, C6201TrackLabels.vocalFxTrackOne(context, dual))
                ToneTrack.MIC2 -> EasyAdjustPageSpec(EasyAdjustTrackTarget.MIC2, C6201TrackLabels.vocalFxTrackTwo(context, dual))
                ToneTrack.INSTRUMENT -> EasyAdjustPageSpec(
                    EasyAdjustTrackTarget.INSTRUMENT,
                    context.getString(com.syralix.larkc1.shared_resource.R.string.instrument_fx),
                )
            }
        }
        binding.easyAdjustTabBar.setTabs(
            pages.mapIndexed { index, page -> HLEasyAdjustTabBarView.TabItem(index, page.title) },
            selectedPage.coerceAtMost(pages.lastIndex),
        )
        val index = selectedPage.coerceAtMost(pages.lastIndex)
        // The item views are rebuilt only when the pages, the selected page or the mic links changed.
        if (previousHeart?.mic1Online == heart.mic1Online && previousHeart?.mic2Online == heart.mic2Online &&
            previousPages == pages.map { it.trackTarget to it.title } && index == selectedPage
        ) return
        selectEasyAdjustPage(index)
    }

    fun selectEasyAdjustPage(index: Int) {
        selectedPage = index.coerceIn(0, (pages.size - 1).coerceAtLeast(0))
        binding.easyAdjustTabBar.setSelectedByIndex(selectedPage, false)
        refreshCurrentValues()
    }

    /**
     * 0 is closed: the items are dimmed, and the first edit asks the host to reopen the style.
     */
    fun setMusicOpenStatus(status: Int) {
        musicOpen = status != 0
        binding.easyAdjustItemsContainer.alpha = if (musicOpen) 1f else 0.4f
    }

    fun refreshCurrentValues() {
        val page = pages.getOrNull(selectedPage) ?: return
        val track = page.trackTarget.toneTrack()
        // A mic page whose mic is not linked is a placeholder: masked, with nothing to adjust.
        val offline = when (track) {
            ToneTrack.MIC1 -> heartInfo?.mic1Online != true
            ToneTrack.MIC2 -> heartInfo?.mic2Online != true
            ToneTrack.INSTRUMENT -> false
        }
        binding.easyAdjustTrackMask.root.visibility = if (offline) VISIBLE else GONE
        updateCopyLabel()
        toneController.selectTrack(track)
        val items = toneController.snapshot().pages.firstOrNull { it.track == track }?.items.orEmpty()
        binding.easyAdjustItemsContainer.removeAllViews()
        items.forEach { binding.easyAdjustItemsContainer.addView(createItemView(track, it)) }
    }

    fun onRemoteReverbVolChanged(reverbVol: Float) {
        refreshCurrentValues()
    }

    /**
     * Null when no reset of this panel is waiting for the device's answer; else the answer.
     */
    fun onResetSetResponse(success: Boolean): Boolean? {
        if (!resetPending) return null
        resetPending = false
        return success
    }

    /**
     * The runtime read back after a reset is awaited from now on; [block] asks the device for it.
     */
    fun scheduleResetDataRefresh(block: () -> Unit) {
        awaitingResetRuntime = true
        postDelayed({ block() }, 200L)
    }

    fun consumeResetRuntimeDataLoaded(): Boolean {
        if (!awaitingResetRuntime) return false
        awaitingResetRuntime = false
        pendingResetExpectedRuntime = null
        return true
    }

    fun hideResetLoading() {
        binding.layoutLocalLoading.visibility = GONE
    }

    private fun resetCurrentPage() {
        val page = pages.getOrNull(selectedPage) ?: return
        val activity = ActivityUtils.getActivityByContext(context) as? FragmentActivity ?: return
        binding.layoutLocalLoading.visibility = VISIBLE
        resetPending = true
        activity.lifecycleScope.launch {
            resetDispatch(page, resetHall = true)
        }
    }

    private fun createItemView(track: ToneTrack, item: ToneAdjustmentItem): HLEasyAdjustItemView6201 {
        val view = HLEasyAdjustItemView6201(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        view.configureDisplay(
            title = parameterTitle(item.parameter),
            min = 0,
            max = 100,
            value = item.value.roundToInt(),
            showHz = item.frequencyHz != null,
        )
        item.frequencyHz?.let { view.updateHzValue(it) }
        view.setOnSeekBarChangeListener { value ->
            ensureMusicOpen()
            if (toneController.updateValue(track, item.parameter, value.toFloat())) onUserEffectAdjusted?.invoke()
        }
        view.switchChecked = item.enabled
        view.setOnSwitchCheckedChangeListener {
            ensureMusicOpen()
            if (toneController.updateSwitch(track, item.parameter, view.switchChecked)) onUserEffectAdjusted?.invoke()
        }
        return view
    }

    private fun updateCopyLabel() {
        val track = pages.getOrNull(selectedPage)?.trackTarget
        binding.tvEasyAdjustCopy.setText(
            when {
                !useVocalCopyLabels -> com.syralix.larkc1.shared_resource.R.string.copy
                track == EasyAdjustTrackTarget.MIC2 -> com.syralix.larkc1.shared_resource.R.string.c6201_copy_vocal_fx_2_to_1
                else -> com.syralix.larkc1.shared_resource.R.string.c6201_copy_vocal_fx_1_to_2
            },
        )
    }

    private fun ensureMusicOpen() {
        if (!musicOpen) {
            setMusicOpenStatus(1)
            onMusicStyleReopenFromDimmed?.invoke()
        }
    }

    private fun EasyAdjustTrackTarget.toneTrack(): ToneTrack = when (this) {
        EasyAdjustTrackTarget.MIC1 -> ToneTrack.MIC1
        EasyAdjustTrackTarget.MIC2 -> ToneTrack.MIC2
        EasyAdjustTrackTarget.INSTRUMENT -> ToneTrack.INSTRUMENT
    }

    private fun parameterTitle(parameter: ToneParameter): String = context.getString(
        when (parameter) {
            ToneParameter.HALL -> com.syralix.larkc1.shared_resource.R.string.professional_novice_format_reverb_short_indicator
            ToneParameter.DELAY -> com.syralix.larkc1.shared_resource.R.string.self_tuning_tone_delay
            ToneParameter.LOW -> com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_low
            ToneParameter.MID -> com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_middle
            ToneParameter.HIGH -> com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_high
            ToneParameter.DE_ESSER -> com.syralix.larkc1.shared_resource.R.string.professional_novice_format_desser_indicator
        },
    )
}
