/*
 * Gives fragments a shared base that inflates a view binding, finds the view model from the
 * class's second type argument, and sets a header's height from the status-bar inset. On view
 * creation it starts collecting the view model's common UI state, lets subclasses add observers,
 * and sends the create intent, in that order. Each later lifecycle callback also forwards a
 * matching intent. One loading dialog field is used by every show and hide path and is finally
 * dismissed in onDestroy. Subclasses take part through open hooks, and lazyLoadData runs at most
 * once per fragment instance.
 */
package com.syralix.application.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.extension.forEachChild
import com.syralix.application.common.extension.setHeightPx
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.common.widget.PageHeader
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.shared_resource.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 基于MVI架构的基础MVIFragment
 * - 核心功能：
 *   1. 视图绑定自动管理
 *   2. MVI架构接入
 *   3. 生命周期事件传递
 *   4. 设备连接状态观察
 *   5. 公共UI状态处理（加载），有特殊界面的可重写
 * - 使用示例：
 *   class MyFragment : BaseMVIFragment<MyViewBinding, MyViewModel>(MyViewBinding::inflate) {
 *       override fun initView() { ... }
 *       override fun onDeviceConnect(type: DeviceDataType) {}
 *   }
 */
abstract class BaseMVIFragment<Binding : ViewBinding, VM : BaseViewModel<*>>(
    private val inflate: (LayoutInflater) -> Binding,
    var isIniStatusBsr: Boolean = true
) : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws an IllegalStateException
     * when it is used outside that window.
     */
    private var _binding: Binding? = null
    val binding get() = _binding ?: error("Binding accessed outside of view lifecycle.")
    /**
     * Assigned in onViewCreated. Each later lifecycle forwarder uses it without checking, so
     * isViewModelInitialized lets subclass code test it first.
     */
    lateinit var viewModel: VM
        protected set

    protected fun isViewModelInitialized(): Boolean = ::viewModel.isInitialized

    protected var isViewInitialized = false

    /**
     *    Loading framework
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Never reset in onDestroyView, so a recreated view does not trigger lazyLoadData a second
     * time.
     */
    private var hasDataLoaded = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the one passed in, and no container
        // is given, so the root is not attached here.
        _binding = inflate(layoutInflater)
        // 2. 返回根布局
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs again for each new view, but ViewModelProvider scoped to the fragment returns
        // the same instance each time.
        viewModel = initViewModel()
        if (isIniStatusBsr) {
            initStatusBar()
        }

        // Steps run in a fixed order: the one-time hook, then the default collector, then subclass
        // observers, and only then the create intent. This lets the collectors be registered
        // before the view model gets OnCreateIntent.
        onFragmentDataInit()
        initDefaultFlow()
        initObserver()
        viewModel.dispatch(LifecycleIntent.OnCreateIntent())
        initView()
        initData()
        // Becomes true only after initView and initData have returned, and is cleared again in
        // onDestroyView.
        isViewInitialized = true
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    //页面第一次创建
    protected open fun onFragmentDataInit() {

    }

    /***
     * 默认拦截ui状态命令
     */
    fun initDefaultFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Tied to the view lifecycle: collection ends when the view is destroyed, and each
            // onViewCreated launches a new collector for the new view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only the four common states are handled here. Any other state is ignored, so
                // subclasses can collect the same flow in initObserver for their own states.
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is CommonUiState.DeviceConnect -> onDeviceConnect(state.type)
                        is CommonUiState.DeviceDisconnect -> onDeviceDisconnect(state.type)
                        is CommonUiState.ShowLoading -> showLoading(state.msg)
                        is CommonUiState.HideLoading -> hideLoading()
                        else -> {}
                    }
                }
            }
        }
    }

    fun initViewModel(): VM {
        // For class MyFragment : BaseMVIFragment<MyBinding, MyVM>, actualTypeArguments is
        // [MyBinding, MyVM], so index 1 yields MyVM. If a subclass extends another non-generic
        // subclass, genericSuperclass is not a ParameterizedType and this cast throws.
        val type = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[1] as Class<VM>
        return ViewModelProvider(this)[type]
    }

    protected open fun initObserver() {}


    protected open fun initStatusBar(): Boolean {
        // 遍历根布局的子View，查找PageHeader作为状态栏
        var statusBarView: PageHeader? = null
        (binding.root as? ViewGroup)?.forEachChild {
            // When several PageHeader children are visited, each one overwrites the previous, so
            // the last one is used.
            if (it is PageHeader) {
                statusBarView = it
            }
        }
        // Returns false when no header is found and installs no inset listener.
        if (statusBarView == null) return false
        ViewCompat.setOnApplyWindowInsetsListener(statusBarView!!) { v, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // For example, a top status-bar inset of 72 px sets the header height to 72 px.
            v.setHeightPx(statusBar)
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
        return true
    }

    /**
     * @param msg 加载框显示的信息，为null则显示默认值
     */
    open fun showLoading(msg: String?) {
        // After the fragment is detached the context is null, and the call does nothing.
        val context = context ?: return
        if (msg != null) {
            showLoadingDialog(context, true, msg)
        } else {
            // Leaves out the message so the default loading string from resources is used.
            showLoadingDialog(context, true)
        }
    }

    open fun hideLoading() {
        val context = context ?: return
        showLoadingDialog(context, false)
    }

    protected open fun initView() {}
    protected open fun initData() {}

    // 生命周期转发
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(LifecycleIntent.OnStartIntent())
    }

    override fun onResume() {
        super.onResume()
        viewModel.dispatch(LifecycleIntent.OnResumeIntent())

        // 当 Fragment 第一次显示时触发数据加载
        if (!hasDataLoaded && isVisible) {
            lazyLoadData()
            hasDataLoaded = true
        }

        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.dispatch(LifecycleIntent.OnPauseIntent())
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(LifecycleIntent.OnStopIntent())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        isViewInitialized = false
    }

    // 设备连接事件观察
    open fun onDeviceConnect(type: DeviceDataType) {}
    open fun onDeviceDisconnect(type: DeviceDataType) {}

    // Loading 相关代码
    fun showLoadingDialog(message: String) {
        val context = context ?: return // Context 可能为空
        // Turns off autoDismiss, so this dialog stays up until hidden explicitly.
        showLoadingDialog(context, true, message, false, false)
    }

    fun hideLoadingDialog() {
        val context = context ?: return // Context 可能为空
        showLoadingDialog(context, false, "")
    }

    fun showLoadingDialog(
        context: Context,
        show: Boolean,
        message: String = context.getString(R.string.dialog_msg_loading),
        autoDismiss: Boolean = true,
        cancelOnBack: Boolean = false,
    ) {
        // Runs on every call, for both show and hide.
        loadingDialog?.setMessageInVisible()
        if (show) {
            // An already showing dialog is reused: only its cancelability and text change, and no
            // new auto-dismiss timer starts.
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.setBackCancelable(cancelOnBack)
                loadingDialog?.setContent(message)
                return
            }
            // A dialog that exists but is not showing is replaced by a new instance.
            loadingDialog = LoadingDialog(context, cancelOnBack)
            loadingDialog?.setContent(message)
            loadingDialog?.show()
            if (autoDismiss) {
                val dialog = loadingDialog
                // Uses the fragment's lifecycleScope rather than the view's, so the timer survives
                // view destruction and is cancelled only when the fragment is destroyed.
                lifecycleScope.launch {
                    // After 10 s this dismisses the dialog shown here, if the field still holds it
                    // and it is showing.
                    delay(10000)
                    if (loadingDialog === dialog && dialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                        loadingDialog = null
                    }
                }
            }
        } else {
            // Hiding always clears the field, so the next show creates a new dialog.
            if (loadingDialog != null) {
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
                loadingDialog = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers a dialog still open when the fragment ends, including one shown without
        // auto-dismiss.
        if (loadingDialog != null) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
            loadingDialog = null
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * 懒加载数据方法
     * 在 Fragment 第一次对用户可见时被调用
     */
    open fun lazyLoadData() {
        // 子类实现具体的数据加载逻辑
    }
}
