/*
 * Binds the tone-adjustment panel of the self-tuning screen to ToneAdjustmentState. Each render
 * rebuilds the track tabs and the slider and switch rows for the selected page. Every user edit
 * becomes a SelfTuningPanelIntent passed to dispatch. Fields keep the last rendered pages, track
 * and availability so click handlers can read them later. Two dimming sources, track masking and
 * the music status from setMusicOpenStatus, are merged in applyMusicOpenDimState, which also
 * enables or disables copy and reset. Reset shows a loading overlay that handleActionResult hides,
 * and a successful action schedules a refresh after 200 ms.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivitySelfTuningPanelBinding
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelUiState
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.ToneAdjustmentItem
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.ToneAdjustmentPage
import com.syralix.larkc1.c6201.widget.view.HLEasyAdjustItemView6201
import com.syralix.larkc1.c6201.widget.view.HLEasyAdjustTabBarView
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt
import com.syralix.larkc1.shared_resource.R as shared_resourceR

/**
 * The owner supplies the callbacks: dispatch receives every intent, openFineTuning receives the
 * selected track, and showHelp receives a parameter title.
 */
class SelfTuningToneUiBinder(
    private val activity: SelfTuningPanelActivity,
    private val binding: ActivitySelfTuningPanelBinding,
    private val dispatch: (SelfTuningPanelIntent) -> Unit,
    private val openFineTuning: (SelfTuningPanelIntent.ToneTrack) -> Unit,
    private val showHelp: (String) -> Unit,
) {
    /**
     * The tab listener reads this field when a tab is tapped, so it indexes the newest list rather
     * than the one present when the listener was set.
     */
    private var pages: List<ToneAdjustmentPage> = emptyList()
    /**
     * Set by render and also directly by the tab listener, so reset and copy act on a tapped tab
     * before the next state arrives.
     */
    private var selectedTrack: SelfTuningPanelIntent.ToneTrack? = null
    /**
     * Stays false until the first render, so the fine-tuning button shows the disconnected toast
     * before any state arrives.
     */
    private var trackAvailable = false
    /**
     * True when the runtime is not ready or the track is unavailable; it forces alpha 0.1 and
     * disables copy and reset.
     */
    private var isTrackMasked = false
    /**
     * Set when the music status is 0, and cleared by the first user edit through
     * ensureMusicStyleOpen.
     */
    private var isMusicOpenDimmed = false

    /**
     * Hides the title, tuning entry, mask and loading overlay up front. Render later toggles the
     * mask, and the reset button and handleActionResult toggle the overlay.
     */
    init {
        val toneBinding = binding.toneAdjustPanel
        toneBinding.tvEffectAdjustTitle.visibility = View.GONE
        toneBinding.layoutTuningEntry.visibility = View.GONE
        toneBinding.root.findViewById<View>(R.id.easy_adjust_track_mask).visibility = View.GONE
        toneBinding.layoutLocalLoading.visibility = View.GONE
        (toneBinding.layoutEasyAdjust.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            if (params.topMargin != 0) {
                // layoutParams are reassigned only when the margin was non-zero.
                params.topMargin = 0
                toneBinding.layoutEasyAdjust.layoutParams = params
            }
        }
        toneBinding.btnEasyAdjustCopy.setOnClickListener {
            confirmCopy()
        }
        toneBinding.btnEasyAdjustReset.setOnClickListener {
            // With no selected track a tap does nothing; otherwise the overlay stays up until
            // handleActionResult hides it.
            selectedTrack?.let { track ->
                toneBinding.layoutLocalLoading.visibility = View.VISIBLE
                dispatch(SelfTuningPanelIntent.ResetToneTrack(track))
            }
        }
        binding.btnFineTuning.setOnClickListener {
            // Availability is checked before the track, so an unavailable track gives the toast
            // even when a track is selected.
            if (!trackAvailable) {
                AcToastUtils.showShortToast(activity.getString(shared_resourceR.string.mic_un_connect_message))
                return@setOnClickListener
            }
            selectedTrack?.let { openFineTuning(it) }
        }
    }

    fun render(state: SelfTuningPanelUiState.ToneAdjustmentState) {
        pages = state.pages
        selectedTrack = state.selectedTrack
        trackAvailable = state.trackAvailable
        // Example: runtimeReady true and trackAvailable false still masks, because either
        // condition alone is enough.
        val isMasked = !state.runtimeReady || !state.trackAvailable
        isTrackMasked = isMasked
        binding.toneAdjustPanel.root.findViewById<View>(R.id.easy_adjust_track_mask).isVisible = isMasked
        val maskAlpha = if (isMasked) 0.1f else 1f
        // applyMusicOpenDimState, called next, recomputes these two alphas with the music dim
        // included.
        binding.toneAdjustPanel.easyAdjustToolbar.alpha = maskAlpha
        binding.toneAdjustPanel.easyAdjustItemsContainer.alpha = maskAlpha
        applyMusicOpenDimState()
        // A null or missing selected track gives -1, which is coerced to the first tab. With no
        // pages, getOrNull yields null and renderPage clears the rows.
        val tabIndex = pages.indexOfFirst { it.track == state.selectedTrack }.coerceAtLeast(0)
        // With a single mic page the generic mic title is used. Example: pages MIC1 and INSTRUMENT
        // give a count of 1, so MIC1 is labelled title_mic_name.
        val micPageCount = pages.count { it.track != SelfTuningPanelIntent.ToneTrack.INSTRUMENT }
        val tabs = pages.mapIndexed { index, page ->
            val label = when (page.track) {
                SelfTuningPanelIntent.ToneTrack.MIC1 ->
                    activity.getString(if (micPageCount > 1) shared_resourceR.string.track_mic1_name else shared_resourceR.string.title_mic_name)
                SelfTuningPanelIntent.ToneTrack.MIC2 ->
                    activity.getString(if (micPageCount > 1) shared_resourceR.string.track_mic2_name else shared_resourceR.string.title_mic_name)
                SelfTuningPanelIntent.ToneTrack.INSTRUMENT ->
                    activity.getString(shared_resourceR.string.volume_instrument_tab)
            }
            HLEasyAdjustTabBarView.TabItem(index, label)
        }
        // The listener is cleared while tabs are set, so any callback raised during setTabs
        // dispatches nothing.
        binding.toneAdjustPanel.easyAdjustTabBar.onTabSelectedListener = null
        binding.toneAdjustPanel.easyAdjustTabBar.setTabs(tabs, tabIndex, animateIndicator = false)
        // A tap updates the local track, the corners and the model, but the rows change only when
        // the next state comes through render.
        binding.toneAdjustPanel.easyAdjustTabBar.onTabSelectedListener = { pageIndex, _ ->
            pages.getOrNull(pageIndex)?.track?.let { track ->
                selectedTrack = track
                dispatch(SelfTuningPanelIntent.SelectToneTrack(track))
                updateEasyAdjustPageCornerStyle(pageIndex, pages.size)
            }
        }
        updateEasyAdjustPageCornerStyle(tabIndex, pages.size)
        renderPage(pages.getOrNull(tabIndex))
    }

    fun handleActionResult(result: SelfTuningPanelUiState.ToneActionResult) {
        binding.toneAdjustPanel.layoutLocalLoading.visibility = View.GONE
        when (result.action) {
            SelfTuningPanelUiState.ToneActionResult.Action.COPY ->
                AcToastUtils.showShortToast(
                    activity.getString(
                        if (result.success) {
                            shared_resourceR.string.c6201_copy_success
                        } else {
                            shared_resourceR.string.c6201_copy_fail
                        }
                    )
                )
            SelfTuningPanelUiState.ToneActionResult.Action.RESET ->
                AcToastUtils.showShortToast(
                    activity.getString(
                        if (result.success) {
                            shared_resourceR.string.reset_success
                        } else {
                            shared_resourceR.string.reset_failure
                        }
                    )
                )
        }
        // A failed copy or reset only shows its toast and triggers no refresh.
        if (result.success) {
            binding.toneAdjustPanel.root.postDelayed({
                dispatch(SelfTuningPanelIntent.RefreshToneAdjustment)
            }, 200)
        }
    }

    /**
     * Removes and recreates every row on each call, so the listeners of old rows go with their
     * views.
     */
    private fun renderPage(page: ToneAdjustmentPage?) {
        val toneBinding = binding.toneAdjustPanel
        toneBinding.easyAdjustItemsContainer.removeAllViews()
        page?.items.orEmpty().forEach { item ->
            toneBinding.easyAdjustItemsContainer.addView(createItemView(page?.track ?: return@forEach, item))
        }
        // Copy is offered only on a mic page when exactly two mic pages exist. Example: MIC1, MIC2
        // and INSTRUMENT on MIC1 gives true, and on INSTRUMENT gives false.
        val canCopy = page != null && page.track != SelfTuningPanelIntent.ToneTrack.INSTRUMENT &&
            pages.count { it.track != SelfTuningPanelIntent.ToneTrack.INSTRUMENT } == 2
        toneBinding.btnEasyAdjustCopy.isVisible = canCopy
        toneBinding.tvEasyAdjustCopy.setText(
            when (page?.track) {
                SelfTuningPanelIntent.ToneTrack.MIC1 -> shared_resourceR.string.c6201_reuse_mic1_effect
                SelfTuningPanelIntent.ToneTrack.MIC2 -> shared_resourceR.string.c6201_reuse_mic2_effect
                else -> shared_resourceR.string.c6201_copy
            }
        )
        (toneBinding.btnEasyAdjustReset.layoutParams as LinearLayout.LayoutParams).let { params ->
            params.width = if (canCopy) SizeUtils.dp2px(RESET_BUTTON_WIDTH_WITH_COPY_DP) else 0
            // When copy is shown, reset gets a fixed width. Otherwise width 0 with weight 1 makes
            // it fill the row.
            params.weight = if (canCopy) 0f else 1f
            toneBinding.btnEasyAdjustReset.layoutParams = params
        }
        // Re-applied because the copy button's enabled state depends on the visibility just set.
        applyMusicOpenDimState()
    }

    /**
     * Builds one row whose slider, switch and help callbacks all dispatch against the given track
     * and the item's parameter.
     */
    private fun createItemView(
        track: SelfTuningPanelIntent.ToneTrack,
        item: ToneAdjustmentItem,
    ): HLEasyAdjustItemView6201 {
        return HLEasyAdjustItemView6201(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The de-esser uses a float slider from -60 to 0 dB in 0.1 steps. Locale.US keeps a
            // decimal point in labels such as -12.5dB whatever the device locale.
            if (item.parameter == SelfTuningPanelIntent.ToneParameter.DE_ESSER) {
                configureFloatDisplay(
                    title = activity.getString(shared_resourceR.string.professional_novice_format_desser_indicator),
                    min = -60f,
                    max = 0f,
                    value = item.value,
                    step = 0.1f,
                    valueFormatter = { value -> String.format(Locale.US, "%.1fdB", value) }
                )
                // Every edit first calls ensureMusicStyleOpen, so the panel undims before the
                // value is sent.
                setOnSeekBarFloatChangeListener { value ->
                    ensureMusicStyleOpen()
                    dispatch(SelfTuningPanelIntent.UpdateToneValue(track, item.parameter, value))
                }
            } else {
                // Other parameters use an integer scale from 0 to 100. The value is rounded, so
                // 42.6 shows as 43. The Hz label appears only when frequencyHz is present.
                configureDisplay(
                    title = parameterTitle(item.parameter),
                    min = 0,
                    max = 100,
                    value = item.value.roundToInt(),
                    showHz = item.frequencyHz != null
                )
                item.frequencyHz?.let { updateHzValue(it) }
                setOnSeekBarChangeListener { value ->
                    ensureMusicStyleOpen()
                    dispatch(SelfTuningPanelIntent.UpdateToneValue(track, item.parameter, value.toFloat()))
                }
            }
            // The initial state is assigned before the listener is attached. The listener reads
            // switchChecked at call time to get the new state.
            switchChecked = item.enabled
            setOnSwitchCheckedChangeListener {
                ensureMusicStyleOpen()
                dispatch(
                    SelfTuningPanelIntent.UpdateToneSwitch(
                        track = track,
                        parameter = item.parameter,
                        enabled = switchChecked
                    )
                )
            }
            setOnHelpClickListener {
                showHelp(parameterTitle(item.parameter).toString())
            }
        }
    }

    /**
     * The when is exhaustive over the enum, so each new parameter needs its own title branch.
     */
    private fun parameterTitle(parameter: SelfTuningPanelIntent.ToneParameter): CharSequence =
        when (parameter) {
            SelfTuningPanelIntent.ToneParameter.HALL ->
                activity.getString(shared_resourceR.string.professional_novice_format_reverb_short_indicator)
            SelfTuningPanelIntent.ToneParameter.DELAY ->
                activity.getString(shared_resourceR.string.self_tuning_tone_delay)
            SelfTuningPanelIntent.ToneParameter.LOW ->
                activity.getString(shared_resourceR.string.professional_eq_simple_low)
            SelfTuningPanelIntent.ToneParameter.MID ->
                activity.getString(shared_resourceR.string.professional_eq_simple_middle)
            SelfTuningPanelIntent.ToneParameter.HIGH ->
                activity.getString(shared_resourceR.string.professional_eq_simple_high)
            SelfTuningPanelIntent.ToneParameter.DE_ESSER ->
                activity.getString(shared_resourceR.string.professional_novice_format_desser_indicator)
        }

    /**
     * The radii array holds pairs in the order top-left, top-right, bottom-right, bottom-left. The
     * first tab squares the top-left corner. The last tab squares the top-right corner only when
     * there are three or more tabs. Example: with 2 pages, index 1 is fully rounded. A pageCount
     * of 0 is treated as 1, so index 0 takes the first branch.
     */
    private fun updateEasyAdjustPageCornerStyle(pageIndex: Int, pageCount: Int) {
        val binding = binding.toneAdjustPanel
        val radiusPx = SizeUtils.dp2px(EASY_ADJUST_CORNER_RADIUS_DP).toFloat()
        val totalPages = pageCount.coerceAtLeast(1)
        val currentIndex = pageIndex.coerceIn(0, totalPages - 1)
        val radii = when {
            currentIndex <= 0 -> floatArrayOf(0f, 0f, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx)
            currentIndex >= totalPages - 1 && totalPages >= 3 -> floatArrayOf(
                radiusPx, radiusPx, 0f, 0f,
                radiusPx, radiusPx, radiusPx, radiusPx
            )
            else -> FloatArray(8) { radiusPx }
        }
        // A new drawable is created on every tab change and render.
        binding.easyAdjustPageContainer.background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(activity, R.color.white10))
            cornerRadii = radii
        }
    }

    /**
     * Status 0 dims the panel to 0.4 and any other value undims it. Repeating the current state
     * returns early without touching views.
     */
    fun setMusicOpenStatus(musicStatus: Int) {
        val shouldDim = musicStatus == 0
        if (isMusicOpenDimmed == shouldDim) return
        isMusicOpenDimmed = shouldDim
        applyMusicOpenDimState()
    }

    /**
     * Undims locally before dispatching, so only the first edit while dimmed sends
     * EnsureMusicStyleOpen.
     */
    private fun ensureMusicStyleOpen() {
        if (!isMusicOpenDimmed) return
        isMusicOpenDimmed = false
        applyMusicOpenDimState()
        dispatch(SelfTuningPanelIntent.EnsureMusicStyleOpen)
    }

    private fun applyMusicOpenDimState() {
        val toneBinding = binding.toneAdjustPanel
        // The stronger dim wins. Masked and dimmed gives 0.1, and dimmed alone gives 0.4.
        val alpha = min(
            if (isTrackMasked) 0.1f else 1.0f,
            if (isMusicOpenDimmed) 0.4f else 1.0f
        )
        toneBinding.easyAdjustToolbar.alpha = alpha
        toneBinding.easyAdjustItemsContainer.alpha = alpha
        toneBinding.btnEasyAdjustCopy.alpha = alpha
        toneBinding.btnEasyAdjustReset.alpha = alpha
        toneBinding.btnEasyAdjustReset.isEnabled = !isTrackMasked &&
            !isMusicOpenDimmed &&
            selectedTrack != null
        // The copy button also requires visibility, so a hidden copy button is never left enabled.
        toneBinding.btnEasyAdjustCopy.isEnabled = !isTrackMasked &&
            !isMusicOpenDimmed &&
            toneBinding.btnEasyAdjustCopy.isVisible
    }

    /**
     * Returns without a dialog when no track is selected or the instrument is selected. The title
     * names the copy direction, and the intent is dispatched only on confirm.
     */
    private fun confirmCopy() {
        val track = selectedTrack ?: return
        if (track == SelfTuningPanelIntent.ToneTrack.INSTRUMENT) return
        val dialog = BaseDialog(activity)
        dialog.setTitle(
            activity.getString(
                if (track == SelfTuningPanelIntent.ToneTrack.MIC1) {
                    shared_resourceR.string.c6201_copy_mic1_to_mic2
                } else {
                    shared_resourceR.string.c6201_copy_mic2_to_mic1
                }
            )
        )
        dialog.setMessage("")
        dialog.setNegativeButton(shared_resourceR.string.dialog_cancel) { dialog.dismiss() }
        dialog.setPositiveButton(shared_resourceR.string.dialog_ok) {
            dialog.dismiss()
            dispatch(SelfTuningPanelIntent.CopyToneTrack(track))
        }
        dialog.show()
    }

    /**
     * Clears the tab listener and every item view along with their callbacks.
     */
    fun release() {
        binding.toneAdjustPanel.easyAdjustTabBar.onTabSelectedListener = null
        binding.toneAdjustPanel.easyAdjustItemsContainer.removeAllViews()
    }

    private companion object {
        /**
         * Both values are in dp and converted with SizeUtils.dp2px at use.
         */
        const val EASY_ADJUST_CORNER_RADIUS_DP = 16f
        const val RESET_BUTTON_WIDTH_WITH_COPY_DP = 61f
    }
}
