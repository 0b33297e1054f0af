/*
 * Switches an activity between immersive full screen and normal system bars, hiding or showing the
 * AppCompat action bar along the way. On API 30 and above it uses the insets controller; below
 * that it uses the legacy systemUiVisibility flags. On API 28 and above, enableFullScreen also
 * lets content extend into display cutouts.
 */
package com.syralix.larkc1.c6201.ui.guide.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 全屏
 */
object FullScreenUtils {
    @JvmStatic
    fun enableFullScreen(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Content lays out behind the bars so it fills the space they leave when hidden; a
            // swipe from an edge then shows them briefly without ending full screen.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowInsetsControllerCompat(window, decorView)
            controller.hide(WindowInsetsCompat.Type.statusBars())
            controller.hide(WindowInsetsCompat.Type.navigationBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            // The LAYOUT flags keep content under the bars, and IMMERSIVE_STICKY makes a swipe
            // reveal the bars only temporarily.
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        // 支持挖孔屏手机状态栏也正常现实
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            // SHORT_EDGES lets the window draw into the cutout area along the short edges of the
            // screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    @JvmStatic
    fun exitFullScreen(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Restores inset fitting so content moves back inside the bars.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            val controller = WindowInsetsControllerCompat(window, decorView)
            controller.show(WindowInsetsCompat.Type.statusBars())
            controller.show(WindowInsetsCompat.Type.navigationBars())
        } else {
            // Resetting to VISIBLE clears every flag that enableFullScreen set, including the
            // layout flags.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }
}
