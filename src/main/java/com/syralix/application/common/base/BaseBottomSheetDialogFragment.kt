/*
 * Builds a bottom-sheet dialog fragment whose content comes from a caller-supplied ViewBinding
 * factory and whose sheet behaviour is driven by a BottomSheetConfig. onCreate applies the config
 * style, onCreateDialog lets the window draw under system bars, onCreateView inflates the binding,
 * and onViewCreated runs the subclass hooks initView and setupListeners before restoring any saved
 * state. Each onStart reapplies the window flags, background, navigation-bar colours and
 * full-screen bottom gravity, then finds the sheet view in the dialog's view tree, clips its top
 * corners, pads its parent for navigation-bar insets and configures its BottomSheetBehavior. The
 * binding and behavior references are cleared in onDestroyView.
 */
package com.syralix.application.common.base

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syralix.application.common.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * 基础 BottomSheetDialogFragment 类
 *
 * 封装常用的 BottomSheet 功能，包括：
 * - 窗口级别的沉浸式效果和透明导航栏管理
 * - BottomSheetBehavior 配置与状态管理
 * - ViewBinding 支持与生命周期管理
 * - 配置化的拖拽、隐藏、状态等设置
 *
 * @param V 继承自 [ViewBinding] 的视图绑定类型
 * @property inflater 视图绑定的创建方式，通常为 `YourBinding::inflate`
 * @property config 配置参数，包含拖拽、隐藏、状态等设置
 */
