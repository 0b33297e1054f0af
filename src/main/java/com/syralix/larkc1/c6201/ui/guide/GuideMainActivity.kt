/*
 * Runs the three-page beginner guide for the device: a non-swipeable ViewPager2 shows the wear,
 * connect and template pages, and a step indicator mirrors the current page. The starting page
 * comes from saved instance state, then the launch intent, then C6201GuideProgressStore. Each page
 * change is written back to that store so a later launch can resume. Leaving the guide, by skip,
 * explore or opening a streaming app from the bottom sheet, first reports view time and marks the
 * guide completed. Every exit path goes through the overridden finish so the template page's
 * recording playback is stopped.
 */
package com.syralix.larkc1.c6201.ui.guide

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivityGuideMainBinding
import com.syralix.larkc1.c6201.ui.base.Default6201ViewModel
import com.syralix.larkc1.c6201.ui.guide.adapter.GuidePagerAdapter
import com.syralix.larkc1.c6201.ui.guide.dialog.BottomSheetBroadCastDialog
import com.syralix.larkc1.c6201.ui.guide.fragment.ConnectAccGuideFragment
import com.syralix.larkc1.c6201.ui.guide.fragment.SelectTemplateGuideFragment
import com.syralix.larkc1.c6201.ui.guide.fragment.WearGuideFragment
import com.syralix.larkc1.c6201.ui.guide.model.PlatformItem
import com.syralix.larkc1.c6201.ui.guide.state.C6201GuideProgressStore
import com.syralix.larkc1.c6201.util.dpToPx
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.util.LogUtil

