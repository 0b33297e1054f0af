/*
 * A generic base fragment that inflates its ViewBinding through a factory passed to the
 * constructor and routes back presses to the Navigation back stack. It also tints the host
 * activity's system bars with the page background, measures browsing time from the last resume,
 * runs at most one countdown timer, and reports lifecycle events to FragmentTrackHelper. The
 * binding exists only between onCreateView and onDestroyView. The back callback is tied to
 * viewLifecycleOwner and is removed in onDestroyView. The host must be a BaseActivity, because
 * onAttach casts the context to it.
 */
package com.syralix.account.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.syralix.account.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

open class BaseFragment<T : ViewBinding>(val inflater: (LayoutInflater) -> T) : Fragment() {

    private var _binding: T? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, since
     * _binding is null outside that window.
     */
    val binding: T
        get() = _binding!!

    /**
     * Set in onAttach, so reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity<*>
        protected set

    lateinit var navigator: NavController
        protected set

    private var onBackPressedCallback: OnBackPressedCallback? = null

    // 用于控制时间计时，每个页面独立，所以在BaseFragment中
    private var countDownTimer: CountDownTimer? = null

    // 记录进入，用于计算浏览时长
    private var comInTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1. 初始化 NavController
        navigator = findNavController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding comes from the constructor's factory, not the method parameter; the factory
        // receives only the LayoutInflater, so the container is not passed to it.
        _binding = this.inflater(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 2. 初始化 Activity BackPressedCallback
        onBackPressedCallback = activity?.addOnBackPressed(viewLifecycleOwner) {
            onBackPressed()
            true
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host is not a BaseActivity.
        baseActivity = context as BaseActivity<*>
    }


    override fun onDetach() {
        super.onDetach()
        // Cancelling here stops a running countdown from delivering ticks after the fragment
        // leaves its activity.
        countDownTimer?.cancel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after the view exists, so getPageBackgroundColor can read
        // binding.root.background.
        initImmersiveMode()
    }

    override fun onResume() {
        super.onResume()
        // 记录当前页面进入的时间戳
        comInTime = System.currentTimeMillis()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    fun getColor(colorId: Int) : Int {
        return resources.getColor(colorId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is removed together with the binding, so a later back press cannot reach a
        // fragment without a view.
        onBackPressedCallback?.remove()
        _binding = null
    }


    /**
     * 物理键返回
     */
    open fun onBackPressed() {
        // popBackStack returns false when nothing can be popped, and in that case the whole
        // activity finishes.
        if (!navigator.popBackStack()) {
            activity?.finish()
        }
    }

    private fun ComponentActivity.addOnBackPressed(
        owner: LifecycleOwner,
        onBackPressed: () -> Boolean
    ): OnBackPressedCallback {
        val callback = backPressedCallback(onBackPressed)
        onBackPressedDispatcher.addCallback(owner, callback)
        return callback
    }

    // 回调返回 false 时交给 Activity 默认的返回处理
    private fun ComponentActivity.backPressedCallback(onBackPressed: () -> Boolean): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressed.invoke()) {
                    // Disabling first keeps the dispatcher from calling this same callback again
                    // and recursing; it is re-enabled so later presses still arrive.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
    }

    open fun getPageBackgroundColor(): Int {
        val background = binding.root.background
        // Only a plain ColorDrawable yields its color; images, gradients or a missing background
        // fall back to the default resource color.
        return if (background is ColorDrawable) {
            background.color
        } else {
            getColor(R.color.ac_default_immersive_mode_color)
        }
    }

    private fun initImmersiveMode() {
        val color = getPageBackgroundColor()
        baseActivity.updateSystemBarBackgroundColor(color)
    }

    /**
     * 浏览时间有效性
     */
    fun baseBrowsingTimeReached(): Boolean {
        // Example: resumed at 1,000 ms, a check at 1,400 gives 400 < 500, so false; a check at
        // 1,500 gives true.
        return System.currentTimeMillis() - comInTime >= BASE_BROWSING_TIME
    }

    companion object {
        private const val BASE_BROWSING_TIME = 500
    }

    fun getBrowsingTime(): String {
        return ((System.currentTimeMillis() - comInTime).toString())
    }

    @get:JvmName("browsingTimeValue")
    val browsingTime: String get() = getBrowsingTime()

    /**
     * 操作倒计时
     * @param time 倒计时总时长
     * @param interval 间隔
     * @param onTick 间隔持续时调用
     * @param onFinish 当计时完成时
     */
    fun countDownTime(time: Long, interval: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) {
        // Cancelling the previous timer keeps at most one countdown per fragment.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks and the finish callback are dropped while the fragment is not added, so
                // the callers' lambdas never touch a detached fragment.
                if (isAdded) {
                    onTick.invoke(millisUntilFinished)
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    onFinish.invoke()
                }
            }
        }
        countDownTimer?.start()
    }


    /**
     * 页面数据操作
     */
    fun runOnUiThread(runnable: Runnable) {
        // Does nothing when the fragment has no activity, because activity is null then.
        activity?.runOnUiThread(runnable)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
