/*
 * A per-track effect tuning card with two switchable pages. The simple page is handed to
 * HLEffectAdjustPanelView6201; the advanced page is built here from SelfTuningToneController
 * snapshots as a list of slider and switch item views. Heartbeat data comes in through bind and
 * updateHeartInfo and is forwarded to both the panel and the controller. It decides which simple
 * page is selected, whether the offline mask shows and whether copy is offered. Advanced edits go
 * through the controller and are reported via posted callbacks. Device responses to music-style
 * set requests come in through onMusicStyleSetResponse, where the advanced side gets the first
 * chance to consume them.
 */
package com.syralix.larkc1.c6201.v3.ui.home.effect

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent.ToneParameter
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent.ToneTrack
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelUiState.ToneActionResult
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.ToneAdjustmentItem
import com.syralix.larkc1.c6201.v2.ui.selftuning.viewmodel.SelfTuningToneController
import com.syralix.larkc1.c6201.widget.view.HLEasyAdjustItemView6201
import com.syralix.larkc1.c6201.widget.view.HLEffectAdjustPanelView6201
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * track is fixed for the view's lifetime and chooses every controller call, button label, simple
 * page index and mask rule below.
 */
class HLV3EffectAdjustTrackView6201(
    context: Context,
    val track: ToneTrack,
) : LinearLayout(context) {

    /**
     * Exactly one page is visible at a time: SIMPLE shows simplePanel, ADVANCED shows
     * advancedPanel (see showMode).
     */
    enum class Mode {
        SIMPLE,
        ADVANCED
    }

    /**
     * Whenever the controller invokes this supplier, it returns the current protocolSender or
     * throws IllegalArgumentException if none is set. The sender must therefore be assigned before
     * any advanced edit, reset or copy is sent.
     */
    private val toneController = SelfTuningToneController {
        protocolSender ?: throw IllegalArgumentException("ProtocolSender6201 is required")
    }
    private val modeSelector = LinearLayout(context)
    private val simpleModeButton = TextView(context)
    private val advancedModeButton = TextView(context)
    /**
     * Stacks both pages and both masks; pages are pinned to the top, and masks stretch over the
     * whole content area.
     */
    private val content = ConstraintLayout(context)
    private val simplePanel = HLEffectAdjustPanelView6201(context)
    private val advancedPanel = LinearLayout(context)
    private val toolbar = LinearLayout(context)
    private val copyButton = TextView(context)
    private val resetButton = TextView(context)
    private val itemsContainer = LinearLayout(context)
    private val fineTuningButton = TextView(context)
    /**
     * Shown while an advanced reset is pending. It is hidden when submission fails or when
     * handleAdvancedActionResult runs.
     */
    private val loadingMask = FrameLayout(context)
    /**
     * Visible only in advanced mode for a mic track while neither mic is online (see
     * updateAdvancedOfflineMask).
     */
    private val advancedOfflineMask = FrameLayout(context)
    private var mode = Mode.SIMPLE
    /**
     * False dims the advanced page to 0.4 alpha. The first advanced edit flips it back through
     * ensureMusicOpen.
     */
    private var musicOpen = true
    /**
     * Null until the first heartbeat; while null, every mic check below treats both mics as
     * offline.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    /**
     * These two flags hold the previous hall and delay display state only for change logging. They
     * start null, so the first refresh logs no transition.
     */
    private var lastHallVisible: Boolean? = null
    private var lastDelayVisible: Boolean? = null

    var onOpenFineTuning: ((ToneTrack) -> Unit)? = null

    /**
     * The setter forwards the sender to the simple panel so both pages send through the same
     * instance.
     */
    var protocolSender: ProtocolSender6201? = null
        set(value) {
            field = value
            simplePanel.setProtocolSender(value)
        }

    var onEnsureMusicStyleOpen: (() -> Unit)? = null
    var onMusicStyleReopenFromDimmed: (() -> Unit)? = null
    var onModeChanged: ((Mode) -> Unit)? = null
    var onUserEffectAdjusted: (() -> Unit)? = null
    var onPresetResetSucceed: (() -> Unit)? = null
    /**
     * Invoked 200 ms after a successful advanced copy or reset, and from the simple panel's
     * reset-data refresh.
     */
    var onRequestFullRefresh: (() -> Unit)? = null

    /**
     * Each setup call adds its page or mask to content before content itself is attached. Pages
     * get 8dp elevation and masks 12dp, so the masks draw above whichever page is showing.
     */
    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        content.clipChildren = false
        content.clipToPadding = false
        setupModeTabs()
        setupSimplePanel()
        setupAdvancedPanel()
        modeSelector.elevation = 0f
        simplePanel.elevation = SizeUtils.dp2px(8f).toFloat()
        advancedPanel.elevation = SizeUtils.dp2px(8f).toFloat()
        loadingMask.elevation = SizeUtils.dp2px(12f).toFloat()
        advancedOfflineMask.elevation = SizeUtils.dp2px(12f).toFloat()
        addView(
            modeSelector,
            LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36f)).apply {
                marginStart = SizeUtils.dp2px(16f)
                marginEnd = SizeUtils.dp2px(16f)
                topMargin = SizeUtils.dp2px(12f)
            }
        )
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // notify is false so that building the view does not fire onModeChanged.
        showMode(Mode.SIMPLE, false)
    }

    private fun setupModeTabs() {
        modeSelector.orientation = HORIZONTAL
        modeSelector.setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
        modeSelector.setBackgroundResource(R.drawable.bg_white10_corner8)
        configureModeButton(
            simpleModeButton,
            com.syralix.larkc1.shared_resource.R.string.v3_effect_mode_simple,
            Mode.SIMPLE
        )
        configureModeButton(
            advancedModeButton,
            com.syralix.larkc1.shared_resource.R.string.v3_effect_mode_advanced,
            Mode.ADVANCED
        )
        // Zero width with weight 1 on both tabs splits the selector into two equal halves.
        modeSelector.addView(simpleModeButton, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        modeSelector.addView(advancedModeButton, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    private fun configureModeButton(button: TextView, textRes: Int, target: Mode) {
        button.setText(textRes)
        button.textSize = 14f
        button.gravity = Gravity.CENTER
        // Clicking a tab re-runs showMode with notify on, even if it is already the current tab.
        // This refreshes the page's values and fires onModeChanged.
        button.setOnClickListener {
            showMode(target)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * A new drawable is built per call so the tabs never share one background. The selected tab
     * gets a white20 fill, the other is transparent, and both have 6dp corners.
     */
    private fun tabBackground(selected: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            setColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.white20 else android.R.color.transparent
                )
            )
            cornerRadius = SizeUtils.dp2px(6f).toFloat()
        }
    }

    /**
     * Reads the mode field, so it must run after mode is assigned, as showMode does.
     */
    private fun updateModeSelector() {
        simpleModeButton.background = tabBackground(mode == Mode.SIMPLE)
        advancedModeButton.background = tabBackground(mode == Mode.ADVANCED)
        simpleModeButton.setTextColor(
            if (mode == Mode.SIMPLE) {
                ContextCompat.getColor(context, R.color.white)
            } else {
                ContextCompat.getColor(context, R.color.white60)
            }
        )
        advancedModeButton.setTextColor(
            if (mode == Mode.ADVANCED) {
                ContextCompat.getColor(context, R.color.white)
            } else {
                ContextCompat.getColor(context, R.color.white60)
            }
        )
    }

    /**
     * Full width and wrap height from the top, so content grows to the height of the visible page.
     */
    private fun contentPageLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * Zero-size dimensions constrained to all four edges make a mask cover exactly the content
     * area, whatever page is showing.
     */
    private fun contentMaskLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * The simple panel is embedded, uses the vocal copy labels and karaoke scene, and moves its
     * action bar below the items. Its tuning entry view is hidden if the layout has one.
     */
    private fun setupSimplePanel() {
        simplePanel.setEmbeddedInCard(true)
        simplePanel.setUseVocalCopyLabels(true)
        simplePanel.moveActionBarBelowItemsForV3()
        simplePanel.findViewById<View>(R.id.layout_tuning_entry)?.visibility = GONE
        simplePanel.setScene(HLEffectAdjustPanelView6201.Scene.KARAOKE)
        simplePanel.onUserEffectAdjusted = { notifyUserEffectAdjusted() }
        simplePanel.onMusicStyleReopenFromDimmed = { onMusicStyleReopenFromDimmed?.invoke() }
        content.addView(simplePanel, contentPageLayoutParams())
    }

    /**
     * post defers the callback to a later turn of the message loop, so listeners run after the
     * current touch or response handling finishes.
     */
    private fun notifyUserEffectAdjusted() {
        post { onUserEffectAdjusted?.invoke() }
    }

    private fun notifyPresetResetSucceed() {
        post { onPresetResetSucceed?.invoke() }
    }

    /**
     * The advanced page holds the item list, then a toolbar ordered reset, fine tuning, copy.
     */
    private fun setupAdvancedPanel() {
        advancedPanel.clipChildren = false
        advancedPanel.clipToPadding = false
        itemsContainer.clipChildren = false
        itemsContainer.clipToPadding = false
        advancedPanel.orientation = VERTICAL
        advancedPanel.setPadding(0, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(8f))
        advancedPanel.setBackgroundColor(Color.TRANSPARENT)
        toolbar.orientation = HORIZONTAL
        toolbar.gravity = Gravity.CENTER_VERTICAL
        // setCenteredIconText below replaces this plain text. It keeps this text only if the icon
        // drawable cannot be loaded, because it returns early in that case.
        configureActionButton(
            copyButton,
            when (track) {
                ToneTrack.MIC1 -> com.syralix.larkc1.shared_resource.R.string.c6201_reuse_vocal_fx_1
                ToneTrack.MIC2 -> com.syralix.larkc1.shared_resource.R.string.c6201_reuse_vocal_fx_2
                ToneTrack.INSTRUMENT -> com.syralix.larkc1.shared_resource.R.string.c6201_copy
            }
        )
        setCenteredIconText(
            copyButton,
            R.drawable.ic_easy_adjust_copy,
            when (track) {
                ToneTrack.MIC1 -> com.syralix.larkc1.shared_resource.R.string.c6201_reuse_vocal_fx_1
                ToneTrack.MIC2 -> com.syralix.larkc1.shared_resource.R.string.c6201_reuse_vocal_fx_2
                ToneTrack.INSTRUMENT -> com.syralix.larkc1.shared_resource.R.string.c6201_copy
            }
        )
        configureActionButton(resetButton, com.syralix.larkc1.shared_resource.R.string.reset)
        setCenteredIconText(
            resetButton,
            R.drawable.ic_easy_adjust_reset,
            com.syralix.larkc1.shared_resource.R.string.reset
        )
        // Reset and fine tuning share the remaining width equally. Copy takes its own text width
        // plus 10dp padding on each side.
        toolbar.addView(resetButton, LinearLayout.LayoutParams(0, SizeUtils.dp2px(36f), 1f).apply {
            gravity = Gravity.CENTER
        })
        toolbar.addView(fineTuningButton, LinearLayout.LayoutParams(0, SizeUtils.dp2px(36f), 1f).apply {
            marginStart = SizeUtils.dp2px(8f)
            gravity = Gravity.CENTER
        })
        copyButton.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
        toolbar.addView(copyButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(36f)).apply {
            marginStart = SizeUtils.dp2px(8f)
            gravity = Gravity.CENTER
        })
        copyButton.setOnClickListener {
            confirmCopy()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        itemsContainer.orientation = VERTICAL
        advancedPanel.addView(itemsContainer, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        advancedPanel.addView(toolbar, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36f)).apply {
            marginStart = SizeUtils.dp2px(16f)
            marginEnd = SizeUtils.dp2px(16f)
            topMargin = SizeUtils.dp2px(8f)
        })
        // Fine tuning is styled by hand rather than through configureActionButton, so it keeps the
        // default text size.
        fineTuningButton.setText(com.syralix.larkc1.shared_resource.R.string.easy_adjust_fine_tuning)
        fineTuningButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        fineTuningButton.gravity = Gravity.CENTER
        fineTuningButton.setPadding(0, 0, 0, 0)
        setCenteredIconText(
            fineTuningButton,
            R.drawable.ic_easy_to_fine_tuning,
            com.syralix.larkc1.shared_resource.R.string.easy_adjust_fine_tuning
        )
        fineTuningButton.setBackgroundResource(R.drawable.bg_white10_corner6)
        fineTuningButton.setOnClickListener {
            onOpenFineTuning?.invoke(track)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Order of children in content: simplePanel, advancedPanel, loadingMask,
        // advancedOfflineMask.
        content.addView(advancedPanel, contentPageLayoutParams())
        loadingMask.setBackgroundResource(R.drawable.bg_easy_adjust_mask)
        // Being clickable makes the mask absorb touches, so items under it cannot be changed while
        // a reset is pending.
        loadingMask.isClickable = true
        loadingMask.visibility = GONE
        content.addView(loadingMask, contentMaskLayoutParams())
        setupAdvancedOfflineMask()
        resetButton.setOnClickListener {
            resetCurrentTrack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * attachToRoot true inflates the layout directly into the frame. The frame starts hidden until
     * updateAdvancedOfflineMask decides.
     */
    private fun setupAdvancedOfflineMask() {
        LayoutInflater.from(context).inflate(
            R.layout.view_effect_adjust_offline_mask_6201,
            advancedOfflineMask,
            true
        )
        advancedOfflineMask.visibility = GONE
        content.addView(advancedOfflineMask, contentMaskLayoutParams())
    }

    /**
     * Prepends two spaces and replaces the first with a 16dp centered ImageSpan, leaving one space
     * between icon and label. For example, "Reset" becomes "[icon] Reset".
     */
    private fun setCenteredIconText(button: TextView, iconRes: Int, textRes: Int) {
        val drawable = ContextCompat.getDrawable(context, iconRes) ?: return
        val iconSize = SizeUtils.dp2px(16f)
        drawable.setBounds(0, 0, iconSize, iconSize)
        val text = context.getString(textRes)
        val spannable = SpannableString("  $text")
        spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        button.text = spannable
    }

    /**
     * Shared styling for reset and copy: white 12sp centered text, no font padding, and a rounded
     * white10 background.
     */
    private fun configureActionButton(button: TextView, textRes: Int) {
        button.setText(textRes)
        button.setTextColor(ContextCompat.getColor(context, R.color.white))
        button.textSize = 12f
        button.gravity = Gravity.CENTER
        button.includeFontPadding = false
        button.setPadding(0, 0, 0, 0)
        button.setBackgroundResource(R.drawable.bg_white10_corner6)
    }

    /**
     * The heartbeat is applied first so that selectSimpleTrack sees current mic flags. showMode
     * runs without notifying, and refreshAdvancedValues runs last to rebuild items and toolbar
     * state from the latest data.
     */
    fun bind(initialMode: Mode, heart: HLSoundHeartEntity?) {
        if (null != heart) {
            updateHeartInfo(heart)
        }
        selectSimpleTrack()
        showMode(initialMode, false)
        refreshAdvancedValues()
    }

    fun updateHeartInfo(heart: HLSoundHeartEntity) {
        // The simple page is chosen again (and its item views rebuilt) only when the mic links changed.
        val linksChanged = heartInfo?.mic1Online != heart.mic1Online || heartInfo?.mic2Online != heart.mic2Online
        heartInfo = heart
        simplePanel.updateHeartInfo(heart)
        // The controller receives the heartbeat and track before refreshAdvancedValues reads its
        // snapshot.
        toneController.updateHeartInfo(heart)
        toneController.selectTrack(track)
        if (linksChanged) selectSimpleTrack()
        refreshAdvancedValues()
        updateAdvancedOfflineMask()
    }

    /**
     * Status 0 means closed and any other value means open; for example, 2 sets musicOpen to true.
     */
    fun setMusicOpenStatus(status: Int) {
        musicOpen = status != 0
        simplePanel.setMusicOpenStatus(status)
        updateAdvancedContentAlpha()
    }

    fun refreshCurrentValues() {
        simplePanel.refreshCurrentValues()
        refreshAdvancedValues()
    }

    fun onRemoteReverbVolChanged(reverbVol: Float) {
        simplePanel.onRemoteReverbVolChanged(reverbVol)
    }

    /**
     * Delegates to the simple panel's consumeResetRuntimeDataLoaded and returns its result.
     */
    fun consumeRuntimeLoaded(): Boolean {
        return simplePanel.consumeResetRuntimeDataLoaded()
    }

    fun hideResetLoading() {
        simplePanel.hideResetLoading()
    }

    /**
     * 0x1138 应答优先交给进阶面板消费；进阶面板未消费时交给简易面板。
     * @return true 表示已被其中一侧消费
     */
    fun onMusicStyleSetResponse(success: Boolean): Boolean {
        // The controller is asked first; a non-null result means the advanced side claimed the
        // response, and handling stops there. Otherwise a non-null value from the simple panel
        // means it claimed the response.
        var consumed = false
        toneController.consumeMusicStyleResponse(success)?.let {
            LogUtil.i("ReverbSwitchTrace") {
                "0x1138应答由进阶面板消费: action=${it.action}, success=${it.success}, track=$track"
            }
            handleAdvancedActionResult(it)
            return true
        }
        simplePanel.onResetSetResponse(success)?.let { simpleSuccess ->
            LogUtil.i("ReverbSwitchTrace") {
                "0x1138应答由简易面板消费: success=$success, simpleResult=$simpleSuccess, track=$track"
            }
            // The branch follows the panel's own result (simpleSuccess), not the raw success flag
            // passed in.
            if (!simpleSuccess) {
                simplePanel.hideResetLoading()
                AcToastUtils.showShortToast(context.getString(com.syralix.larkc1.shared_resource.R.string.reset_failure))
            } else {
                notifyPresetResetSucceed()
                // 成功 → 请求整体回读；3s 后兜底收尾（回读同值被抑制时不会触发回调）。
                simplePanel.scheduleResetDataRefresh {
                    onRequestFullRefresh?.invoke()
                    // Once the panel's refresh callback runs, a fallback waits 3000 ms. If
                    // consumeResetRuntimeDataLoaded then returns true, loading is hidden and the
                    // success toast is shown here. If it returns false, this fallback does
                    // nothing.
                    postDelayed({
                        val runtimeLoaded = simplePanel.consumeResetRuntimeDataLoaded()
                        LogUtil.i("ReverbSwitchTrace") {
                            "重置回读兜底触发(3000ms): consumed=$runtimeLoaded, track=$track" +
                                "（true=回读同值被抑制，由兜底收尾）"
                        }
                        if (runtimeLoaded) {
                            simplePanel.hideResetLoading()
                            AcToastUtils.showShortToast(context.getString(com.syralix.larkc1.shared_resource.R.string.reset_success))
                        }
                    }, 3000L)
                }
            }
            // Stays false when neither side claimed the response, so the caller can handle it
            // elsewhere.
            consumed = true
        }
        return consumed
    }

    /**
     * mode is assigned first because updateModeSelector, updateAdvancedOfflineMask and
     * refreshAdvancedValues all read it. Only the page being shown is refreshed.
     */
    private fun showMode(next: Mode, notify: Boolean = true) {
        mode = next
        updateModeSelector()
        simplePanel.visibility = if (next == Mode.SIMPLE) VISIBLE else GONE
        advancedPanel.visibility = if (next == Mode.ADVANCED) VISIBLE else GONE
        updateAdvancedOfflineMask()
        if (next == Mode.SIMPLE) {
            simplePanel.refreshCurrentValues()
        } else {
            refreshAdvancedValues()
        }
        if (notify) {
            onModeChanged?.invoke(next)
        }
    }

    /**
     * Example: advanced mode, track MIC1, both mics offline gives a visible mask and 0.1 alpha.
     * INSTRUMENT is never masked, and a missing heartbeat counts as offline.
     */
    private fun updateAdvancedOfflineMask() {
        val mic1Online = heartInfo?.mic1Online ?: false
        val mic2Online = heartInfo?.mic2Online ?: false
        val anyMicOnline = mic1Online || mic2Online
        val shouldShowOfflineMask = mode == Mode.ADVANCED &&
            track != ToneTrack.INSTRUMENT &&
            !anyMicOnline
        advancedOfflineMask.visibility = if (shouldShowOfflineMask) VISIBLE else GONE
        updateAdvancedContentAlpha()
    }

    /**
     * The stronger dim wins: music closed (0.4) plus offline mask (0.1) gives 0.1, while open and
     * unmasked gives 1.
     */
    private fun updateAdvancedContentAlpha() {
        val musicDim = if (musicOpen) 1f else 0.4f
        val offlineDim = if (advancedOfflineMask.visibility == VISIBLE) 0.1f else 1f
        advancedPanel.alpha = minOf(musicDim, offlineDim)
    }

    /**
     * Page index per track: MIC1 is always 0. MIC2 is 1 if mic1 is online, else 0. INSTRUMENT is
     * the number of online mics, but at least 1. Example: both online gives INSTRUMENT page 2;
     * only mic2 online gives MIC2 page 0 and INSTRUMENT page 1.
     */
    private fun selectSimpleTrack() {
        val online = heartInfo
        val page = when (track) {
            ToneTrack.MIC1 -> 0
            ToneTrack.MIC2 -> if (online?.mic1Online == true) 1 else 0
            ToneTrack.INSTRUMENT -> {
                val base = 0
                val micCount = base + (if (online?.mic1Online == true) 1 else 0) + (if (online?.mic2Online == true) 1 else 0)
                maxOf(1, micCount)
            }
        }
        simplePanel.selectEasyAdjustPage(page)
    }

    /**
     * Every call discards all item views and their listeners and rebuilds them from a fresh
     * snapshot. If the snapshot has no page for this track, the list stays empty while the toolbar
     * is still updated.
     */
    private fun refreshAdvancedValues() {
        toneController.selectTrack(track)
        val page = toneController.snapshot().pages.firstOrNull { it.track == track }
        itemsContainer.removeAllViews()
        // Hall and delay display state come from the resolved display switches, not from the
        // snapshot's enabled flags.
        val displaySwitch = SelfTuningToneController.resolveDisplaySpaceSwitch()
        val displayMix = SelfTuningToneController.resolveDisplayTrackMixSwitch(track)
        val hallVisible = SelfTuningToneController.isHallDisplayed(displaySwitch, displayMix)
        val delayVisible = SelfTuningToneController.isDelayDisplayed(displaySwitch, displayMix)
        LogUtil.d("HLV3EffectAdjustTrackView6201") {
            "V3回显快照 track=$track, v2SpaceSwitch=${PresetRuntimeCoordinator.runtimeMusicStyleV2?.coreInfo?.reverbSwitch?.spaceSwitch}, " +
                "legacySpaceSwitch=${PresetRuntimeCoordinator.runtimeMusicStyle?.coreInfo?.reverbSwitch?.spaceSwitch}, " +
                "v2SpaceSrcSel=${PresetRuntimeCoordinator.runtimeMusicStyleV2?.coreInfo?.spaceSrcSel}, " +
                "trackMixSwitch=$displayMix, displaySpaceSwitch=$displaySwitch, hallVisible=$hallVisible, delayVisible=$delayVisible"
        }
        // A warning is logged only when the value changed since the previous refresh.
        lastHallVisible?.let { last ->
            if (last != hallVisible) {
                LogUtil.w("ReverbSwitchTrace") {
                    "进阶hall开关回显 $lastHallVisible->$hallVisible: track=$track, trackMixSwitch=$displayMix, " +
                        "reverbChain=${displaySwitch?.reverbSwitch}, hallSwitch=${displaySwitch?.datverbSwitch}"
                }
            }
        }
        lastDelayVisible?.let { last ->
            if (last != delayVisible) {
                LogUtil.w("ReverbSwitchTrace") {
                    "进阶delay开关回显 $lastDelayVisible->$delayVisible: track=$track, trackMixSwitch=$displayMix, " +
                        "reverbChain=${displaySwitch?.reverbSwitch}, delaySwitch=${displaySwitch?.delaySwitch}"
                }
            }
        }
        lastHallVisible = hallVisible
        lastDelayVisible = delayVisible
        page?.items.orEmpty().forEach { raw ->
            // 混响/延时开关按显示开关状态回显
            val item = when (raw.parameter) {
                ToneParameter.HALL -> raw.copy(enabled = hallVisible)
                ToneParameter.DELAY -> raw.copy(enabled = delayVisible)
                else -> raw
            }
            itemsContainer.addView(createItemView(item))
        }
        // Runs after every item is added so the widest title among all of them is used.
        alignAdvancedItemTitles()
        // Copy needs a mic track, both mics online and advanced mode. Reset and the toolbar are
        // always visible, and fine tuning shows only in advanced mode.
        val bothOnline = heartInfo?.mic1Online == true && heartInfo?.mic2Online == true
        val copyVisible = track != ToneTrack.INSTRUMENT && bothOnline
        toolbar.visibility = VISIBLE
        fineTuningButton.visibility = if (mode == Mode.ADVANCED) VISIBLE else GONE
        copyButton.visibility = if (mode == Mode.ADVANCED && copyVisible) VISIBLE else GONE
        resetButton.visibility = VISIBLE
    }

    /**
     * Measures each item's title width and applies the widest one to all items
     * so that the titles stay aligned.
     */
    private fun alignAdvancedItemTitles() {
        // mapNotNull skips any child that is not an item view.
        val views = (0 until itemsContainer.childCount).mapNotNull {
            itemsContainer.getChildAt(it) as? HLEasyAdjustItemView6201
        }
        if (views.isEmpty()) return
        // coerceAtLeast(1) keeps the shared width at least 1px even if every title measures 0.
        val maxWidth = views.maxOf { it.measureTitleWidthPx() }.coerceAtLeast(1)
        views.forEach { it.setColumnWidthPx(maxWidth) }
    }

    private fun createItemView(item: ToneAdjustmentItem): HLEasyAdjustItemView6201 {
        val view = HLEasyAdjustItemView6201(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        // De-esser uses a float slider from -60 to 0 in 0.1 steps. It is formatted with Locale.US
        // so the decimal mark is always a dot; for example, -12.34 shows as "-12.3". Other
        // parameters use 0..100 with the value rounded, so 47.6 becomes 48.
        if (item.parameter == ToneParameter.DE_ESSER) {
            view.configureFloatDisplay(
                title = view.context.getString(com.syralix.larkc1.shared_resource.R.string.professional_novice_format_desser_indicator),
                min = -60.0f,
                max = 0.0f,
                value = item.value,
                step = 0.1f
            ) { value -> String.format(Locale.US, "%.1f", value) }
            view.setOnSeekBarFloatChangeListener { updateValue(item.parameter, it) }
        } else {
            view.configureDisplay(
                title = parameterTitle(item.parameter),
                min = 0,
                max = 100,
                value = item.value.roundToInt(),
                showHz = item.frequencyHz != null
            )
            // Hz is shown only when the item carries a frequency, truncated to an integer.
            item.frequencyHz?.let { view.updateHzValue(it.toInt()) }
            view.setOnSeekBarChangeListener { updateValue(item.parameter, it.toFloat()) }
        }
        // The initial checked state is assigned before this view's switch listener is attached.
        view.switchChecked = item.enabled
        view.setOnSwitchCheckedChangeListener {
            ensureMusicOpen()
            // The state is read from view.switchChecked at click time. onUserEffectAdjusted is
            // posted only when the controller returns true.
            if (toneController.updateSwitch(track, item.parameter, view.switchChecked)) {
                notifyUserEffectAdjusted()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.setOnHelpClickListener {
            showHelpDialog(item.parameter)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return view
    }

    /**
     * Returns silently when no FragmentActivity can be reached from the context. Each parameter
     * maps to a pair of help strings: the first section and the description.
     */
    private fun showHelpDialog(parameter: ToneParameter) {
        val activity = findActivity() ?: return
        val title = parameterTitle(parameter)
        val literal = when (parameter) {
            ToneParameter.HALL -> context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_reverb_first) to
                context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_reverb_second)
            ToneParameter.DELAY -> context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_delay_first) to
                context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_delay_second)
            ToneParameter.LOW -> context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_low_freq_first) to
                context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_low_freq_second)
            ToneParameter.MID -> context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_mid_freq_first) to
                context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_mid_freq_second)
            ToneParameter.HIGH -> context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_high_freq_first) to
                context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_high_freq_second)
            ToneParameter.DE_ESSER -> context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_de_esser_first) to
                context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_de_esser_second)
        }
        FullScreenDialogFragment.newInstance().apply {
            this.title = title
            firstSectionText = literal.first
            desc = literal.second
            isFirstSectionVisible = true
            isActionButtonVisible = false
        }.show(activity.supportFragmentManager, "FullScreenDialogFragment")
    }

    /**
     * Music style is reopened before the value is sent. The adjust callback fires only when the
     * controller returns true.
     */
    private fun updateValue(parameter: ToneParameter, value: Float) {
        ensureMusicOpen()
        if (toneController.updateValue(track, parameter, value)) {
            notifyUserEffectAdjusted()
        }
    }

    /**
     * Acts only when musicOpen goes from closed to open. Because the flag is set locally first, a
     * run of edits calls onEnsureMusicStyleOpen once until setMusicOpenStatus reports closed
     * again.
     */
    private fun ensureMusicOpen() {
        if (!musicOpen) {
            musicOpen = true
            updateAdvancedContentAlpha()
            onEnsureMusicStyleOpen?.invoke()
        }
    }

    /**
     * The mask is shown before submission. If submission fails, the mask is hidden with a failure
     * toast. If it succeeds, the mask stays until onMusicStyleSetResponse routes the result to
     * handleAdvancedActionResult. The coroutine runs in the activity's lifecycleScope.
     */
    private fun resetCurrentTrack() {
        val activity = findActivity() ?: return
        activity.lifecycleScope.launch {
            loadingMask.visibility = VISIBLE
            val submitted = toneController.resetTrack(track)
            if (!submitted) {
                loadingMask.visibility = GONE
                AcToastUtils.showShortToast(context.getString(com.syralix.larkc1.shared_resource.R.string.reset_failure))
            }
        }
    }

    /**
     * Only mic tracks can copy, and the dialog title resource is chosen by track. The dialog is
     * dismissed before the copy coroutine starts, and only a failed submission shows a toast here.
     */
    private fun confirmCopy() {
        if (track == ToneTrack.INSTRUMENT) return
        BaseDialog(context).apply {
            setTitle(
                context.getString(
                    if (track == ToneTrack.MIC1) {
                        com.syralix.larkc1.shared_resource.R.string.c6201_copy_vocal_fx_1_to_2
                    } else {
                        com.syralix.larkc1.shared_resource.R.string.c6201_copy_vocal_fx_2_to_1
                    }
                )
            )
            setMessage("")
            setNegativeButton(com.syralix.larkc1.shared_resource.R.string.dialog_cancel) { dismiss() }
            setPositiveButton(com.syralix.larkc1.shared_resource.R.string.dialog_ok) {
                dismiss()
                val fromContext = findActivity() ?: return@setPositiveButton
                fromContext.lifecycleScope.launch {
                    val submitted = toneController.copyCurrentMic(track)
                    if (!submitted) {
                        AcToastUtils.showShortToast(context.getString(com.syralix.larkc1.shared_resource.R.string.c6201_copy_fail))
                    }
                }
            }
        }.show()
    }

    /**
     * The loading mask is hidden for every result, and the toast is chosen by action and success.
     * On success, reset fires onPresetResetSucceed, copy fires onUserEffectAdjusted, and a full
     * refresh is requested 200 ms later. Failures request no refresh.
     */
    private fun handleAdvancedActionResult(result: ToneActionResult) {
        loadingMask.visibility = GONE
        val message = when (result.action) {
            ToneActionResult.Action.COPY -> if (result.success) {
                com.syralix.larkc1.shared_resource.R.string.c6201_copy_success
            } else {
                com.syralix.larkc1.shared_resource.R.string.c6201_copy_fail
            }
            ToneActionResult.Action.RESET -> if (result.success) {
                com.syralix.larkc1.shared_resource.R.string.reset_success
            } else {
                com.syralix.larkc1.shared_resource.R.string.reset_failure
            }
        }
        AcToastUtils.showShortToast(context.getString(message))
        if (result.success) {
            if (result.action == ToneActionResult.Action.RESET) {
                notifyPresetResetSucceed()
            } else {
                notifyUserEffectAdjusted()
            }
            postDelayed({ onRequestFullRefresh?.invoke() }, 200)
        }
    }

    /**
     * Provides the item title and the help dialog title, one string per parameter.
     */
    private fun parameterTitle(parameter: ToneParameter): String {
        return context.getString(
            when (parameter) {
                ToneParameter.HALL -> com.syralix.larkc1.shared_resource.R.string.professional_novice_format_reverb_short_indicator
                ToneParameter.DELAY -> com.syralix.larkc1.shared_resource.R.string.self_tuning_tone_delay
                ToneParameter.LOW -> com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_low
                ToneParameter.MID -> com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_middle
                ToneParameter.HIGH -> com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_high
                ToneParameter.DE_ESSER -> com.syralix.larkc1.shared_resource.R.string.professional_novice_format_desser_indicator
            }
        )
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it finds a FragmentActivity. It
     * returns null if the chain ends without one.
     */
    private fun findActivity(): FragmentActivity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is FragmentActivity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * Only the simple panel's sender is cleared; this view's protocolSender field keeps its value.
     */
    override fun onDetachedFromWindow() {
        simplePanel.setProtocolSender(null)
        super.onDetachedFromWindow()
    }
}