@Route(path = "/c6201/guide/main")
class GuideMainActivity : BaseUSBActivity<ActivityGuideMainBinding, Default6201ViewModel>(
    ActivityGuideMainBinding::inflate,
    false
), C6201GuideHost {

    /**
     * EXTRA_INITIAL_PAGE is read by resolveInitialPageIndex. STEPS is both the indicator's step
     * count and the upper clamp for page indexes, so it must match the three fragments built in
     * setUpViewPage.
     */
    companion object {
        const val TAG = "GuideMainActivity"
        const val EXTRA_INITIAL_PAGE = "extra_initial_page"
        private const val KEY_CURRENT_PAGE = "current_page"
        private const val STEPS = 3
    }

    /**
     * Holds the page index resolved in onCreate, which initView passes to the indicator and the
     * pager. onPageSelected keeps it current afterwards.
     */
    private var currentPageIndex = 0

    // 需要上架时只需要在这里修改数据
    private val platformListChina by lazy {
        // Built lazily because getString needs the activity's resources, which only exist after
        // creation. Each item's packageName is what openApp checks and launches when the item is
        // tapped.
        listOf(
            PlatformItem(
                id = 1,
                iconRes = R.mipmap.douyin,
                name = this.getString(com.syralix.larkc1.shared_resource.R.string.platform_douyin),
                packageName = "com.ss.android.ugc.aweme"
            ),
            PlatformItem(
                id = 2,
                iconRes = R.mipmap.kuaishou,
                name = this.getString(com.syralix.larkc1.shared_resource.R.string.platform_kuaishou),
                packageName = "com.kuaishou.nebula"
            ),
            PlatformItem(
                id = 3,
                iconRes = R.mipmap.xiaohongshu,
                name = this.getString(com.syralix.larkc1.shared_resource.R.string.platform_xiaohongshu),
                packageName = "com.xingin.xhs"
            )
        )
    }
    /**
     * These items carry empty package names, and the oversea listener never calls openApp with
     * them.
     */
    private val platformListOversea by lazy {
        listOf(
            PlatformItem(
                id = 1,
                iconRes = R.mipmap.tiktok,
                name = this.getString(com.syralix.larkc1.shared_resource.R.string.platform_tiktok),
                packageName = ""
            ),
            PlatformItem(
                id = 2,
                iconRes = R.mipmap.facebook,
                name = this.getString(com.syralix.larkc1.shared_resource.R.string.platform_facebook),
                packageName = ""
            ),
            PlatformItem(
                id = 3,
                iconRes = R.mipmap.ig,
                name = this.getString(com.syralix.larkc1.shared_resource.R.string.platform_ig),
                packageName = ""
            )
        )
    }

    /**
     * The page index and the stored main stage are set before super.onCreate runs, so the value is
     * ready for view setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.d(TAG) { "onCreate" }
        currentPageIndex = resolveInitialPageIndex(savedInstanceState)
        C6201GuideProgressStore.markMainStage(currentPageIndex)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        LogUtil.i(TAG) { "initView" }
        initEdgeToEdgeAdapter()
        // An always-enabled callback with an empty body consumes back presses. The system back
        // action therefore neither leaves the guide nor moves between pages.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                }
            }
        )
        binding.stepIndicator.setSteps(STEPS, currentPageIndex)
        setUpViewPage(currentPageIndex)
        // Skip is the only exit that reports the skip counter. Both skip and explore then end in
        // finishGuide.
        binding.tvSkip.setOnClickListener {
            C6201GuideAnalyticsReporter.reportCount("beginners_guide_skip", 1)
            finishGuide()
        }
        binding.btnGuideExplore.setOnClickListener {
            finishGuide()
        }
        binding.ctStartBroadcast.setOnClickListener {
            openBottomHome()
        }
        applyPadLayoutAdjustments()
    }

    override fun initFlow() {
    }

    override fun initData() {

    }


    /**
     * The page is saved twice. The bundle restores it after recreation, and the progress store
     * lets a fresh launch resume from it through resolveInitialPageIndex.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val current = binding.viewPager.currentItem
        outState.putInt(KEY_CURRENT_PAGE, current)
        C6201GuideProgressStore.saveGuideMainCurrentPage(current)
        LogUtil.i(TAG) { "onSaveInstanceState: saving current page $current" }

    }

    /**
     * The region check picks which platform list the sheet shows. Only the China sheet launches
     * another app on selection.
     */
    private fun openBottomHome() {
        if (Util.isChina()) {
            showBottomSheetForChina()
        } else {
            showBottomSheetForOverseaRegion()
        }
    }

    private fun showBottomSheetForChina() {
        val bottomSheetDialog = BottomSheetBroadCastDialog()
        bottomSheetDialog.platformList = platformListChina
        // 设置点击回调
        bottomSheetDialog.itemSelectListener = { platform ->
            LogUtil.i(TAG) { "点击了 ${platform.packageName}" }
            C6201GuideAnalyticsReporter.report("beginners_guide_platform", platform.name)
            openApp(platform.packageName)
        }
        bottomSheetDialog.show(supportFragmentManager, "BottomSheetBroadCastDialog")

    }

    private fun showBottomSheetForOverseaRegion() {
        val bottomSheetDialog = BottomSheetBroadCastDialog()
        bottomSheetDialog.platformList = platformListOversea
        // 设置点击回调
        bottomSheetDialog.itemSelectListener = { platform ->
            C6201GuideAnalyticsReporter.report("beginners_guide_platform", platform.name)
        }
        bottomSheetDialog.show(supportFragmentManager, "BottomSheetBroadCastDialog")
    }

    /**
     * The order matters. The guide is marked complete and this activity finished before the other
     * app starts, so returning does not reopen the guide. If no launch intent exists for an
     * installed package, nothing happens and the guide stays open.
     */
    private fun openApp(packageName: String) {
        // 1. 检查应用是否安装
        if (!isAppInstalled(packageName)) {
            val canotPlayToast =
                getString(com.syralix.larkc1.shared_resource.R.string.platform_not_installed)
            AcToastUtils.showShortToast(canotPlayToast)
            return
        }
        // 2. 获取启动该应用的 Intent
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        //3.完成引导
        if (intent != null) {
            completeGuideFlow()
            finish()
            startActivity(intent)
        }
    }

    /**
     * 检查应用是否已安装
     */
    private fun isAppInstalled(packageName: String): Boolean {
        // Flags 0 request only basic package info. A NameNotFoundException is the sole signal that
        // the package is absent.
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun setUpViewPage(initialPage: Int = 0) {
        // Each fragment receives its own position, matching the order of the pager and indicator.
        val fragments = listOf(
            WearGuideFragment.newInstance(0),
            ConnectAccGuideFragment.newInstance(1),
            SelectTemplateGuideFragment.newInstance(2)
        )
        val adapter = GuidePagerAdapter(this, fragments)
        binding.viewPager.apply {
            this.adapter = adapter
            // Swiping is disabled, so pages change only through setCurrentItem calls.
            isUserInputEnabled = false
            // Registered before the initial setCurrentItem, so a restored page also updates the
            // indicator and the store.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    Log.d(TAG, "onPageSelected: $position")
                    currentPageIndex = position
                    binding.stepIndicator.setSteps(STEPS, position)
                    C6201GuideProgressStore.markMainStage(position)

                }
            })
            // Page 0 is already the default, so only indexes 1 and 2 need an explicit jump.
            // Out-of-range values are ignored.
            if (initialPage > 0 && initialPage < fragments.size) {
                setCurrentItem(initialPage)
            }
        }
    }

    private fun resolveInitialPageIndex(savedInstanceState: Bundle?): Int {
        // If a saved bundle exists but lacks the key, Bundle.getInt returns 0, so a restored
        // activity without a saved page starts at page 0 rather than using the intent.
        val fromSavedState = savedInstanceState?.getInt(KEY_CURRENT_PAGE)
        if (fromSavedState != null) {
            return fromSavedState.coerceIn(0, STEPS - 1)
        }
        // The intent extra wins over the stored page, which serves only as the fallback. Both are
        // clamped to 0..2, so an extra of 5 yields 2 and -1 yields 0.
        val fromIntent = intent.getIntExtra(
            EXTRA_INITIAL_PAGE,
            C6201GuideProgressStore.getSavedGuideMainPage()
        ).coerceIn(0, STEPS - 1)
        return fromIntent
    }

    private fun initEdgeToEdgeAdapter() {
        // Transparent scrims let content draw under both bars. The inset helpers below then push
        // the key views clear of them.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(scrim = Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(scrim = Color.TRANSPARENT)
        )
        // 刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 and later, content may also extend into the display cutout along the
            // short edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.tvSkip)
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.ctTitleBar)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.viewPager)//ViewPager 根据底部 WindowInsets 的 bottom 值来动态调整其底部内边距
        // 适配底部导航栏
        WindowInsetsHelper.setNavigationBarInsets(binding.ctStartBroadcast)
    }


    /**
     * Passes STEPS (3) as the current step, one past the last page index 2.
     */
    override fun updateStepIndicatorAsCompleted() {
        binding.stepIndicator.setSteps(STEPS, STEPS)
    }

    private fun applyPadLayoutAdjustments() {
        // A pad is treated as any configuration at least 600dp wide. Narrower screens keep the XML
        // layout unchanged.
        if (!isPadLayout()) return
        val context = this
        val presentSize = 20.dpToPx(context)
        binding.ivPresentIcon.apply {
            updateSize(presentSize, presentSize)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val broccoliOffset = 32.dpToPx(context)
        val broccoliLogos = listOf(
            binding.ivInfoImage1,
            binding.ivInfoImage2,
            binding.ivInfoImage3,
            binding.ivInfoImage4,
            binding.ivInfoImage1Oversea,
            binding.ivInfoImage2Oversea,
            binding.ivInfoImage3Oversea,
            binding.ivInfoImage4Oversea,
        )
        // The same 32dp end margin is applied to all eight logos, both the China and the oversea
        // sets.
        broccoliLogos.forEach { logo ->
            logo.updateMarginEnd(broccoliOffset)
        }
        val horizontalPadding =
            resources.getDimensionPixelSize(R.dimen.guide_main_step_indicator_padding_horizontal)
        binding.ctStep.setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }


    /**
     * Does nothing when the view has no layout params yet. Reassigning the params makes the view
     * request a new layout.
     */
    private fun View.updateSize(width: Int, height: Int) {
        layoutParams?.apply {
            this.width = width
            this.height = height
            this@updateSize.layoutParams = this
        }
    }

    private fun View.updateMarginEnd(marginEnd: Int) {
        // Views whose params do not support margins are left untouched.
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginEnd = marginEnd
        layoutParams = params
    }

    override fun showPresentView(presentName: String, presentIconUrl: String?) {
        binding.ctTitleBar.visibility = android.view.View.VISIBLE
        binding.tvPresentName.text = presentName
        // CenterCrop runs before CircleCrop, so non-square icons are first cropped square and then
        // circled.
        val requestOptions = RequestOptions()
            .placeholder(com.syralix.larkc1.c6201.R.mipmap.present)      // 加载中占位图
            .error(com.syralix.larkc1.c6201.R.mipmap.present)            // 加载失败占位图
            .diskCacheStrategy(DiskCacheStrategy.ALL)  // 缓存策略
            .transform(CenterCrop(), CircleCrop())     // 圆形裁剪
        Glide.with(binding.ivPresentIcon)
            .load(presentIconUrl)
            .apply(requestOptions)
            .into(binding.ivPresentIcon)
    }

    override fun hidePresentView() {
        binding.tvPresentName.text = ""
        // Clearing cancels any pending load, so a late result cannot overwrite the reset
        // placeholder.
        Glide.with(binding.ivPresentIcon).clear(binding.ivPresentIcon)
        binding.ivPresentIcon.setImageResource(com.syralix.larkc1.c6201.R.mipmap.present)
        binding.ctTitleBar.visibility = android.view.View.GONE
    }


    private fun isPadLayout(): Boolean {
        return resources.configuration.screenWidthDp >= 600
    }

    /**
     * Replaces the pager, steps, skip and title bar with the finish screen. Playback is stopped
     * first because the template page is hidden, not removed.
     */
    override fun finishSelectTemplate() {
        stopSelectTemplateRecordingPlaybackIfNeeded()
        binding.tvSkip.visibility = View.GONE
        binding.ctStep.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.ctSettingFinish.visibility = View.VISIBLE
        binding.ctTitleBar.visibility = View.GONE
        applyRegionSpecificGuideFinish()

    }

    private fun applyRegionSpecificGuideFinish() {
        // Only outside China are the containers swapped. In China the layout's default visibility
        // is kept.
        if (!Util.isChina()) {
            val autoGuideContainer = binding.scWearGuide
            autoGuideContainer.visibility = View.GONE
            val manualGuideContainer = binding.scWearGuideOversea
            manualGuideContainer.visibility = View.VISIBLE
        }
    }

    /**
     * 导引结束后跳转首页并关闭GuideMainActivity
     */
    fun finishGuide() {
        // Playback stops and the guide is marked complete before navigating, so home never sees an
        // unfinished guide.
        stopSelectTemplateRecordingPlaybackIfNeeded()
        completeGuideFlow()

        // 获取 productId
        val deviceInfo = ServiceManager.globalService().deviceInfo()
        val bleDevice = deviceInfo.bleDevice
        // The product id falls back from the BLE device, to the connected USB device's id, to
        // PRODUCT_6201_RX_MAIN when neither yields one.
        val productId = bleDevice?.productId ?: run {
            // 如果 bleDevice 为空，尝试从 USB 设备获取
            ServiceManager.usbService().connectDevice()?.let { usbDevice ->
                usbDevice.device?.productId ?: Product.PRODUCT_6201_RX_MAIN
            } ?: Product.PRODUCT_6201_RX_MAIN // 默认值
        }

        // 获取 deviceSN
        val bleDeviceInfo = ServiceManager.globalService().deviceInfo().bleDevice
        // The serial number has no constant fallback. When neither BLE nor USB provides one,
        // startHome receives an empty string.
        val deviceSN = bleDeviceInfo?.deviceSN ?: run {
            // 如果 bleDeviceInfo 为空，尝试从 USB 设备获取 SN
            ServiceManager.usbService().connectDevice()?.sn
        }

        // 调用 startHome，跳转首页
        ServiceManager.c6201().startHome(
            this@GuideMainActivity,
            productId,
            deviceSN.orEmpty(),
            clearTop = true
        )

        // 关闭 GuideMainActivity
        finish()
    }

    /**
     * Stopping playback here covers every finish path, including openApp and finishGuide.
     */
    override fun finish() {
        stopSelectTemplateRecordingPlaybackIfNeeded()
        super.finish()
    }

    private fun stopSelectTemplateRecordingPlaybackIfNeeded() {
        // If no SelectTemplateGuideFragment is currently in the fragment manager, the stop call is
        // skipped.
        val selectTemplateFragment = supportFragmentManager.fragments
            .filterIsInstance<SelectTemplateGuideFragment>()
            .firstOrNull()
        selectTemplateFragment?.stopRecordingSingingPlaybackForHostExit()
    }

    /**
     * 上报引导浏览时长埋点并标记引导完成
     */
    private fun completeGuideFlow() {
        // The time report runs before the completion flag is set.
        C6201GuideAnalyticsReporter.reportGuideFlowViewTimeIfNeeded()
        C6201GuideProgressStore.markGuideCompleted()
    }

    override fun onDestroy() {
        LogUtil.d(TAG) { "onDestroy" }
        super.onDestroy()
    }
}
