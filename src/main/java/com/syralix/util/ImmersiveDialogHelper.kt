/*
 * Applies a chosen ImmersiveMode to a dialog's Window in two ways. setBasicWindowProperties sets
 * window flags, transparent bar colors and, below API 30, the legacy systemUiVisibility bits.
 * setImmersiveMode and trySetImmersiveMode use the WindowInsetsController on API 30 and up,
 * through applyImmersiveMode. setupOnShow runs both, then posts a second pass on the decor view so
 * the mode is applied again after the window's first layout. Nothing is kept between calls, so
 * every call works out all flags again from the mode and the Window passed in.
 */
package com.syralix.util

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager

/**
 * 沉浸式Dialog工具类
 * 兼容Android 11以下及Android 11+ (API 30+)
 */
object ImmersiveDialogHelper {

    /**
     * 设置沉浸式
     * @param window Dialog的Window对象
     * @param immersiveMode 沉浸式模式
     */
    fun setBasicWindowProperties(window: Window, immersiveMode: ImmersiveMode = ImmersiveMode.FULL_IMMERSIVE) {
        // The platform only uses statusBarColor and navigationBarColor when bar-background drawing
        // is on and the translucent flags are off, so this flag is set and both translucent flags
        // are cleared below; a translucent flag left set would override the transparent colors.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )

        // 清除半透明导航栏和状态栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // 设置透明状态栏和导航栏
        when(immersiveMode){
            ImmersiveMode.FULL_IMMERSIVE,
            ImmersiveMode.HIDE_STATUS_BAR,
            ImmersiveMode.HIDE_NAVIGATION_BAR,
            ImmersiveMode.TRANSLUCENT->{
                // All four non-NONE modes make both bars transparent, so content laid out behind
                // them shows through; NONE keeps the window's current colors.
                window.navigationBarColor = Color.TRANSPARENT
                window.statusBarColor = Color.TRANSPARENT
            }
            ImmersiveMode.NONE->{

            }
        }


        // 设置窗口标志（兼容旧版本）
        val layoutFlags = window.attributes
        // FULL_IMMERSIVE adds FLAG_FULLSCREEN as well as FLAG_LAYOUT_NO_LIMITS, and the other
        // three modes add only FLAG_LAYOUT_NO_LIMITS. Bits are only ORed in, never cleared, so a
        // later call with a milder mode keeps earlier bits: FULL_IMMERSIVE followed by
        // HIDE_STATUS_BAR leaves FLAG_FULLSCREEN set.
        when(immersiveMode) {
            ImmersiveMode.FULL_IMMERSIVE->{
                layoutFlags.flags = layoutFlags.flags or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
            }
            ImmersiveMode.HIDE_STATUS_BAR,
            ImmersiveMode.HIDE_NAVIGATION_BAR,
            ImmersiveMode.TRANSLUCENT->{
                layoutFlags.flags = layoutFlags.flags or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            }
            ImmersiveMode.NONE->{

            }
        }
        // The window applies the changed flags only when the LayoutParams are written back through
        // the attributes setter; changing the returned object alone does nothing.
        window.attributes = layoutFlags

        // 对于旧版本Android，设置系统UI可见性标志
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && immersiveMode != ImmersiveMode.NONE) {
            // LAYOUT_* bits let content extend under a bar, HIDE_NAVIGATION and FULLSCREEN hide
            // it, and IMMERSIVE_STICKY lets a swipe show the bars briefly. TRANSLUCENT has only
            // layout bits, so its bars stay visible over the content. The NONE branch only keeps
            // the when exhaustive, because the check above already excludes NONE.
            val flags = when(immersiveMode) {
                ImmersiveMode.FULL_IMMERSIVE-> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                ImmersiveMode.HIDE_STATUS_BAR-> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                ImmersiveMode.HIDE_NAVIGATION_BAR-> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                ImmersiveMode.TRANSLUCENT-> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN


                ImmersiveMode.NONE->0
            }

            // 强制更新系统UI可见性，确保标志生效
            if(flags!=0)
            // The if has no braces and guards only this block. flags is never 0 here, so writing
            // VISIBLE first makes the final write always differ from the stored value.
            window.decorView.let { decorView ->
                // 先清除所有标志
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

                // 设置新的标志
                decorView.systemUiVisibility = flags

                // 通过post确保在下一个UI循环中再次设置，避免被其他操作覆盖
                decorView.post {
                    // Runs after the work already queued on the UI thread and writes the flags
                    // again in case something reset them in between.
                    decorView.systemUiVisibility = flags
                }
            }
        }
    }

    /**
     * 在window实例化之后可以使用
     */
    fun trySetImmersiveMode(window: Window, immersiveMode: ImmersiveMode = ImmersiveMode.FULL_IMMERSIVE) {
        // Android 11+ (API 30+) 使用新的 WindowInsetsController API
        if (immersiveMode != ImmersiveMode.NONE) {
            // Below API 30 this method does nothing; on older devices setBasicWindowProperties
            // hides the bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                // Lets the decor view lay out behind the system bars instead of being inset by
                // them, so content fills the space of hidden or transparent bars.
                window.setDecorFitsSystemWindows(false)
                // 尝试立即设置（可能返回null，但先尝试一次）
                try {
                    // This attempt and the posted one below run independently: a null controller
                    // now skips only this attempt, and if both succeed the same show/hide state is
                    // set twice.
                    window.insetsController?.let { insetsController ->
                        applyImmersiveMode(insetsController, immersiveMode)
                    }
                } catch (e: Exception) {
                    // 忽略设置失败的异常（正常情况）
                }
                // 通过View.post确保在View已附加到窗口后设置
                window.decorView.post {
                    try {
                        window.insetsController?.let { insetsController ->
                            applyImmersiveMode(insetsController, immersiveMode)
                        }
                    } catch (e: Exception) {
                        // 忽略设置失败的异常（正常情况）
                    }
                }
            }
        }
    }
    /**
     * 在window实例化之后可以使用
     */
    fun setImmersiveMode(window: Window, immersiveMode: ImmersiveMode = ImmersiveMode.FULL_IMMERSIVE) {
        // Android 11+ (API 30+) 使用新的 WindowInsetsController API
        if (immersiveMode != ImmersiveMode.NONE) {
            // Works like trySetImmersiveMode but without the posted retry. If insetsController is
            // still null, nothing is hidden and no error is raised.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                try {
                    window.insetsController?.let { insetsController ->
                        applyImmersiveMode(insetsController, immersiveMode)
                    }
                } catch (e: Exception) {
                    // 忽略设置失败的异常（正常情况）
                }
            }
        }
    }

    /**
     * 应用沉浸式模式
     */
    private fun applyImmersiveMode(controller: WindowInsetsController, immersiveMode: ImmersiveMode) {
        // Each hiding mode also shows the bar it keeps, so a different mode applied later to the
        // same window undoes an earlier hide; for example, HIDE_STATUS_BAR after FULL_IMMERSIVE
        // brings the navigation bar back. NONE makes no calls.
        when (immersiveMode) {
            ImmersiveMode.NONE->{
            }
            ImmersiveMode.FULL_IMMERSIVE -> {
                // 隐藏状态栏和导航栏
                controller.hide(
                    android.view.WindowInsets.Type.statusBars() or
                    android.view.WindowInsets.Type.navigationBars()
                )
                // 设置系统栏可以通过滑动临时显示
                controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

            ImmersiveMode.HIDE_STATUS_BAR -> {
                // 仅隐藏状态栏
                controller.hide(
                    android.view.WindowInsets.Type.statusBars()
                )
                // 显示导航栏
                controller.show(
                    android.view.WindowInsets.Type.navigationBars()
                )
                // 设置系统栏可以通过滑动临时显示
                controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

            ImmersiveMode.HIDE_NAVIGATION_BAR -> {
                // 仅隐藏导航栏
                controller.hide(
                    android.view.WindowInsets.Type.navigationBars()
                )
                // 显示状态栏
                controller.show(
                    android.view.WindowInsets.Type.statusBars()
                )
                // 设置系统栏可以通过滑动临时显示
                controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

            // TRANSLUCENT only shows both bars and keeps the systemBarsBehavior an earlier mode
            // set.
            ImmersiveMode.TRANSLUCENT -> {
                // 显示状态栏和导航栏
                controller.show(
                    android.view.WindowInsets.Type.statusBars()
                )
                controller.show(
                    android.view.WindowInsets.Type.navigationBars()
                )
            }
        }
    }

    /**
     * 在Dialog onShow回调中调用，用于确保沉浸式模式在WindowManager修改布局后仍然生效
     * @param window Dialog的Window对象
     * @param immersiveMode 沉浸式模式
     */

    fun setupOnShow(window: Window, immersiveMode: ImmersiveMode = ImmersiveMode.FULL_IMMERSIVE) {
        // NONE skips everything here, while setBasicWindowProperties still changes bar flags for
        // NONE.
        if (immersiveMode != ImmersiveMode.NONE) {
            // 立即设置沉浸式模式
            setBasicWindowProperties(window, immersiveMode)
            // Below API 30 this call returns without doing anything, so only the flags from the
            // line above apply at this point.
            setImmersiveMode(window, immersiveMode)

            // 在下一个UI循环中再次设置，确保在WindowManager修改布局后仍然生效
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The posted pass repeats both calls after the current message, when the window's
                // first layout may already have changed the bar state.
                window.decorView.post {
                    setImmersiveMode(window, immersiveMode)
                    setBasicWindowProperties(window, immersiveMode)
                }
            } else {
                // This table is a copy of the one in setBasicWindowProperties and must be kept
                // identical to it. That method has already written these flags and posted one
                // re-apply, so this block writes them again and queues a second one.
                val flags = when(immersiveMode) {
                    ImmersiveMode.FULL_IMMERSIVE -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ImmersiveMode.HIDE_STATUS_BAR -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ImmersiveMode.HIDE_NAVIGATION_BAR -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ImmersiveMode.TRANSLUCENT -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    ImmersiveMode.NONE -> 0
                }
                if(flags!=0)
                // Same steps as in setBasicWindowProperties: clear, set, then post; the brace-less
                // if again covers only this block.
                window.decorView.let { decorView ->
                    // 先清除所有标志
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    // 设置新的标志
                    decorView.systemUiVisibility = flags
                    // 再次通过post确保在下一个UI循环中再次设置
                    decorView.post {
                        decorView.systemUiVisibility = flags
                    }
                }
            }
        }
    }
}
