/*
 * Runs the launch splash screen: it shows one randomly picked media item (a muted video or an
 * image) or a default logo, then opens HLMainActivity and finishes. The move to HLMainActivity
 * comes from a delay timer, video completion or the skip button, unless something interrupts
 * first: a handled deep link, a tap on an image link, or the policy dialog. onCreate checks the
 * deep link, then starts the duration request and the media request. updateBanners picks the media
 * and calls playVideo or shows the image. nextAction then checks the policy, and startTimer
 * schedules the exit. Every asynchronous callback first checks shouldStopLaunchFlow, and two
 * generation counters make stale timer and video callbacks do nothing.
 */
package com.syralix.larkc1;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.syralix.application.common.util.ScreenUtil;
import com.syralix.application.common.util.WindowInsetsHelper;
import com.syralix.application.httpcommon.http.entites.MediaItem;
import com.syralix.application.httpcommon.update.HUpdater;
import com.syralix.application.httpcommon.utils.Util;
import com.syralix.application.service.ServiceManager;
import com.syralix.blemic.device.DeviceConnectVariable;
import com.syralix.hollylanguagehelper.HollyLanguageHelper;
import com.syralix.larkc1.data.helper.VideoDownloadHelper;
import com.syralix.larkc1.ui.connect.HLMainActivity;
import com.syralix.larkc1.utils.MediaUtils;
import com.syralix.larkc1.widget.ImagePager;
import com.syralix.larkc1.widget.WebViewManager;
import com.syralix.util.LogUtil;
import com.syralix.util.ProductBuildUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash activity; all of its state is read and written on the UI thread, except the parts of
 * updateBanners that run on the calling thread.
 */
public class MainActivity extends AppCompatActivity {

    @NonNull
    private static final String TAG = "MainActivity";

    // 广告页面轮播视频、图片
    private ImagePager imagePager;
    private VideoView videoViewAd;
    private ConstraintLayout clVideoView;
    private ConstraintLayout clBannerView;
    private ImageView imgLogo;
    private LinearLayout indicator;
    private TextView tvJump;
    /**
     * SharedPreferences key holding the last media list as JSON, so the next launch can show media
     * before the network answers.
     */
    private final static String MEDIA_LIST = "MEDIA_LIST";
    /**
     * Also the delay before the skip button appears, and the threshold: the button is shown only
     * when the total splash delay is longer than this.
     */
    private final static int DEFAULT_SPLASH_DALAY_TIME = 2000;//图片默认播放时间 2秒
    //视频播放默认播放时间
    private static final int VIDEO_DALAY_TIME = 10000;
    /**
     * If a video has not started within this many milliseconds after its source is set, playback
     * is treated as failed and the splash falls back to the logo.
     */
    private static final int VIDEO_PREPARE_TIMEOUT = 5000;
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the one that postDelayed
     * queued.
     */
    private final Runnable showJumpRunnable = this::showSkipButtonAfterDelay;
    //真实播放时间
    private int dalayTime = DEFAULT_SPLASH_DALAY_TIME;

    private HUpdater mUpdater;
    private Timer timer;
    /**
     * When true, applySplashDelayTime forces the 2000 ms default and ignores the server duration
     * and the video length; it is set after video playback has failed.
     */
    private boolean useDefaultSplashDelayForPlaybackFallback = false;
    //是否是视频广告
    private boolean isVideoSplash = false;
    /**
     * Set by scheduleSkipButtonIfNeeded once an image is shown or a video starts; for a video,
     * startTimer refuses to schedule until this is true.
     */
    private boolean hasSplashMediaStarted = false;
    /**
     * True once the 2 s skip delay has run, so a later server duration can show the button at
     * once.
     */
    private boolean isSkipButtonDelayElapsed = false;
    private boolean isSkipButtonScheduled = false;
    /**
     * Stays false while the policy dialog is pending, so a duration callback that calls startTimer
     * cannot launch the main screen behind the dialog.
     */
    private boolean canStartLaunchTimer = false;
    /**
     * Monotonic start time of the current video, or 0 when it has not started; startTimer
     * subtracts the played time from the delay.
     */
    private long videoStartElapsedRealtime = 0L;
    /**
     * Server splash duration in milliseconds; null until a valid positive value arrives.
     */
    private Integer configuredSplashDelayTime;
    /**
     * Length of the prepared video in milliseconds; it caps the splash delay so the exit happens
     * no later than the end of the video.
     */
    private Integer currentVideoDurationTime;
    /**
     * Path or URL now loaded into the VideoView; playVideo ignores a second request for the same
     * source.
     */
    private String currentSplashVideoSource;
    /**
     * Incremented for each new prepare and on failure; video listeners capture the value and
     * ignore events once it has changed.
     */
    private int videoPrepareGeneration = 0;
    /**
     * Incremented by each cancel and each schedule; a TimerTask that has already fired compares it
     * before acting.
     */
    private int launchTimerGeneration = 0;
    private VideoDownloadHelper videoDownloadHelper = new VideoDownloadHelper();
    /**
     * Set once the app is leaving for HLMainActivity or a deep link has been handled; after that
     * every pending callback returns early.
     */
    private boolean isJumpingToMain = false;
    /**
     * Set when an image link is opened; together with the next flag it makes onResume go straight
     * to the main screen.
     */
    private boolean isLaunchFlowPausedForSplashLink = false;
    private boolean shouldEnterMainAfterSplashLink = false;
    /**
     * Created lazily once and reused; while it is showing, startMainActivityWithShareCode refuses
     * to navigate.
     */
    private Dialog mPolicyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ServiceManager.c6201().resetWirelessMonitorVolumeWarningState();
        final Window window = getWindow();
        mUpdater = new HUpdater();
        initEdgeToEdgeAdapter(window);

