/*
 * Plays one help-center video chosen by the "VIDEO_ID" intent extra, with a custom control overlay
 * and a pair of helpful / not-helpful vote buttons. onCreate caches views from the binding, then
 * initView requests the video detail and the user's current vote, wires the vote buttons and sets
 * up the media controls. HGet replies arrive through listener objects whose view work is wrapped
 * in runOnUiThread. Playback progress is polled by one self-reposting runnable on handler, paused
 * while the seek bar is dragged and removed in onDestroy. Fullscreen switches orientation, and
 * onConfigurationChanged resizes the video and shows or hides the surrounding panels.
 */
package com.syralix.feedback.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivityVideoPlayerBinding
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.bean.CommonProblemAddLike
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.BaseResponse
import com.syralix.feedback.http.entites.SingleVideoItemResponse
import com.syralix.feedback.http.entites.VideoCancelLikeResponse
import com.syralix.feedback.http.entites.VideoLikeStatusResponse
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.viewmodel.HelpCenterDataViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.concurrent.TimeUnit

/**
 * View fields are filled once in onCreate and read by every later handler, so none of the
 * listeners may run before onCreate has assigned them.
 */
class VideoPlayerActivity : BaseActivity<ActivityVideoPlayerBinding>(ActivityVideoPlayerBinding::inflate) {

    private var mVideoView: VideoView? = null
    private var mStartBtn: ImageView? = null
    private var mPauseBtn: ImageView? = null
    private var mFullScreenBtn: ImageView? = null
    private var mBackBtn: ConstraintLayout? = null
    /**
     * lateinit, so reading mMediaController before onCreate assigns it throws.
     */
    private lateinit var mMediaController: ConstraintLayout
    private var mSeekBar: SeekBar? = null
    private var currentDuration: TextView? = null
    private var totalDuration: TextView? = null
    /**
     * A pure toggle flipped on each tap of the video area; it starts false and is never read back
     * from the overlay's real visibility.
     */
    private var isControllerVisible = false
    private var isInFullScreen = false
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; updateSeekBar skips writing
     * progress while it is set so the thumb is not pulled back under the user's finger.
     */
    private var isDragging = false

    /**
     * Selected state of the two vote buttons; changeLikeButtonStatus sets them, and each click
     * handler flips its own flag to decide between sending a vote and cancelling one.
     */
    private var isSelectHelp = false
    private var isSelectNoHelp = false

    /**
     * Passed unchanged to every HGet request made by this screen.
     */
    private var videoId: Int? = null

