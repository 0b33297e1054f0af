/*
 * A ViewPager that pages through images, either network URLs taken from IMediaItem items or local
 * Drawables, through a nested PagerAdapter that builds one ImageView per source and loads it with
 * Glide. The caller passes a LinearLayout, which gets one indicator dot per item; the dots'
 * selected state follows the current page. Auto-scroll is a Runnable that reposts itself on a
 * main-thread Handler every three seconds. Touching the pager removes it and lifting or cancelling
 * reposts it, and a release with little movement reports the current item to the
 * OnItemClickListener.
 */
package com.ralvimex.feedlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Registers itself as its own touch listener so it can pause auto-scroll and detect taps.
 */
public class HyBannerView extends ViewPager implements View.OnTouchListener {
    private static final String TAG = "ImagePager";
    /**
     * Bound to the main looper, so the scroll Runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int SCROLL_INTERVAL = 3 * 1000;
    private int mSelectedPosition = 0;
    /**
     * Page index used both for the dot selection and for the item passed to the click listener.
     */
    private int mCurrentPage = 0;
    /**
     * Set when a page is selected and cleared when scrolling settles; on that idle state the
     * selected page is reapplied without animation.
     */
    private boolean isChanged = false;
    /**
     * 0 means no resource was given; the adapter then falls back to shape_black for both the error
     * and the placeholder images.
     */
    private int errorIcID = 0;
    private int placeIcID = 0;
    private final ArrayList<IMediaItem> mMediaList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private ImageView.ScaleType mImageScaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * 自动循环滚动 Looper
     */
    Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int currentItem = getCurrentItem();
            if (mAdapter != null) {
                currentItem++;
                if (currentItem > mAdapter.getCount() - 1) {
                    currentItem = 0;
                }
            }

            setCurrentItem(currentItem, true);
            mHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    private ImagePagerAdapter mAdapter;

    private LinearLayout mIndicator;

