/*
 * Plays a video whose URL, title and description come from the launching intent, showing a seek
 * bar with elapsed and total time labels. When the video is prepared, playback starts, the seek
 * bar's maximum is set to the duration in milliseconds, and a runnable on the main-thread handler
 * refreshes progress once a second by reposting itself. Dragging the bar pauses that loop and
 * seeks the video, and releasing it restarts the loop. onDestroy stops playback and removes any
 * pending refresh.
 */
package com.syralix.larkc1

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.concurrent.TimeUnit

class FlowActivity : AppCompatActivity() {

    private val handler = Handler()
    private var videoView: VideoView? = null  // 可以为null
    private var backBtn: ImageView? = null  // 可以为null
    private var fullScreenBtn: TextView? = null
    private var title: TextView? = null  // 可以为null
    private var description: TextView? = null  // 可以为null
    private var seekBar: SeekBar? = null  // 可以为null
    private var currentDuration: TextView? = null  // 可以为null
    private var totalDuration: TextView? = null  // 可以为null
    /**
     * While true, updateSeekBar leaves the bar and elapsed label alone, so the thumb does not jump
     * back under the user's finger.
     */
    private var isDragging: Boolean = false

    companion object {
        const val FLOW_URL = "url"
        const val FLOW_TITLE = "title"
        const val FLOW_DESCRIPTION = "description"
        const val TAG = "FlowActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow)

        videoView = findViewById(R.id.video_flow)
        backBtn = findViewById(R.id.iv_back)
        fullScreenBtn = findViewById(R.id.full_screen_btn)
        title = findViewById(R.id.tv_title)
        description = findViewById(R.id.tv_description)
        seekBar = findViewById(R.id.seek_bar)
        currentDuration = findViewById(R.id.current_duration)
        totalDuration = findViewById(R.id.total_duration)

        initView()
    }

    private fun initView() {
        backBtn?.setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        title?.text = intent.getStringExtra(FLOW_TITLE)
        description?.text = intent.getStringExtra(FLOW_DESCRIPTION)

        // Without a url extra no URI is set, so the prepared listener below never fires and the
        // refresh loop never starts.
        intent.getStringExtra(FLOW_URL)?.let {
            videoView?.setVideoURI(Uri.parse(it))
        }

        videoView?.setOnPreparedListener {
            videoView?.start()
            videoView?.let { video ->
                val duration = video.duration
                seekBar?.max = duration
                // The leading slash makes the label read after the elapsed time, for example
                // "/03:25".
                totalDuration?.text = "/${getHms(duration.toLong())}"
            }
            // This starts the refresh loop. It keeps running until onStartTrackingTouch or
            // onDestroy removes the callback.
            handler.post(updateSeekBarRunnable)
        }

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // updateSeekBar's own progress writes also reach this callback, so only user moves
                // seek. Seeking on programmatic updates would feed back into playback.
                if (fromUser) {
                    videoView?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                // Removing the pending callback here means the post in onStopTrackingTouch starts
                // the only running chain.
                handler.removeCallbacks(updateSeekBarRunnable)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                handler.post(updateSeekBarRunnable)
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })

        fullScreenBtn?.setOnClickListener { view ->
            toggleFullScreen()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private val updateSeekBarRunnable = Runnable { updateSeekBar() }

    private fun updateSeekBar() {
        if (!isDragging) {
            videoView?.let {
                val currentPosition = it.currentPosition
                seekBar?.progress = currentPosition
                currentDuration?.text = getHms(currentPosition.toLong())
            }
        }
        // The runnable reposts itself unconditionally, so the loop continues until its callback is
        // removed.
        handler.postDelayed(updateSeekBarRunnable, 1000)
    }

    private fun toggleFullScreen() {
        // Any value other than landscape, including the activity's initial orientation, switches
        // to landscape.
        requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    private fun getHms(time: Long): String {
        LogUtil.d(TAG) {
            "getHms: time = $time"
        }
        // The seconds are the total seconds minus the whole minutes. For example, 125000 ms gives
        // 2 minutes and 125 − 120 = 5 seconds, which prints "02:05". Minutes are not capped at 59,
        // so 3700000 ms gives "61:40".
        val format = String.format(
            "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        )
        LogUtil.d(TAG) {
            "getHms: format time = $format"
        }
        return format
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.stopPlayback()
        // Clears the queued refresh so the handler stops updating views after the activity is
        // destroyed.
        handler.removeCallbacks(updateSeekBarRunnable)
    }
}
