/*
 * Shows a product's instruction manual in a WebView, fetching the manual's link through HUpdater
 * and loading it again whenever the network reports as available. The mUrl flow asks HUpdater for
 * the media of a module chosen by HlDevice.productId and emits the first item's link, or an empty
 * string when there is none. The network receiver (registered in onStart, removed in onStop) and
 * the reconnect button collect that flow on mainScope and either load the link after a base URL or
 * show the no-content view. A DeviceDetachedEvent from EventBus returns to the main screen, and
 * onDestroy cancels mainScope and tears down the WebView.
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
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.isVisible

import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.R
import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.databinding.ActivitySpecificationBinding
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 产品使用说明界面
 */
class SpecificationActivity :
   BaseActivity<ActivitySpecificationBinding>(ActivitySpecificationBinding::inflate) {

   companion object {
      private const val TAG = "SpecificationActivity"
   }

    /**
     * Assigned in initView from the binding; callbacks reach it through safe calls or !!, so it
     * must be set before any page loads.
     */
    var mWebView: WebView? = null
   private val mUpdater: HUpdater by lazy { HUpdater() }
   private var mIsLoadSuccess = true
   /**
    * Scope owned by this activity and cancelled only in onDestroy; that cancellation ends every
    * running collection of mUrl.
    */
   private val mainScope = CoroutineScope(Dispatchers.Main)
   /**
    * Keeps the receiver's latest collection so the next broadcast can cancel it before starting
    * another.
    */
   private var mUrlJob: Job? = null

   /**
    * A cold flow, so each collect sends a new getMedias request. awaitClose suspends until the
    * collector is cancelled, so a collection never completes by itself and keeps waiting for
    * further results.
    */
   val mUrl: Flow<String> = callbackFlow {
      mUpdater.getMedias(
         // 根据产品ID选择说明书素材模块
         when (HlDevice.productId) {
            // The three 6701 products use "p0001c", the 6108 uses "p00041", and every other
            // product uses "p0000d".
            Product.PRODUCT_6701_BOX, Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA ->{
               "p0001c"}
            Product.PRODUCT_6108 ->{
               "p00041"}
            else ->{
               "p0000d"}
         },
         object : HUpdater.AppConfigurationListener {
            // Nothing is emitted on error, so the collector keeps waiting and the screen stays in
            // its current state.
            override fun onMediaDataGetError() {
            }

            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
               LogUtil.i(TAG) { "mediaList = $mediaList" }
               if (mediaList.isNotEmpty()) {
                  val mediaItem = mediaList[0]
                  // Only the first item is used. A null linkUrl becomes "", which both collectors
                  // treat as having no content.
                  trySend(mediaItem.linkUrl ?: "")
               } else {
                  trySend("")
               }
            }
         }
      )
      awaitClose()
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      EventBus.getDefault().register(this)
   }

   override fun initData() {
   }

   override fun onStart() {
      super.onStart()
      val intentFilter = IntentFilter().apply {
         addAction("android.net.conn.CONNECTIVITY_CHANGE")
      }
      // SDK_INT > 33 means API 34 and up, where a receiver registered at runtime must be given an
      // export flag.
      if (Build.VERSION.SDK_INT > 33) {
         registerReceiver(networkChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
      } else {
         registerReceiver(networkChangeReceiver, intentFilter)
      }
   }

   override fun initView() {
      mWebView = binding.specificationWebView
      val webSettings: WebSettings? = mWebView?.settings
      webSettings?.apply {
         javaScriptEnabled = true
         domStorageEnabled = true
         builtInZoomControls = true
         useWideViewPort = true
         loadWithOverviewMode = true
         loadsImagesAutomatically = true
         allowFileAccess = true
         cacheMode = WebSettings.LOAD_NO_CACHE
         layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
         loadsImagesAutomatically = true
         mediaPlaybackRequiresUserGesture = false
      }

      binding.run {
         binding.titleBarSpecification.getLeftView().setOnClickListener {
            finish()
         }
         binding.inNoNetNoMessage.btnReconnect.setOnClickListener {
            runOnUiThread {
               // Each tap starts another collection and therefore another request. The link is
               // appended without the encoding step used by the receiver, and the placeholder
               // views are only changed when the link is empty.
               mainScope.launch {
                  mUrl.collect {
                     if (it.isNotEmpty()) {
                        mWebView?.isVisible = true
                        mWebView?.loadUrl(getString(R.string.preview_pdf_base_url) + it)
                     } else {
                        noNetViewShow(showNoNet = false, showNoMsg = true)
                     }
                  }
               }

            }
         }
         this@SpecificationActivity.mWebView?.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
               view: WebView?,
               request: WebResourceRequest?
            ): Boolean {
               return super.shouldOverrideUrlLoading(view, request)

            }

            // mIsLoadSuccess starts true, and in that case a finished page shows the WebView and
            // hides the offline view.
            override fun onPageFinished(view: WebView?, url: String?) {
               super.onPageFinished(view, url)
               if (mIsLoadSuccess) {
                  mWebView!!.visibility = View.VISIBLE
                  inNoNetNoMessage.ctModeDisconnect.visibility = View.GONE
               } else {
                  mWebView!!.visibility = View.GONE
                  inNoNetNoMessage.ctModeDisconnect.visibility = View.VISIBLE
               }
            }
         }
      }

   }

   /**
    * Connectivity is re-checked through DeviceDataManager on every broadcast instead of being read
    * from the intent.
    */
   private val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
         // Passes the broadcast to the Sensors Data push tracking before the app handles it.
         PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
         val connected = DeviceDataManager.isNetworkAvailable(this@SpecificationActivity)
         if (connected) {
            LogUtil.i(TAG) { "onReceive: ---网页展示---" }
            // Each broadcast cancels the previous collection before starting a new one, so
            // repeated connectivity changes do not stack loads.
            mUrlJob?.cancel()
            mUrlJob = mainScope.launch {
               mUrl.collect {
                  if (it.isNotEmpty()) {
                     // Both placeholders are hidden before the WebView is made visible.
                     noNetViewShow(showNoNet = false, showNoMsg = false)

                     mWebView?.isVisible = true

                     // 非国内环境下对链接进行编码
                     val url = if (Util.isChina()) {
                        it
                     } else {
                        try {
                           withContext(Dispatchers.IO) {
                              URLEncoder.encode(it, "UTF-8")
                           }
                        } catch (e: UnsupportedEncodingException) {
                           e.printStackTrace()
                        }
                     }
                     mWebView?.loadUrl(getString(R.string.preview_pdf_base_url) + url)
                  } else {
                     noNetViewShow(showNoNet = false, showNoMsg = true)
                  }
               }
            }
         } else {
            // When offline, the page is hidden and the offline view shown; any earlier collection
            // keeps running until the next connected broadcast cancels it.
            mWebView?.isVisible = false
            noNetViewShow(showNoNet = true, showNoMsg = false)
         }
      }
   }


   override fun initObserver() {
   }

   /**
    * (true, false) shows the offline view, (false, true) the no-content view, and (false, false)
    * hides both.
    */
   private fun noNetViewShow(showNoNet: Boolean, showNoMsg: Boolean) {
      binding.inNoNetNoMessage.ctModeDisconnect.isVisible = showNoNet
      binding.inNoNetNoMessage.ctNoMessage.isVisible = showNoMsg
   }

   @Subscribe
   fun onEvent(event: DeviceDetachedEvent) {
      // CLEAR_TOP with NEW_TASK brings up the main route and clears the activities above it in its
      // task.
      ARouter.getInstance().build(Util.getMainPath())
         .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
         .navigation()
   }

   override fun onStop() {
      super.onStop()
      // Matches the registration in onStart, so a stopped activity gets no connectivity broadcasts
      // until it starts again.
      unregisterReceiver(networkChangeReceiver)
   }

   override fun onDestroy() {
      super.onDestroy()
      EventBus.getDefault().unregister(this)
      // Cancelling the scope ends awaitClose in any live mUrl collection, so later HUpdater
      // results are no longer delivered.
      mainScope.cancel()
      // This is the same view held by mWebView. It is stopped, has its client and JavaScript
      // turned off, and has its cache cleared. destroy() comes last because the view cannot be
      // used after it.
      binding.specificationWebView.apply {
         stopLoading()
         webChromeClient = null
         settings.javaScriptEnabled = false
         clearCache(true)
         destroy()
      }

   }
}
