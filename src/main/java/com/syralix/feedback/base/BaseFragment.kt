/*
 * A base fragment that inflates a typed view binding once per onCreate through the constructor
 * lambda, requires a BaseActivity host, and sends the system back key to an overridable
 * onBackPressed for as long as its view exists. It also tints the status and navigation bars with
 * the page background color and records the time of the last resume to measure browsing time. It
 * owns at most one countdown timer, which is cancelled on detach. Lifecycle events are forwarded
 * to the analytics tracker.
 */
package com.syralix.feedback.base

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
import androidx.viewbinding.ViewBinding
import com.syralix.business.feedback.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

open class BaseFragment<T: ViewBinding>(val inflater: (LayoutInflater)->T) : Fragment() {

    companion object {
        private const val BASE_BROWSING_TIME = 500 //有效浏览界面的基准时间

    }

    /**
     * Set in onAttach by casting the context, so hosting this fragment in any other activity type
     * throws ClassCastException.
     */
    protected lateinit var baseActivity: BaseActivity<*>

    protected lateinit var binding: T

    private var onBackPressedCallback: OnBackPressedCallback?=null

    private var comInTime: Long = 0

    private var countDownTimer: CountDownTimer?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created in onCreate rather than in onCreateView, so the same binding is
        // returned again if the view is recreated while the fragment lives.
        binding = inflater(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to viewLifecycleOwner and also removed in onDestroyView. The lambda
        // always returns true, so back always goes to onBackPressed, which by default finishes the
        // activity.
        onBackPressedCallback = activity?.addOnBackPressed(viewLifecycleOwner) {
            onBackPressed()
            true
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as BaseActivity<*>
    }

    override fun onDetach() {
        super.onDetach()
        countDownTimer?.cancel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initImmersiveMode()
    }


    override fun onResume() {
        super.onResume()
        comInTime = System.currentTimeMillis()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback?.remove()
    }

    fun getColor(colorId: Int): Int {
        return resources.getColor(colorId)
    }

    open fun onBackPressed() {
        activity?.finish()
    }

    private fun ComponentActivity.addOnBackPressed(
        owner: LifecycleOwner,
        onBackPressed: () -> Boolean
    ): OnBackPressedCallback {
        return backPressedCallback(this, onBackPressed).also {
            onBackPressedDispatcher.addCallback(owner, it)
        }
    }

    private fun backPressedCallback(
        activity: ComponentActivity,
        onBackPressed: () -> Boolean
    ): OnBackPressedCallback {
        // When the handler returns false, the callback disables itself for one re-dispatch so that
        // the next callback or the activity's default back handling runs, then enables itself
        // again.
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressed()) {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
    }

    open fun getPageBackgroundColor(): Int {
        // Uses the root's solid color when the background is a ColorDrawable; a missing or
        // non-color background falls back to the default immersive color.
        return binding.root.background?.let { background ->
            if (background is ColorDrawable) {
                background.color
            } else {
                getColor(R.color.ac_default_immersive_mode_color)
            }
        } ?: getColor(R.color.ac_default_immersive_mode_color)
    }

    private fun initImmersiveMode() {
        val them = getPageBackgroundColor()
        // This runs from onActivityCreated, after the binding and view exist, so both bars match
        // the page background.
        baseActivity.apply {
            window.statusBarColor = them
            window.navigationBarColor = them
        }
    }

    fun baseBrowsingTimeReached() : Boolean {
        // comInTime is reset on every resume. Example: resumed at 10,000 ms and checked at 10,400
        // ms gives 400, which is below 500, so the result is false.
        return System.currentTimeMillis() - comInTime >= BASE_BROWSING_TIME
    }

    fun getBrowsingTime(): String{
        return  (System.currentTimeMillis() - comInTime).toString()
    }

    fun countDownTime(time: Long, interval: Long, onTick: (Long) -> Unit, onFinish: () -> Unit){
        // Cancelling first keeps at most one timer running, and callbacks are dropped while the
        // fragment is not added.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time,interval){
            override fun onTick(millisUntilFinished: Long) {
                if (isAdded){
                    onTick(millisUntilFinished)
                }
            }

            override fun onFinish() {
                if (isAdded){
                    onFinish()
                }
            }
        }.apply {
            start()
        }
    }

    fun runOnUiThread(runnable: Runnable){
        // Does nothing when the fragment is not attached to an activity.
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