abstract class BaseBottomSheetDialogFragment<V : ViewBinding>(
    private val inflater: (LayoutInflater) -> V,
    private val config: BottomSheetConfig = BottomSheetConfig()
) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared after super.onDestroyView; the binding getter throws
     * IllegalArgumentException when read outside that span.
     */
    private var _binding: V? = null
    protected val binding: V
        get() = requireNotNull(_binding) { "Binding 仅可在 onCreateView 到 onDestroyView 之间访问" }

    /**
     * Assigned in setupBottomSheetBehavior once the sheet view is found, and nulled in
     * onDestroyView after its callback is removed; saveState and restoreState do nothing while it
     * is null.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    // 底部弹框消失回调
    var onDismiss: (() -> Unit)? = null

    /**
     * Forwards behavior events to the open hooks onBottomSheetStateChanged and onBottomSheetSlide;
     * held in one field so the same instance that was added can be removed in onDestroyView.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onBottomSheetStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onBottomSheetSlide(slideOffset)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built in onCreateDialog, so the style from
        // config is applied here.
        setStyle(STYLE_NORMAL, config.styleResId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setBasicWindowProperties(dialog)
        return dialog
    }

    /**
     * 设置窗口基本属性
     */
    private fun setBasicWindowProperties(dialog: Dialog) {
        dialog.window?.let { window ->
            // 设置窗口标志，让内容可以延伸到系统区域
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The qualified name is needed because the inflater parameter of this method shadows the
        // constructor's inflater factory.
        _binding = this@BaseBottomSheetDialogFragment.inflater(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupListeners()
        // A bundle exists only when the fragment is recreated, so on a first show restoreState is
        // not called.
        savedInstanceState?.let { restoreState(it) }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // 设置底部导航图标颜色
        setNavigationBarIconLight(true)

        // 确保窗口配置正确
        setupWindow()
        // Runs after setupWindow on every onStart, so the behavior is reconfigured from config
        // each time the fragment starts again.
        setupBottomSheetBehavior()
    }

    /**
     * 设置窗口属性
     */
    private fun setupWindow() {
        dialog?.window?.let { window ->
            // 确保内容可以延伸到系统区域
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // With transparentWindowBg off, the window keeps whatever background the dialog style
            // gives it.
            if (config.transparentWindowBg) {
                // 设置自定义背景
                if (!setupCustomBackground(window)) {
                    // 如果没有自定义背景，则设置透明背景
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }

            if (isTransparentNavigation(window)) {
                // 透明底部导航
                window.navigationBarColor = Color.TRANSPARENT
                // 透明底部导航按钮对比度强制去除
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // This property exists only from API 29, hence the version check; it stops the
                    // system adding a contrast scrim behind the transparent navigation bar.
                    window.isNavigationBarContrastEnforced = false
                }
            }

            // 设置窗口布局参数
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // Filling the screen on both axes with bottom gravity lets the sheet reach under the
            // navigation bar; the space it needs there comes from the padding set in
            // applyContainerInsets.
            window.setGravity(android.view.Gravity.BOTTOM)
        }
    }

    /**
     * 配置 BottomSheetBehavior
     */
    private fun setupBottomSheetBehavior() {
        // Returns without configuring anything when there is no dialog window or no view carrying
        // a BottomSheetBehavior.
        val bottomSheet = findBottomSheetView() ?: return

        applyTopCornerClip(bottomSheet)

        // 1. 给导航栏容器添加 WindowInsets 监听
        (bottomSheet.parent as? View)?.let { container ->
            applyContainerInsets(container)
        }

        val behavior = BottomSheetBehavior.from(bottomSheet).apply {
            // 基础设置
            isDraggable = config.isDraggable
            isHideable = config.isHideable
            skipCollapsed = config.skipCollapsed

            // 内容适配
            isFitToContents = config.isFitToContents
            // Computed from config on each call; see getPeekHeight for how the resource and ratio
            // cases are chosen.
            peekHeight = getPeekHeight()

            // 半展开设置
            halfExpandedRatio = config.halfExpandedRatio
            // expandedOffset only affects the behavior when fit-to-contents is off, so it is set
            // only in that case.
            if (!config.isFitToContents) {
                expandedOffset = config.expandedOffset
            }

            // 添加回调
            addBottomSheetCallback(bottomSheetCallback)
        }
        bottomSheetBehavior = behavior

        // 延迟设置初始状态
        bottomSheet.post {
            // Posted so the state is applied after the sheet's pending layout pass, when the
            // behavior has measured heights to work with.
            behavior.state = config.initialState
        }
    }

    /**
     * Return true when the override has set its own window background; false lets setupWindow fall
     * back to a transparent background.
     */
    open fun setupCustomBackground(window: Window): Boolean {
        // 子类可以重写此方法来设置自定义背景
        // 返回 true 表示已设置自定义背景，false 表示使用默认透明背景
        return false
    }

    /**
     * 查找 BottomSheet 容器 view（含 behavior 的那层）
     */
    protected fun findBottomSheetView(): View? {
        return (dialog?.window?.decorView)?.let { decorView ->
            findBottomSheetView(decorView)
        }
    }

    /**
     * Depth-first search that tests a view before its children and returns the first view, in
     * child order, whose CoordinatorLayout params hold a BottomSheetBehavior.
     */
    private fun findBottomSheetView(v: View): View? {
        if ((v.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*>) {
            return v
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val bottomSheetView = findBottomSheetView(v.getChildAt(i))
                if (bottomSheetView != null) {
                    return bottomSheetView
                }
            }
        }
        return null
    }

    /**
     * 只切顶部圆角（bg_bottom_sheet）
     */
    private fun applyTopCornerClip(bottomSheet: View) {
        // A background already set on the sheet is kept; only a sheet without one gets
        // bg_bottom_sheet.
        if (bottomSheet.background == null) {
            bottomSheet.setBackgroundResource(R.drawable.bg_bottom_sheet)
        }
        // Outline taken from the background, so clipping follows the drawable's shape and content
        // is cut at its rounded top corners.
        bottomSheet.outlineProvider = ViewOutlineProvider.BACKGROUND
        bottomSheet.clipToOutline = true
    }

    /**
     * Default true; when an override returns false the navigation bar colour and contrast setting
     * are left untouched.
     */
    open fun isTransparentNavigation(window: Window): Boolean {
        return true
    }

    /**
     * 给导航栏容器（bottomSheet.parent）添加 WindowInsets 监听：
     * 由 [fitNavBarHeight] 决定是否在底部留出导航栏高度的 padding
     */
    private fun applyContainerInsets(container: View) {
        // 保留原始顶部 padding
        val initTopPadding = container.paddingTop
        // Recomputed on each insets dispatch: the original top padding is kept, left and right are
        // zeroed, and the bottom becomes the navigation-bar inset or 0. For example, a 48 px bar
        // gives bottom padding 48 when fitNavBarHeight returns true. Insets are returned
        // unconsumed in both cases, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets ->
            // 获取系统底边高度
            val sysBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val fitNavBarHeight = fitNavBarHeight(sysBottom)
            if (fitNavBarHeight) {
                // 底部留出导航栏高度
                view.setPadding(0, initTopPadding, 0, sysBottom)
                insets
            } else {
                // 底部不留导航栏高度
                view.setPadding(0, initTopPadding, 0, 0)
                insets
            }
        }
        // Asks for an insets pass now, so the padding is applied without waiting for the next
        // system dispatch.
        ViewCompat.requestApplyInsets(container)
    }

    /**
     * Receives the navigation-bar bottom inset in pixels; returning false lets the sheet content
     * extend under the bar.
     */
    open fun fitNavBarHeight(originalNavBarHeight: Int): Boolean {
        return true
    }

    /**
     * The callback runs once and is then cleared, so a later dismissal does not call it again and
     * the lambda is not kept.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
        onDismiss = null
    }

    private fun getPeekHeight(): Int {
        // -1 means no dimension resource was given; otherwise the ratio applies to display height,
        // e.g. 2000 px × 0.5 gives a 1000 px peek.
        return if (config.peekHeightResId != -1) {
            resources.getDimensionPixelSize(config.peekHeightResId)
        } else {
            (resources.displayMetrics.heightPixels * config.peekHeightRatio).toInt()
        }
    }

    override fun onDestroyView() {
        // The callback is removed before the view is torn down, and the binding is cleared only
        // after super.onDestroyView has finished.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior = null
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState)
    }

    /**
     * Stores the behavior's state under "bottom_sheet_state"; nothing is written if no behavior
     * has been set up yet.
     */
    open fun saveState(outState: Bundle) {
        bottomSheetBehavior?.let { behavior ->
            outState.putInt("bottom_sheet_state", behavior.state)
        }
    }

    open fun restoreState(savedInstanceState: Bundle) {
        // Falls back to STATE_EXPANDED when the bundle has no saved state.
        val state =
            savedInstanceState.getInt("bottom_sheet_state", BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior?.state = state
    }

    fun setNavigationBarIconLight(isLight: Boolean) {
        // Does nothing until the dialog and its window exist, which is why onStart calls it.
        val window = dialog?.window ?: return
        val decorView = window.decorView
        val insetsController = WindowCompat.getInsetsController(window, decorView)

        // true asks for dark navigation-bar icons, suited to a light background behind the bar.
        insetsController.isAppearanceLightNavigationBars = isLight
    }


    // ========== 回调方法 ==========
    open fun onBottomSheetStateChanged(newState: Int) {}
    open fun onBottomSheetSlide(slideOffset: Float) {}

    // ========== 工具方法 ==========

    fun getBottomSheetBehavior(): BottomSheetBehavior<View>? = bottomSheetBehavior

    // ========== 抽象方法，需子类实现 ==========
    abstract fun initView()
    /**
     * Called from onViewCreated right after initView, before any saved state is restored.
     */
    abstract fun setupListeners()


    /**
     * SensorsData 统计支持
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // The SensorsData hooks below report lifecycle and visibility changes to
        // FragmentTrackHelper, each after the super call.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
