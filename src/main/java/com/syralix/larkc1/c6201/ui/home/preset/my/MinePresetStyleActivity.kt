/*
 * Screen that hosts the personal preset list and shows, in its title bar, the runtime preset as a
 * name label and a cover that spins while that preset is applied. The label is reloaded from
 * PresetRuntimeCoordinator in initData, on every onStart, and when the view model reports a
 * connection event that affects the runtime. Disconnects clear the label. updateTitleBar lets
 * outside code push values directly. Every path ends in updateTrialStatus, which remembers the
 * last name and cover and skips repeat refreshes so a running rotation is not restarted.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityPresetStyleMineBinding
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

/**
 * 个人的预设曲风
 */
@Route(path = "/c6201/preset/mine")
class MinePresetStyleActivity : BaseUSBActivity<ActivityPresetStyleMineBinding, MyMusicStyleFileViewModel>(
    ActivityPresetStyleMineBinding::inflate
) {

    companion object {
        private const val TAG_MY = "MinePresetStyle_TAG"
        fun start() {
            ARouter.getInstance().build("/c6201/preset/mine").navigation()
        }
    }

    /**
     * These hold the last name and cover that were drawn. Both start as null, so the first
     * updateTrialStatus call never matches the skip check, even with empty strings.
     */
    private var lastCoverUrl: String? = null
    private var lastPresetName: String? = null
    /**
     * Holds an animator only while the cover is spinning. It is set back to null on stop, so the
     * isStarted checks read false.
     */
    private var titleRotateAnimator: ObjectAnimator? = null

    override fun initView() {
        // 设置返回按钮点击事件
        binding.ivTitleBack.setOnClickListener{
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The status views start hidden and non-interactive. Later code only changes their
        // visibility and selection, so they stay unclickable.
        binding.tvTrialStatus.visibility = View.GONE
        binding.ivTrialStatusIcon.visibility = View.GONE // 初始隐藏图标
        binding.tvTrialStatus.isSelected = false
        binding.ivTrialStatusIcon.isClickable = false
        binding.ivTrialStatusIcon.isEnabled = false
        binding.tvTrialStatus.isClickable = false
        binding.tvTrialStatus.isEnabled = false

        // Puts a new MyPresetListFragment into fragment_container.
        replaceFragment(MyPresetListFragment())
    }

    override fun initData() {
        // 初始化时从全局状态读取预设信息，并在状态栏更新试用状态
        updateFromGlobalState()
    }
    
    override fun initFlow() {
        lifecycleScope.launch {
            // With CREATED, collection runs from creation until destroy, so connection events are
            // handled even while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED){
                viewModel.uiStateFlow.collect {
                    when (it) {
                        is MyMusicStyleFileUiState.DeviceConnectState ->{
                            LogUtil.i(TAG_MY){"设备连接状态：connected=${it.isConnected},type=${it.type},affectsRuntime=${it.affectsRuntime}"}
                            // Events that do not affect the runtime are only logged.
                            // return@collect skips the rest for this one emission and does not
                            // stop collecting.
                            if (!it.affectsRuntime){
                                return@collect
                            }
                            // 设备连接状态变化时，从全局状态重新读取
                            if (it.isConnected){
                                updateFromGlobalState()
                            } else {
                                handleDisconnectTitleState()
                            }
                        }
                        is MyMusicStyleFileUiState.OpenAndCloseMusicStyleStatus ->{
                            LogUtil.i(TAG_MY){"曲风应用状态: openAndCloseMusicStyleStatus = ${it.musicStatus}"}
                            // 这里不做 UI 更新，只记录日志
                        }
                        is MyMusicStyleFileUiState.MusicStyleIdGetState ->{
                            LogUtil.i(TAG_MY){"获取到曲风名：${it.devicePresetName}, coverUrl=${it.coverUrl}"}
                            // 这里不做 UI 更新，只记录日志
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty name and cover make hasPreset false in updateTrialStatus, which hides both views
     * and stops the rotation.
     */
    internal fun handleDisconnectTitleState() {
        updateTrialStatus("", "", false)
    }

    /**
     * Catches runtime changes made while the activity was stopped. Unchanged values cost nothing
     * because of the skip check.
     */
    override fun onStart() {
        super.onStart()
        // 每次界面显示时，从全局状态重新读取预设信息
        updateFromGlobalState()
    }

    /**
     * 从全局状态读取预设信息并更新状态栏
     * 不触发应用操作，只读取状态
     */
    internal fun updateFromGlobalState() {
        val isMusicStyleOpen = PresetRuntimeCoordinator.isMusicStyleOpen
        val currentRuntime = PresetRuntimeCoordinator.runtimeMusicStyle
        // Null fields become empty strings so the blank checks below work.
        val presetId = currentRuntime.info.musicId ?: ""
        val presetName = currentRuntime.info.musicName ?: ""
        val presetCoverUrl = currentRuntime.info.pictureUrl ?: ""
        // 只要有预设ID/名称/封面，就展示在标题（即使未应用也显示）
        val hasPreset = presetId.isNotBlank() || presetName.isNotBlank() || presetCoverUrl.isNotBlank()
        
        LogUtil.i(TAG_MY) { "读取全局状态: isMusicStyleOpen=$isMusicStyleOpen, presetId=$presetId, name=$presetName, coverUrl=$presetCoverUrl" }
        
        if (hasPreset) {
            // Spinning needs both the open flag and a non-blank id. For example, open=true, id="",
            // name="X" shows "X" with a still cover.
            updateTrialStatus(presetName, presetCoverUrl, isMusicStyleOpen && presetId.isNotBlank())
        } else {
            updateTrialStatus("", "", false)
        }
    }

    /**
     * Takes no values from global state. The values still pass through name normalization and the
     * skip check.
     */
    fun updateTitleBar(currentPresetName: String,
                       currentCoverUrl: String,
                       isApplied: Boolean){
        updateTrialStatus(currentPresetName, currentCoverUrl, isApplied)
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * 更新正在试用的状态文本和封面
     * @param currentPresetName 当前预设名称
     * @param currentCoverUrl 当前封面地址，名称和封面都为空时隐藏该信息
     * @param isApplied 是否已应用，已应用时封面旋转
     */
    private fun updateTrialStatus(currentPresetName: String, currentCoverUrl: String, isApplied: Boolean) {
        // 规范化预设名称
        val normalizedName = PresetNameFormatter.normalizePresetName(currentPresetName)
        // The normalized name is checked, so a cover alone keeps the row visible with empty text.
        val hasPreset = normalizedName.isNotEmpty() || currentCoverUrl.isNotEmpty()
        val shouldHighlight = isApplied && hasPreset
        // The real animator state is read, so a change in the applied flag alone still triggers a
        // refresh.
        val isRotating = titleRotateAnimator?.isStarted == true

        // 如果关键信息未变化且动画状态一致，不重复刷新，避免动画被重置
        if (lastPresetName == normalizedName &&
            lastCoverUrl == currentCoverUrl &&
            isRotating == shouldHighlight
        ) {
            // Example: the same name and cover, applied, with the cover already spinning, returns
            // here. If applied turns false, isRotating (true) no longer equals shouldHighlight
            // (false), so the code goes on to stop the spin.
            return
        }

        // The cache is updated only after the check passes, and this also happens on the hide
        // path.
        lastPresetName = normalizedName
        lastCoverUrl = currentCoverUrl

        if (hasPreset) {
            binding.tvTrialStatus.visibility = View.VISIBLE
            // 显示图标（封面）
            binding.ivTrialStatusIcon.visibility = View.VISIBLE
                binding.tvTrialStatus.text = normalizedName

                if (normalizedName.isNotEmpty()) {
                    binding.tvTrialStatus.isSelected = true
                    // 确保启用跑马灯效果所需的属性
                    binding.tvTrialStatus.setHorizontallyScrolling(true)
                    // 请求焦点，这是使跑马灯生效的必要条件
                    binding.tvTrialStatus.requestFocus()
                } else {
                    binding.tvTrialStatus.isSelected = false
                }

            // 加载封面图标
            val defaultCoverRes = com.syralix.larkc1.c6201.R.mipmap.bg_music_style_default
            // The main request and the error request share these options, so the fallback image
            // gets the same crop and rounded corners.
            val requestOptions = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_12dp)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultCoverRes)

            // A blank URL loads the default mipmap directly instead of a request that is bound to
            // fail.
            val target = if (currentCoverUrl.isNotBlank()) currentCoverUrl else defaultCoverRes
            Glide.with(this)
                .load(target)
                .apply(requestOptions)
                .error(Glide.with(this).load(defaultCoverRes).apply(requestOptions))
                .into(binding.ivTrialStatusIcon)

            if (shouldHighlight) {
                startTitleRotation()
            } else {
                stopTitleRotation()
            }
        } else {
            binding.tvTrialStatus.visibility = View.GONE
            // 隐藏图标
            binding.ivTrialStatusIcon.visibility = View.GONE
            binding.tvTrialStatus.isSelected = false
            stopTitleRotation()
        }
    }

    private fun startTitleRotation() {
        // This guard stops a second animator from stacking and the spin from jumping back to 0°.
        if (titleRotateAnimator?.isStarted == true) return
        // 360° over 5000 ms with a linear interpolator gives a steady 72° per second, with no
        // easing where each turn repeats.
        titleRotateAnimator = ObjectAnimator.ofFloat(binding.ivTrialStatusIcon, View.ROTATION, 0f, 360f).apply {
            duration = 5000L
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    private fun stopTitleRotation() {
        // The animator is cancelled and then dropped, so the next start builds a new one. The
        // rotation is reset to 0 so the icon is not left tilted.
        titleRotateAnimator?.cancel()
        titleRotateAnimator = null
        binding.ivTrialStatusIcon.rotation = 0f
    }

    override fun onDestroy() {
        // The rotation is stopped before super.onDestroy so the infinite animator does not keep
        // driving the icon view.
        stopTitleRotation()
        super.onDestroy()
    }
}
