/*
 * Shows the self-tuning wear guide, where the user switches between a wireless and a wired
 * illustration with matching text and adjusts headphone volume and mute in an embedded volume
 * list. Each volume or mute change in the list becomes an UpdateHeadphoneVolume intent sent to the
 * ViewModel. The ViewModel's UI states come back as heart info, output status and VU updates on
 * that same list. InitIntent is sent from initData and again on each resume after the first, while
 * StopIntent is sent on every pause, so hasResumedOnce is the only state that ties these calls
 * together.
 */
package com.syralix.larkc1.c6201.v2.ui.tuning.guide

import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivitySelfTuningWearGuideBinding
import com.syralix.larkc1.c6201.ui.guide.util.GuideH5Navigator
import com.syralix.larkc1.c6201.ui.guide.util.TouchAreaUtils
import com.syralix.larkc1.c6201.ui.guide.util.dpToPx
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201
import com.syralix.mic_usb.base.BaseUSBActivity
import kotlinx.coroutines.launch

/**
 * 自助调音 · 佩戴引导页。
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/selftuning/wearGuide")
class SelfTuningWearGuideActivity :
    BaseUSBActivity<ActivitySelfTuningWearGuideBinding, SelfTuningWearGuideViewModel>(
        inflate = ActivitySelfTuningWearGuideBinding::inflate,
    ) {

    /**
     * 是否已经经历过一次 onResume；用于区分"首次进入"与"后台返回"。
     */
    private var hasResumedOnce = false

    /**
     * Sets up the edge-to-edge window, the click listeners and the volume callbacks, then ends by
     * selecting the wireless tab so the tab highlight, image and description agree from the start.
     */
    override fun initView() {
        // 沉浸式页面：状态栏与导航栏透明
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
        )
        // Android 9+ 允许内容延伸到刘海短边区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This runs only on API 28 and above, because the short-edges cutout mode does not
            // exist on older versions.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.clTitleBar)
        WindowInsetsHelper.setNavigationBarInsets(binding.ctNoHearVoice)

        binding.ivTitleBack.setOnClickListener {
            finish()
        }
        binding.ctNoHearVoice.setOnClickListener {
            openNoSoundHelp()
        }
        // The "no sound" entry's touch target grows by 10dp, converted to pixels for the screen
        // density, without changing its layout size.
        TouchAreaUtils.expandTouchArea(binding.ctNoHearVoice, 10.dpToPx(this))

        binding.headphoneVolumeList.apply {
            setSectionTitleVisible(false)
            // Both the in-drag progress callback and the finished callback send the same intent,
            // so the ViewModel gets every intermediate value as well as the final one.
            onVolumeProgressChanged = { track, progress ->
                viewModel.dispatch(
                    SelfTuningWearGuideIntent.UpdateHeadphoneVolume(track.toIntentTrack(), progress),
                )
            }
            onVolumeChangeFinished = { track, progress ->
                viewModel.dispatch(
                    SelfTuningWearGuideIntent.UpdateHeadphoneVolume(track.toIntentTrack(), progress),
                )
            }
            // Only the muted argument is passed by name, so any volume argument takes the intent's
            // own default.
            onMuteChanged = { track, enabled ->
                viewModel.dispatch(
                    SelfTuningWearGuideIntent.UpdateHeadphoneVolume(track.toIntentTrack(), muted = enabled),
                )
            }
        }

        binding.tvTabWireless.setOnClickListener { selectWearType(wireless = true) }
        binding.tvTabWired.setOnClickListener { selectWearType(wireless = false) }

        // 默认展示无线
        selectWearType(wireless = true)
    }

    override fun initData() {
        viewModel.dispatch(SelfTuningWearGuideIntent.InitIntent)
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // With CREATED, collection also continues while the page is paused or stopped, and
            // stops only when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is SelfTuningWearGuideUiState.HeartInfoState -> {
                            binding.headphoneVolumeList.updateHeartInfo(state.data)
                        }

                        is SelfTuningWearGuideUiState.StreamOutVolumeState -> {
                            binding.headphoneVolumeList.updateOutputStatus(state.data)
                        }

                        is SelfTuningWearGuideUiState.VuState -> {
                            binding.headphoneVolumeList.updateVu(state.data)
                        }
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The first resume is skipped because initData has already sent InitIntent. For example,
        // open the page (Init), go to the background (Stop from onPause), then return (Init here).
        if (hasResumedOnce) {
            // 返回页面时重新下发初始化意图
            viewModel.dispatch(SelfTuningWearGuideIntent.InitIntent)
        }
        hasResumedOnce = true
    }

    /**
     * This pairs with onResume, so every Stop is followed by a fresh Init when the user comes
     * back.
     */
    override fun onPause() {
        super.onPause()
        // 离开页面时下发停止意图
        viewModel.dispatch(SelfTuningWearGuideIntent.StopIntent)
    }

    /**
     * 切换"有线 / 无线"分段控件高亮，并同步顶部图片与下方说明
     */
    private fun selectWearType(wireless: Boolean) {
        // One flag picks both the highlighted tab and the dimmed one, so exactly one tab is ever
        // styled as selected.
        val selected = if (wireless) binding.tvTabWireless else binding.tvTabWired
        val unselected = if (wireless) binding.tvTabWired else binding.tvTabWireless

        updateTabStyle(selected, unselected)

        // The wireless image is a mipmap resource, while the wired image is a drawable resource.
        binding.ivWearIllustration.setImageResource(
            if (wireless) {
                R.mipmap.guide_wear_monitor_wireless
            } else {
                R.drawable.guide_wear_monitor_wired_card
            },
        )
        binding.tvWearDescription.setText(
            if (wireless) {
                com.syralix.larkc1.shared_resource.R.string.guide_wear_wireless_desc
            } else {
                com.syralix.larkc1.shared_resource.R.string.self_tuning_wear_wired_desc
            },
        )
    }

    /**
     * The unselected tab's background is cleared rather than replaced, and its text is set to the
     * dimmer white60 colour.
     */
    private fun updateTabStyle(selected: TextView, unselected: TextView) {
        selected.setBackgroundResource(R.drawable.bg_guide_tab_selected)
        selected.setTextColor(ContextCompat.getColor(this, R.color.white))
        unselected.background = null
        unselected.setTextColor(ContextCompat.getColor(this, R.color.white60))
    }

    /**
     * Tracks 公共枚举到 ViewModel 命令枚举的转换
     */
    private fun HLHeadphoneVolumeListView6201.Track.toIntentTrack(): SelfTuningWearGuideIntent.HeadphoneTrack {
        // The when has no else branch, so adding a Track value causes a compile error until it is
        // mapped here.
        return when (this) {
            HLHeadphoneVolumeListView6201.Track.WIRED ->
                SelfTuningWearGuideIntent.HeadphoneTrack.WIRED

            HLHeadphoneVolumeListView6201.Track.WIRELESS ->
                SelfTuningWearGuideIntent.HeadphoneTrack.WIRELESS
        }
    }

    /**
     * 打开"没听到声音"H5 帮助页：先做网络校验
     */
    private fun openNoSoundHelp() {
        // When there is no connection, the user sees a network toast and the help page is not
        // opened.
        if (!NetworkUtils.isConnected()) {
            val netTip = getString(com.syralix.larkc1.shared_resource.R.string.check_network)
            AcToastUtils.showShortToast(netTip)
            return
        }
        GuideH5Navigator.gotoH5Information(NO_SOUND_HELP_URL)
    }

    /**
     * Holds the address of the help page that openNoSoundHelp passes to GuideH5Navigator.
     */
    companion object {
        /** 指向"没听到声音怎么办"H5 帮助文档 */
        private const val NO_SOUND_HELP_URL =
            "https://help.example/faqPreview/index.html?assetKey=nosound"
    }
}