    private val mHGet: HGet by lazy {
        HGet()
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * updateSeekBar runs there.
     */
    private val handler = Handler()
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the posts that
     * updateSeekBar makes.
     */
    private val updateSeekBarRunnable = Runnable { updateSeekBar() }
    private val viewModel: HelpCenterDataViewModel by viewModels()

    companion object {
        const val TAG = "VideoPlayerActivity"
        // Added to the server's view count before display so the current viewing is counted, e.g.
        // totalViewsTimes 41 shows as 42.
        const val VIDEO_PLAY_NUM = 1
        // Converted to pixels in onConfigurationChanged to give the video its portrait height.
        const val VIDEO_HEIGHT = 211f // 视频高度（dp）
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVideoView = binding.radioVideoPlay
        mBackBtn = binding.ctVideoBackHomeBg
        mStartBtn = binding.imVideoStart
        mFullScreenBtn = binding.imVideoFullScreen
        mPauseBtn = binding.imVideoPause
        mSeekBar = binding.videoSeekBar
        currentDuration = binding.tvCurrentVideoTimeNum
        totalDuration = binding.tvVideoDuration
        mMediaController = binding.ctVideoControl
        // initView depends on the fields assigned above, for example initMediaController attaches
        // listeners to mStartBtn and mSeekBar.
        initView()
    }

    override fun usesFeedbackUiTheme(): Boolean {
        return true
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {

        // The title bar's left view and the landscape back overlay both route through
        // onBackPressed, which treats landscape and portrait differently.
        binding.titleVideoItemPlay?.leftView?.setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mBackBtn?.setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Falls back to 0 when the extra is absent, and 0 is then sent as the id.
        videoId = intent.getIntExtra("VIDEO_ID", 0)

        // UI work is posted with runOnUiThread, so views are touched on the main thread whichever
        // thread HGet calls back on.
        val onVideoDetailListener = object : HGet.VideoDetailListener {
            override fun onVideoItemDetailResult(videoList: SingleVideoItemResponse) {
                runOnUiThread {
                    Glide.with(this@VideoPlayerActivity)
                        .load(videoList.iconUrl)
                        .into(binding.imVideoCover)
                    binding.titleVideoItemPlay?.setTitle(videoList.name)
                    // Setting the path starts preparation; the OnPreparedListener registered in
                    // initMediaController then sizes the view and sets the duration.
                    mVideoView?.setVideoPath(videoList.fileUrl)
                    binding.tvVideoName?.text = videoList.name
                    binding.tvPlayNum?.text = (videoList.totalViewsTimes?.plus(VIDEO_PLAY_NUM)).toString()
                    // The like count is shown as sent; vote responses later overwrite this same
                    // text.
                    binding.tvVideoGoodNum?.text = videoList.totalThumbsUpTimes.toString()
                }
            }

            // Failures are ignored, so cover, title and video path stay unset.
            override fun onVideoItemDetailGetError() {}
        }
        mHGet.getVideoItemInfo(videoId, onVideoDetailListener)

        initMediaController()
        binding.radioVideoPlay.isFocusable = true
        binding.ctDividingLine?.visibility = View.VISIBLE
        binding.ctUserBtnLikeOrNot?.visibility = View.VISIBLE

        // Only getVideoBtnStatus sends a request here; the other two calls just attach click
        // listeners to the vote buttons.
        getVideoBtnStatus()
        getVideoLikeStatus()
        getVideoUnLikeStatus()
    }

    private fun getVideoBtnStatus() {
        val onVideoLikeStatusListener = object : HGet.VideoLikeStatusListener {

            override fun onVideoLikeStatusResult(videoLikeStatus: BaseResponse<VideoLikeStatusResponse>) {
                Log.i(TAG, "onVideoLikeStatusResult: videoLikeStatus = $videoLikeStatus")
                runOnUiThread {
                    // thumbsStatus: 1 = liked, 2 = disliked
                    if (videoLikeStatus.code == 200 && videoLikeStatus.data?.thumbsStatus == 1) {
                        changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_LIKE)
                    }
                    if (videoLikeStatus.code == 200 && videoLikeStatus.data?.thumbsStatus == 2) {
                        changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_UNLIKE)
                    }
                }

            }

            override fun onVideoLikeStatusGetError() {}
        }
        mHGet.getVideoLikeStatusInfo(videoId, onVideoLikeStatusListener)
    }

