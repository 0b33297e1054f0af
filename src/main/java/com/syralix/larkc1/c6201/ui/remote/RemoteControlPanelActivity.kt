/*
 * Shows a full-screen remote control panel that slides up from the bottom over a blurred
 * background and slides back down before it finishes. Input from the key grid, the two sliders and
 * the mute and ducking buttons becomes RemoteControlPanelIntent values dispatched to the
 * ViewModel. uiStateFlow and RemoteSharedFlowManager.curButtonEvent push heartbeat, key list,
 * battery and volume state back into the views. The companion start method prepares a blurred
 * bitmap in a static field, and the next panel consumes it once in initView. On tablet-sized
 * screens, layout listeners resize the sliders and key grid whenever the center area changes
 * width, writing parameters only when they differ so that layout passes settle.
 */
package com.syralix.larkc1.c6201.ui.remote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FastBlurUtility
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityRemoteControlPanelBinding
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.ui.remote.adapter.DeviceBatteryAdapter
import com.syralix.larkc1.c6201.ui.remote.adapter.EqualSpacingItemDecoration
import com.syralix.larkc1.c6201.ui.remote.adapter.RemoteControlKeyAdapter
import com.syralix.larkc1.c6201.ui.soundeffect.RemoteControlSetActivity
import com.syralix.larkc1.c6201.ui.soundeffect.RemoteEffectEditActivity
import com.syralix.larkc1.c6201.util.ClickFeedbackEffect
import com.syralix.larkc1.c6201.util.formatter.WirelessMonitoringTitleFormatter
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlinx.coroutines.launch

/**
 * 遥控面板页面：以抽屉动画进出，状态与命令分发交给 ViewModel。
 */
