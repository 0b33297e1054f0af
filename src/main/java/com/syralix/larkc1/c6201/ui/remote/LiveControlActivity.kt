/*
 * Drives a remote-control screen with a preset tab that hosts a preset list fragment, a battery
 * row, a two-column grid of remote keys, wireless monitor and reverb sliders, and mute and ducking
 * buttons. Each user action becomes a LiveControlIntent dispatched to the view model, and two
 * collectors started from initFlow feed state back while the activity is at least CREATED. The
 * internal methods are the entry points that push heartbeat, key, preset and gradient data into
 * the views. Each heartbeat is compared with the one cached in mHeartInfo, so the sliders and
 * input list are refreshed only when an online state flips. The cover rotation and background
 * gradient animators live in fields and are cancelled in onDestroy.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.alibaba.android.arouter.facade.annotation.Route
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityLiveControlBinding
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.ui.remote.adapter.DeviceBatteryAdapter
import com.syralix.larkc1.c6201.ui.remote.adapter.EqualSpacingItemDecoration
import com.syralix.larkc1.c6201.ui.remote.adapter.RemoteControlKeyAdapter
import com.syralix.larkc1.c6201.ui.soundeffect.RemoteControlSetActivity
import com.syralix.larkc1.c6201.util.ClickFeedbackEffect
import com.syralix.larkc1.c6201.util.scaledDp
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.util.formatter.WirelessMonitoringTitleFormatter
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import kotlin.collections.getOrNull
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.text.isBlank

/**
 * 3.5 接口在线且未处于直出状态
 */
private fun HLSoundHeartEntity.getVerbOnlineState(): Boolean {
    // True only while conn35Online is set and conn35DirOut is not. Both the new and the previous
    // heartbeat go through this same test, so their online states are judged alike.
    return this.conn35Online && !this.conn35DirOut
}


/**
 * Main remote-control screen for C6201 devices.
 *
 * The activity coordinates three concerns:
 * - remote keys and wireless monitor / reverb sliders
 * - current preset info and runtime gradient refresh
 * - battery overview, volume summary, and FAQ entry points
 */