        TextView copyText = findViewById(R.id.copy_notice);
        imagePager = findViewById(R.id.connect_ad);
        videoViewAd = findViewById(R.id.video_view);
        tvJump = findViewById(R.id.tv_jump);
        WindowInsetsHelper.setStatusBarInsetsMargin(tvJump);
        indicator = findViewById(R.id.indicator);
        clVideoView = findViewById(R.id.ll_video_layout);
        clBannerView = findViewById(R.id.cl_banner);
        imgLogo = findViewById(R.id.img_logo);
        copyText.setText(getString(com.syralix.larkc1.shared_resource.R.string.copyright, "2026"));
        imagePager.setOnMediaClickListener(this::handleSplashMediaClick);
        tvJump.setOnClickListener(view -> {
            startMainActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // A handled deep link has already stopped the flow, so neither the splash duration nor the
        // media list is requested.
        if (handleDeeplinkAndRoute(getIntent())) {
            return;
        }
        // The two requests run side by side; the duration may arrive before or after the media
        // starts, and getSplashDuration handles both orders.
        getSplashDuration();
        getMediaList();
    }

    /**
     * Handles taps from ImagePager. It returns false (not consumed) for video items or items
     * without a link. For an image with a link, it pauses the launch flow, cancels the timer and
     * playback while keeping any dialog, and opens the link. onResume then enters the main screen
     * when the user comes back.
     */
    private boolean handleSplashMediaClick(@NonNull MediaItem item) {
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            return false;
        }
        String linkUrl = item.getLinkUrl();
        if (TextUtils.isEmpty(linkUrl)) {
            return false;
        }

        isLaunchFlowPausedForSplashLink = true;
        shouldEnterMainAfterSplashLink = true;
        stopPendingLaunchFlow(false);
        WebViewManager.go(linkUrl);
        return true;
    }

    /**
     * Converts the server duration from seconds to milliseconds, for example 5 s → 5000 ms. Null
     * or non-positive values keep the defaults. The long multiplication together with the range
     * check rejects values that would overflow an int, for example 3,000,000 s → 3,000,000,000 ms,
     * which is dropped. The result is posted to the UI thread before any state is touched.
     */
    private void getSplashDuration() {
        mUpdater.getSplashDuration(durationSeconds -> runOnUiThread(() -> {
            if (shouldStopLaunchFlow()) {
                return;
            }
            if (durationSeconds == null || durationSeconds <= 0) {
                return;
            }

            long durationMillis = durationSeconds * 1000L;
            if (durationMillis > Integer.MAX_VALUE) {
                return;
            }

            configuredSplashDelayTime = (int) durationMillis;
            applySplashDelayTime();
            refreshSkipButtonForDuration();
            // Reschedules only when a timer is already pending or a video is already playing, so
            // the new delay replaces the old one; startTimer still refuses if the policy gate is
            // closed.
            if (timer != null || (isVideoSplash && hasSplashMediaStarted)) {
                startTimer();
            }
        }));
    }

    /**
     * 初始化 edge to edge 适配
     *
     * @param window window
     */
    private void initEdgeToEdgeAdapter(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        // 在 Android 10 及以上，禁用系统强制添加的对比色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This API exists only from Android 10 (API 29), hence the version check.
            window.setNavigationBarContrastEnforced(false);
        }

