/*
 * Shows one help problem: a title and an HTML answer taken from the launching intent, an optional
 * picture loaded from an image URI, and a pair of helpful/not-helpful buttons backed by HGet
 * requests. Every onResume reruns initView, which sets up the WebView, renders the content only
 * once the getMedias callback fires, then asks for the stored like record and wires the buttons.
 * The two selection flags are shared by the status query, the click handlers and
 * changeLikeButtonStatus, which repaints a button and also sets that button's flag. The picture
 * goes through loadImage, which acts only after the WebView has reported a finished page.
 */
package com.syralix.feedback.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivityProblemAnswerBinding
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.bean.CommonProblemAddLike
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.AddLikeRecord
import com.syralix.feedback.http.entites.LikeRecordStatus
import com.syralix.feedback.http.entites.LikeStatusResponse
import com.syralix.feedback.http.entites.MediaItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.util.ArrayList

/**
 * The layout binding is created by BaseActivity from the inflate reference, so binding is ready
 * for use in onCreate and later callbacks.
 */
class ProblemDetailActivity : BaseActivity<ActivityProblemAnswerBinding>(ActivityProblemAnswerBinding::inflate) {

    /**
     * 是否选择了没帮助按钮
     */
    internal var isUnLikeSelected: Boolean = false

    companion object {
        private const val TAG = "ProblemDetailActivity"
    }

