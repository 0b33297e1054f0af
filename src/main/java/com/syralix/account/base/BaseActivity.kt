/*
 * Base activity for screens built from a view binding. onCreate builds the binding, colors the
 * system bars and window from the root's background, sets the root as content, then draws edge to
 * edge with system-bar insets added as padding. Touch and back handling go through the soft
 * keyboard first: a press outside a focused EditText hides it and clears focus, and back only
 * hides a visible keyboard.
 */
package com.syralix.account.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.syralix.account.R
import com.syralix.hollylanguagehelper.HollyLanguageHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * inflater builds the binding from the activity's LayoutInflater and is called once, in onCreate.
 */
abstract class BaseActivity<T : ViewBinding>(val inflater: (LayoutInflater) -> T) : AppCompatActivity() {
    protected lateinit var binding: T
    protected val mainCoroutine = CoroutineScope(Dispatchers.Main)
    /**
     * Runtime class name, so logs name the concrete subclass.
     */
    private val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
        // Must come before initImmersiveMode, which reads binding.root's background; reading it
        // unset throws UninitializedPropertyAccessException.
        binding = inflater.invoke(layoutInflater)
        initImmersiveMode()
        val view: View = binding.root
        setContentView(view)
        initEdgeToEdge()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
    }

    override fun onBackPressed() {
        // Default back handling runs only when no keyboard is showing.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * True only when the focused view is an EditText and the press lies outside its window bounds,
     * with edges counting as outside. Example: an EditText at (40,200) sized 300x100 spans x
     * 40..340 and y 200..300, so a press at (100,350) returns true.
     */
    private fun isEditTextTouched(currentFocus: View?, ev: MotionEvent): Boolean {
        if (currentFocus != null && currentFocus is EditText) {
            val location = intArrayOf(0, 0)
            var isTouch = false
            currentFocus.getLocationInWindow(location)
            //获取editText实际位置，location[0],location[1]表示editText左上角坐标，在实际宽度平加上editText的宽高，即可获取editText的上下左右坐标关系。
            val left = location[0]
            val top = location[1]
            val right = left + currentFocus.width
            val bottom = top + currentFocus.height
            //点击位置坐标是否在editText区域
            if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
                isTouch = true
            }
            // true when the touch lands outside the focused EditText
            return !isTouch
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only a gesture's first down is checked, and the event is still dispatched afterwards so
        // the touched view receives it.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            val touchTarget: View? = currentFocus
            //点击外部隐藏键盘
            if (isEditTextTouched(touchTarget, ev)) {
                touchTarget?.let {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(touchTarget)
                    //取消焦点
                    touchTarget.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initImmersiveMode() {
        updateSystemBarBackgroundColor(getPageBackgroundColor())
    }

    fun updateSystemBarBackgroundColor(backgroundColor: Int) {
        @Suppress("DEPRECATION")
        window.statusBarColor = backgroundColor
        @Suppress("DEPRECATION")
        window.navigationBarColor = backgroundColor
        window.decorView.setBackgroundColor(backgroundColor)
        // Public and callable at any time, so the root is only recolored once binding is set.
        if (::binding.isInitialized) {
            binding.root.setBackgroundColor(backgroundColor)
        }
        // On API 29+, turning off contrast enforcement stops the system from drawing a scrim over
        // the bars, so they show exactly backgroundColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
    }

    private fun initEdgeToEdge() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (shouldApplyContentWindowInsets()) {
            applyContentWindowInsets(binding.root)
        }
    }

    /**
     * Subclasses return false to handle insets themselves, for example by calling
     * applyContentWindowInsets on another view.
     */
    protected open fun shouldApplyContentWindowInsets(): Boolean = true

    protected fun applyContentWindowInsets(view: View) {
        if (view.background == null) {
            view.setBackgroundColor(getPageBackgroundColor())
        }
        // The original padding is captured once, so each inset pass adds to it. With top padding
        // 16 and a 24px status bar, the top stays 40 on every pass instead of growing.
        val initialPaddingLeft = view.paddingLeft
        val initialPaddingTop = view.paddingTop
        val initialPaddingRight = view.paddingRight
        val initialPaddingBottom = view.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(view) { target, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            target.setPadding(
                initialPaddingLeft + statusBarInsets.left,
                initialPaddingTop + statusBarInsets.top,
                initialPaddingRight + statusBarInsets.right,
                initialPaddingBottom + statusBarInsets.bottom
            )
            // Returned unconsumed so child views still receive the insets.
            insets
        }
        // Asks for a dispatch, so the listener runs even if insets were already delivered.
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Only a ColorDrawable yields a single color. A null or any other drawable falls back to
     * R.color.ac_default_immersive_mode_color. Needs binding to be set.
     */
    open fun getPageBackgroundColor(): Int {
        val rootBackground = binding.root.background
        return when (rootBackground) {
            null -> {
                getResource().getColor(R.color.ac_default_immersive_mode_color)
            }

            is ColorDrawable -> rootBackground.color
            else -> getResource().getColor(R.color.ac_default_immersive_mode_color)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The framework receives the context returned by HollyLanguageHelper.attach instead of
        // newBase.
        super.attachBaseContext(HollyLanguageHelper.attach(newBase))
    }
}
