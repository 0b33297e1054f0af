/*
 * Shows a web page whose address comes from a media configuration lookup, and switches between the
 * WebView and the no-network and no-message panels. A connectivity broadcast receiver, registered
 * in onStart and removed in onStop, starts a lookup whenever the network is reported available;
 * the reconnect button starts one too. Each lookup collects mUrl on mainScope and either loads the
 * first media item's link or shows the no-message panel. onPageFinished then sets visibility from
 * mIsLoadSuccess. A device-detached event routes back to the main screen, and onDestroy
 * unregisters from EventBus, cancels mainScope and tears down the WebView.
 */
package com.syralix.blemic.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.databinding.ActivityModeCompatibilityBinding
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ModeCompatibilityActivity :
    BaseActivity<ActivityModeCompatibilityBinding>(ActivityModeCompatibilityBinding::inflate) {

    /**
     * Assigned from the binding in initView and null before that, so the receiver and collectors
     * reach it through safe calls.
     */
    private var mWebView: WebView? = null
    /**
     * Created on first use, which is the first collection of mUrl.
     */
    private val mUpdater: HUpdater by lazy { HUpdater() }
    /**
     * Read only in onPageFinished, where it chooses between showing the WebView and showing the
     * disconnect panel.
     */
    private var mIsLoadSuccess = true
    /**
     * Uses the main dispatcher so collectors can change views directly; cancelled in onDestroy.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * Cold flow, so each collect calls getMedias again and each broadcast or reconnect tap sends a
     * fresh request. An empty list, or a first item whose linkUrl is null, emits an empty string.
     */
    private val mUrl: Flow<String> = callbackFlow {
        mUpdater.getMedias("p0000f", object : HUpdater.AppConfigurationListener {
            override fun onMediaDataResult(mediaList: java.util.ArrayList<MediaItem>) {
                LogUtil.i(TAG) { "mediaList = $mediaList" }
                if (mediaList.isEmpty()) {
                    trySend("")
                } else {
                    trySend(mediaList[0].linkUrl ?: "")
                }
            }

            // No value is sent here, so the collector receives nothing and the views stay as they
            // were.
            override fun onMediaDataGetError() {
            }
        })
        // Keeps the flow open after the callback fires, so a collect launched on mainScope never
        // finishes on its own; onDestroy cancels mainScope to end them.
        awaitClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so onEvent receives events only during that
        // span.
        EventBus.getDefault().register(this)
    }

    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Decides from the current network state, not from the broadcast's extras.
            if (DeviceDataManager.isNetworkAvailable(this@ModeCompatibilityActivity)) {
                LogUtil.i(TAG) { "onReceive: ---网页展示---" }
                // 网络变化时重新加载页面
                mainScope.launch {
                    mUrl.collect {
                        if (it.isNotEmpty()) {
                            // Hides both panels before the page is shown.
                            noNetViewShow(false, false)
                            mWebView?.visibility = View.VISIBLE
                            // 加载网页
                            mWebView?.loadUrl(it)
                        } else {
                            noNetViewShow(false, true)
                        }
                    }
                }

            } else {
                // Hides the page and shows only the disconnect panel.
                mWebView?.visibility = View.GONE
                noNetViewShow(true, false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // The RECEIVER_EXPORTED flag is passed only above API 33; on API 33 and below the
        // two-argument overload is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(
                networkChangeReceiver,
                intentFilter
            )

        }
    }

    override fun initView() {
        mWebView = binding.modeCompatibilityWebView

        binding.titleBarMode.leftView.setOnClickListener {
            finish()
        }

        // Unlike the receiver path, this does not hide the panels before loading; onPageFinished
        // hides the disconnect panel once loading ends.
        binding.inNoNetNoMessage.btnReconnect.setOnClickListener {
            mainScope.launch {
                mUrl.collect {
                    if (it.isNotEmpty()) {
                        mWebView?.visibility = View.VISIBLE
                        // 加载网页
                        mWebView?.loadUrl(it)
                    } else {
                        noNetViewShow(false, true)
                    }
                }
            }
        }

        mWebView?.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Runs after each load and switches only the WebView and the disconnect panel; the
            // no-message panel keeps its state.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (mIsLoadSuccess) {
                    mWebView!!.visibility = View.VISIBLE
                    binding.inNoNetNoMessage.ctModeDisconnect.visibility = View.GONE
                } else {
                    mWebView!!.visibility = View.GONE
                    binding.inNoNetNoMessage.ctModeDisconnect.visibility = View.VISIBLE
                }

            }
        }
    }

    override fun initData() {

    }

    override fun initObserver() {

    }

    /**
     * 无网、无消息相关view展示逻辑设置
     */
    private fun noNetViewShow(showNoNet: Boolean, showNoMsg: Boolean) {
        binding.inNoNetNoMessage.let {
            it.ctModeDisconnect.visibility = if (showNoNet) View.VISIBLE else View.GONE
            it.ctNoMessage.visibility = if (showNoMsg) View.VISIBLE else View.GONE
        }
    }

    /**
     * CLEAR_TOP with NEW_TASK brings the main screen forward and clears the activities above it,
     * including this one.
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        // 设备断开时返回首页
        ARouter.getInstance().build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart so the receiver is active only while the
        // activity is started.
        unregisterReceiver(networkChangeReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling before the WebView is torn down stops collectors from calling loadUrl on a
        // destroyed view.
        mainScope.cancel()
        // Reaches the view through the binding rather than mWebView, so no null check is needed.
        binding.modeCompatibilityWebView.apply {
            stopLoading()
            webChromeClient = null
            settings.run {
                javaScriptEnabled = false
            }
            clearCache(true)
            destroy()
        }

    }

    companion object {
        private const val TAG = "ModeCompatibilityActivity"
    }
}