@Route(path = "/c6201/remote/live-control")
class LiveControlActivity :
    BaseUSBActivity<ActivityLiveControlBinding, LiveControlViewModel>(
        ActivityLiveControlBinding::inflate,
        false
    ) {

    /**
     * Adapter for the remote keys.
     */
    private val adapter = RemoteControlKeyAdapter()

    /**
     * Device battery adapter used by the top overview list.
     */
    internal var deviceBatteryAdapter = DeviceBatteryAdapter()

    /**
     * Cached heart beat info used for slider and volume summary updates.
     */
    var mHeartInfo: HLSoundHeartEntity? = DeviceRuntimeCoordinator.getHeartBeatData()

    /**
     * Holds the running cover spin, or null when none runs. startTitleRotation checks isStarted on
     * it so that spins do not stack.
     */
    private var titleRotateAnimator: ObjectAnimator? = null

    /**
     * Title last written by updatePresetTitleBar. It starts empty, so the first non-empty title
     * counts as a change.
     */
    private var lastPresetTitle: String = ""

    /**
     * Cover URL last loaded. It is compared on each preset update so the image is reloaded only
     * when the URL differs.
     */
    private var lastPresetCoverUrl: String = ""

    /**
     * Preset id of the gradient last shown. shouldAnimateGradientTransitionOnPresetSwitch refuses
     * to animate while this is null or blank.
     */
    internal var lastGradientPresetId: String? = null

    /**
     * Top colour currently painted. It is null until the first updatePageGradient, which therefore
     * applies the colour directly. During a transition it tracks each animated frame.
     */
    private var lastGradientTopColor: Int? = null

    /**
     * Running colour transition. stopGradientColorAnimation cancels it and clears this field.
     */
    private var gradientTopColorAnimator: ValueAnimator? = null

    /**
     * Used whenever a preset supplies no top colour or one that Color.parseColor rejects.
     */
    private val defaultGradientTopColor = Color.parseColor("#1B0800")

    /**
     * Length of the preset-switch colour transition in milliseconds.
     */
    private val gradientTransitionDurationMs = 320L

    /**
     * While false, preset switches never animate, so the first runtime gradient appears without a
     * transition.
     */
    internal var hasHandledInitialRuntimeGradient = false

    /**
     * Spacing of the current grid decoration. Together with the decoration count it lets
     * updateRemoteKeyItemDecoration skip rebuilding.
     */
    private var remoteKeyColumnSpacing: Int? = null

    /**
     * Set by the first dragging=true event and cleared once the drag is reported, so each drag
     * gesture is counted once.
     */
    private var hasWirelessMonitorDragStarted = false
    private var hasReverbDragStarted = false

    /**
     * Enable edge-to-edge mode and adjust system bars.
     */
    private fun initEdgeToEdge() {
        // Both bars are transparent, with dark-style icons chosen for a dark background.
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )

        // Cutout mode exists only from API 28, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // The title bar gets status-bar insets and the battery scroll area gets bottom padding, so
        // content clears the transparent bars.
        WindowInsetsHelper.setStatusBarInsets(binding.ctTitle)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.svBatteryInfo)
    }

    /**
     * Initialize top-level views and click listeners.
     */
    override fun initView() {
        initEdgeToEdge()
        // No preset colour is known yet, so the default dark gradient is painted immediately.
        updatePageGradient()
        // The preset title and cover stay hidden and inert until updatePresetTitleBar receives a
        // runtime preset with a name, id or cover.
        binding.tvPresetName.visibility = View.GONE
        binding.ivCurrentPreset.visibility = View.GONE
        binding.tvPresetName.isSelected = false
        binding.ivCurrentPreset.isClickable = false
        binding.ivCurrentPreset.isEnabled = false
        binding.tvPresetName.isClickable = false
        binding.tvPresetName.isEnabled = false

        initTabBar()

        // Show the default wireless monitor title before heartbeat data arrives.
        updateWirelessMonitorLabel(wirelessOnline = true)

        initDeviceBatteryList()
        initKeyInfoList()

        setupRemotePadLayout()
        setupSeekBarListeners()
        setupButtonClickListeners()

        binding.tvRemoteEdit.setOnClickListener {
            RemoteControlSetActivity.start(this)
        }

        // The shared volume list is trimmed for this screen: no in/out label, OTG output, earphone
        // volume or accompaniment VU.
        binding.llVolumeItem.setShowInOutLabel(false)
        binding.llVolumeItem.setOtgOutputVolumeVisible(false)
        binding.llVolumeItem.setOwsEarPhoneVolumeVisible(false)
        binding.llVolumeItem.setAccompanimentVuVisible(false)
        binding.ivBack.setOnClickListener {
            finish()
        }

        setupScrollView()
    }

    /**
     * 初始化 TabBar 布局
     */
    private fun initTabBar() {
        // Only one tab exists, the user's presets; its edit tag opens the mine-preset screen after
        // a login check.
        val tabTagBarView = binding.tabTagBar
        val tabs = listOf(
            HLTabTagBarView.TabItem(
                id = 1,
                title = getString(com.syralix.larkc1.shared_resource.R.string.tab_myPreset),
                tagView = createTextTagView(getString(com.syralix.larkc1.shared_resource.R.string.edit)) {
                    LogUtil.d(TAG) { "filter tag clicked: tabId=1" }
                    // Repeated taps are dropped before any coroutine starts.
                    if (FastClick.isFastClick(it)) return@createTextTagView
                    // The login check suspends, so it runs in lifecycleScope and is cancelled if
                    // the activity is destroyed.
                    lifecycleScope.launch { LiveControlLoginCheck.checkLoginAndOpenMine() }
                }
            )

        )
        tabTagBarView.setTabs(tabs, 0)
        // The listener is a no-op because the single tab never switches content.
        tabTagBarView.onTabSelectedListener = { _, _ -> }

        val fragmentManager = supportFragmentManager
        val tag = TAG_MY_PRESET_FRAGMENT
        // After recreation the fragment manager restores the fragment under this tag, so the
        // lookup prevents a second copy from being added.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager
                .beginTransaction()
                .add(R.id.fr_content, MyPresetHomeListFragment(), tag)
                .commit()
        }

    }

    /**
     * 创建文本类型的标签视图
     * @param text 显示的文本
     * @param onClick 点击回调
     * @return 文本标签视图
     */
    private fun createTextTagView(text: String, onClick: (TextView) -> Unit): View {
        return TextView(this).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(context, R.color.how_to_connect_circle))
            // The TextView textSize property takes scaled-pixel units, so the scaledDp value is
            // used as sp here.
            textSize = scaledDp(11f)
            setBackgroundResource(R.drawable.bg_tab_tag)
            // The padding values are dp and are converted to pixels, because setPadding expects
            // pixels.
            val horizontalPadding = SizeUtils.dp2px(scaledDp(6f))
            val verticalPadding = SizeUtils.dp2px(scaledDp(1.5f))
            setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
            setOnClickListener { onClick(this) }
        }
    }

    /**
     * 设置固定组件的高度
     */
    private fun setFixedComponentHeights() {
        // The remaining height is shared by three panels. For example, at density 3 on a 2400 px
        // screen, 450 dp is 1350 px and 48 dp is 144 px, leaving 906 px for each panel.
        val headerHeight = SizeUtils.dp2px(450f)
        val dotIndicatorHeight = SizeUtils.dp2px(48f)
        val totalFixedHeight = headerHeight + dotIndicatorHeight

        val screenHeight = ScreenUtils.getAppScreenHeight()
        // 剩余高度 = 屏幕高度 - 固定高度
        val reverbHeight = screenHeight - totalFixedHeight

        // 设置各组件的高度
        binding.llReverb.layoutParams.height = reverbHeight
        binding.llWirelessMonitor.layoutParams.height = reverbHeight
        binding.llRemoteContainer.layoutParams.height = reverbHeight

        // 请求重新布局
        binding.llReverb.requestLayout()
        binding.llWirelessMonitor.requestLayout()
        binding.llRemoteContainer.requestLayout()
    }

    /**
     * Load local resources and preferences, then trigger one-time data refresh.
     */
    override fun initData() {
        // Trigger the one-time initialization after the first layout pass.
        binding.root.post {
            // The first layout pass has to finish before this one-time load is dispatched.
            viewModel.dispatch(LiveControlIntent.InitData())
        }
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the sync is cancelled with the activity.
            syncMyPresetStyles()
        }

        mHeartInfo?.let {
            // The cached beat equals mHeartInfo, so every change flag comes out false. Passing
            // true forces the sliders and input status to refresh anyway.
            updateHeartInfoUI(it, true)
        }

        // 初始化 VolumeListView 的协议发送器并获取当前音量设置和静音全部状态
        binding.llVolumeItem.protocolSender = viewModel.obtainMessenger()
        binding.llVolumeItem.getVolumeAndMuteAllStatus()
        binding.llVolumeItem.setVolumeAndMuteAllStatus()
    }

    override fun initFlow() {
        initObserver()
    }

    /**
     * Initialize the device battery list.
     */
    private fun initDeviceBatteryList() {
        // The battery row sizes its items once, after the RecyclerView first has a width.
        val edgeSpacingPx = resources.getDimensionPixelSize(R.dimen.hl_live_control_battery_edge_spacing)
        binding.rvDeviceList.layoutManager =
            object : LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
                // Horizontal scrolling is disabled because items are sized to fill the width
                // exactly.
                override fun canScrollHorizontally(): Boolean = false
            }
        binding.rvDeviceList.adapter = deviceBatteryAdapter
        binding.rvDeviceList.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val recyclerViewWidth = binding.rvDeviceList.width
                    // Before battery data arrives the count is 0, so the layout is computed for
                    // six slots.
                    val itemCount = deviceBatteryAdapter.itemCount.takeIf { it > 0 } ?: 6
                    val spacingResult = RecyclerViewWidthHelper.calculateItemWidth(
                        recyclerViewWidth = recyclerViewWidth,
                        itemCount = itemCount,
                        edgeSpacing = edgeSpacingPx
                    )
                    // A zero width, as before measurement, skips sizing. The listener is still
                    // removed below, so no retry follows.
                    if (spacingResult.itemWidth > 0) {
                        deviceBatteryAdapter.setItemWidth(spacingResult.itemWidth)
                        // The old spacing decoration is replaced rather than stacked, so offsets
                        // do not add up.
                        if (binding.rvDeviceList.itemDecorationCount > 0) {
                            binding.rvDeviceList.removeItemDecorationAt(0)
                        }
                        binding.rvDeviceList.addItemDecoration(
                            EqualSpacingItemDecoration(
                                edgeSpacing = spacingResult.edgeSpacing,
                                recyclerViewWidth = spacingResult.recyclerViewWidth,
                                itemWidth = spacingResult.itemWidth,
                                itemCount = itemCount
                            )
                        )
                        deviceBatteryAdapter.notifyDataSetChanged()
                    }
                    // The listener removes itself after one pass, so later changes in item count
                    // do not re-run this calculation.
                    binding.rvDeviceList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * Initialize the remote key list.
     */
    private fun initKeyInfoList() {
        val gridColumnSpacingPx = resources.getDimensionPixelSize(R.dimen.hl_live_control_remote_grid_column_spacing)
        // The keys form a fixed two-column grid.
        binding.rlRemoteControl.layoutManager = GridLayoutManager(this, 2)
        binding.rlRemoteControl.adapter = adapter
        updateRemoteKeyItemDecoration(gridColumnSpacingPx)

        // Positions 0–5 are tone keys sent with pos equal to the position. Position 6 sends a
        // music style with pos 1, and any later position sends pos 2; for example, position 7
        // sends MUSIC_STYLE_TYPE with pos 2.
        adapter.setOnItemClickListener { position, item ->
            LogUtil.d(TAG) { "点击了按键：position=$position, name=${item.name}" }
            // C6201 remote-key tap analytics:
            // 前 6 个是 effects，其余是 presets。
            if (position < 6) {
                C6201AnalyticsReporter.reportCount("remote_effects_times", 1)
            } else {
                C6201AnalyticsReporter.reportCount("remote_presets_times", 1)
            }
            if (position < 6) {
                viewModel.dispatch(LiveControlIntent.PressKey(type = RemoteKeyConstant.TONE_ID, pos = position))
            } else {
                viewModel.dispatch(LiveControlIntent.PressKey(type = RemoteKeyConstant.MUSIC_STYLE_TYPE, pos = if (position == 6) 1 else 2))
            }
        }
    }

    private fun setupRemotePadLayout() {
        // Phones keep the XML layout. Only screens whose smallest width is at least 600 dp get the
        // resized controls.
        if (!isPadLayout()) return

        // The post applies the layout once after measurement, and the listener re-applies it on
        // every relayout. Widths are written only when they differ, so relayouts settle instead of
        // looping.
        binding.clCenterControls.post { applyRemotePadLayout() }
        binding.clCenterControls.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyRemotePadLayout()
        }
    }

    private fun isPadLayout(): Boolean {
        return resources.configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP
    }

    private fun applyRemotePadLayout() {
        // This is the width inside the container padding. Before layout it is 0 or less and the
        // method returns.
        val containerContentWidth = binding.clCenterControls.width -
            binding.clCenterControls.paddingLeft -
            binding.clCenterControls.paddingRight
        if (containerContentWidth <= 0) return
        // If any panel is not in a ConstraintLayout the cast yields null and nothing is resized.
        val wirelessMonitorLayoutParams = binding.llWirelessMonitor.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val remoteZoneLayoutParams = binding.llRemoteContainer.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val reverbLayoutParams = binding.llReverb.layoutParams as? ConstraintLayout.LayoutParams ?: return

        // The gap is the space between the three panels, taken from the side panels' inner
        // margins.
        val chainGap = wirelessMonitorLayoutParams.marginEnd + reverbLayoutParams.marginStart
        val defaultSideWidth = resources.getDimensionPixelSize(R.dimen.hl_live_control_slider_width)
        val centerTargetWidth = SizeUtils.dp2px(PAD_REMOTE_CENTER_TARGET_WIDTH_DP)
        val availableChainWidth = (containerContentWidth - chainGap).coerceAtLeast(1)
        // The layout switches to weights when the default sides plus the target centre overflow.
        // Example at density 2: 1000 px content, 40 px gap, 200 px sides and a 788 px centre need
        // 1228 px, which is too much. Then 960 available gives sides of 960·183/760 = 231 and a
        // centre of 960 − 462 = 498.
        val shouldUseProportionalLayout =
            defaultSideWidth * 2 + centerTargetWidth + chainGap > containerContentWidth
        val sideWidth = if (shouldUseProportionalLayout) {
            (availableChainWidth * PAD_REMOTE_SIDE_WEIGHT / PAD_REMOTE_TOTAL_WEIGHT.toFloat()).toInt()
        } else {
            defaultSideWidth
        }
        val centerWidth = if (shouldUseProportionalLayout) {
            availableChainWidth - sideWidth * 2
        } else {
            centerTargetWidth
        }

        // Each applyWidthIfChanged call sits on the left of its ||, so all three widths are always
        // written. The chained flags record whether any panel changed.
        val isPackedChainLayoutChanged = applyPackedChainIfChanged(
            layoutParams = wirelessMonitorLayoutParams,
            view = binding.llWirelessMonitor
        )

        val isSideControlLayoutChanged = applyWidthIfChanged(
            layoutParams = wirelessMonitorLayoutParams,
            width = sideWidth,
            view = binding.llWirelessMonitor
        ) || isPackedChainLayoutChanged
        val isCenterControlLayoutChanged = applyWidthIfChanged(
            layoutParams = remoteZoneLayoutParams,
            width = centerWidth,
            view = binding.llRemoteContainer
        ) || isSideControlLayoutChanged
        val isReverbLayoutChanged = applyWidthIfChanged(
            layoutParams = reverbLayoutParams,
            width = sideWidth,
            view = binding.llReverb
        ) || isCenterControlLayoutChanged

        val baseRemoteKeySize = resources.getDimensionPixelSize(R.dimen.hl_live_control_remote_key_size)
        // Keys shrink with the centre's share of its target width, capped at 1. Example: 498/788 ≈
        // 0.632 on a 120 px base gives 75 px keys, and (498 − 150)/3 gives a 116 px column gap.
        val remoteKeySize = (baseRemoteKeySize * (centerWidth.toFloat() / centerTargetWidth).coerceAtMost(1f))
            .toInt()
            .coerceAtLeast(1)
        val remoteColumnGap = ((centerWidth - remoteKeySize * 2) / 3f).toInt().coerceAtLeast(0)
        adapter.setItemSize(remoteKeySize, remoteKeySize)
        updateRemoteKeyItemDecoration(remoteColumnGap)
        // Item size is set every time, but rebinding happens only when a panel's layout actually
        // changed.
        if (isReverbLayoutChanged) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Makes the chain packed and centred. Returns true only when it had to write these values, so
     * callers know a relayout happened.
     */
    private fun applyPackedChainIfChanged(
        layoutParams: ConstraintLayout.LayoutParams,
        view: View
    ): Boolean {
        if (layoutParams.horizontalChainStyle == ConstraintLayout.LayoutParams.CHAIN_PACKED &&
            layoutParams.horizontalBias == 0.5f
        ) return false
        layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        layoutParams.horizontalBias = 0.5f
        view.layoutParams = layoutParams
        return true
    }

    private fun applyWidthIfChanged(
        layoutParams: ConstraintLayout.LayoutParams,
        width: Int,
        view: View
    ): Boolean {
        // An unchanged width returns false without requesting layout, which keeps the
        // layout-change listener from triggering itself endlessly.
        if (layoutParams.width == width) return false
        layoutParams.width = width
        view.layoutParams = layoutParams
        view.requestLayout()
        return true
    }

    private fun updateRemoteKeyItemDecoration(columnSpacing: Int) {
        // Rebuilding is skipped only when the spacing is unchanged and a decoration is already
        // attached. Otherwise every decoration is removed and exactly one is added.
        if (remoteKeyColumnSpacing == columnSpacing && binding.rlRemoteControl.itemDecorationCount > 0) return

        remoteKeyColumnSpacing = columnSpacing
        while (binding.rlRemoteControl.itemDecorationCount > 0) {
            binding.rlRemoteControl.removeItemDecorationAt(0)
        }
        binding.rlRemoteControl.addItemDecoration(
            EqualGridItemDecoration(spanCount = 2, columnSpacing = columnSpacing)
        )
    }

    /**
     * 在介入时调用
     */
    override fun onResume() {
        super.onResume()
        // 页面可见期间启动 VU 显示；退后台由 onPause 停掉。
        binding.llVolumeItem.setVolumeAllVuType()
    }

    /**
     * 在离开时调用
     */
    override fun onPause() {
        super.onPause()
        // VU display stops whenever the screen leaves the foreground; onResume starts it again.
        viewModel.dispatch(LiveControlIntent.OnStopVu)
    }

    /**
     * Initialize ViewModel state collectors.
     */
    fun initObserver() {
        lifecycleScope.launch {
            // The two collectors run in separate coroutines so one cannot block the other. The
            // CREATED state keeps them collecting while paused or stopped, until destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeUiState(this)
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeButtonEvents()
            }
        }
    }

    /**
     * 更新混响值并同步滑块进度
     * @param reverbVol 混响值，范围 0.0 到 1.0
     */
    internal fun setReverbProgress(reverbVol: Float) {
        viewModel.dispatch(LiveControlIntent.Reverb(reverbVol))
        // A 0.0–1.0 value maps to 0–100 slider steps; for example, 0.5 becomes 50.
        binding.sliderReverb.setProgress((reverbVol * 100).toInt(), false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both animators are stopped so they do not keep running against this activity's views
        // after destroy.
        stopTitleRotation()
        stopGradientColorAnimation()
    }
    
    /**
     * 设置 SeekBar 监听器
     */
    private fun setupSeekBarListeners() {
        // Only user changes are sent, as a TWS_VOL key press whose pos is the new progress.
        // Programmatic progress updates are not echoed back.
        binding.sliderWirelessMonitor.setOnProgressChangeListener { newProgress, fromUser ->
            if (fromUser) {
                viewModel.dispatch(LiveControlIntent.PressKey(type = RemoteKeyConstant.TWS_VOL, pos = newProgress))
            }
        }
        // One count per finished drag. A false event reports only if a true event came earlier in
        // the same gesture.
        binding.sliderWirelessMonitor.setOnDragStateChangeListener { dragging ->
            hasWirelessMonitorDragStarted = hasWirelessMonitorDragStarted || dragging
            if (!dragging && hasWirelessMonitorDragStarted) {
                C6201AnalyticsReporter.reportCount("remote_wireless_monitoring_times", 1)
                hasWirelessMonitorDragStarted = false
            }
        }

        // Reverb drags go out as REVERB_VOL key presses carrying the raw slider progress.
        binding.sliderReverb.setOnProgressChangeListener { newProgress, fromUser ->
            if (fromUser) {
                viewModel.dispatch(LiveControlIntent.PressKey(type = RemoteKeyConstant.REVERB_VOL, pos = newProgress))
            }
        }
        binding.sliderReverb.setOnDragStateChangeListener { dragging ->
            hasReverbDragStarted = hasReverbDragStarted || dragging
            if (!dragging && hasReverbDragStarted) {
                C6201AnalyticsReporter.reportCount("remote_mix_times", 1)
                hasReverbDragStarted = false
            }
        }
    }

    /**
     * 设置按钮点击事件
     */
    private fun setupButtonClickListeners() {
        // Each tap gives haptic feedback and two analytics events, then dispatches TRACK_MUTE with
        // no position.
        binding.tvMuteInRemote.setOnClickListener {
            ClickFeedbackEffect.performHapticFeedback(it)
            C6201AnalyticsReporter.reportCount("remote_mute_button_times", 1)
            C6201AnalyticsReporter.report(
                "remote_mute_track_times",
                C6201AnalyticsReporter.remoteMuteTrackName()
            )
            viewModel.dispatch(LiveControlIntent.PressKey(type = RemoteKeyConstant.TRACK_MUTE))
        }

        // The ducking toggle has no position either; each tap sends DODGE_SWITCH once.
        binding.tvDodge.setOnClickListener {
            ClickFeedbackEffect.performHapticFeedback(it)
            C6201AnalyticsReporter.reportCount("remote_ducking_times", 1)
            viewModel.dispatch(LiveControlIntent.PressKey(type = RemoteKeyConstant.DODGE_SWITCH))
        }
    }

    /**
     * 设置 ScrollView
     */
    private fun setupScrollView() {
        binding.llWirelessControlLink.setOnClickListener {
            LogUtil.d(TAG) { "如何无线控制声卡点击" }
            // The help page is opened only when a network is available.
            openHelpPageIfNetworkAvailable(H5_URL)
        }
    }

    /**
     * Open an FAQ page only when the phone has a network route.
     */
    private fun openHelpPageIfNetworkAvailable(url: String) {
        // With no network a toast is shown and the FAQ is not opened.
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(url)
    }

    /**
     * 更新 Heart Info UI
     * 根据设备上线状态更新 UI 和 SeekBar 控件状态
     */
    internal fun updateHeartInfoUI(heartInfo: HLSoundHeartEntity, isFirstRefresh: Boolean? = null) {
        // Example: if the previous beat had mic1 online and the new one has it offline,
        // micOnlineChanged is true. The input list then refreshes, but the sliders stay unless the
        // wireless or any-online state flipped too.
        val previousHeartInfo = mHeartInfo
        // A missing previous beat counts as a mic change, so the first real beat always refreshes
        // the inputs.
        val micOnlineChanged = previousHeartInfo == null ||
            previousHeartInfo.mic1Online != heartInfo.mic1Online ||
            previousHeartInfo.mic2Online != heartInfo.mic2Online
        val wirelessOnline = heartInfo.earConnectState != 0
        val verbOnline = heartInfo.getVerbOnlineState()
        val nextAnyOnline = heartInfo.mic1Online || heartInfo.mic2Online || verbOnline
        // With no previous beat both previous states count as offline. A first beat with
        // everything offline therefore leaves sliderOnlineChanged false.
        val previousWirelessOnline = previousHeartInfo != null && previousHeartInfo.earConnectState != 0
        val previousAnyOnline = previousHeartInfo?.let {
            it.mic1Online || it.mic2Online || it.getVerbOnlineState()
        } == true
        val sliderOnlineChanged =
            wirelessOnline != previousWirelessOnline ||
                nextAnyOnline != previousAnyOnline
        val shouldApplyHeartUpdate = micOnlineChanged || sliderOnlineChanged || isFirstRefresh == true
        // The beat is stored before the early return, so the next comparison always uses the
        // latest beat.
        mHeartInfo = heartInfo
        
        // 更新音量列表可见性
        binding.llVolumeItem.updateVolumeListVisibility(heartInfo)
        
        if (!shouldApplyHeartUpdate) return

        if (sliderOnlineChanged || isFirstRefresh == true) {
            updateSliderFromHeartbeat(heartInfo)
        }

        if (micOnlineChanged || isFirstRefresh == true) {
            binding.llVolumeItem.refreshInputStatusForHeartInfo(heartInfo)
            binding.llVolumeItem.requestInputVolumeStatus()
        }
    }

    private fun updateSliderFromHeartbeat(heartInfo: HLSoundHeartEntity) {
        val wirelessOnline = heartInfo.earConnectState != 0
        // The reverb slider counts as online when either mic or the 3.5 input is online, the same
        // rule as nextAnyOnline above.
        val verbOnline = heartInfo.mic1Online || heartInfo.mic2Online || heartInfo.getVerbOnlineState()
        LogUtil.d(TAG) { "heart check heartInfo.earConnectState:  ${heartInfo.earConnectState}" }
        LogUtil.d(TAG) { "heart check wirelessOnline:  $wirelessOnline  reverbOnline:  $verbOnline" }
        binding.tvReverbLabel.setTextColor(getColor(if (verbOnline) R.color.white80 else R.color.white40))
        updateWirelessMonitorLabel(wirelessOnline)
        binding.sliderReverb.setOnline(verbOnline)
        binding.sliderWirelessMonitor.setOnline(wirelessOnline)
    }

    private fun updateWirelessMonitorLabel(wirelessOnline: Boolean) {
        // Offline uses a dimmer label. The 2.4G suffix keeps a brighter colour only while online.
        val labelColor = getColor(if (wirelessOnline) R.color.white80 else R.color.white40)
        binding.tvWirelessMonitorLabel.setTextColor(labelColor)
        binding.tvWirelessMonitorLabel.text = WirelessMonitoringTitleFormatter.formatEnglish2_4GSuffix(
            context = this,
            value = getString(com.syralix.larkc1.shared_resource.R.string.volume_wireless_monitoring),
            suffixColor = if (wirelessOnline) {
                getColor(com.syralix.larkc1.shared_resource.R.color.hl_ui_white_80)
            } else {
                labelColor
            }
        )
    }

    /**
     * 更新按键信息列表
     */
    internal fun updateKeyInfo(list: List<RemoteControlKey>) {
        LogUtil.d(TAG) { "updateKeyInfo: list size = ${list.size}" }
        // Replaces the whole key list in the adapter.
        adapter.updateDataList(list)
    }
    
    /**
     * 更新Preset整体信息UI
     */
    internal fun updatePresetTitleBar(isApplied: Boolean, runtime: HLMusicStyleEntity) {
        val presetIdFromRuntime = runtime.info.musicId ?: ""
        val fallbackConfigFromRuntime = runtime.info.musicName?.let { PresetNameFormatter.normalizeCurrentRuntimePresetName(it) } ?: ""
        // originalName is blank only when both the id and the normalised name are blank, so the
        // screen hides the title only when id, name and cover are all missing.
        val originalName = presetIdFromRuntime.ifBlank { fallbackConfigFromRuntime.ifBlank { "" } }
        val coverUrlFromRuntime = runtime.info.pictureUrl ?: ""

        if (originalName.isBlank() && fallbackConfigFromRuntime.isBlank() && coverUrlFromRuntime.isBlank()) {
            binding.tvPresetName.visibility = View.GONE
            binding.ivCurrentPreset.visibility = View.GONE
            binding.tvPresetName.isSelected = false
            stopTitleRotation()
            return
        }

        // 记录当前是否已显示
        val wasVisible = binding.tvPresetName.visibility == View.VISIBLE
        
        // The text shown is the normalised runtime name, never the preset id.
        val presetTitle = fallbackConfigFromRuntime
        val coverUrl = coverUrlFromRuntime

        val titleChanged = presetTitle != lastPresetTitle
        val coverChanged = coverUrl != lastPresetCoverUrl

        // 只有标题变化时才更新文本（避免重置 marquee 位置）
        if (titleChanged) {
            binding.tvPresetName.text = presetTitle
        }

        // 首次显示时设置可见性
        if (!wasVisible) {
            binding.tvPresetName.visibility = View.VISIBLE
            binding.ivCurrentPreset.visibility = View.VISIBLE

            // 启动跑马灯（设置为选中状态）
            // 注意：isSelected = true 会自动启动 marquee 动画
            binding.tvPresetName.isSelected = true
            binding.tvPresetName.setHorizontallyScrolling(true)
            binding.tvPresetName.requestFocus()
        } else {
            // 如果已经可见，只确保选中状态正确
            if (!binding.tvPresetName.isSelected) {
                binding.tvPresetName.isSelected = true
                // 确保水平滚动已启用
                binding.tvPresetName.setHorizontallyScrolling(true)
            }
        }

        // 只有标题或封面变化、或第一次显示时才重新加载图片
        if (coverChanged || presetTitle != lastPresetTitle || !wasVisible) {
            val coverUrlForRequest = coverUrl
            loadTitleCoverFromCache(coverUrlForRequest)
        }

        // 使用 isApplied 来决定是否启动/停止旋转动画
        if (isApplied) {
            startTitleRotation()
        } else {
            // 停止跑马灯（设置为未选中状态）
            binding.tvPresetName.isSelected = false
            stopTitleRotation()
        }

        // 更新缓存
        lastPresetTitle = presetTitle
        lastPresetCoverUrl = coverUrl
    }
    
    /**
     * 加载标题栏封面：优先从缓存加载，缓存未命中时走带默认图的回退请求
     */
    private fun loadTitleCoverFromCache(url: String) {
        val coverUrl = url

        // A blank URL sets the default image directly without any Glide request.
        if (coverUrl.isBlank()) {
            // 如果没有URL，显示默认图标
            binding.ivCurrentPreset.setImageResource(R.mipmap.bg_music_style_default)
            return
        }

        val requestOptions = RequestOptions()
            .transform(CenterCrop(), CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

        // 创建回退请求（带默认占位图与错误图）
        val placeholderRequest = Glide.with(this)
            .load(coverUrl)
            .apply(
                requestOptions
                    .placeholder(R.mipmap.bg_music_style_default)
                    .error(R.mipmap.bg_music_style_default)
            )

        // 策略：
        // 1. 先尝试从缓存加载（onlyRetrieveFromCache）
        // 2. 如果缓存miss，走回退请求，期间显示默认图片
        Glide.with(this)
            .load(coverUrl) // 必须load URL，Glide才能使用缓存
            .apply(requestOptions)
            .onlyRetrieveFromCache(true) // 只从缓存加载
            .error(placeholderRequest) // 如果加载失败（包括未命中），走回退请求
            .into(binding.ivCurrentPreset)
    }

    /**
     * 启动标题图片旋转动画
     */
    private fun startTitleRotation() {
        // 如果动画已经在运行，不需要重新启动
        if (titleRotateAnimator?.isStarted == true) {
            return
        }

        // 创建新的旋转动画
        val rotate = ObjectAnimator.ofFloat(
            binding.ivCurrentPreset,
            View.ROTATION,
            0f,
            360f
        ).apply {
            duration = 5000 // 5秒转一圈
            interpolator = LinearInterpolator() // 匀速旋转，没有加减速
            repeatCount = ObjectAnimator.INFINITE // 无限循环
        }
        rotate.start()
        titleRotateAnimator = rotate
    }

    /**
     * 停止标题图片旋转动画
     */
    private fun stopTitleRotation() {
        // The angle is reset to 0 so a stopped cover is not left tilted.
        titleRotateAnimator?.cancel()
        titleRotateAnimator = null
        // 重置旋转角度
        binding.ivCurrentPreset.rotation = 0f
    }

    /**
     * 更新页面背景渐变，优先消费运行时预设自带的背景色。
     *
     * 背景色缺失或无法解析时，回退到默认深色渐变。
     */
    internal fun updatePageGradient(topColorValue: String? = null, animate: Boolean = false) {
        // Resolves the colour first and returns when it equals the painted one. For example,
        // calling twice with the same preset colour does nothing the second time.
        val resolvedGradientTopColor = resolveGradientTopColor(topColorValue)

        // Skip the rebind when the gradient does not actually change.
        if (lastGradientTopColor == resolvedGradientTopColor) return

        // An existing GradientDrawable on the root is reused; otherwise a new one is created.
        val background = (binding.root.background as? GradientDrawable) ?: GradientDrawable()
        // With colours [BLACK, top] and a BOTTOM_TOP orientation, the page is black at the bottom
        // and fades to the preset colour at the top.
        background.orientation = GradientDrawable.Orientation.BOTTOM_TOP

        val previousGradientTopColor = lastGradientTopColor
        // A transition needs a colour to start from, so the first gradient is always applied
        // directly.
        if (animate && previousGradientTopColor != null) {
            animateGradientTopColor(
                drawable = background,
                fromColor = previousGradientTopColor,
                toColor = resolvedGradientTopColor
            )
            return
        }

        // Any running transition is cancelled before the direct set so it cannot overwrite the new
        // colour.
        stopGradientColorAnimation()
        background.colors = intArrayOf(Color.BLACK, resolvedGradientTopColor)

        // Reuse the existing drawable instance when possible.
        binding.root.background = background
        lastGradientTopColor = resolvedGradientTopColor
    }

    internal fun shouldAnimateGradientTransitionOnPresetSwitch(
        currentPresetId: String?,
        topColorValue: String?
    ): Boolean {
        // True only after the initial gradient is handled, both ids are non-blank and differ, and
        // the resolved colour differs from the painted one.
        if (!hasHandledInitialRuntimeGradient) return false

        val previousPresetId = lastGradientPresetId
        if (previousPresetId.isNullOrBlank()) return false
        if (currentPresetId.isNullOrBlank()) return false
        if (previousPresetId == currentPresetId) return false

        val resolvedGradientTopColor = resolveGradientTopColor(topColorValue)
        return lastGradientTopColor != null && lastGradientTopColor != resolvedGradientTopColor
    }

    private fun animateGradientTopColor(
        drawable: GradientDrawable,
        fromColor: Int,
        toColor: Int
    ) {
        // Cancelling first lets the old transition's cancel listener record its last frame, and
        // the new one starts from it.
        stopGradientColorAnimation()
        val animator = ValueAnimator.ofArgb(fromColor, toColor).apply {
            duration = gradientTransitionDurationMs
            interpolator = FastOutSlowInInterpolator()
            // Every frame writes the colour and records it, so an interrupted transition leaves
            // lastGradientTopColor at the colour actually on screen.
            addUpdateListener { valueAnimator ->
                val animatedTopColor = valueAnimator.animatedValue as Int
                drawable.colors = intArrayOf(Color.BLACK, animatedTopColor)
                binding.root.background = drawable
                lastGradientTopColor = animatedTopColor
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    lastGradientTopColor = toColor
                }

                override fun onAnimationCancel(animation: Animator) {
                    // On cancel the stored colour becomes the drawable's current top colour.
                    // toColor is used only if the colours cannot be read.
                    lastGradientTopColor = drawable.colors?.getOrNull(1) ?: toColor
                }
            })
        }
        animator.start()
        gradientTopColorAnimator = animator
    }

    private fun stopGradientColorAnimation() {
        gradientTopColorAnimator?.cancel()
        gradientTopColorAnimator = null
    }

    private fun resolveGradientTopColor(topColorValue: String?): Int {
        // Blank input, or a string Color.parseColor rejects by throwing, falls back to the
        // default. For example, "#33AA00" parses, while "abc" gives the default.
        return topColorValue?.takeIf { it.isNotBlank() }
            ?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            ?: defaultGradientTopColor
    }

    companion object {
        /**
         * Screens whose smallest width is at least this many dp get the resized tablet layout.
         */
        private const val PAD_SMALLEST_WIDTH_DP = 600
        private const val PAD_REMOTE_SIDE_WEIGHT = 183
        private const val PAD_REMOTE_CENTER_WEIGHT = 394
        /**
         * Side, centre and side weights sum to 183 + 394 + 183 = 760.
         */
        private const val PAD_REMOTE_TOTAL_WEIGHT =
            PAD_REMOTE_SIDE_WEIGHT * 2 + PAD_REMOTE_CENTER_WEIGHT
        /**
         * The centre's target width in dp, equal to its weight.
         */
        private const val PAD_REMOTE_CENTER_TARGET_WIDTH_DP = 394f

        /**
         * The help page opened from the wireless control link.
         */
        private const val H5_URL =
            "https://res.vendor.example/faqPreview/index.html?assetKey=SmartAudioMixersettingswirelessly"

        /**
         * Tag used to find the preset fragment again after recreation.
         */
        private const val TAG_MY_PRESET_FRAGMENT = "tab_my_preset"

        /**
         * Entry point for launching the remote control screen.
         */
        fun start(context: Context) {
            // The path must match this class's @Route annotation for the router to resolve it.
            ARouter.getInstance()
                .build("/c6201/remote/live-control")
                .navigation(context)
        }
    }
}
