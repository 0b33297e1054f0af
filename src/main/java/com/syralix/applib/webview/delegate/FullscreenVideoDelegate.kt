package com.syralix.applib.webview.delegate

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.syralix.applib.webview.R
import com.syralix.applib.webview.core.WebLog
import org.json.JSONObject

/**
 * Playback state of the page's video shown by [FullscreenVideoControls]; times are in seconds.
 */
internal data class VideoPlaybackState(
    val paused: Boolean = true,
    val position: Double = 0.0,
    val duration: Double = 0.0,
    val animatePosition: Boolean = false,
)

/**
 * H5 全屏视频：把 WebChromeClient 交出的全屏 View 放进全屏 Dialog，并叠加原生播放控制条。
 * 播放状态通过脚本从页面的 video 元素读取，播放/暂停/拖动也通过脚本回写。
 */
class FullscreenVideoDelegate(private val activityProvider: () -> Activity?) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var webView: WebView? = null
    private var autoRepeat = false
    private var dialog: Dialog? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private var preparedToken: String? = null
    private var playbackState by mutableStateOf(VideoPlaybackState())
    private var safeInsets by mutableStateOf(Insets.NONE)

    val isShowing: Boolean
        get() = customView != null

    private val pollState = object : Runnable {
        override fun run() {
            if (!isShowing) return
            readPlaybackState()
            mainHandler.postDelayed(this, STATE_POLL_MS)
        }
    }

    fun setWebView(webView: WebView) {
        this.webView = webView
    }

    fun setAutoRepeat(autoRepeat: Boolean) {
        this.autoRepeat = autoRepeat
    }

    /** 页面在请求全屏前预告视频源；有 Activity 可承载时答复 ready。 */
    fun prepareSource(token: String, onResult: (Boolean) -> Unit) {
        val ready = activityProvider()?.let { !it.isFinishing } == true
        preparedToken = if (ready) token else null
        onResult(ready)
    }

    /** 清除预告的视频源；[token] 为 null 时无条件清除。 */
    fun clearPreparedSource(token: String? = null) {
        if (token == null || token == preparedToken) preparedToken = null
    }

    fun onShowCustomView(
        view: View?,
        callback: WebChromeClient.CustomViewCallback?,
        requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
    ) {
        val activity = activityProvider()
        if (view == null || activity == null || isShowing) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        previousOrientation = activity.requestedOrientation
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.requestedOrientation = requestedOrientation
        }
        val landscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val container = FrameLayout(activity).apply { setBackgroundColor(Color.BLACK) }
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, FrameLayout.LayoutParams(MATCH, MATCH))
        container.addView(ComposeView(activity).apply {
            setContent {
                FullscreenVideoControls(
                    state = playbackState,
                    landscape = landscape,
                    safeInsets = safeInsets,
                    onToggle = { evaluate("v.paused?v.play():v.pause();") },
                    onSeek = { seconds -> evaluate("v.currentTime=$seconds;") },
                    onExit = { onHideCustomView() },
                )
            }
        }, FrameLayout.LayoutParams(MATCH, MATCH))
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
            safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            insets
        }
        val fullscreen = Dialog(activity, R.style.Theme_HlWeb_FullscreenVideo).apply {
            setCancelable(true)
            setOnCancelListener { onHideCustomView() }
            setContentView(container)
            window?.apply {
                setLayout(MATCH, MATCH)
                setWindowAnimations(0)
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                (activity as? LifecycleOwner)?.let { decorView.setViewTreeLifecycleOwner(it) }
                (activity as? SavedStateRegistryOwner)?.let { decorView.setViewTreeSavedStateRegistryOwner(it) }
            }
        }
        dialog = fullscreen
        container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.hlweb_video_enter))
        runCatching { fullscreen.show() }.onFailure { WebLog.warn("Fullscreen video dialog failed: ${it.message.orEmpty()}") }
        evaluate("v.loop=$autoRepeat;")
        mainHandler.post(pollState)
    }

    fun onHideCustomView() {
        val view = customView ?: return
        customView = null
        mainHandler.removeCallbacks(pollState)
        (view.parent as? ViewGroup)?.removeView(view)
        dialog?.let { runCatching { if (it.isShowing) it.dismiss() } }
        dialog = null
        activityProvider()?.requestedOrientation = previousOrientation
        val callback = customViewCallback
        customViewCallback = null
        callback?.onCustomViewHidden()
        playbackState = VideoPlaybackState()
    }

    private fun readPlaybackState() {
        val view = webView ?: return
        view.evaluateJavascript(STATE_SCRIPT) { result ->
            val json = runCatching { JSONObject(result ?: return@evaluateJavascript) }.getOrNull() ?: return@evaluateJavascript
            val paused = json.optBoolean("paused", true)
            playbackState = VideoPlaybackState(
                paused = paused,
                position = json.optDouble("position", 0.0).takeIf { it.isFinite() } ?: 0.0,
                duration = json.optDouble("duration", 0.0).takeIf { it.isFinite() } ?: 0.0,
                animatePosition = !paused,
            )
        }
    }

    /** 对页面中正在全屏（否则第一个）的 video 元素 v 执行 [body]。 */
    private fun evaluate(body: String) {
        webView?.evaluateJavascript(
            "(function(){var v=document.fullscreenElement&&document.fullscreenElement.tagName==='VIDEO'?" +
                "document.fullscreenElement:document.querySelector('video');if(v){$body}})();",
            null,
        )
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val STATE_POLL_MS = 500L
        const val STATE_SCRIPT = "(function(){var v=document.fullscreenElement&&document.fullscreenElement.tagName==='VIDEO'?" +
            "document.fullscreenElement:document.querySelector('video');if(!v)return null;" +
            "return {paused:v.paused,position:v.currentTime,duration:isFinite(v.duration)?v.duration:0};})();"
    }
}