        final TextView copyRightText = findViewById(R.id.copy_notice);
        WindowInsetsHelper.setNavigationBarInsets(copyRightText);
    }

    /**
     * Sends the network request for the media configuration, then shows the cached list right away
     * without waiting for it. A fresh result is cached and passed to updateBanners, so it may run
     * twice: first with cached data, then with network data. A request error changes nothing, and
     * the cached or default path carries on.
     */
    private void getMediaList() {
        mUpdater.getMedias("p00049", new HUpdater.AppConfigurationListener() {
            @Override
            public void onMediaDataResult(@Nullable ArrayList<MediaItem> items) {
                String string = GsonUtils.toJson(items);
                SPUtils.getInstance().put(MEDIA_LIST, string);
                updateBanners(items);
            }

            @Override
            public void onMediaDataGetError() {
            }
        });

        String savedMediaList = SPUtils.getInstance().getString(MEDIA_LIST);
        ArrayList<MediaItem> mediaItems = GsonUtils.fromJson(savedMediaList, new TypeToken<ArrayList<MediaItem>>() {
        }.getType());
        // With no usable cache the default logo is shown and the policy/timer step begins at once;
        // a later network result can still replace the logo with media.
        if (mediaItems != null && mediaItems.size() > 0) {
            updateBanners(mediaItems);
        } else {
            showDefaultLogo(true);
            nextAction();
        }
    }

    /**
     * Can be called from any thread; the visibility change is posted to the UI thread and skipped
     * once the flow has stopped.
     */
    public void showDefaultLogo(boolean isShow) {
        runOnUiThread(() -> {
            if (shouldStopLaunchFlow()) {
                return;
            }
            imgLogo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Decides whether the launch timer may run. The timer is allowed if the stored flag under
     * PRIVATE_KEY is true (SPUtils returns false when it is absent), or the build is overseas, or
     * it is the S8801 host. Otherwise the policy dialog is shown and navigation waits for
     * handlePolicyAgreed.
     */
    private void nextAction() {
        if (shouldStopLaunchFlow()) {
            return;
        }
        boolean hasAgreedPolicy = SPUtils.getInstance().getBoolean("PRIVATE_KEY");
        ThreadUtils.runOnUiThread(() -> {
            if (shouldStopLaunchFlow()) {
                return;
            }
            if (hasAgreedPolicy || Util.isOverseas() || ProductBuildUtil.isS8801Host()) {
                canStartLaunchTimer = true;
                startTimer();
            } else {
                //显示隐私协议对话框
                canStartLaunchTimer = false;
                showPolicyDialog();
            }
        });
    }

    /**
     * Schedules the move to the main screen after dalayTime. For a video the delay counts from the
     * moment playback really started: with dalayTime 10000 and 3000 ms already played, the timer
     * is set to 7000 ms; with 12000 ms played, the app navigates at once. A video that has not
     * started yet only cancels any timer, and its prepared listener calls this method again later.
     */
    private void startTimer() {
        if (shouldStopLaunchFlow() || !canStartLaunchTimer) {
            return;
        }
        //视频启动需要等视频真实播放后再启动延时，避免视频还没开始播放就跳转到主页
        if (isVideoSplash && !hasSplashMediaStarted) {
            cancelLaunchTimer();
            return;
        }
        applySplashDelayTime();
        long timerDelayTime = dalayTime;
        if (isVideoSplash && videoStartElapsedRealtime > 0) {
            long videoPlayedDuration = SystemClock.elapsedRealtime() - videoStartElapsedRealtime;
            timerDelayTime = dalayTime - videoPlayedDuration;
            if (timerDelayTime <= 0) {
                cancelLaunchTimer();
                if (!shouldStopLaunchFlow()) {
                    clearAdPlaybackCallbacks(false);
                    startMainActivity();
                }
                return;
            }
        }
        cancelLaunchTimer();
        // cancelLaunchTimer has just incremented the counter; incrementing again gives this timer
        // a unique generation that later cancels will invalidate.
        final int timerGeneration = ++launchTimerGeneration;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the work is posted to the UI
                // thread; the generation check drops tasks that fired just before a cancel or
                // reschedule.
                ThreadUtils.runOnUiThread(() -> {
                    if (timerGeneration != launchTimerGeneration) {
                        return;
                    }
                    cancelLaunchTimer();
                    if (!shouldStopLaunchFlow()) {
                        clearAdPlaybackCallbacks(false);
                        startMainActivity();
                    }
                });
            }
        }, timerDelayTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are set only by a splash link tap, so an ordinary resume does not navigate;
        // clearing the pause flag first lets startMainActivity pass shouldStopLaunchFlow.
        if (shouldEnterMainAfterSplashLink && isLaunchFlowPausedForSplashLink) {
            // 从启动页链接返回后直接进入主页面。
            shouldEnterMainAfterSplashLink = false;
            isLaunchFlowPausedForSplashLink = false;
            startMainActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is only paused here; the launch timer keeps running in the background.
        if (videoViewAd.isPlaying()) {
            videoViewAd.pause();
        }
    }

    /**
     * Shows one randomly chosen item from the list; for example, with 3 items nextInt(3) picks
     * index 0, 1 or 2 with equal chance. A null or empty list resets the video state and falls
     * back to the logo. Because the method can run twice (cached list, then network list), a
     * second call made while a video is already playing only refreshes the download.
     */
    private void updateBanners(ArrayList<MediaItem> items) {
        if (shouldStopLaunchFlow()) {
            return;
        }
        if (items == null || items.isEmpty()) {
            runOnUiThread(() -> {
                isVideoSplash = false;
                useDefaultSplashDelayForPlaybackFallback = false;
                currentVideoDurationTime = null;
                videoStartElapsedRealtime = 0L;
                showDefaultLogo(true);
                nextAction();
            });
            return;
        }
        // 首先随机一张图片
        MediaItem randomBanner = items.get(new Random().nextInt(items.size()));
        //只显示一张 banner
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(randomBanner);
        // Wrapping the single item in a list lets the MediaUtils filters decide whether it is a
        // video or an image.
        ArrayList<MediaItem> videos = MediaUtils.getVideoList(mediaItems);
        //如果存在视频则显示视频
        if (videos != null && videos.size() > 0) {
            isVideoSplash = true;
            useDefaultSplashDelayForPlaybackFallback = false;
            currentVideoDurationTime = null;
            videoStartElapsedRealtime = 0L;
            // 视频是远程 URL，先尝试取已下载缓存；没有缓存再下载后播放。
            String localPath = null;
            MediaItem cachedVideo = null;
            // Uses the first video that already has a downloaded local file; the remote URL is
            // used only when none is cached.
            for (MediaItem pendingVideo : videos) {
                String cachedPath = videoDownloadHelper.getVideoPath(pendingVideo);
                if (!TextUtils.isEmpty(cachedPath)) {
                    localPath = cachedPath;
                    cachedVideo = pendingVideo;
                    break;
                }
            }
            applySplashDelayTime();
            // A video from the cached list is already loaded; restarting it would reset playback,
            // so the refresh only triggers downloads.
            if (hasActiveSplashVideo()) {
                videoDownloadHelper.downloadVideo(videos);
                LogUtil.INSTANCE.d(TAG, () -> "splash ignore media refresh while video is active source="
                        + currentSplashVideoSource);
                return;
            }
            if (!TextUtils.isEmpty(localPath)) {
                // Starts downloading with no listener while the cached file plays.
                videoDownloadHelper.downloadVideo(videos);
                playVideo(localPath, cachedVideo);
            } else {
                // With no cached file, the remote URL streams now, and a finished download
                // switches to the local file only if the stream has not started yet.
                videoDownloadHelper.downloadVideo(videos, new VideoDownloadHelper.DownloadResultListener() {
                    @Override
                    public void onVideoDownloadFinished(MediaItem mediaItem, String localVideoPath) {
                        runOnUiThread(() -> retryPreparedVideoFromCache(mediaItem, localVideoPath));
                    }

                    @Override
                    public void onVideoDownloadFailed(MediaItem mediaItem, String errorInfo) {
                        LogUtil.INSTANCE.e(TAG, () -> "splash download callback fail mediaId="
                                + (mediaItem != null ? mediaItem.getId() : null)
                                + ", remoteVideoUrl=" + (mediaItem != null ? mediaItem.getVideoUrl() : null)
                                + ", error=" + errorInfo, () -> null);
                    }
                });
                MediaItem mediaItem = videos.get(0);
                //播放远程URL
                playVideo(mediaItem.getVideoUrl(), mediaItem);
            }
            // Runs the policy check now; for a video, startTimer waits until the prepared listener
            // reports that playback has started.
            nextAction();
        } else {
            // These fields are reset before posting so that startTimer, reached via nextAction,
            // treats this as an image splash with the normal delay.
            isVideoSplash = false;
            useDefaultSplashDelayForPlaybackFallback = false;
            currentVideoDurationTime = null;
            videoStartElapsedRealtime = 0L;
            runOnUiThread(() -> {
                if (shouldStopLaunchFlow()) {
                    return;
                }
                clVideoView.setVisibility(View.GONE);
                clBannerView.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                nextAction();
                //如果存在图片则显示图片
                ArrayList<MediaItem> images = MediaUtils.getImageList(mediaItems);
                if (images != null && images.size() > 0) {
                    clVideoView.setVisibility(View.GONE);
                    imagePager.setUrlSources(images, indicator);
                    // For images, showing the pager counts as the media start and begins the 2 s
                    // skip-button delay.
                    scheduleSkipButtonIfNeeded();
                } else {
                    showDefaultLogo(true);
                }
            });
        }
    }

    /**
     * Picks the splash length in this order: the failure fallback (2000), then the server value,
     * then the default (10000 for video, 2000 for image). For a video the value is then capped at
     * the video length. Example: server 15000 and a 6000 ms video give 6000; no server value and
     * an 8000 ms video give min(10000, 8000) = 8000.
     */
    private void applySplashDelayTime() {
        if (useDefaultSplashDelayForPlaybackFallback) {
            dalayTime = DEFAULT_SPLASH_DALAY_TIME;
        } else if (configuredSplashDelayTime != null) {
            dalayTime = configuredSplashDelayTime;
        } else {
            dalayTime = isVideoSplash ? VIDEO_DALAY_TIME : DEFAULT_SPLASH_DALAY_TIME;
        }
        if (!useDefaultSplashDelayForPlaybackFallback && isVideoSplash && currentVideoDurationTime != null
                && currentVideoDurationTime > 0) {
            dalayTime = Math.min(dalayTime, currentVideoDurationTime);
        }
    }

    /**
     * Loads a local path or remote URL into the VideoView and wires the listeners for this
     * attempt. The generation captured here lets only the newest attempt act on error, prepared,
     * completion and timeout events. An empty source counts as a failure, and a source equal to
     * the current one is ignored.
     */
    private void playVideo(String videoPath, MediaItem mediaItem) {
        if (shouldStopLaunchFlow()) {
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            handleSplashVideoPlaybackError(videoPath, mediaItem, "empty video url");
            return;
        }
        if (TextUtils.equals(currentSplashVideoSource, videoPath)) {
            LogUtil.INSTANCE.d(TAG, () -> "splash ignore duplicate play source=" + videoPath);
            return;
        }
        currentSplashVideoSource = videoPath;
        final int preparingGeneration = ++videoPrepareGeneration;
        Uri uri = Uri.parse(videoPath);
        boolean isLocalVideo = isLocalVideoSource(videoPath);
        // Screen size is read once here and reused by both layout passes inside the posted block.
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        runOnUiThread(() -> {
            if (shouldStopLaunchFlow()) {
                return;
            }
            clVideoView.setVisibility(View.VISIBLE);
            clBannerView.setVisibility(View.GONE);
            // The logo stays above the video until the prepared listener hides it, so no black
            // frame shows while the video loads.
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.bringToFront();
            tvJump.bringToFront();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoViewAd.getLayoutParams();
            // A 9:16 guess sizes the view before the real video dimensions are known; the prepared
            // listener resizes it with the real values.
            applyVideoLayout(params, screenWidth, screenHeight, 9, 16);
            videoViewAd.setLayoutParams(params);
            clVideoView.setOnClickListener(null);
            videoViewAd.setOnClickListener(null);
            // Stops any earlier stream before the new source is set.
            videoViewAd.stopPlayback();
            videoViewAd.requestFocus();
            if (isLocalVideo) {
                File videoFile = new File(videoPath);
                LogUtil.INSTANCE.d(TAG, () -> "splash play local video path=" + videoPath
                        + ", exists=" + videoFile.exists()
                        + ", isFile=" + videoFile.isFile()
                        + ", length=" + (videoFile.exists() ? videoFile.length() : -1)
                        + ", mediaId=" + (mediaItem != null ? mediaItem.getId() : null));
            } else {
                LogUtil.INSTANCE.d(TAG, () -> "splash play remote video url=" + videoPath
                        + ", mediaId=" + (mediaItem != null ? mediaItem.getId() : null));
            }
            videoViewAd.setOnErrorListener((player, what, extra) -> {
                LogUtil.INSTANCE.e(TAG, () -> "splash VideoView onError what=" + what + ", extra=" + extra
                        + ", path=" + videoPath
                        + ", mediaId=" + (mediaItem != null ? mediaItem.getId() : null)
                        + ", remoteVideoUrl=" + (mediaItem != null ? mediaItem.getVideoUrl() : null), () -> null);
                if (preparingGeneration == videoPrepareGeneration) {
                    handleSplashVideoPlaybackError(videoPath, mediaItem,
                            "VideoView error what=" + what + ", extra=" + extra);
                }
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            });
            videoViewAd.setOnInfoListener((player, what, extra) -> {
                LogUtil.INSTANCE.d(TAG, () -> "splash VideoView onInfo what=" + what + ", extra=" + extra
                        + ", path=" + videoPath
                        + ", mediaId=" + (mediaItem != null ? mediaItem.getId() : null));
                return false;
            });
            //禁止声音
            videoViewAd.setOnPreparedListener(mp -> {
                // If the flow stopped during preparation, playback is released instead of started.
                if (shouldStopLaunchFlow()) {
                    stopAdPlayback();
                    return;
                }
                if (preparingGeneration != videoPrepareGeneration) {
                    return;
                }
                // The splash video is always muted.
                mp.setVolume(0, 0);
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                if (videoWidth > 0 && videoHeight > 0) {
                    ConstraintLayout.LayoutParams preparedParams = (ConstraintLayout.LayoutParams) videoViewAd.getLayoutParams();
                    applyVideoLayout(preparedParams, screenWidth, screenHeight, videoWidth, videoHeight);
                    videoViewAd.setLayoutParams(preparedParams);
                }
                // A known positive duration caps dalayTime through applySplashDelayTime before
                // startTimer uses it.
                int videoDuration = mp.getDuration();
                if (videoDuration > 0) {
                    currentVideoDurationTime = videoDuration;
                    applySplashDelayTime();
                }
                LogUtil.INSTANCE.d(TAG, () -> "splash VideoView prepared duration=" + videoDuration
                        + ", appliedDelay=" + dalayTime
                        + ", videoWidth=" + videoWidth
                        + ", videoHeight=" + videoHeight
                        + ", path=" + videoPath);
                clVideoView.setVisibility(View.VISIBLE);
                clVideoView.bringToFront();
                tvJump.bringToFront();
                imgLogo.setVisibility(View.GONE);
                videoViewAd.start();
                // The start time is taken right after start(), so startTimer measures the delay
                // from when playback really began.
                videoStartElapsedRealtime = SystemClock.elapsedRealtime();
                // Must run before startTimer, because it sets hasSplashMediaStarted, which
                // startTimer checks for video splashes.
                scheduleSkipButtonIfNeeded();
                startTimer();
            });
            //播放完成
            videoViewAd.setOnCompletionListener(mp -> {
                // Reaching the end of the video leaves at once, even if the timer has not fired
                // yet.
                if (shouldStopLaunchFlow() || preparingGeneration != videoPrepareGeneration) {
                    return;
                }
                LogUtil.INSTANCE.d(TAG, () -> "splash VideoView completion path=" + videoPath);
                startMainActivity();
            });
            videoViewAd.postDelayed(() -> {
                // A stale attempt, a video that has already started, an image fallback or a
                // stopped flow all skip the timeout.
                if (preparingGeneration == videoPrepareGeneration && isVideoSplash && !hasSplashMediaStarted && !shouldStopLaunchFlow()) {
                    handleSplashVideoPlaybackError(videoPath, mediaItem, "prepare timeout");
                }
            }, VIDEO_PREPARE_TIMEOUT);
            // A local file goes through setVideoPath; any other source is parsed as a URI.
            if (isLocalVideo) {
                videoViewAd.setVideoPath(videoPath);
            } else {
                videoViewAd.setVideoURI(uri);
            }
        });
    }

    /**
     * True while a video source is loaded and the flow is still live; updateBanners uses it to
     * avoid replacing a running video.
     */
    private boolean hasActiveSplashVideo() {
        return isVideoSplash && !TextUtils.isEmpty(currentSplashVideoSource) && !shouldStopLaunchFlow();
    }

    /**
     * A source with no URI scheme (a bare file path) or the "file" scheme is local; http(s)
     * sources are remote. An empty string counts as not local.
     */
    private boolean isLocalVideoSource(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        Uri uri = Uri.parse(videoPath);
        return TextUtils.isEmpty(uri.getScheme()) || "file".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Scales the video to cover the whole screen while keeping its aspect ratio; the overflow on
     * one side is cropped by the parent. Example on a 1080×2400 screen with a 9:16 video (ratio
     * 0.5625): the height becomes 1080 / 0.5625 = 1920, which is under 2400, so the size becomes
     * width 2400 × 0.5625 = 1350 and height 2400. Invalid sizes leave the params unchanged.
     */
    private void applyVideoLayout(ConstraintLayout.LayoutParams params, int screenWidth, int screenHeight, int videoWidth, int videoHeight) {
        if (params == null || screenWidth <= 0 || screenHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float videoRatio = (float) videoWidth / (float) videoHeight;
        params.width = screenWidth;
        params.height = (int) (screenWidth / videoRatio);
        if (params.height < screenHeight) {
            params.width = (int) (screenHeight * videoRatio);
            params.height = screenHeight;
        }
    }

    /**
     * Called when the background download finishes. If the remote stream has not started yet,
     * playback switches to the downloaded file; the new source bumps the generation so the remote
     * attempt's callbacks stop acting. Once the stream is playing, the download is kept only for
     * later launches.
     */
    private void retryPreparedVideoFromCache(MediaItem mediaItem, String localVideoPath) {
        if (shouldStopLaunchFlow() || hasSplashMediaStarted || TextUtils.isEmpty(localVideoPath)) {
            return;
        }
        LogUtil.INSTANCE.d(TAG, () -> "splash retry local downloaded video path=" + localVideoPath
                + ", mediaId=" + (mediaItem != null ? mediaItem.getId() : null)
                + ", remoteVideoUrl=" + (mediaItem != null ? mediaItem.getVideoUrl() : null));
        isVideoSplash = true;
        currentVideoDurationTime = null;
        videoStartElapsedRealtime = 0L;
        applySplashDelayTime();
        playVideo(localVideoPath, mediaItem);
    }

    /**
     * Recovers from a failed video. If a local file failed and the item has a different remote
     * URL, the file is deleted and the remote URL is tried once; after that the source is no
     * longer local, so a second failure falls through. Otherwise video is dropped: a logo splash
     * with the 2000 ms fallback delay, and nextAction restarts the timer path.
     */
    private void handleSplashVideoPlaybackError(String videoPath, MediaItem mediaItem, String reason) {
        if (shouldStopLaunchFlow()) {
            return;
        }
        LogUtil.INSTANCE.e(TAG, () -> "splash fallback after video playback failure reason=" + reason
                + ", path=" + videoPath
                + ", mediaId=" + (mediaItem != null ? mediaItem.getId() : null)
                + ", remoteVideoUrl=" + (mediaItem != null ? mediaItem.getVideoUrl() : null), () -> null);
        if (isLocalVideoSource(videoPath) && mediaItem != null && !TextUtils.isEmpty(mediaItem.getVideoUrl())
                && !TextUtils.equals(videoPath, mediaItem.getVideoUrl())) {
            File localVideoFile = new File(videoPath);
            boolean deleted = localVideoFile.exists() && localVideoFile.delete();
            LogUtil.INSTANCE.e(TAG, () -> "splash local video failed, retry remote video. deletedLocal="
                    + deleted + ", localPath=" + videoPath
                    + ", remoteVideoUrl=" + mediaItem.getVideoUrl(), () -> null);
            videoPrepareGeneration++;
            currentVideoDurationTime = null;
            videoStartElapsedRealtime = 0L;
            useDefaultSplashDelayForPlaybackFallback = false;
            playVideo(mediaItem.getVideoUrl(), mediaItem);
            return;
        }
        // Bumping the generation makes any later error, prepared, completion or timeout event from
        // the failed attempt do nothing.
        videoPrepareGeneration++;
        currentSplashVideoSource = null;
        isVideoSplash = false;
        // isVideoSplash false stops startTimer from waiting for a video start, and the fallback
        // flag pins the delay to 2000 ms.
        useDefaultSplashDelayForPlaybackFallback = true;
        currentVideoDurationTime = null;
        videoStartElapsedRealtime = 0L;
        cancelLaunchTimer();
        clearAdPlaybackCallbacks(true);
        runOnUiThread(() -> {
            if (shouldStopLaunchFlow()) {
                return;
            }
            clVideoView.setVisibility(View.GONE);
            clBannerView.setVisibility(View.GONE);
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.bringToFront();
            tvJump.bringToFront();
            nextAction();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent() so later reads see the newest intent, then routes it; a handled link
        // stops the splash flow even mid-playback.
        setIntent(intent);
        handleDeeplinkAndRoute(intent);
    }

    /**
     * If ServiceManager consumes the intent as a deep link, the splash stops for good: the timer,
     * playback and policy dialog are all cleared, and every later callback bails out because
     * isJumpingToMain is set.
     */
    private boolean handleDeeplinkAndRoute(@Nullable Intent intent) {
        boolean handled = ServiceManager.c6201().handleDeepLinkShare(this, intent);
        if (!handled) {
            return false;
        }
        isJumpingToMain = true;
        stopPendingLaunchFlow(true);
        return true;
    }

    private void startMainActivity() {
        startMainActivityWithShareCode();
    }

    /**
     * Agreeing to the policy skips the remaining splash delay and goes straight to the main
     * screen.
     */
    private void handlePolicyAgreed() {
        if (shouldStopLaunchFlow()) {
            return;
        }
        startMainActivity();
    }

    /**
     * The single exit to HLMainActivity. It refuses while the flow is stopped or the policy dialog
     * is showing. Setting isJumpingToMain first makes later calls from the timer, completion or
     * skip button return early, so navigation happens once. CLEAR_TOP with SINGLE_TOP reuses an
     * existing HLMainActivity instance, and finish removes the splash from the back stack.
     */
    private void startMainActivityWithShareCode() {
        if (shouldStopLaunchFlow() || (mPolicyDialog != null && mPolicyDialog.isShowing())) {
            return;
        }
        isJumpingToMain = true;
        cancelLaunchTimer();
        clearAdPlaybackCallbacks(false);
        Intent intent = new Intent(MainActivity.this, HLMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DeviceConnectVariable.Companion.setIsUsbNeedReconnect(true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(HollyLanguageHelper.attach(newBase));
    }

    /**
     * Central guard that every asynchronous path checks before touching the UI or navigating.
     */
    private boolean shouldStopLaunchFlow() {
        // 启动广告被服务、后台或分享链接消费后，旧回调不能再切到主页面。
        return isJumpingToMain || isLaunchFlowPausedForSplashLink || isFinishing() || isDestroyed();
    }

    private void cancelLaunchTimer() {
        // Incremented even when no timer exists, because Timer.cancel cannot recall a task that
        // has already posted its work to the UI thread; the generation check drops that work.
        launchTimerGeneration++;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Records that the 2 s delay has passed even if nothing is shown. The button appears only when
     * the splash lasts longer than 2000 ms: with dalayTime 10000 it appears after 2 s, and with
     * 2000 it never appears because the launch happens at that moment anyway.
     */
    private void showSkipButtonAfterDelay() {
        isSkipButtonDelayElapsed = true;
        isSkipButtonScheduled = false;
        if (shouldStopLaunchFlow()) {
            return;
        }
        if (tvJump != null && dalayTime > DEFAULT_SPLASH_DALAY_TIME) {
            tvJump.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the media as started as a side effect, even when the button is already scheduled or
     * visible; startTimer depends on that flag.
     */
    private void scheduleSkipButtonIfNeeded() {
        hasSplashMediaStarted = true;
        if (tvJump == null || shouldStopLaunchFlow() || isSkipButtonScheduled
                || tvJump.getVisibility() == View.VISIBLE) {
            return;
        }
        // 启动广告播放后才开始计算跳过按钮延时。
        isSkipButtonDelayElapsed = false;
        isSkipButtonScheduled = true;
        tvJump.removeCallbacks(showJumpRunnable);
        tvJump.postDelayed(showJumpRunnable, DEFAULT_SPLASH_DALAY_TIME);
    }

    /**
     * Applies a server duration that arrives late. At 2000 ms or less the button is cancelled and
     * hidden. If it is longer and the 2 s delay has already passed, the button is shown at once. A
     * runnable that is still pending reads the new dalayTime when it runs.
     */
    private void refreshSkipButtonForDuration() {
        if (tvJump == null || shouldStopLaunchFlow()) {
            return;
        }
        if (dalayTime <= DEFAULT_SPLASH_DALAY_TIME) {
            tvJump.removeCallbacks(showJumpRunnable);
            isSkipButtonScheduled = false;
            tvJump.setVisibility(View.GONE);
            return;
        }
        if (hasSplashMediaStarted && isSkipButtonDelayElapsed) {
            // 已超过旧的图片跳过阈值时，拿到接口时长后需要立即恢复跳过入口。
            showSkipButtonAfterDelay();
        }
    }

    private void stopAdPlayback() {
        clearAdPlaybackCallbacks(true);
    }

    /**
     * Detaches the playback listeners and resets the playback state. The video is paused before
     * stopPlayback, and the skip button is hidden only when requested. Navigation passes false, so
     * a visible button stays on screen during the exit.
     */
    private void clearAdPlaybackCallbacks(boolean hideSkipButton) {
        if (tvJump != null) {
            tvJump.removeCallbacks(showJumpRunnable);
            isSkipButtonScheduled = false;
            isSkipButtonDelayElapsed = false;
            hasSplashMediaStarted = false;
            currentVideoDurationTime = null;
            videoStartElapsedRealtime = 0L;
            currentSplashVideoSource = null;
            if (hideSkipButton) {
                tvJump.setVisibility(View.GONE);
            }
        }
        if (clVideoView != null) {
            clVideoView.setOnClickListener(null);
        }
        if (videoViewAd != null) {
            videoViewAd.setOnClickListener(null);
            videoViewAd.setOnPreparedListener(null);
            videoViewAd.setOnCompletionListener(null);
            videoViewAd.setOnInfoListener(null);
            if (videoViewAd.isPlaying()) {
                videoViewAd.pause();
            }
            videoViewAd.stopPlayback();
        }
    }

    /**
     * The dialog is dismissed only when requested: the deep-link and destroy paths pass true,
     * while a splash link tap passes false.
     */
    private void stopPendingLaunchFlow(boolean dismissDialog) {
        cancelLaunchTimer();
        stopAdPlayback();
        if (dismissDialog && mPolicyDialog != null && mPolicyDialog.isShowing()) {
            mPolicyDialog.dismiss();
        }
    }

    /**
     * Reuses one dialog instance, so repeated calls from nextAction never stack dialogs.
     */
    private void showPolicyDialog() {
        if (shouldStopLaunchFlow()) {
            return;
        }
        if (mPolicyDialog == null) {
            PolicyDialog policyDialog = new PolicyDialog(this);
            policyDialog.setOnPolicyAgreed(this::handlePolicyAgreed);
            mPolicyDialog = policyDialog;
        }
        if (!mPolicyDialog.isShowing()) {
            mPolicyDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The flow is stopped and the listener released before super.onDestroy, so queued
        // callbacks and updater results find the activity inactive.
        stopPendingLaunchFlow(true);
        if (imagePager != null) {
            imagePager.setOnMediaClickListener(null);
        }
        if (mUpdater != null) {
            mUpdater.cancelPendingTasks();
        }
        super.onDestroy();
    }
}