@Route(path = "/c6201/remote/panel")
class RemoteControlPanelActivity :
    BaseUSBActivity<ActivityRemoteControlPanelBinding, RemoteControlPanelViewModel>(
        ActivityRemoteControlPanelBinding::inflate,
        false
    ) {

    companion object {
        private const val TAG = "RemoteControlPanelActivity"
        /**
         * The radius and mask alpha are passed together to FastBlurUtility both in start and in
         * the fallback path of applyBlurBackground, so both backgrounds use the same blur
         * settings.
         */
        private const val BACKGROUND_BLUR_RADIUS = 40f
        private const val BACKGROUND_MASK_ALPHA = 0.3f
        /**
         * Shared by the enter and exit animations, so the panel takes 220 ms to slide in and 220
         * ms to slide out.
         */
        private const val DRAWER_ANIMATION_DURATION_MS = 220L
        /**
         * Help page opened by the wireless-control link in setupScrollView, and only after the
         * network check in openHelpPageIfNetworkAvailable passes.
         */
        private const val H5_URL =
            "https://help.example/faqPreview/index.html?assetKey=SmartAudioMixersettingswirelessly"
        /** 平板大屏布局切换阈值（smallestScreenWidthDp）。 */
        private const val PAD_SMALLEST_WIDTH_DP = 600
        /** 窄平板下左右 slider 所占宽度权重。 */
        private const val PAD_REMOTE_SIDE_WEIGHT = 183
        /**
         * Equals 183 + 394 + 183. In the narrow-tablet branch of applyRemotePadLayout, each slider
         * therefore gets 183/760 of the width and the key area keeps what is left, about 394/760.
         */
        private const val PAD_REMOTE_TOTAL_WEIGHT = 760
        private const val PAD_REMOTE_CENTER_WEIGHT = 394
        /** 平板按键区目标宽度 dp。 */
        private const val PAD_REMOTE_CENTER_TARGET_WIDTH_DP = 394f

        /** 跳转到遥控面板；Activity 上下文时预先生成模糊背景。 */
        fun start(context: Context) {
            // Only an Activity context supplies a window to blur and a transition to override;
            // other contexts skip both steps.
            val activity = context as? Activity
            if (activity != null) {
                // Stored in the companion so it outlives this call; the next panel's
                // applyBlurBackground takes it and clears it.
                pendingBlurBackgroundBitmap = FastBlurUtility.getBlurBackgroundDrawer(
                    activity,
                    BACKGROUND_BLUR_RADIUS,
                    BACKGROUND_MASK_ALPHA
                )
            }
            val postcard = ARouter.getInstance().build("/c6201/remote/panel")
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (activity == null) {
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            postcard.navigation(context)
            // The no-op transitions keep the system animation from running on top of the panel's
            // own slide-in.
            activity?.overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
        }

        /**
         * 进入远程面板前由入口页生成的模糊背景，Activity 会一次性消费。
         *
         * 依赖关系：
         * - [start]：负责写入该缓存，[applyBlurBackground] 负责消费。
         */
        private var pendingBlurBackgroundBitmap: Bitmap? = null
    }

    /**
     * Key grid adapter; on tablets, applyRemotePadLayout rewrites its item size and the grid
     * decoration.
     */
    private val adapter = RemoteControlKeyAdapter()
    val deviceBatteryAdapter = DeviceBatteryAdapter()
    /**
     * Holds the previous heartbeat, which updateHeartInfoUI compares against to decide whether the
     * labels and sliders need refreshing; it is seeded from the same cache that initData reads.
     */
    private var mHeartInfo: HLSoundHeartEntity? = DeviceRuntimeCoordinator.getHeartBeatData()
    /**
     * Set when a drag of the wireless-monitoring slider begins and cleared when it ends, so each
     * completed drag sends exactly one analytics count.
     */
    private var hasWirelessMonitorDragStarted = false
    /**
     * Same drag tracking as above, for the reverb slider and its own analytics event.
     */
    private var hasReverbDragStarted = false
    /**
     * Becomes true on the first close request and is never reset, so later close clicks or finish
     * calls during the exit animation do nothing.
     */
    private var isClosingWithDrawerAnimation = false
    /**
     * Last spacing values given to the grid decoration, where null means no spacing of that kind;
     * updateRemoteKeyItemDecoration uses them to skip re-adding an identical decoration.
     */
    private var remoteKeyColumnSpacing: Int? = null
    private var remoteKeyRowSpacing: Int? = null
    private var remoteKeyColumnEdgeSpacing: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overriding again after super.onCreate keeps the opening window transition a no-op as
        // well.
        overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
    }

    override fun initView() {
        initEdgeToEdge()
        // The order matters: the background is set and the root is moved off-screen before the
        // first frame is drawn.
        applyBlurBackground()
        playDrawerEnterAnimation()
        // 标题栏文案显式设为遥控页标题。
        binding.tvTitle.text = getString(com.syralix.larkc1.shared_resource.R.string.bottom_tab_remote)
        binding.ivClose.setOnClickListener {
            closeWithDrawerAnimation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // This callback is always enabled and does nothing, so the back gesture does not finish
        // the panel.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 拦截返回键，退出需通过关闭按钮。
            }
        })

        // The battery list and key grid are set up before setupRemotePadLayout, which later
        // updates the key grid's adapter and decoration.
        initDeviceBatteryList()
        initKeyInfoList()
        setupRemotePadLayout()
        setupSeekBarListeners()
        setupButtonClickListeners()

        binding.tvRemoteEdit.setOnClickListener {
            RemoteControlSetActivity.start(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvRemoteKeySetting.setOnClickListener {
            RemoteEffectEditActivity.start(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivClose.contentDescription = getString(com.syralix.larkc1.shared_resource.R.string.cancel)

        setupScrollView()
    }

    override fun initData() {
        // Posting delays InitData until the root view's queued work runs, after initView has
        // installed all views and listeners.
        binding.root.post {
            viewModel.dispatch(RemoteControlPanelIntent.InitData())
        }
        // 页面进入时立即用当前缓存刷新标签颜色
        DeviceRuntimeCoordinator.getHeartBeatData()?.let {
            mHeartInfo = it
            // Passing firstRefresh forces the slider update. mHeartInfo was seeded from the same
            // cache, so without it no connect or online change would be detected and the label
            // colors would not be set on entry.
            updateHeartInfoUI(it, true)
        }
    }

    override fun initFlow() {
        initObserver()
    }

    override fun onPause() {
        super.onPause()
        // Sent on every pause, including when RemoteControlSetActivity or RemoteEffectEditActivity
        // is opened on top of this panel.
        viewModel.dispatch(RemoteControlPanelIntent.OnStopVu)
    }

    /**
     * 关闭统一走抽屉退出动画。
     */
    override fun finish() {
        // Every finish call, from this class or elsewhere, is routed into the exit animation; the
        // real finish happens in that animation's end action.
        closeWithDrawerAnimation()
    }

    private fun playDrawerEnterAnimation() {
        // Screen height is only a first guess because the root may not be measured yet; onPreDraw
        // replaces it with the measured height.
        val screenHeight = resources.displayMetrics.heightPixels.toFloat()
        binding.root.animate().cancel()
        // Moving the root below the screen now keeps the first frame from showing the panel in its
        // final position before the animation starts.
        binding.root.translationY = screenHeight
        binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val viewTreeObserver = binding.root.viewTreeObserver
                if (viewTreeObserver.isAlive) {
                    // The listener removes itself first, so the slide-in starts only once.
                    viewTreeObserver.removeOnPreDrawListener(this)
                }
                // If the activity is already going away, the frame is still allowed to draw, but
                // no animation starts.
                if (isFinishing || isDestroyed) {
                    return true
                }
                // For example, a measured height of 2000 px starts the slide 2000 px down; an
                // unmeasured height of 0 falls back to the screen height.
                val rootHeight = binding.root.height.takeIf { it > 0 }?.toFloat() ?: screenHeight
                binding.root.translationY = rootHeight
                binding.root.animate()
                    .translationY(0f)
                    .setDuration(DRAWER_ANIMATION_DURATION_MS)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
                return true
            }
        })
    }

    private fun closeWithDrawerAnimation() {
        if (isClosingWithDrawerAnimation) return
        isClosingWithDrawerAnimation = true
        // 在下一帧读取根布局高度，高度为 0 时回退到屏幕高度。
        binding.root.post {
            val rootHeight = binding.root.height.takeIf { it > 0 }?.toFloat()
                ?: resources.displayMetrics.heightPixels.toFloat()
            // Cancelling first stops a running enter animation, so the two animations do not
            // compete.
            binding.root.animate().cancel()
            binding.root.animate()
                .translationY(rootHeight)
                .setDuration(DRAWER_ANIMATION_DURATION_MS)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    // super.finish bypasses this class's finish override, which would otherwise
                    // call back into closeWithDrawerAnimation and be ignored by the guard.
                    super.finish()
                    overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
                }
                .start()
        }
    }

    private fun initEdgeToEdge() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Cutout mode exists only from API 28; the short-edges mode lets the window draw into the
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // These insets are needed because the edge-to-edge window now draws behind the status and
        // navigation bars.
        WindowInsetsHelper.setStatusBarInsets(binding.ctTitle)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.svContent)
    }

    private fun applyBlurBackground() {
        val cachedBitmap = pendingBlurBackgroundBitmap
        // Cleared before use so a later panel cannot reuse a bitmap captured for an earlier
        // screen.
        pendingBlurBackgroundBitmap = null
        if (cachedBitmap != null) {
            binding.viewPageGradientBg.background = BitmapDrawable(resources, cachedBitmap)
            return
        }
        // Without a cached bitmap, for example when start had a non-Activity context, the blur is
        // computed from this activity; any exception falls back to a static gradient drawable.
        runCatching {
            binding.viewPageGradientBg.background = BitmapDrawable(
                resources,
                FastBlurUtility.getBlurBackgroundDrawer(
                    this,
                    BACKGROUND_BLUR_RADIUS,
                    BACKGROUND_MASK_ALPHA
                )
            )
        }.onFailure {
            binding.viewPageGradientBg.setBackgroundResource(R.drawable.shape_bg_track_all_gradient)
        }
    }

    private fun initDeviceBatteryList() {
        val edgeSpacing = resources.getDimensionPixelSize(R.dimen.hl_live_control_battery_edge_spacing)
        // Horizontal scrolling is disabled; items are sized instead so that every battery entry
        // fits in the visible width.
        binding.rvDeviceList.layoutManager =
            object : LinearLayoutManager(this@RemoteControlPanelActivity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean = false
            }
        binding.rvDeviceList.adapter = deviceBatteryAdapter
        binding.rvDeviceList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val totalWidth = binding.rvDeviceList.width
                // With no items yet, the width is split as if there were 6 entries.
                val spanCount = deviceBatteryAdapter.itemCount.takeIf { it > 0 } ?: 6
                val widthSpec = RecyclerViewWidthHelper.calculateItemWidth(
                    totalWidth,
                    spanCount,
                    edgeSpacing
                )
                if (widthSpec.itemWidth > 0) {
                    deviceBatteryAdapter.setItemWidth(widthSpec.itemWidth)
                    // Any previous decoration is removed so the spacing is not applied twice.
                    if (binding.rvDeviceList.itemDecorationCount > 0) {
                        binding.rvDeviceList.removeItemDecorationAt(0)
                    }
                    binding.rvDeviceList.addItemDecoration(
                        EqualSpacingItemDecoration(
                            widthSpec.edgeSpacing,
                            widthSpec.recyclerViewWidth,
                            widthSpec.itemWidth,
                            spanCount
                        )
                    )
                    // A full rebind makes already bound items pick up the new width.
                    deviceBatteryAdapter.notifyDataSetChanged()
                }
                // The listener is removed after its first call, whether or not a width was
                // applied.
                binding.rvDeviceList.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun initKeyInfoList() {
        val columnSpacing = resources.getDimensionPixelSize(R.dimen.hl_live_control_remote_grid_column_spacing)
        // Two fixed columns, with vertical scrolling disabled.
        binding.rlRemoteControl.layoutManager = object : GridLayoutManager(this@RemoteControlPanelActivity, 2) {
            override fun canScrollVertically(): Boolean = false
        }
        binding.rlRemoteControl.adapter = adapter
        // Tablets start with column spacing only, which applyRemotePadLayout later replaces;
        // phones use row spacing only.
        if (isPadLayout()) {
            updateRemoteKeyItemDecoration(columnSpacing = columnSpacing)
        } else {
            updateRemoteKeyItemDecoration(
                rowSpacing = resources.getDimensionPixelSize(R.dimen.hl_remote_panel_grid_row_spacing)
            )
        }
        adapter.setOnItemClickListener { position, item ->
            LogUtil.d(TAG) { "点击了按键：position=$position, name=${item.name}" }
            // Positions 0 to 5 count as effects and send TONE_ID with the position. Position 6
            // sends MUSIC_STYLE_TYPE with value 1, and every later position sends value 2, so
            // position 7 sends 2.
            if (position < 6) {
                C6201AnalyticsReporter.reportCount("remote_effects_times", 1)
            } else {
                C6201AnalyticsReporter.reportCount("remote_presets_times", 1)
            }
            when {
                position < 6 -> viewModel.dispatch(RemoteControlPanelIntent.PressKey(RemoteKeyConstant.TONE_ID, position))
                else -> viewModel.dispatch(RemoteControlPanelIntent.PressKey(RemoteKeyConstant.MUSIC_STYLE_TYPE, when (position) {
                    6 -> 1
                    else -> 2
                }))
            }
        }

        // 布局完成后对齐侧滑条与 Grid 最后一行，使两侧控件下沿水平齐平。
        binding.rlRemoteControl.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every global layout of the grid; alignLabelBelowSlider writes a margin only
            // when it changes, so the layout passes settle.
            alignSideSlidersToLastGridRow()
        }
    }

    private fun alignSideSlidersToLastGridRow() {
        val rlRemoteControl = binding.rlRemoteControl
        val gridLayoutManager = rlRemoteControl.layoutManager as? GridLayoutManager ?: return

        val itemCount = gridLayoutManager.itemCount
        // An empty adapter gives -1, and the labels are left as they are.
        val lastChildPos = itemCount - 1
        if (lastChildPos < 0) return

        // Returns null when the last item is not laid out yet, which skips the alignment for this
        // pass.
        val lastRowView = gridLayoutManager.findViewByPosition(lastChildPos) ?: return

        // 使用 View 坐标计算 Grid 相对于 llRemoteContainer 的精确位置
        val lastRowBottom = binding.llRemoteContainer.top + rlRemoteControl.top + lastRowView.bottom
        if (lastRowBottom <= 0) return

        LogUtil.d(TAG) {
            "alignSideSlidersToLastGridRow: itemCount=$itemCount, " +
                "lastChildBottom=${lastRowView.bottom}, lastRowBottom=$lastRowBottom"
        }

        alignLabelBelowSlider(binding.llWirelessMonitor, binding.tvWirelessMonitorLabel, lastRowBottom)
        alignLabelBelowSlider(binding.llReverb, binding.tvReverbLabel, lastRowBottom)
    }

    private fun alignLabelBelowSlider(card: View, label: TextView, lastRowBottom: Int) {
        val labelHeight = label.height
        val cardHeight = card.height
        // Views that are not yet measured report 0, so the update waits for a later layout pass.
        if (labelHeight <= 0 || cardHeight <= 0) return

        val gapBelowTrack =
            resources.getDimensionPixelSize(R.dimen.hl_remote_panel_slider_label_gap_below_track)
        // Example: with card top 100, card height 500, lastRowBottom 520, gap 8 and label height
        // 30, the margin is 500 - 420 - 8 - 30 = 42, which puts the label's top at 528, 8 px below
        // the last grid row.
        val labelMarginBottom = cardHeight - (lastRowBottom - card.top) - gapBelowTrack - labelHeight
        // A negative result means the grid ends too low for the label to fit in the card, so the
        // margin is left unchanged.
        if (labelMarginBottom < 0) return
        val lp = label.layoutParams as? LinearLayout.LayoutParams ?: return
        // Writing only on change avoids starting yet another layout pass from inside this global
        // layout callback.
        if (lp.bottomMargin != labelMarginBottom) {
            lp.bottomMargin = labelMarginBottom
            label.layoutParams = lp
        }
    }

    private fun setupRemotePadLayout() {
        // 仅平板布局需要适配。
        if (!isPadLayout()) {
            return
        }
        // 首次布局完成后应用一次，布局变化时重算。
        binding.clCenterControls.post { applyRemotePadLayout() }
        // Fires on every layout of the center area, including layouts that applyRemotePadLayout
        // itself triggers; the change checks below stop this from repeating endlessly.
        binding.clCenterControls.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyRemotePadLayout()
        }
    }

    private fun isPadLayout(): Boolean {
        // 最小宽度 >=600dp 视为平板。
        return resources.configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP
    }

    private fun applyRemotePadLayout() {
        // Width inside the center area's padding; it is zero before measurement, in which case
        // nothing is changed.
        val availableWidth = binding.clCenterControls.width - binding.clCenterControls.paddingLeft -
            binding.clCenterControls.paddingRight
        if (availableWidth <= 0) {
            return
        }

        val wirelessParams = binding.llWirelessMonitor.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val remoteParams = binding.llRemoteContainer.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val reverbParams = binding.llReverb.layoutParams as? ConstraintLayout.LayoutParams ?: return

        // 默认宽度放得下时使用固定的 slider 宽度与按键区目标宽度，否则按权重分配可用宽度。
        val sliderMargins = wirelessParams.marginEnd + reverbParams.marginStart
        val sliderWidth =
            resources.getDimensionPixelSize(R.dimen.hl_live_control_slider_width)
        val remoteBasisWidth = SizeUtils.dp2px(PAD_REMOTE_CENTER_TARGET_WIDTH_DP)
        // coerceAtLeast(1) keeps the weighted split positive even when the margins alone fill the
        // width.
        val availableWithoutSliderMargins = (availableWidth - sliderMargins).coerceAtLeast(1)
        // Example: sliders of 150 px each, a 400 px target key area and 40 px of margins need 740
        // px, so 700 px of available width takes the weighted branch.
        val hasEnoughWidthForDefaultRemote =
            sliderWidth * 2 + remoteBasisWidth + sliderMargins <= availableWidth

        val appliedSliderWidth: Int
        val remoteWidth: Int
        if (hasEnoughWidthForDefaultRemote) {
            appliedSliderWidth = sliderWidth
            remoteWidth = remoteBasisWidth
        } else {
            // 窄平板 / 分屏：slider 按权重取宽，按键区占用剩余宽度。
            appliedSliderWidth = (
                availableWithoutSliderMargins * PAD_REMOTE_SIDE_WEIGHT /
                    PAD_REMOTE_TOTAL_WEIGHT.toFloat()
                ).toInt()
            remoteWidth = availableWithoutSliderMargins - appliedSliderWidth * 2
        }

        // 使用 packed 链居中，并仅在参数变化时更新布局。
        var remotePanelChanged = false
        // Each helper returns true only when it wrote a new value, and the OR keeps any earlier
        // true.
        remotePanelChanged = applyPackedChainIfChanged(wirelessParams, binding.llWirelessMonitor) || remotePanelChanged
        remotePanelChanged = applyWidthIfChanged(wirelessParams, appliedSliderWidth, binding.llWirelessMonitor) || remotePanelChanged
        remotePanelChanged = applyWidthIfChanged(remoteParams, remoteWidth, binding.llRemoteContainer) || remotePanelChanged
        remotePanelChanged = applyWidthIfChanged(reverbParams, appliedSliderWidth, binding.llReverb) || remotePanelChanged

        // 按键尺寸随按键区宽度等比缩小（不放大），间距按两列三空隙均分。
        val scale = (remoteWidth.toFloat() / remoteBasisWidth).coerceAtMost(1f)
        val keySize = (resources.getDimensionPixelSize(R.dimen.hl_live_control_remote_key_size) * scale)
            .toInt().coerceAtLeast(1)
        val keySpacing = ((remoteWidth - keySize * 2) / 3f).toInt().coerceAtLeast(0)
        adapter.setItemSize(keySize, keySize)
        updateRemoteKeyItemDecoration(columnSpacing = keySpacing, columnEdgeSpacing = keySpacing)
        // The adapter is rebound only when the chain style or a width changed, not when the key
        // size alone changed.
        if (remotePanelChanged) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun applyPackedChainIfChanged(
        layoutParams: ConstraintLayout.LayoutParams,
        target: View
    ): Boolean {
        // Returns false when the params already hold a packed chain with bias 0.5, so no new
        // layout params are set.
        if (layoutParams.horizontalChainStyle == ConstraintLayout.LayoutParams.CHAIN_PACKED &&
            layoutParams.horizontalBias == 0.5f
        ) {
            return false
        }
        layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        layoutParams.horizontalBias = 0.5f
        target.layoutParams = layoutParams
        return true
    }

    private fun applyWidthIfChanged(
        layoutParams: ConstraintLayout.LayoutParams,
        width: Int,
        target: View
    ): Boolean {
        // Returns false when the width already matches, which avoids a requestLayout that would
        // fire the layout-change listener again.
        if (layoutParams.width == width) {
            return false
        }
        layoutParams.width = width
        target.layoutParams = layoutParams
        target.requestLayout()
        return true
    }

    private fun updateRemoteKeyItemDecoration(
        columnSpacing: Int? = null,
        rowSpacing: Int? = null,
        columnEdgeSpacing: Int = 0
    ) {
        // 平板会频繁触发重新布局，重复替换相同参数的 ItemDecoration 只会制造无意义的 Grid 重测量。
        if (remoteKeyColumnSpacing == columnSpacing &&
            remoteKeyRowSpacing == rowSpacing &&
            remoteKeyColumnEdgeSpacing == columnEdgeSpacing &&
            binding.rlRemoteControl.itemDecorationCount > 0
        ) {
            return
        }

        // The new values are cached before the rebuild, so the next identical call returns early.
        remoteKeyColumnSpacing = columnSpacing
        remoteKeyRowSpacing = rowSpacing
        remoteKeyColumnEdgeSpacing = columnEdgeSpacing
        // Removes every existing decoration, whereas the battery list removes only the one at
        // index 0.
        while (binding.rlRemoteControl.itemDecorationCount > 0) {
            binding.rlRemoteControl.removeItemDecorationAt(0)
        }
        // The 2 matches the grid's span count.
        binding.rlRemoteControl.addItemDecoration(
            RemotePanelGridItemDecoration(
                2,
                columnSpacing,
                rowSpacing,
                columnEdgeSpacing
            )
        )
    }

    private fun initObserver() {
        lifecycleScope.launch {
            // CREATED keeps both collectors running while the panel is paused or stopped, until it
            // is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.uiStateFlow.collect { uiState ->
                        when (uiState) {
                            is RemoteControlPanelUiState.HeartInfoState -> updateHeartInfoUI(uiState.heartInfo)
                            is RemoteControlPanelUiState.KeyInfo -> {
                                LogUtil.d(TAG) { "RemoteControlPanelUiState KeyInfo:  ${uiState.remoteKeyList.map { it.name }}" }
                                updateKeyInfo(uiState.remoteKeyList)
                            }
                            is RemoteControlPanelUiState.BatteryRefreshState -> deviceBatteryAdapter.updateDataList(uiState.devices)
                            is RemoteControlPanelUiState.StreamOutVolumeState -> {
                                // When the state is suppressed, both the slider update and the
                                // TwsVol dispatch are skipped.
                                if (!uiState.suppressWirelessSlider) {
                                    binding.sliderWirelessMonitor.setProgress(uiState.data.owsVol, false)
                                    // The volume just shown on the slider is also forwarded to the
                                    // ViewModel as TwsVol.
                                    viewModel.dispatch(RemoteControlPanelIntent.TwsVol(uiState.data.owsVol))
                                }
                            }
                            else -> {}
                        }
                    }
                }
                launch {
                    // Only events of type 2 with a non-null reverbVol update the reverb slider;
                    // all other events are ignored.
                    RemoteSharedFlowManager.curButtonEvent.collect { event ->
                        if (event.type == 2) { // type==2 时把 reverbVol 同步到混响滑条
                            event.reverbVol?.let { reverbVol -> setReverbProgress(reverbVol) }
                        }
                    }
                }
            }
        }
    }
    /**
     * Dispatches first, then writes the value times 100, truncated: 0.35 becomes 35 and 0.359 also
     * becomes 35.
     */
    internal fun setReverbProgress(reverbVol: Float) {
        // 下发混响值。
        viewModel.dispatch(RemoteControlPanelIntent.Reverb(reverbVol))
        // 然后把 progress 写回滑条。
        binding.sliderReverb.setProgress((reverbVol * 100).toInt(), false)
    }

    private fun setupSeekBarListeners() {
        // Only changes flagged fromUser are dispatched, as TWS_VOL key presses carrying the raw
        // progress.
        binding.sliderWirelessMonitor.setOnProgressChangeListener { progress, fromUser ->
            if (fromUser) {
                viewModel.dispatch(RemoteControlPanelIntent.PressKey(RemoteKeyConstant.TWS_VOL, progress))
            }
        }
        // A drag start (true) sets the flag; a drag end (false) with the flag set reports one
        // count and clears it; an end with no recorded start reports nothing.
        binding.sliderWirelessMonitor.setOnDragStateChangeListener { isDragging ->
            if (isDragging || hasWirelessMonitorDragStarted) {
                hasWirelessMonitorDragStarted = true
            }
            if (!isDragging && hasWirelessMonitorDragStarted) {
                C6201AnalyticsReporter.reportCount("remote_wireless_monitoring_times", 1)
                hasWirelessMonitorDragStarted = false
            }
        }

        binding.sliderReverb.setOnProgressChangeListener { progress, fromUser ->
            if (fromUser) {
                viewModel.dispatch(RemoteControlPanelIntent.PressKey(RemoteKeyConstant.REVERB_VOL, progress))
            }
        }
        binding.sliderReverb.setOnDragStateChangeListener { isDragging ->
            if (isDragging || hasReverbDragStarted) {
                hasReverbDragStarted = true
            }
            if (!isDragging && hasReverbDragStarted) {
                C6201AnalyticsReporter.reportCount("remote_mix_times", 1)
                hasReverbDragStarted = false
            }
        }
    }

    private fun setupButtonClickListeners() {
        // Mute sends TRACK_MUTE with no value, after haptic feedback and two analytics events.
        binding.tvMuteInRemote.setOnClickListener {
            ClickFeedbackEffect.performHapticFeedback(it)
            C6201AnalyticsReporter.reportCount("remote_mute_button_times", 1)
            C6201AnalyticsReporter.report(
                "remote_mute_track_times",
                C6201AnalyticsReporter.remoteMuteTrackName()
            )
            viewModel.dispatch(RemoteControlPanelIntent.PressKey(RemoteKeyConstant.TRACK_MUTE))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvDodge.setOnClickListener {
            ClickFeedbackEffect.performHapticFeedback(it)
            C6201AnalyticsReporter.reportCount("remote_ducking_times", 1)
            viewModel.dispatch(RemoteControlPanelIntent.PressKey(RemoteKeyConstant.DODGE_SWITCH))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun setupScrollView() {
        binding.llWirelessControlLink.setOnClickListener {
            // A quick repeat click is still tracked but does not open the page.
            if (FastClick.isFastClick(it)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            openHelpPageIfNetworkAvailable(H5_URL)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun openHelpPageIfNetworkAvailable(url: String) {
        // When offline, a toast is shown instead of opening the FAQ.
        val isOnline = DeviceDataManager.isNetworkAvailable(this)
        if (!isOnline) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(url)
    }
    private fun updateHeartInfoUI(heartInfo: HLSoundHeartEntity, firstRefresh: Boolean? = null) {
        val oldHeartInfo = mHeartInfo
        // Any earConnectState other than 0 counts as connected; online means either mic is online
        // or isVerbOnlineState holds.
        val isWirelessMonitoringConnect = heartInfo.earConnectState != 0
        val isWirelessMonitoringOnline =
            heartInfo.mic1Online || heartInfo.mic2Online || isVerbOnlineState(heartInfo)
        // With no previous heartbeat both old flags are false, so a first update that is connected
        // or online still triggers a refresh.
        val oldMicConnect = oldHeartInfo?.earConnectState?.let { it != 0 } == true
        val oldMicOnline =
            oldHeartInfo?.mic1Online == true || oldHeartInfo?.mic2Online == true || oldHeartInfo?.let(::isVerbOnlineState) == true
        // Example: an old earConnectState of 0 and a new one of 2 flip connected from false to
        // true and trigger a refresh; a heartbeat that changes only other fields does not.
        val shouldRefresh = isWirelessMonitoringConnect != oldMicConnect ||
            isWirelessMonitoringOnline != oldMicOnline ||
            (firstRefresh == true)
        // Stored before the refresh, so the next heartbeat is compared against this one.
        mHeartInfo = heartInfo
        if (shouldRefresh) {
            updateSliderFromHeartbeat(heartInfo)
        }
    }

    private fun updateSliderFromHeartbeat(heartInfo: HLSoundHeartEntity) {
        // Reverb follows the mic online state while wireless monitoring follows earConnectState,
        // so the two sliders can show different states.
        val micHeartOnline = heartInfo.mic1Online || heartInfo.mic2Online || isVerbOnlineState(heartInfo)
        val micHeartConnect = heartInfo.earConnectState != 0
        // 混响标签颜色跟随麦克风在线状态。
        binding.tvReverbLabel.setTextColor(
            getColor(if (micHeartOnline) R.color.white80 else R.color.white40)
        )
        // 无线监听标签跟随耳机连接状态。
        updateWirelessMonitorLabel(micHeartConnect)
        // SeekBar 在线状态驱动同上。
        binding.sliderReverb.setOnline(micHeartOnline)
        binding.sliderWirelessMonitor.setOnline(micHeartConnect)
    }

    /**
     * 根据在线状态刷新无线监听标签的颜色与文案。
     */
    private fun updateWirelessMonitorLabel(isOnline: Boolean) {
        // The label uses white80 when online and white40 otherwise; when online, the formatter
        // receives the shared hl_ui_white_80 color instead of textColor.
        val textColor = getColor(if (isOnline) R.color.white80 else R.color.white40)
        binding.tvWirelessMonitorLabel.setTextColor(textColor)
        binding.tvWirelessMonitorLabel.text = WirelessMonitoringTitleFormatter.formatEnglish2_4GSuffix(
            this,
            getString(com.syralix.larkc1.shared_resource.R.string.volume_wireless_monitoring),
            if (isOnline) getColor(com.syralix.larkc1.shared_resource.R.color.hl_ui_white_80) else textColor
        )
    }
    internal fun updateKeyInfo(list: List<RemoteControlKey>) {
        LogUtil.d(TAG) { "updateKeyInfo: list size = ${list.size}" }
        adapter.updateDataList(list)
    }

    // conn35 在线且非输出方向时视为在线。
    private fun isVerbOnlineState(heartInfo: HLSoundHeartEntity): Boolean {
        return heartInfo.conn35Online && !heartInfo.conn35DirOut
    }
}
