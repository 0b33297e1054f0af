/*
 * Custom splash frame that shows one randomly chosen video or image from a media list and reports
 * what happens through OnViewListener. Items come from the caller via setVideoImageList, or from
 * MediaDataHelper.getMediaList in startShow when autoLoadData is set. setVideoImageList picks the
 * media type by priority and routes to setVideoList, setVideoUrl or setImgList. Videos play muted
 * from a cached local file, sized from metadata read on a worker thread, with UI work posted back
 * to the main thread. The size from onMeasure drives that sizing, and detaching cancels pending
 * timers and drops the listener.
 */
package com.ralvimex.feedlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.ralvimex.feedlibrary.databinding.ViewSplashBinding;
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HySplashView extends FrameLayout {

    private static final String TAG = "HySplashView";
    /**
     * Values passed to onShowMediaType so the listener knows whether video or image content was
     * chosen.
     */
    public static final int SPLASH_SHOW_VIDEO = 0;
    public static final int SPLASH_SHOW_IMAGE = 1;
    /**
     * Values for priority; setVideoImageList treats anything other than PRIORITY_VIDEO or
     * PRIORITY_IMAGE like PRIORITY_RANDOM.
     */
    public static final int PRIORITY_VIDEO = 0;
    public static final int PRIORITY_IMAGE = 1;
    public static final int PRIORITY_RANDOM = 2;


    private ImageView.ScaleType mImageScaleType = ImageView.ScaleType.FIT_CENTER;
    private Context mContext;


    private int priority = PRIORITY_RANDOM;

    /**
     * Size after layout, refreshed on every onLayout pass.
     */
    int width, height;

    /**
     * Size from the latest onMeasure. playVideo uses it as the box the video is scaled to cover,
     * and as the fallback when the video reports no dimensions.
     */
    int measuredWidth, measuredHeight;
    private int errorIcID = 0;
    private boolean autoLoadData = false;
    private String autoDataPosition = "";

    private MediaDataHelper mediaDataHelper;

    private ViewSplashBinding binding;
    /**
     * Created on the constructing thread; it carries the delayed skip-button and finish callbacks,
     * which onDetachedFromWindow removes.
     */
    private final Handler handler = new Handler();

    private int logoSrc;

    public HySplashView(@NonNull Context context) {
        this(context, null);
    }

    public HySplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HySplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor runs this: it reads the XML attributes, inflates the layout attached to
     * this view and creates the data helper.
     */
    public void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        if (attrs != null) {
            try {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HySplashView);
                // Default 3 maps to FIT_CENTER in the ScaleType enum order, which matches the
                // field's initial value.
                int index = ta.getInt(R.styleable.HySplashView_scaleSplashType, 3);
                mImageScaleType = ImageView.ScaleType.values()[index];
                priority = ta.getInt(R.styleable.HySplashView_splashPriority, PRIORITY_RANDOM);
                errorIcID = ta.getResourceId(R.styleable.HySplashView_placeIc, 0);
                autoLoadData = ta.getBoolean(R.styleable.HySplashView_autoLoadData, false);
                // A non-empty value makes onAttachedToWindow call startShow with it automatically.
                autoDataPosition = ta.getString(R.styleable.HySplashView_dataPosition);
                logoSrc =ta.getResourceId(R.styleable.HySplashView_logoSrc,R.mipmap.ic_splash_logo);
            } catch (Exception e) {
                // A failure here is logged, and attributes not yet read keep their defaults.
                Log.e(TAG, e.toString());
            }
        }
        // 生成视图
        binding = (ViewSplashBinding) ViewSplashBinding.inflate(LayoutInflater.from(mContext), this, true);
        mediaDataHelper = new MediaDataHelper(mContext);
        binding.ivLogoImg.setImageResource(logoSrc);

    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Can be called any time after construction, because binding exists once the constructor
     * returns.
     */
    public void setLogo(int logoSrc){
        this.logoSrc = logoSrc;
        binding.ivLogoImg.setImageResource(this.logoSrc);

    }
    private OnViewListener onViewListener;

    public void setOnViewListener(OnViewListener listener) {
        this.onViewListener = listener;
    }

    public interface OnViewListener {
        void onSplashSkip();

        void onPlayFinish();

        void playCompletion();

        void onSplashNoMedia();

        void onSplashItemClick(String url);

        void onShowMediaType(int type);
    }

    public ViewSplashBinding getBinding() {
        return binding;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an XML-supplied data position triggers automatic display; views created in code
        // must call startShow or setVideoImageList themselves.
        if (!TextUtils.isEmpty(autoDataPosition)) {
            startShow(autoDataPosition);
        }
    }

    /**
     * Loads and shows media only when autoLoadData is set; the skip button's click handler is
     * wired in both cases.
     */
    public void startShow(String dataPosition) {
        if (autoLoadData) {
            // getMediaList returns what earlier requests stored; a null result reaches
            // setVideoImageList and is reported as onSplashNoMedia.
            List<MediaItem> mediaItems = mediaDataHelper.getMediaList(dataPosition);
            setVideoImageList(mediaItems);
        }
        binding.tvJump.setOnClickListener(v -> {
            if (onViewListener != null) {
                onViewListener.onSplashSkip();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Picks one video at random and plays its cached local copy. If that file is not on disk the
     * path is null, and playVideo does nothing and calls no listener.
     */
    public void setVideoList(List<? extends IMediaItem> videoList) {
        if (videoList != null && videoList.size() > 0) {
            Random random = new Random();
            int randomIndex = random.nextInt(videoList.size());
            String connectVideoUrlPath = videoList.get(randomIndex).getVideoUrlPath();
            String mediaFileLocalPath = mediaDataHelper.getMediaFileLocalPath(connectVideoUrlPath, true);
            playVideo(mediaFileLocalPath);
        } else {
            Log.e(TAG, "videoList is empty");
        }
    }

    /**
     * Same as setVideoList, but for a single given item.
     */
    public void setVideoUrl(IMediaItem videoItem) {
        if (videoItem != null && !TextUtils.isEmpty(videoItem.getVideoUrlPath())) {
            String mediaFileLocalPath = mediaDataHelper.getMediaFileLocalPath(videoItem.getVideoUrlPath(), true);
            playVideo(mediaFileLocalPath);
        } else {
            Log.e(TAG, "videoUrl is empty");
        }
    }

    /**
     * Switches to the banner view, hides the video and logo, and loads one random image. The
     * cached file is preferred, and the item's remote image URL is the fallback.
     */
    public void setImgList(List<? extends IMediaItem> imageList) {
        if (imageList != null && !imageList.isEmpty()) {

            binding.llVideoLayout.setVisibility(INVISIBLE);
            binding.clBanner.setVisibility(VISIBLE);
            binding.ivLogoImg.setVisibility(INVISIBLE);

            Random random = new Random();
            int randomIndex = random.nextInt(imageList.size());
            // Items must be MediaItem, which supplies getImgUrl and getLinkUrl beyond IMediaItem.
            MediaItem connectItem = (MediaItem) imageList.get(randomIndex);
            String mediaFileLocalPath = mediaDataHelper.getMediaFileLocalPath(connectItem.getImageUrlPath(), false);
            if (TextUtils.isEmpty(mediaFileLocalPath)) {
                mediaFileLocalPath = connectItem.getImgUrl();
            }
            Glide.with(mContext)
                    .load(mediaFileLocalPath)
                    .dontAnimate()
                    .into(binding.connectAd);
            // Clicking the image passes the item's link to onSplashItemClick.
            binding.connectAd.setOnClickListener(v -> {
                if (onViewListener != null) {
                    onViewListener.onSplashItemClick(connectItem.getLinkUrl());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
        } else {
            Log.e(TAG, "imageList is empty");
        }
    }

    /**
     * Splits items into video and image lists, where an item with a video URL counts only as
     * video, then chooses one. A preferred type is used only when its list is non-empty; otherwise
     * the pick is random over all items, so a type with no items can never be picked.
     */
    public void setVideoImageList(List<? extends IMediaItem> mediaItems) {
        if (mediaItems != null && !mediaItems.isEmpty()) {
            List<IMediaItem> videoList = MediaDataHelper.getVideoList(mediaItems);
            List<IMediaItem> imageList = MediaDataHelper.getImageList(mediaItems);
            if (priority == PRIORITY_VIDEO && videoList != null && !videoList.isEmpty()) {
                if (onViewListener != null) {
                    onViewListener.onShowMediaType(HySplashView.SPLASH_SHOW_VIDEO);
                }
                setVideoList(videoList);
            } else if (priority == PRIORITY_IMAGE && imageList != null && !imageList.isEmpty()) {
                if (onViewListener != null) {
                    onViewListener.onShowMediaType(HySplashView.SPLASH_SHOW_IMAGE);
                }
                setImgList(imageList);

            } else {
                Random random = new Random();
                int videoCount = (videoList == null ? 0 : videoList.size());
                int imageCount = (imageList == null ? 0 : imageList.size());
                int totalCount = videoCount + imageCount;
                if (totalCount > 0) {
                    // Example: 2 videos and 3 images give totalCount 5. Index 1 plays
                    // videoList[1]; index 3 shows imageList[3 - 2] = imageList[1]. Each item thus
                    // has equal odds whatever its type.
                    int randomIndex = random.nextInt(totalCount);

                    if (randomIndex < videoCount) {
                        if (onViewListener != null) {
                            onViewListener.onShowMediaType(HySplashView.SPLASH_SHOW_VIDEO);
                        }
                        setVideoUrl(videoList.get(randomIndex));
                    } else {
                        if (onViewListener != null) {
                            onViewListener.onShowMediaType(HySplashView.SPLASH_SHOW_IMAGE);
                        }
                        // Wraps the chosen image in a one-item list, so the random pick in
                        // setImgList can only return it.
                        List<IMediaItem> singleList = new ArrayList<>();
                        IMediaItem singleData;
                        try {
                            singleData = imageList.get(randomIndex - videoCount);
                        } catch (Exception e) {
                            singleData = null;
                        }
                        singleList.add(singleData);
                        setImgList(singleList);

                    }
                }
            }
        } else {
            // Only a null or empty input reports no media; a list whose items have neither URL
            // passes with no callback.
            if (onViewListener != null) {
                onViewListener.onSplashNoMedia();
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        Log.d(TAG, "onMeasure 测量宽高: " + measuredWidth + "x" + measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        Log.d(TAG, "onLayout 实际宽高: " + width + "x" + height);
    }

    /**
     * Reads the video's dimensions with MediaMetadataRetriever on a new thread. It then shows the
     * video layout on the main thread, sizes the VideoView and starts muted playback. An empty
     * path makes the thread exit without any callback.
     */
    private void playVideo(final String videoPath) {
        new Thread(() -> {
            if (!TextUtils.isEmpty(videoPath)) {
                Uri mFromVideoUri = Uri.parse(videoPath);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    try {
                        // A bad path is only logged here; later failures in this block fall to the
                        // outer catch, which reports onPlayFinish on the main thread.
                        retriever.setDataSource(videoPath);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, e.toString());
                    }
                    String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // Missing metadata falls back to the measured view size, so the ratio then
                    // equals the view's own ratio and the video fills it exactly.
                    final int width = videoWidth != null ? Integer.parseInt(videoWidth) : measuredWidth;
                    final int height = videoHeight != null ? Integer.parseInt(videoHeight) : measuredHeight;
                    Log.d(TAG, " videoWidth=" + width);
                    Log.d(TAG, "videoHeight = " + height);
                    final float videoRatio = (float) width / (float) height;
                    Log.d(TAG, "videoRatio = " + videoRatio);


                    ThreadUtils.runOnUiThread(() -> {
                        //恢复显示控件
                        if (!binding.llVideoLayout.isShown()) {
                            binding.llVideoLayout.setVisibility(View.VISIBLE);
                        }
                        if (binding.ivLogoImg.isShown()) {
                            binding.ivLogoImg.setVisibility(View.INVISIBLE);
                        }
                        int screenWidth = measuredWidth;
                        int screenHeight = measuredHeight;
                        Log.d(TAG, " screenWidth=" + screenWidth);
                        Log.d(TAG, "screenHeight = " + screenHeight);
                        if (binding.clBanner.isShown()) {
                            binding.clBanner.setVisibility(View.INVISIBLE);
                        }


                        binding.videoView.setVideoURI(mFromVideoUri);       //设置播放的视频源
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.videoView.getLayoutParams();
                        params.width = screenWidth;
                        // Scales to cover the view: it first fits the width, and if that leaves
                        // the height short it fits the height instead and lets the width overflow.
                        // Example: in a 1080x1920 view, a 1920x1080 video (ratio 1.78) first gives
                        // 1080x607, which is too short, so it becomes 3413x1920. A 720x1280 video
                        // (ratio 0.5625) gives 1080x1920 directly.
                        params.height = (int) (params.width / videoRatio);
                        if (params.height < screenHeight) {
                            params.width = (int) (screenHeight * videoRatio);
                            params.height = screenHeight;
                            Log.d(TAG, " width=" + params.width);
                            Log.d(TAG, "screenHeight = " + screenHeight);
                        } else {
                            Log.d(TAG, " screenWidth=" + screenWidth);
                            Log.d(TAG, "Height = " + params.height);
                        }
                        Log.d(TAG, "layoutParams width=" + params.width);
                        Log.d(TAG, "layoutParams height=" + params.height);
                        binding.videoView.setLayoutParams(params);

                        // Once prepared, playback starts muted. The skip button appears after 2
                        // seconds, and onPlayFinish fires after 10 seconds whether or not the
                        // video has ended.
                        binding.videoView.setOnPreparedListener(mediaPlayer -> {
                            mediaPlayer.setVolume(0f, 0f);
                            binding.videoView.start();//开始播放
                            handler.postDelayed(() -> binding.tvJump.setVisibility(VISIBLE), 2000);
                            handler.postDelayed(() -> {
                                if (onViewListener != null) {
                                    onViewListener.onPlayFinish();
                                }
                            }, 10000);
                        });
                        // The end of the clip is reported separately through playCompletion, so a
                        // listener may receive both this and the 10-second onPlayFinish.
                        binding.videoView.setOnCompletionListener(mediaPlayer -> {
                            if (onViewListener != null) {
                                onViewListener.playCompletion();
                            }
                        });
                        binding.videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
                            if (onViewListener != null) {
                                onViewListener.onPlayFinish();
                            }
                            // Returning true marks the error as handled, so VideoView shows no
                            // error dialog of its own and does not call the completion listener.
                            return true;
                        });
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    ThreadUtils.runOnUiThread(() -> {
                        if (onViewListener != null) {
                            onViewListener.onPlayFinish();
                        }
                    });
                } finally {
                    try {
                        // Runs on both the success and failure paths; the posted UI block uses
                        // only the computed ratio and URI, not the retriever.
                        retriever.release();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending skip-button and finish callback, so none fires after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        // Playback listeners that fire later then see a null listener and do nothing.
        onViewListener = null;
    }
}