    private fun getVideoLikeStatus() {
        // Tapping "help" first resets the "no help" button, so at most one vote shows as selected,
        // then flips isSelectHelp: now selected sends a like, now unselected sends a cancel.
        binding.btnUserHelp?.setOnClickListener { view ->
            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_UNLIKE)
            isSelectHelp = !isSelectHelp
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(getString(R.string.no_net_message))
            } else {
                if (isSelectHelp) {
                    val onVideoItemListener = object : HGet.VideoItemListener {
                        override fun onVideoItemResult(videoList: BaseResponse<SingleVideoItemResponse>) {
                            Log.i(TAG, "onVideoItemResult: 点赞的videoList = $videoList")
                            runOnUiThread {
                                when (videoList.code) {
                                    200 -> {
                                        // The button and count change only when code 200 comes
                                        // back with thumbsStatus 1; code 401 shows the server's
                                        // message and other codes are ignored.
                                        if (videoList.data?.thumbsStatus == 1) {
                                            Log.i(TAG, "onVideoItemResult: 点赞成功的code = ${videoList.code}")
                                            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_LIKE)
                                            // data is known to be non-null here because the
                                            // thumbsStatus comparison above passed.
                                            binding.tvVideoGoodNum?.text = videoList.data.totalThumbsUpTimes.toString()
                                        }
                                    }
                                    401 -> {
                                        Log.i(TAG, "onVideoItemResult: 点赞的失败的code = ${videoList.code}")
                                        ToastUtils.showShort(videoList.msg)
                                    }
                                    else -> {}
                                }
                            }
                        }
                        override fun onVideoItemGetError() {}
                    }
                    mHGet.getVideoLikeInfo(videoId, onVideoItemListener)
                } else {
                    getVideoCancelLike()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun getVideoUnLikeStatus() {
        // Mirror of the "help" handler: resets the "help" button, flips isSelectNoHelp, then sends
        // a dislike or a cancel.
        binding.btnUserNoHelp?.setOnClickListener { view ->
            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_LIKE)
            isSelectNoHelp = !isSelectNoHelp
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(getString(R.string.no_net_message))
            } else {
                if (isSelectNoHelp) {
                    val onVideoItemListener = object : HGet.VideoItemListener {
                        override fun onVideoItemResult(videoList: BaseResponse<SingleVideoItemResponse>) {
                            runOnUiThread {
                                when (videoList.code) {
                                    200 -> {
                                        // The dislike result is applied only when code 200 comes
                                        // back with thumbsStatus 2; the like count shown is still
                                        // taken from the response.
                                        if (videoList.data?.thumbsStatus == 2) {
                                            Log.i(TAG, "onVideoItemResult: 点踩成功的code = ${videoList.code}")
                                            changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_UNLIKE)
                                            binding.tvVideoGoodNum?.text = videoList.data.totalThumbsUpTimes.toString()
                                        }
                                    }
                                    401 -> {
                                        Log.i(TAG, "onVideoItemResult: 点踩失败的code = ${videoList.code}")
                                        ToastUtils.showShort(videoList.msg)
                                    }
                                    else -> {}
                                }
                            }
                        }

                        override fun onVideoItemGetError() {}
                    }
                    mHGet.getVideoUnLikeInfo(videoId, onVideoItemListener)
                } else {
                    getVideoCancelLike()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getVideoCancelLike() {
        val onVideoCancelStatusListener = object : HGet.VideoCancelStatusListener {
            override fun onVideoCancelResult(videoCancelStatus: BaseResponse<VideoCancelLikeResponse>) {
                Log.i(TAG, "onVideoCancelResult: videoCancelStatus = $videoCancelStatus")
                runOnUiThread {
                    when (videoCancelStatus.code) {
                        200 -> {
                            // Both checks can pass: after un-tapping "help" while "no help" is
                            // also unselected, both buttons return to the neutral look and the
                            // count is written twice with the same value.
                            if (!isSelectHelp) {
                                changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_LIKE)
                                binding.tvVideoGoodNum?.text = videoCancelStatus.data?.totalThumbsUpTimes.toString()
                            }
                            if (!isSelectNoHelp) {
                                changeLikeButtonStatus(CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_UNLIKE)
                                binding.tvVideoGoodNum?.text = videoCancelStatus.data?.totalThumbsUpTimes.toString()
                            }
                        }
                        401 -> {
                            ToastUtils.showShort(videoCancelStatus.msg)
                        }
                        else -> {}
                    }
                }
            }

            override fun onVideoCancelGetError() {}

        }
        mHGet.getVideoCancelLikeInfo(videoId, onVideoCancelStatusListener)
    }

    /**
     * The only place that changes a vote button's look, and it keeps the matching flag in step:
     * PRESS_* sets the flag true, PRESS_CANCEL_* sets it false. If the button is absent from the
     * layout, neither look nor flag changes.
     */
    internal fun changeLikeButtonStatus(status: CommonProblemAddLike.ButtonStatusChange) {
        when (status) {
            CommonProblemAddLike.ButtonStatusChange.PRESS_LIKE -> {
                binding.btnUserHelp?.let {
                    isSelectHelp = true
                    it.setBackground(getDrawable(R.drawable.bg_user_like_light))
                    it.setTextColorRes(R.color.btn_gradient_start)
                    it.setDrawableLeft(R.drawable.ic_add_like)
                }
            }
            CommonProblemAddLike.ButtonStatusChange.PRESS_UNLIKE -> {
                binding.btnUserNoHelp?.let {
                    isSelectNoHelp = true
                    it.setBackground(getDrawable(R.drawable.bg_user_like_light))
                    it.setTextColorRes(R.color.btn_gradient_start)
                    it.setDrawableLeft(R.drawable.ic_add_no_like)
                }
            }
            CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_LIKE -> {
                binding.btnUserHelp?.let {
                    isSelectHelp = false
                    it.setBackground(getDrawable(R.drawable.bg_user_like_btn))
                    it.setTextColorRes(R.color.allC)
                    it.setDrawableLeft(R.drawable.ic_user_think_good)
                }
            }
            CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_UNLIKE -> {
                binding.btnUserNoHelp?.let {
                    isSelectNoHelp = false
                    it.setBackground(getDrawable(R.drawable.bg_user_like_btn))
                    it.setTextColorRes(R.color.allC)
                    it.setDrawableLeft(R.drawable.ic_user_think_no_good)
                }
            }
        }
    }

    private fun initMediaController() {
        // Tapping anywhere on the video area shows or hides the control overlay.
        binding.ctVideoItem.setOnClickListener { view ->
            toggleControllerVisibility()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mStartBtn?.setOnClickListener { view ->
            togglePause()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Runs once the media is ready: it sets crop-to-fill scaling, hides the cover image, sizes
        // the view and starts the progress loop.
        mVideoView?.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            mediaPlayer.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !isDragging) {
                    binding.imVideoCover.visibility = View.GONE
                }
                binding.imVideoCover.visibility = View.GONE
                true
            }
            // Resizes the view to the real video dimensions, which are only known after
            // preparation.
            scaleVideoView(mediaPlayer.videoWidth, mediaPlayer.videoHeight)
            // The duration is in milliseconds, so seek-bar max, progress, currentPosition and
            // seekTo all share one unit.
            val duration = mVideoView?.duration
            if (duration != null) {
                mSeekBar?.max = duration
            }
            if (duration != null) {
                totalDuration?.text = getHms(duration.toLong())
            }
            // Starts the polling loop; each run of updateSeekBar reposts itself.
            updateSeekBar()
        }

        mSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                // Stops polling during a drag so the timer does not fight the user's thumb
                // position.
                handler.removeCallbacks(updateSeekBarRunnable)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                // Polling restarts at once, so the new position shows without waiting a second.
                handler.post(updateSeekBarRunnable)
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress written by updateSeekBar arrives with fromUser
                // false and so causes no seek loop.
                if (fromUser) {
                    mVideoView?.seekTo(progress)
                }
            }
        })

        mFullScreenBtn?.setOnClickListener { view ->
            mFullScreenBtn!!.setBackground(if (isInFullScreen) getDrawable(R.drawable.ic_video_full_screen) else getDrawable(R.drawable.ic_shrink_screen))
            toggleFullscreen()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }


    private fun togglePause() {
        // The button's icon shows the next action, so pausing puts up the start icon and starting
        // puts up the pause icon.
        if (mVideoView!!.isPlaying) {
            mVideoView!!.pause()
            mStartBtn?.setBackground(getDrawable(R.drawable.ic_video_start))
        } else {
            mVideoView!!.start()
            mStartBtn?.setBackground(getDrawable(R.drawable.ic_video_pause))
        }
    }

    /**
     * The back overlay is only toggled in landscape; in portrait onConfigurationChanged keeps it
     * hidden.
     */
    private fun toggleControllerVisibility() {
        val orientation = resources.configuration.orientation
        if (isControllerVisible) {
            mMediaController.visibility = View.GONE
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mBackBtn?.visibility = View.GONE
            }
        } else {
            mMediaController.visibility = View.VISIBLE
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mBackBtn?.visibility = View.VISIBLE
            }
        }
        isControllerVisible = !isControllerVisible
    }

    /**
     * Entering fullscreen hides navigation and status bars with sticky immersive mode and forces
     * landscape; leaving restores visible system UI and forces portrait. The view resizing is done
     * in onConfigurationChanged.
     */
    private fun toggleFullscreen() {
        if (isInFullScreen) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            isInFullScreen = false
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isInFullScreen = true
        }
    }

    /**
     * Reposts itself every 1000 ms whether or not it wrote progress, so the loop runs until
     * onStartTrackingTouch or onDestroy removes the callback.
     */
    private fun updateSeekBar() {
        if (!isDragging && mVideoView != null) {
            val currentPosition = mVideoView!!.currentPosition
            mSeekBar?.progress = currentPosition
            currentDuration?.text = getHms(currentPosition.toLong())
        }
        handler.postDelayed(updateSeekBarRunnable, 1000)
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, e.g. 125000 ms gives 2 minutes
     * and 125 - 120 = 5 seconds, "02:05". Minutes are not wrapped at 60, so 3725000 ms gives
     * "62:05".
     */
    private fun getHms(time: Long): String {
        Log.d(TAG, "getHms: time = $time")
        val format = String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(time),
            TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(time)
            )
        )
        Log.d(TAG, "getHms: format time = $format")
        return format
    }

    /**
     * Stopping playback and removing the runnable keeps the self-reposting loop from touching the
     * views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mVideoView != null && mVideoView != null) {
            mVideoView!!.stopPlayback()
        }
        handler.removeCallbacks(updateSeekBarRunnable)
    }

    /**
     * In landscape back does not leave the screen; it rebinds the back overlay so its next tap
     * calls toggleFullscreen. In portrait the default back handling runs.
     */
    override fun onBackPressed() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBackBtn?.setOnClickListener { v ->
                toggleFullscreen()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape: the video fills the height with its natural width, and title, description,
        // divider and vote buttons are hidden while the back overlay shows; the return skips the
        // portrait branch.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "onConfigurationChanged: 点击切换横屏")
            val layoutParams = mVideoView?.layoutParams
            layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            mVideoView?.layoutParams = layoutParams
            binding.titleVideoItemPlay?.visibility = View.GONE
            binding.ctVideoDesc?.visibility = View.GONE
            binding.ctDividingLine?.visibility = View.GONE
            binding.ctUserBtnLikeOrNot?.visibility = View.GONE
            binding.ctVideoBackHomeBg.visibility = View.VISIBLE
            return
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val attributes = window.attributes
            // ANDing with the inverted flag clears only FLAG_FULLSCREEN and keeps every other
            // window flag.
            attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attributes
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // Portrait restores full screen width and VIDEO_HEIGHT dp converted to pixels; the
            // layout params are changed in place rather than reassigned.
            val widthInPx = OtherUtils.getWidthInPx(this)
            val videoHeightInPx = OtherUtils.dip2px(this, VIDEO_HEIGHT)
            mVideoView?.layoutParams?.height = videoHeightInPx
            mVideoView?.layoutParams?.width = widthInPx
            binding.titleVideoItemPlay?.visibility = View.VISIBLE
            binding.ctVideoDesc?.visibility = View.VISIBLE
            binding.ctDividingLine?.visibility = View.VISIBLE
            binding.ctUserBtnLikeOrNot?.visibility = View.VISIBLE
            binding.ctVideoBackHomeBg.visibility = View.GONE
        }
    }

    /**
     * Grows the view so the video covers the current box while keeping its aspect. With a 1080x633
     * box (aspect about 1.71) and a 1920x1080 video (1.78) the height stays 633 and the width
     * becomes about 1125. A 640x480 video (1.33) keeps width 1080 and gets height 810.
     */
    private fun scaleVideoView(videoWidth: Int, videoHeight: Int) {
        val layoutParams = mVideoView?.layoutParams!!
        val parentWidth = layoutParams.width
        val parentHeight = layoutParams.height
        val videoAspect = videoWidth.toFloat() / videoHeight
        val parentAspect = parentWidth.toFloat() / parentHeight
        if (videoAspect > parentAspect) {
            layoutParams.height = parentHeight
            layoutParams.width = (parentHeight * videoAspect).toInt()
        } else {
            layoutParams.width = parentWidth
            layoutParams.height = (parentWidth / videoAspect).toInt()
        }
        mVideoView?.layoutParams = layoutParams
    }
}
