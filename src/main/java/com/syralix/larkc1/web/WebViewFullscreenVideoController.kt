package com.syralix.larkc1.web

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * H5 视频全屏：WebChromeClient 交出的全屏视图铺满当前页面的窗口，退出时移除并恢复原屏幕方向。
 */
class WebViewFullscreenVideoController(
    private val activityProvider: () -> Activity?
) {
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    val isShowing: Boolean
        get() = customView != null

    fun onShowCustomView(
        view: View?,
        callback: WebChromeClient.CustomViewCallback?,
        requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    ) {
        val activity = activityProvider()
        // A second show while one view is up, or one without a page, is refused at once.
        if (view == null || activity == null || customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        originalOrientation = activity.requestedOrientation
        (activity.window.decorView as ViewGroup).addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.requestedOrientation = requestedOrientation
        }
    }

    fun onHideCustomView() {
        val view = customView ?: return
        customView = null
        (view.parent as? ViewGroup)?.removeView(view)
        activityProvider()?.requestedOrientation = originalOrientation
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
