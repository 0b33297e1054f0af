/*
 * Base activity that ties a view binding to a view model and turns lifecycle callbacks into
 * intents sent to that model. onCreate resolves the model class from the subclass's second type
 * argument, inflates and sets the binding, and starts collecting the model's shared UI state into
 * the loading and device hooks. It may then schedule insets handling, and finally calls initFlow,
 * initView and initData in that order. System-bar insets size a PageHeader or PageFooter child
 * when one exists; otherwise they become padding on the root.
 */
package com.syralix.application.common.base

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.extension.forEachChild
import com.syralix.application.common.extension.setHeightPx
import com.syralix.application.common.widget.PageFooter
import com.syralix.application.common.widget.PageHeader
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.util.LogUtil
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.launch

abstract class BaseMVIActivity<Binding : ViewBinding, VM : BaseViewModel<out IUiIntent>>(
    private val inflate: (LayoutInflater) -> Binding,
    protected var shouldInitImmersiveMode: Boolean = true
) : FragmentActivity() {
    /**
     * Built from the runtime class, so log lines name the concrete screen rather than this base
     * class.
     */
    private val TAG: String = "BaseMVI ${javaClass.simpleName}"

    lateinit var binding: Binding
        protected set
    lateinit var viewModel: VM
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i(javaClass.simpleName) { "onCreate: " }
        // Assigned first because initDefaultFlow reads uiStateFlow from it, and every later
        // dispatch needs it.
        viewModel = initViewModel()
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        initDefaultFlow()
        if (shouldInitImmersiveMode)
            // Posting runs the insets setup after onCreate returns, so a PageHeader or PageFooter
            // added in initView is still found.
            binding.root.post {
                initImmersiveMode()
            }
        initFlow()
        // Sent before initView and initData run; onRestart sends no matching intent.
        viewModel.dispatch(LifecycleIntent.OnCreateIntent())
        initView()
        initData()
    }

    @CallSuper
    fun initDefaultFlow() {
        lifecycleScope.launch {
            // With CREATED, collection continues while the activity is stopped and ends only at
            // destroy, so these hooks can fire in the background.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is CommonUiState.DeviceConnect -> onDeviceConnect(uiState.type)
                        is CommonUiState.DeviceDisconnect -> onDeviceDisconnect(uiState.type)
                        is CommonUiState.ShowLoading -> showLoading(uiState.msg)
                        is CommonUiState.HideLoading -> hideLoading()
                    }
                }
            }
        }
    }

    @CallSuper
    protected open fun initImmersiveMode() {
        // 1. 初始化边到边
        enableEdge2Edge()

        // 2. init status bar & nav bar and return if needed
        if (listOf(initStatusBar(), initNavigationBar()).any { it }) return

        // 3. 在根布局上处理系统栏insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()) // 获取系统栏insets

            // 设置padding以避免内容被系统栏遮挡
            view.setPadding(0, 0, 0, 0)
            // Padding was zeroed just above, so every inset pass sets exactly the bar sizes. For
            // example, a 24 px status bar gives top padding 24 on each pass, not 48 on the second;
            // padding from the layout file is discarded.
            view.setPadding(
                view.paddingLeft + systemBars.left,
                view.paddingTop + systemBars.top,
                view.paddingRight + systemBars.right,
                view.paddingBottom + systemBars.bottom
            )

            // Return WindowInsetsCompat.CONSUMED if you don't want the window's insets to keep being
            // passed down to descendant views.
            insets
        }
        // Forces an inset dispatch so the listener runs even if insets were already delivered
        // before it was set.
        ViewCompat.requestApplyInsets(binding.root)
    }

    @CallSuper
    protected open fun enableEdge2Edge() {
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT),
        )
        // 如果支持，允许内容延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Guarded because the short-edges cutout mode exists only from API 28.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * 遍历根布局的子 View，取最后找到的 [PageHeader] 对其设置系统insets, 若未找到则返回 false
     *
     * @return true 则跳过根布局的 insets 处理
     */
    @CallSuper
    protected open fun initStatusBar(): Boolean {
        var header: PageHeader? = null
        (binding.root as? ViewGroup)?.forEachChild {
            // Overwritten on each match, so the last PageHeader visited wins.
            if (it is PageHeader) header = it
        }
        header?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                // The header's height becomes the status bar's top inset, so it acts as a spacer
                // above the content.
                view.setHeightPx(systemBars.top)
                insets
            }
            // Returns true once the listener is installed, even before any insets arrive.
            return true
        }
        return false
    }

    /**
     * @return true 则跳过根布局的 insets 处理
     * @see [initStatusBar]
     */
    @CallSuper
    protected open fun initNavigationBar(): Boolean {
        var footer: PageFooter? = null
        (binding.root as? ViewGroup)?.forEachChild {
            if (it is PageFooter) footer = it
        }
        footer?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // The footer's height becomes the navigation bar's bottom inset.
                view.setHeightPx(systemBars.bottom)
                insets
            }
            return true
        }
        return false
    }

    /**
     * 初始化 [BaseViewModel]
     */
    private fun initViewModel(): VM {
        // Requires the concrete activity to extend this class directly with a concrete class as
        // the second type argument. Otherwise one of these casts throws ClassCastException.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        // Scoped to this activity, so the same instance comes back after a configuration-change
        // recreation.
        return ViewModelProvider(this)[type]
    }

    /**
     * 添加流
     */
    abstract fun initFlow()

    /**
     * 初始化 view
     */
    abstract fun initView()

    /**
     * 初始化 Data
     */
    abstract fun initData()

    /**
     * This is an override hook for showing loading.
     * @param msg loading message, it can be empty.
     */
    open fun showLoading(msg: String?) {}

    /**
     * This is an override hook for hiding loading.
     */
    open fun hideLoading() {}

    /**
     * This is an override hook for device connect.
     */
    open fun onDeviceConnect(type: DeviceDataType) {}

    /**
     * This is an override hook for device disconnect.
     */
    open fun onDeviceDisconnect(type: DeviceDataType) {}

    override fun onStart() {
        super.onStart()
        LogUtil.i(TAG) { "onStart: $this" }
        viewModel.dispatch(LifecycleIntent.OnStartIntent())
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG) { "onResume: $this" }
        viewModel.dispatch(LifecycleIntent.OnResumeIntent())
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.i(TAG) { "onRestart: $this" }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.i(TAG) { "onSaveInstanceState: $this" }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        LogUtil.i(TAG) { "onRestoreInstanceState: $this" }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i(TAG) { "onNewIntent: $this" }
    }

    override fun finish() {
        super.finish()
        // Logged after super.finish, which only requests finishing; onPause, onStop and onDestroy
        // follow later.
        LogUtil.i(TAG) { "finish: $this" }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.i(TAG) { "onPause: $this" }
        viewModel.dispatch(LifecycleIntent.OnPauseIntent())
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i(TAG) { "onStop: $this" }
        viewModel.dispatch(LifecycleIntent.OnStopIntent())
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG) { "onDestroy: $this" }
        // Cancels any toast still showing so it does not outlive this screen.
        ToastUtils.cancel()
    }
}