    /**
     * 是否选择了有帮助按钮
     */
    private var isLikeSelected: Boolean = false
    /**
     * Set only in onPageFinished and never reset, so after the first finished page every later
     * loadImage call goes ahead.
     */
    private var isWebViewLoaded = false
    /**
     * Both lateinit fields are assigned in onCreate, which runs before onResume and initView, so
     * reading them in the callbacks is allowed.
     */
    private lateinit var imageUri : String
    private lateinit var mProblemId : String
    private val mGet: HGet by lazy {
        HGet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing ID extra falls back to -1, so requests are then sent with the problem id "-1".
        mProblemId = intent.getLongExtra("ID",-1L).toString()
        // An absent IMAGE extra becomes an empty string, which makes loadImage skip the picture.
        imageUri = intent.getStringExtra("IMAGE") ?: ""
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        binding.titleCommonProblemDetail.leftView.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val mWebView = binding.tvProblemDealWith

        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true // 启用JavaScript。
        webSettings.loadWithOverviewMode = true //让WebView在加载页面时以概览模式加载，页面内容会缩放以适应屏幕的宽度。
        webSettings.useWideViewPort = true //启用宽视图模式，让WebView支持超过屏幕宽度的内容，比如使用标签的宽度属性。
        // The dark background is paired with the script in onPageFinished that turns the body text
        // white.
        mWebView.setBackgroundColor(Color.parseColor("#FF000000")) //将WebView的背景颜色设置为黑色
        // Set WebViewClient
        mWebView.webViewClient = WebViewClient()


        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // 修改文本颜色为白色
                val js = "javascript:(function() { document.body.style.color = '#ffffff'; })();"
                // Each script is handed to the analytics SDK's hook and then run by the WebView
                // itself through loadUrl.
                JSHookAop.loadUrl(view, js)
                view.loadUrl(js)

                // 添加调试信息
                val debugJs = "javascript:(function() { console.log('Text color set to white'); })();"
                JSHookAop.loadUrl(view, debugJs)
                view.loadUrl(debugJs) // 添加控制台日志


                // 设置WebView已加载完成标志为true
                isWebViewLoaded = true
                // 加载图片
                loadImage()
            }
        }
        // The title and HTML body come from the intent extras, not from mediaList, and they are
        // only shown once this callback fires. If the request fails, the error callback passes an
        // empty list to it so the page is still shown.
        mGet.getMedias("p0001d",object : HGet.AppConfigurationListener{
            // The title and HTML body come from the intent extras, not from mediaList.
            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                Log.i(TAG, "onMediaDataResult: mediaList = $mediaList")
                runOnUiThread {
                    val pName = intent.getStringExtra("NAME") // 设置title
                    binding.tvDetailProblemTitle.text = pName
                    // The page is a viewport meta tag, one style block with the body and img
                    // rules, and then the CONTENT extra; with no CONTENT extra, String.format
                    // writes the text null in its place.
                    val pContent = String.format("%s<style>%s%s</style>%s", // 设置内容
                        "<meta name=\"viewport\" content=\"width=100%, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">",
                        "body { font-size: 15px; word-wrap: break-word; white-space: pre-wrap; }", // 设置正文字体大小 与 自动换行样式
                        "img { max-width: 100%; height: auto; }",
                        intent.getStringExtra("CONTENT"))
                    // 加载html数据
                    JSHookAop.loadDataWithBaseURL(mWebView, null, pContent, "text/html", "UTF-8", null)
                    // A null base URL means the page has no origin to resolve relative links
                    // against.
                    mWebView.loadDataWithBaseURL(null, pContent, "text/html", "UTF-8", null);
                    // 加载图片
                    loadImage()
                    // loadImage was called just above, but it only shows the picture if a page has
                    // already finished loading; otherwise onPageFinished triggers it again.
                    Log.i(TAG, "onMediaDataResult: 获取当前页面数据 ：pName = $pName , mId = $mProblemId , imageURI = $imageUri")
                }
            }

            override fun onMediaDataGetError() {
                // Passing an empty list sends a failed request down the same path as a successful
                // one, so the title and answer are still shown.
                onMediaDataResult(ArrayList())
            }
        })

        // 设置分隔线和点赞按钮可见
        binding.ctDividingLine.visibility = View.VISIBLE
        // The divider and the button row are made visible on every resume, whatever the like query
        // returns.
        binding.ctUserBtnLikeOrNot.visibility = View.VISIBLE

        // 获取是否有点赞记录
        getLikeButtonStatus()

        // 设置 有帮助 和 没帮助 按钮的点击事件
        getAddLikeRecord()
    }

    /**
     * 获取点赞记录
     */
    private fun getLikeButtonStatus(){
        // The request uses the same bizId and bizType as the records that the click handlers send.
        mGet.getLikeRecordStatus(likeRecordBean(), object : HGet.LikeRecordStatusListener{
            override fun onLikeRecordStatusResult(likeRecordStatus: LikeStatusResponse) {
                Log.i(TAG, "onLikeRecordStatusResult: 获取的点赞记录信息 ： $likeRecordStatus")
                runOnUiThread {
                    // Any likeAction other than 1 or 2 leaves both buttons in the state they
                    // already had.
                    when (likeRecordStatus.likeAction) {
                        1 -> { // 有点赞记录则设置点赞按钮为点赞状态
                            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_LIKE)
                            isLikeSelected = true
                            Log.i(TAG, "onLikeRecordStatusResult: 有记录时的有帮助状态 isLikeSelected = $isLikeSelected")
                        }
                        2 -> { // 有拍打记录则设置拍打按钮为点击状态
                            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_UNLIKE)
                            isUnLikeSelected = true
                            Log.i(TAG, "onLikeRecordStatusResult: 有记录时的没帮助状态 isUnLikeSelected = $isUnLikeSelected")
                        }
                    }
                }
            }
            // A failed status query is ignored, so both buttons keep their current look.
            override fun onLikeRecordStatusGetError() {}
        })
    }

    /**
     * 获取点赞 or 不点赞
     */
    private fun getAddLikeRecord(){
        // 添加点赞标签
        binding.btnUserHelp.setOnClickListener {
            // Pressing helpful first clears the not-helpful button and its flag, so at most one of
            // the two stays selected.
            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_UNLIKE) // 取消拍打
            // The flag is flipped before the network check, so the request below describes the
            // state the user is moving to.
            isLikeSelected = !isLikeSelected
            Log.i(TAG, "initView: 点击有帮助按钮")
            Log.i(TAG, "getAddLikeRecord: 点击帮助时的状态 ： isLikeSelected = $isLikeSelected")

            // With no connection only a toast is shown and no request is made.
            when (NetworkUtils.isConnected()) { // 是否有网
                false -> {
                    val tips = getString(R.string.no_net_message)
                    ToastUtils.showShort(tips)
                }

                true -> {
                    // 添加点赞记录
                    mGet.getAddLikeRecordInfo(setAddLikeStatus(true, isLikeSelected,  false)) { code, msg ->
                        when (code) {
                            // This branch calls ToastUtils directly, with no runOnUiThread wrapper
                            // around it.
                            401 -> { // 失败
                                // The server message is preferred; the local submit_fail string is
                                // used only when msg is null.
                                val errorMessage = msg ?: getString(R.string.submit_fail)
                                ToastUtils.showShort(errorMessage)
                            }
                            200 -> { // 成功
                                runOnUiThread {
                                    val btnUserHelp = binding.btnUserHelp
                                    // Only code 200 repaints the button; codes other than 200 and
                                    // 401 leave it as the local flag toggle left it.
                                    when (isLikeSelected){
                                        true -> {
                                            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_LIKE) // 设置为有帮助按钮
                                        }

                                        false -> {
                                            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_LIKE) // 取消有帮助按钮
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 添加拍打标签
        binding.btnUserNoHelp.setOnClickListener {
            // The mirror of the helpful handler: clearing the helpful button first resets
            // isLikeSelected.
            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_LIKE) // 取消点赞
            isUnLikeSelected = !isUnLikeSelected
            Log.i(TAG, "initView: 点击没帮助按钮")
            Log.i(TAG, "getAddLikeRecord: 点击没帮助时的状态 ： isUnLikeSelected = $isUnLikeSelected")

            when (NetworkUtils.isConnected()) { // 是否有网
                false -> {
                    val tips = getString(R.string.no_net_message)
                    ToastUtils.showShort(tips)
                }

                true -> {
                    // 设置点击时请求数据
                    mGet.getAddLikeRecordInfo(setAddLikeStatus(false, false, isUnLikeSelected),
                        object : HGet.AddFeedbackListener {
                            override fun onAddFeedbackResult(code: Int, msg: String?) {
                                when (code) {
                                    // Only code 200 is handled here; any other code, including a
                                    // failure, changes nothing on screen.
                                    200 -> { // 请求成功
                                        runOnUiThread {
                                            val btnUserHelp = binding.btnUserHelp
                                            when (isUnLikeSelected){
                                                true -> {
                                                    changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_UNLIKE) // 设置为没帮助按钮
                                                }
                                                false -> {
                                                    changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_UNLIKE) // 取消没帮助按钮
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        })
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    /**
     * 更改点赞不点赞的状态
     */
    internal fun changeLikeButtonStatus(status : CommonProblemAddLike.ButtonStatusChange){
        // Each branch sets a background, a text colour and a left icon together, then writes the
        // matching flag, so callers that pass a status need not set the flag themselves.
        when(status){
            CommonProblemAddLike.ButtonStatusChange.PRESS_LIKE -> { // 按下 有帮助
                val btnUserHelp = binding.btnUserHelp
                btnUserHelp.background = getDrawable(R.drawable.bg_user_like_light)
                btnUserHelp.setTextColorRes(R.color.btn_gradient_start)
                btnUserHelp.setDrawableLeft(R.drawable.ic_add_like)
                isLikeSelected = true // 设置有帮助为选中状态
            }
            CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_LIKE -> { // 取消 有帮助
                val btnUserHelp = binding.btnUserHelp
                btnUserHelp.background = getDrawable(R.drawable.bg_user_like_btn)
                btnUserHelp.setTextColorRes(R.color.allC)
                btnUserHelp.setDrawableLeft(R.drawable.ic_user_think_good)
                isLikeSelected = false // 设置有帮助为默认状态
            }
            CommonProblemAddLike.ButtonStatusChange.PRESS_UNLIKE -> { // 按下 没帮助
                val btnUserNoHelp = binding.btnUserNoHelp
                btnUserNoHelp.background = getDrawable(R.drawable.bg_user_like_light)
                btnUserNoHelp.setTextColorRes(R.color.btn_gradient_start)
                btnUserNoHelp.setDrawableLeft(R.drawable.ic_add_no_like)
                isUnLikeSelected = true
            }
            CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_UNLIKE -> { // 取消 没帮助
                val btnUserNoHelp = binding.btnUserNoHelp
                btnUserNoHelp.background = getDrawable(R.drawable.bg_user_like_btn)
                btnUserNoHelp.setTextColorRes(R.color.allC)
                btnUserNoHelp.setDrawableLeft(R.drawable.ic_user_think_no_good)
                isUnLikeSelected = false
            }
        }
    }

    /**
     * 用户添加点赞或者拍打时记录
     */
    private fun setAddLikeStatus(isLike : Boolean, isSelectLikeBtn : Boolean, isSelectUnLikeBtn : Boolean) : AddLikeRecord{
        // Trace: helpful click that selects (true, true, _) gives LIKE, one that deselects (true,
        // false, _) gives CANCEL; not-helpful (false, _, true) gives UNLIKE and (false, _, false)
        // gives CANCEL.
        val mId = mProblemId
        val missionType = CommonProblemAddLike.AddLikeType.CONTENT_MANAGE.type
        val likeAction = if (isLike && !isSelectLikeBtn) { // 没点赞时又点击 有帮助 按钮 ——》 取消
            CommonProblemAddLike.AddLikeStatus.CANCEL.action
        } else if (!isLike && !isSelectUnLikeBtn) { // 没点击没帮助时又点击 没帮助 按钮 ——》 取消
            CommonProblemAddLike.AddLikeStatus.CANCEL.action
        } else if (isLike) { // 点击 有帮助 按钮
            CommonProblemAddLike.AddLikeStatus.LIKE.action
        } else { // 点击 没帮助 按钮
            CommonProblemAddLike.AddLikeStatus.UNLIKE.action
        }
        // No userId is set on the record.
        return AddLikeRecord(userId = null, bizId = mId, bizType = missionType, likeAction = likeAction)
    }

    /**
     * 查询点赞记录时的请求参数
     */
    private fun likeRecordBean() : LikeRecordStatus {
        // Builds the query key from the same problem id and type used in setAddLikeStatus, so the
        // query finds what the buttons recorded.
        val mId = mProblemId
        val missionType = CommonProblemAddLike.AddLikeType.CONTENT_MANAGE.type
        return LikeRecordStatus(bizId = mId, bizType = missionType)
    }


    // 获取屏幕尺寸的辅助方法
    private fun getScreenDimensions(): Pair<Int, Int> {
        // Returns the display size in pixels as width then height.
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        return Pair(screenWidth, screenHeight)
    }

    private fun loadImage() {
        // Both conditions must hold: a page has finished in the WebView and the intent carried a
        // non-empty image URI.
        if (isWebViewLoaded && imageUri.isNotEmpty()) {
            Log.d(TAG, "Loading image from URI: $imageUri")

            // 获取当前屏幕尺寸
            val (screenWidth, screenHeight) = getScreenDimensions()

            // 使用Glide加载图片
            Glide.with(this)
                .load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerInside()
                .dontAnimate()
                .override(screenWidth, screenHeight / 2)
                .into(binding.imWebPicture)
        } else {
            // Nothing is queued here; the picture appears only when a later call finds both
            // conditions true.
            Log.d(TAG, "Waiting for WebView to load before loading images.")
        }
    }
    /**
     * 销毁相关
     */
    override fun onDestroy() {
        // Passing true also deletes the WebView's cached disk files, not only its memory cache.
        binding.tvProblemDealWith.clearCache(true)
        super.onDestroy()
    }

    override fun usesFeedbackUiTheme(): Boolean = true
}