    private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager's idle scroll state.
            if (state == 0 && isChanged) {
                isChanged = false;
                HyBannerView.this.setCurrentItem(HyBannerView.this.mSelectedPosition, false);
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            HyBannerView.this.mSelectedPosition = arg0;
            onRealPageChanged(arg0);
            HyBannerView.this.isChanged = true;
        }
    };

    public HyBannerView(Context context) {
        super(context);
        init(null, 0);
    }

    public HyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        this.setOnTouchListener(this);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // With null attrs the styled attributes simply return their defaults.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.HyBannerView, defStyleAttr, 0);
        // The value is used as an index into ScaleType.values(), so XML enum values must follow
        // that order; the default 3 is FIT_CENTER.
        int value = typedArray.getInt(
                R.styleable.HyBannerView_imageBannerScaleType, 3);
        mImageScaleType = ImageView.ScaleType.values()[value];
        errorIcID = typedArray.getResourceId(
                R.styleable.HyBannerView_errorBannerImg, 0);
        placeIcID = typedArray.getResourceId(
                R.styleable.HyBannerView_placeBannerImg, 0);
        typedArray.recycle();

        this.setOnTouchListener(this);
    }

    public synchronized void setUrlSources(List<? extends IMediaItem> mediaList,LinearLayout indicator) {
        mMediaList.clear();
        if (mediaList != null) {
            for (IMediaItem item : mediaList) {
                if (item != null) {
                    mMediaList.add(item);
                }
            }
        }
        int count = mediaList == null ? 0 : mediaList.size();
        // indicator must not be null: makeIndicator tolerates null, but setVisibility below does
        // not.
        mIndicator = indicator;
        makeIndicator(count);
        mIndicator.setVisibility(count <= 1 ? GONE : VISIBLE);
        // A new adapter replaces any previous one on each call, whereas setLocalSources reuses an
        // existing adapter.
        mAdapter = new ImagePagerAdapter(getContext(), mImageScaleType);
        mAdapter.setErrorIcID(errorIcID);
        mAdapter.setPlaceIcID(placeIcID);

        this.setAdapter(mAdapter);

        // URLs come from the null-filtered list in order, so page i lines up with
        // mMediaList.get(i), which the click handler reads.
        List<String> collect = mMediaList.stream().map(IMediaItem::getImageUrlPath).collect(Collectors.toList());
        mAdapter.setNetSources(collect);
        mAdapter.notifyDataSetChanged();
        setCurrentItem(0);
        // Called directly so the first dot is marked selected straight away.
        onRealPageChanged(0);
        addOnPageChangeListener(mPageChangeListener);
    }

    public void setLocalSources(List<Drawable> sources,LinearLayout indicator) {
        mIndicator = indicator;
        makeIndicator(sources.size());
        mIndicator.setVisibility(sources.size() <= 1 ? GONE : VISIBLE);
        if (mAdapter == null) {
            mAdapter = new ImagePagerAdapter(getContext(), mImageScaleType);
            mAdapter.setErrorIcID(errorIcID);
            mAdapter.setPlaceIcID(placeIcID);

            this.setAdapter(mAdapter);
        }
        mAdapter.setLocalSources(sources);
        mAdapter.notifyDataSetChanged();
        setCurrentItem(0);
        onRealPageChanged(0);
        addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Rebuilds the dots from scratch: a horizontal layout (orientation 0) gets 10x4 dp dots with a
     * 3 dp left margin, and a vertical layout gets 4x10 dp dots with a 3 dp top margin. The
     * selector drawables show the selected state.
     */
    private void makeIndicator(int count) {
        if (mIndicator != null) {
            mIndicator.removeAllViews();

            int orientation = mIndicator.getOrientation();
            for (int i = 0; i < count; i++) {
                ImageView indicatorView = new ImageView(getContext());
                if (orientation == 0) {
                    indicatorView.setImageResource(R.drawable.selector_banner_hor_indicator);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(10), SizeUtils.dp2px(4));
                    params.setMargins(SizeUtils.dp2px(3),0,0,0);
                    indicatorView.setLayoutParams(params);
                } else {
                    indicatorView.setImageResource(R.drawable.selector_banner_indicator);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(4), SizeUtils.dp2px(10));
                    params.setMargins(0,SizeUtils.dp2px(3),0,0);
                    indicatorView.setLayoutParams(params);
                }
                mIndicator.addView(indicatorView);
            }
        }
    }

    /**
     * Wraps the list with copies of its ends, e.g. [A,B,C] becomes [C',A,B,C,A']; the list must be
     * non-empty and each drawable must have a constant state.
     */
    private List<Drawable> makeImageSources(List<Drawable> sources) {
        List<Drawable> list = new ArrayList<>();
        Drawable firstDrawable = sources.get(0);
        Drawable lastDrawable = sources.get(sources.size() - 1);
        list.add(lastDrawable.getConstantState().newDrawable());
        list.addAll(sources);
        list.add(firstDrawable.getConstantState().newDrawable());

        return list;
    }


    /**
     * 开始自动循环滚动
     */
    public void startAnimation() {
        mHandler.postDelayed(mLoopRunnable, SCROLL_INTERVAL);
    }

    public void pauseAnimation() {
        mHandler.removeCallbacks(mLoopRunnable);
    }

    public void destroy() {
        if (mAdapter != null) {
            // With a null context, setNetSources adds no views.
            mAdapter.mContext = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending callback, including the scroll loop, once the view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }


    public interface OnItemClickListener {
        void onItemClick(IMediaItem IMediaItem, int position);
    }

    /**
     * Static, so it holds no reference to the banner. It keeps prebuilt ImageViews and hands them
     * out by position, adding each to the container in instantiateItem and removing it in
     * destroyItem.
     */
    private static class ImagePagerAdapter extends PagerAdapter  {

        private List<ImageView> mViews = new ArrayList<>();

        private Context mContext;
        private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
        private GestureDetector mGes;
        private int errorIcID = 0;
        private int placeIcID = 0;

        public ImagePagerAdapter(Context context) {
            mContext = context;
        }


        public ImagePagerAdapter(Context context, ImageView.ScaleType scaleType) {
            mContext = context;
            mScaleType = scaleType;
        }

        public int getErrorIcID() {
            return errorIcID;
        }

        public void setErrorIcID(int errorIcID) {
            this.errorIcID = errorIcID;
        }

        public int getPlaceIcID() {
            return placeIcID;
        }

        public void setPlaceIcID(int placeIcID) {
            this.placeIcID = placeIcID;
        }

        public void setScaleType(ImageView.ScaleType scaleType) {
            mScaleType = scaleType;
        }

        public void setLocalSources(List<Drawable> list) {
            synchronized (mViews) {
                mViews.clear();
                for (Drawable drawable : list) {
                    ImageView iv = new ImageView(mContext);
                    iv.setScaleType(mScaleType);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(drawable);
                    // A zero id falls back to shape_black.
                    int errorID = errorIcID == 0 ? R.drawable.shape_black : errorIcID;
                    int placeID = placeIcID == 0 ? R.drawable.shape_black : placeIcID;
                    // Glide starts loading as soon as the views are built, not when a page is
                    // shown; DiskCacheStrategy.ALL keeps both the source data and the transformed
                    // result on disk.
                    requestBuilder.error(errorID).placeholder(placeID)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(iv);
                    mViews.add(iv);
                }
            }
        }

        public void setNetSources(List<String> list) {
            synchronized (mViews) {
                mViews.clear();
                for (String str : list) {
                    // If the context is an Activity that is finishing, URLs are skipped, so the
                    // adapter can end up with fewer pages.
                    if (mContext != null && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                        ImageView iv = new ImageView(mContext);

                        iv.setScaleType(mScaleType);

                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(str);
                        int errorID = errorIcID == 0 ? R.drawable.shape_black : errorIcID;
                        int placeID = placeIcID == 0 ? R.drawable.shape_black : placeIcID;
                        requestBuilder.error(errorID).placeholder(placeID)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(iv);
                        mViews.add(iv);
                    }

                }
            }
        }

        public int getRealCount() {
            // Subtracts the two wrap-around copies in the layout that makeImageSources builds.
            return mViews.size() - 2;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is reused for its position, so it must have been removed
            // by destroyItem before it is added again.
            ImageView v = mViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager discard and recreate all pages on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * 判断传来的两个参数：
         * arg0 == arg1 时返回 true,
         * 如果为 false, 不显示
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * downX and downY are static, so all banners share them. THRESHOLD is measured in raw screen
     * pixels.
     */
    static float downX, downY;
    final int THRESHOLD = 50;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 1.记下按下时的坐标
                downX = event.getRawX();
                downY = event.getRawY();

                // Down and move events cancel the pending auto-scroll, so the pager does not move
                // under the finger.
                mHandler.removeCallbacks(mLoopRunnable);
                break;

            case MotionEvent.ACTION_MOVE:
                mHandler.removeCallbacks(mLoopRunnable);
                break;

            case MotionEvent.ACTION_UP:

                float moveAbsX = Math.abs(event.getRawX() - downX);
                float moveAbsY = Math.abs(event.getRawY() - downY);

                // Example: down at (100,200) and up at (130,210) gives moves of 30 and 10, both
                // under 50, so it counts as a tap on mCurrentPage.
                if (moveAbsX < THRESHOLD && moveAbsY < THRESHOLD) {
                    //点击事件
                    if (mMediaList != null && mCurrentPage >= 0 && mCurrentPage < mMediaList.size()) {
                        IMediaItem media = mMediaList.get(mCurrentPage);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(media, mCurrentPage);
                        }
                    }
                }
                // Each release reposts the loop, so a touch also starts auto-scroll.
                mHandler.postDelayed(mLoopRunnable, SCROLL_INTERVAL);

                break;
            case MotionEvent.ACTION_CANCEL:

                mHandler.postDelayed(mLoopRunnable, SCROLL_INTERVAL);
                break;
        }
        // Returning false lets the ViewPager still handle the touch for swiping.
        return false;
    }

    private void onRealPageChanged(int position) {
        mCurrentPage = position;
        // Only the dot at the matching index is selected, and a position past the last dot selects
        // none. mIndicator must already be set by one of the source setters.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setSelected(i == position);
        }
    }
}
