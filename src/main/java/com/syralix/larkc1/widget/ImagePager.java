/*
 * Shows a carousel of network or local images, with an optional row of indicator dots and timed
 * automatic advancing. setUrlSources or setLocalSources builds a fresh ImagePagerAdapter. In loop
 * mode it pads the page list with a copy of the last page at the front and a copy of the first
 * page at the end, so adapter positions run one ahead of real page indices. While startAnimation
 * is in effect and the view is attached, a main-thread Handler posts mLoopRunnable every
 * SCROLL_INTERVAL ms; each tick animates a fake drag of one page, then the pager jumps off any
 * boundary copy onto its real page and the dots follow. Touches pause the timer, and a short tap
 * on a linked page hands its MediaItem to the click listener or to WebViewManager.go.
 */
package com.syralix.larkc1.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syralix.application.httpcommon.http.entites.MediaItem;
import com.syralix.application.httpcommon.utils.Util;
import com.syralix.larkc1.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ImagePager extends ViewPager implements View.OnTouchListener {
    /**
     * Sentinel in mAutoDragTargetItem meaning no automatic drag target is pending;
     * finishAutoFakeDrag commits nothing while it is set.
     */
    private static final int NO_AUTO_DRAG_TARGET = -1;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the last ACTION_DOWN position is shared by every ImagePager instance; ACTION_UP
     * compares against it to tell a tap from a swipe.
     */
    private static float downX;
    private static float downY;
    /**
     * Raw-pixel movement limit on each axis; below it on both axes an ACTION_UP counts as a tap.
     */
    final int THRESHOLD = 50;
    private static final String TAG = "ImagePager";
    private static final int SCROLL_INTERVAL = 4000;
    private static final int AUTO_SCROLL_DURATION = 300;
    private ImagePagerAdapter mAdapter;
    private LinearLayout mIndicator;
    private OnMediaClickListener mOnMediaClickListener;
    /**
     * Non-null only while an automatic fake drag animates; cancelAutoDrag uses it to decide
     * whether an animator must be cancelled.
     */
    private ValueAnimator mAutoDragAnimator;
    private int mAutoDragTargetItem = NO_AUTO_DRAG_TARGET;
    private boolean mAutoDragCancelled = false;
    /**
     * Set during an automatic drag so the page listener's idle callback leaves the dots alone;
     * finishAutoFakeDrag updates them itself after any boundary jump.
     */
    private boolean mSuppressIndicatorUpdate = false;
    /**
     * Adapter position from the latest onPageSelected, acted on once scrolling goes idle.
     */
    private int mSelectedPosition = 0;
    /**
     * Real page index last marked on the dots; it also picks which MediaItem a tap opens.
     */
    private int mCurrentPage = 0;
    private boolean isChanged = false;
    private int errorIcID = 0;
    private int placeIcID = 0;
    /**
     * Items from the last accepted setUrlSources call, indexed by real page; setLocalSources
     * leaves it unchanged.
     */
    private final ArrayList<MediaItem> mMediaList = new ArrayList<>();
    /**
     * Result of buildUrlSourceSignature for the applied URL list; null means none is applied, so
     * the next setUrlSources always rebuilds.
     */
    private String mUrlSourceSignature = null;

    // Loop mode
    private boolean isLoopMode = false;
    /**
     * Number of real pages, not counting the two loop copies.
     */
    private int mRealCount = 0;

    private boolean isAnimating = false;
    private boolean isDestroyed = false;
    /**
     * Absolute SystemClock.uptimeMillis deadline of the pending tick, kept so onAttachedToWindow
     * can resume the remaining wait rather than restart it.
     */
    private long mNextScrollAt = 0;
    private ImageView.ScaleType mImageScaleType = ImageView.ScaleType.FIT_CENTER;

    Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // When scrolling is not allowed right now the tick only reschedules itself, so the
            // cycle resumes once conditions allow.
            if (!canAutoScroll()) {
                scheduleNextScroll();
                return;
            }

            int currentItem = getCurrentItem();
            int count = mAdapter != null ? mAdapter.getCount() : 0;
            int lastIndex = count - 1;
            int nextItem = currentItem + 1;
            if (mAdapter != null) {
                if (isLoopMode) {
                    // Past the end in loop mode the target is position 1, the first real page, not
                    // the front copy; with three real pages the count is 5, and from position 4
                    // the next item is 1.
                    nextItem = nextItem <= lastIndex ? nextItem : 1;
                } else {
                    nextItem = nextItem <= lastIndex ? nextItem : 0;
                }
            }
            // With no adapter nextItem stays currentItem + 1, which autoScrollToItem rejects as
            // out of range and then reschedules.
            autoScrollToItem(nextItem);
        }
    };


    public ImagePager(Context context) {
        super(context);
        init(null, 0);
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        setOnTouchListener(this);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ImagePager, defStyle, 0);
        // The attribute value is used as an ordinal of ImageView.ScaleType, so it must lie within
        // that enum's range or the values() lookup throws.
        int scaleTypeValue = a.getInt(R.styleable.ImagePager_imageScaleType, 3);
        mImageScaleType = ImageView.ScaleType.values()[scaleTypeValue];
        // Zero means no attribute was given; the adapter then falls back to banner_place_holder
        // for both error and placeholder images.
        errorIcID = a.getResourceId(R.styleable.ImagePager_errorImg, 0);
        placeIcID = a.getResourceId(R.styleable.ImagePager_placeImg, 0);

        a.recycle();
        setOnTouchListener(this);
    }

    // 处理网络图片
    public synchronized void setUrlSources(ArrayList<MediaItem> mediaList, LinearLayout indicator) {
        // Null entries are dropped so each index in mMediaList lines up with one page and one dot.
        ArrayList<MediaItem> safeMediaList = new ArrayList<>();
        if (mediaList != null) {
            for (MediaItem mediaItem : mediaList) {
                if (mediaItem != null) {
                    safeMediaList.add(mediaItem);
                }
            }
        }
        List<String> imageUrls = safeMediaList.stream()
                .map(MediaItem::getImgUrl)
                .collect(Collectors.toList());
        String urlSourceSignature = buildUrlSourceSignature(imageUrls);
        // An equal signature with an existing adapter skips the rebuild, keeping the current
        // position and timer; only the indicator is refreshed, and mMediaList keeps the earlier
        // items.
        boolean urlSourcesChanged = !urlSourceSignature.equals(mUrlSourceSignature);
        if (!urlSourcesChanged && mAdapter != null) {
            boolean indicatorChanged = mIndicator != indicator;
            mIndicator = indicator;
            if (mIndicator != null) {
                // A different indicator layout gets fresh dots with the current real page
                // selected; the same layout is left as it is.
                if (indicatorChanged) {
                    makeIndicator(safeMediaList.size());
                    onRealPageChanged(mCurrentPage);
                }

                mIndicator.setVisibility(safeMediaList.size() > 1 ? VISIBLE : GONE);
            }
            ensurePageChangeListenerRegistered();
            return;
        }

        // A running automatic drag is stopped before the adapter is replaced, since its target
        // position refers to the old page list.
        cancelAutoDrag();
        mUrlSourceSignature = urlSourceSignature;
        mMediaList.clear();
        mMediaList.addAll(safeMediaList);
        mIndicator = indicator;

        makeIndicator(safeMediaList.size());
        if (mIndicator != null) {
            mIndicator.setVisibility(safeMediaList.size() > 1 ? VISIBLE : GONE);
        }

        mAdapter = new ImagePagerAdapter(getContext(), mImageScaleType);
        mAdapter.setErrorIcID(errorIcID);
        mAdapter.setPlaceIcID(placeIcID);
        setAdapter(mAdapter);

        mRealCount = mMediaList.size();

        // Loop mode is used for every non-empty list, even a single image, which yields three
        // identical pages; for URLs a, b, c the adapter holds c, a, b, c, a.
        if (mRealCount >= 1) {  // Loop mode
            isLoopMode = true;
            ArrayList<String> newSrcList = new ArrayList<>();
            String firstSrc = imageUrls.get(0);
            newSrcList.add(imageUrls.get(imageUrls.size() - 1));
            newSrcList.addAll(imageUrls);
            newSrcList.add(firstSrc);
            mAdapter.setNetSources(newSrcList);
            mAdapter.notifyDataSetChanged();
            // Position 1 is the first real page, matching real index 0 on the dots.
            setCurrentItem(1, false);
            onRealPageChanged(0);
        } else {    // Normal mode
            isLoopMode = false;
            mAdapter.setNetSources(imageUrls);
            mAdapter.notifyDataSetChanged();
            setCurrentItem(0, false);
            onRealPageChanged(0);
        }

        ensurePageChangeListenerRegistered();
        // The timer starts only if startAnimation was called earlier and the view is attached.
        scheduleNextScroll();
    }

    // 处理本地资源图片
    public void setLocalSources(List<Drawable> imgSrcs, LinearLayout indicator) {
        // imgSrcs and indicator must both be non-null, because the indicator is dereferenced
        // without a check.
        cancelAutoDrag();
        // Clearing the signature forces the next setUrlSources to rebuild even for URLs it showed
        // before.
        mUrlSourceSignature = null;
        mIndicator = indicator;

        makeIndicator(imgSrcs.size());
        mIndicator.setVisibility(imgSrcs.size() > 1 ? VISIBLE : GONE);

        mAdapter = new ImagePagerAdapter(getContext(), mImageScaleType);
        mAdapter.setErrorIcID(errorIcID);
        mAdapter.setPlaceIcID(placeIcID);
        setAdapter(mAdapter);

        // Loop mode here also needs Util.isEagles() to be false; otherwise the drawables are shown
        // unpadded, starting at position 0.
        isLoopMode = !Util.isEagles() && imgSrcs.size() >= 1;
        mRealCount = imgSrcs.size();

        if (isLoopMode) {
            mAdapter.setLocalSources(makeImageSources(imgSrcs));
            mAdapter.notifyDataSetChanged();
            setCurrentItem(1, false);
            onRealPageChanged(0);
        } else {
            mAdapter.setLocalSources(imgSrcs);
            mAdapter.notifyDataSetChanged();
            setCurrentItem(0, false);
            onRealPageChanged(0);
        }

        ensurePageChangeListenerRegistered();
        scheduleNextScroll();
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    private String buildUrlSourceSignature(List<String> imageUrls) {
        StringBuilder signatureBuilder = new StringBuilder();
        for (String imageUrl : imageUrls) {
            if (imageUrl == null) {
                // A null URL gets the marker -1, which no real length produces. The length prefix
                // keeps a separator inside a URL from merging two lists: ["a|b"] gives 3:a|b|
                // while ["a", "b"] gives 1:a|1:b|.
                signatureBuilder.append("-1:");
            } else {
                signatureBuilder.append(imageUrl.length())
                        .append(':')
                        .append(imageUrl);
            }
            signatureBuilder.append('|');
        }
        return signatureBuilder.toString();
    }

    private void ensurePageChangeListenerRegistered() {
        // Removing first makes repeated calls register the listener exactly once.
        removeOnPageChangeListener(this.mPageChangeListener);
        addOnPageChangeListener(this.mPageChangeListener);
    }

    // 创建选中标记
    private void makeIndicator(int size) {
        // Without an indicator no dots are built, and onRealPageChanged has nothing to select.
        if (mIndicator != null) {
            mIndicator.removeAllViews();
            int orientation = mIndicator.getOrientation();
            for (int i = 0; i < size; ++i) {
                ImageView img = new ImageView(getContext());
                // Horizontal rows use 10x4 dp bars spaced by a 3 dp left margin; vertical columns
                // use 4x10 dp bars with a 3 dp top margin. The selected state set in
                // onRealPageChanged picks each bar's look through the selector drawable.
                if (orientation == LinearLayout.HORIZONTAL) {
                    img.setImageResource(R.drawable.selector_banner_hor_indicator);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(10), SizeUtils.dp2px(4));
                    params.setMargins(SizeUtils.dp2px(3), 0, 0, 0);
                    img.setLayoutParams(params);
                } else {
                    img.setImageResource(R.drawable.selector_banner_indicator);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(4), SizeUtils.dp2px(10));
                    params.setMargins(0, SizeUtils.dp2px(3), 0, 0);
                    img.setLayoutParams(params);
                }
                mIndicator.addView(img);
            }
        }
    }

    // 创建新的资源集合 (用于本地资源)
    private List<Drawable> makeImageSources(List<Drawable> oldSrc) {
        // Builds last copy, originals, first copy, so oldSrc must hold at least one drawable; each
        // padding page gets its own Drawable from getConstantState().newDrawable() rather than
        // sharing an instance with a real page's ImageView.
        ArrayList<Drawable> newSrcList = new ArrayList<>();
        Drawable firstSrc = oldSrc.get(0);
        newSrcList.add(oldSrc.get(oldSrc.size() - 1).getConstantState().newDrawable());
        newSrcList.addAll(oldSrc);
        newSrcList.add(firstSrc.getConstantState().newDrawable());
        return newSrcList;
    }

    public void startAnimation() {
        // After destroy the timer can never be restarted.
        if (isDestroyed) {
            return;
        }
        isAnimating = true;
        // Dropping the pending tick makes every start wait a full SCROLL_INTERVAL.
        mHandler.removeCallbacks(mLoopRunnable);
        scheduleNextScroll();
    }

    public void pauseAnimation() {
        // With isAnimating false, neither scheduleNextScroll nor onAttachedToWindow posts ticks
        // until startAnimation runs again.
        isAnimating = false;
        mHandler.removeCallbacks(mLoopRunnable);
        cancelAutoDrag();
    }

    public void destroy() {
        isDestroyed = true;
        isAnimating = false;
        // Clears every pending callback on this view's handler, not only the loop tick.
        mHandler.removeCallbacksAndMessages(null);
        cancelAutoDrag();
        removeOnPageChangeListener(mPageChangeListener);
        if (mAdapter != null) {
            // The old adapter loses its context, so a later setNetSources on it adds no pages.
            mAdapter.mContext = null;
        }
        mIndicator = null;
    }

    private void scheduleNextScroll() {
        if (!isAnimating || isDestroyed || !isAttachedToWindow()) {
            return;
        }

        mHandler.removeCallbacks(mLoopRunnable);
        // Storing the absolute time lets a detach and reattach keep the same deadline.
        mNextScrollAt = SystemClock.uptimeMillis() + SCROLL_INTERVAL;
        mHandler.postAtTime(mLoopRunnable, mNextScrollAt);
    }

    private void autoScrollToItem(int targetItem) {
        if (!canAutoScroll() || !isValidAdapterPosition(targetItem)) {
            scheduleNextScroll();
            return;
        }

        // Cancelling runs the previous animator's cancel and end callbacks synchronously, which
        // end its fake drag, so the conditions are checked again below.
        cancelAutoDrag();

        if (!canAutoScroll() || !isValidAdapterPosition(targetItem)) {
            scheduleNextScroll();
            return;
        }

        // A fake drag needs a measured width to know how far one page is, and cannot start while
        // another fake drag is active; either case falls back to a smooth setCurrentItem.
        if (getWidth() <= 0 || isFakeDragging()) {
            commitFallbackScroll(targetItem);
            return;
        }

        boolean fakeDragStarted = false;
        try {
            // beginFakeDrag returns false while the user is dragging, and an
            // IndexOutOfBoundsException from ViewPager is treated the same way.
            fakeDragStarted = beginFakeDrag();
        } catch (IndexOutOfBoundsException ignored) {
        }
        if (!fakeDragStarted) {
            commitFallbackScroll(targetItem);
            return;
        }

        // The negative distance moves content leftward by one page plus the gap; for example, a
        // width of 1080 and a margin of 0 gives -1080.
        final float totalDragDistance = -(getWidth() + getPageMargin());
        // fakeDragBy takes a delta, so the lambda keeps the previous animated value here; values
        // 0, -300, -700 feed drags of -300 and then -400.
        final float[] lastDragDistance = new float[]{0f};
        mAutoDragTargetItem = targetItem;
        mAutoDragCancelled = false;
        mSuppressIndicatorUpdate = true;

        mAutoDragAnimator = ValueAnimator.ofFloat(0f, totalDragDistance);
        mAutoDragAnimator.setDuration(AUTO_SCROLL_DURATION);
        mAutoDragAnimator.setInterpolator(new DecelerateInterpolator());
        mAutoDragAnimator.addUpdateListener(animation -> {
            // If the view stops being eligible mid-animation, or the fake drag was ended
            // elsewhere, the drag is cancelled instead of moving further.
            if (!canAutoScroll() || !isValidAdapterPosition(mAutoDragTargetItem) || !isFakeDragging()) {
                cancelAutoDrag();
                return;
            }

            float newDragDistance = (float) animation.getAnimatedValue();
            float dragDelta = newDragDistance - lastDragDistance[0];
            lastDragDistance[0] = newDragDistance;
            fakeDragBy(dragDelta);
        });
        mAutoDragAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishAutoFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishAutoFakeDrag();
            }
        });
        mAutoDragAnimator.start();
    }

    private void commitFallbackScroll(int targetItem) {
        if (!canAutoScroll() || !isValidAdapterPosition(targetItem)) {
            scheduleNextScroll();
            return;
        }

        // The dots move to the target's real page right away; any boundary jump is left to the
        // page listener once scrolling goes idle.
        setCurrentItem(targetItem, true);
        updateCurrentPageIndicator();
        scheduleNextScroll();
    }

    private void finishAutoFakeDrag() {
        // After detach or destroy the pager itself is not touched; only the drag bookkeeping is
        // cleared.
        if (isDestroyed || !isAttachedToWindow()) {
            resetAutoDragState();
            return;
        }

        if (isFakeDragging()) {
            endFakeDrag();
        }

        boolean shouldCommitTarget = !mAutoDragCancelled
                && mAutoDragTargetItem != NO_AUTO_DRAG_TARGET
                && mAdapter != null;
        if (shouldCommitTarget) {
            // Snaps exactly onto the target in case the dragged distance left the pager between
            // pages.
            setCurrentItem(mAutoDragTargetItem, false);
            // A target on a boundary copy is swapped at once, without animation, for the real page
            // it mirrors, before the dots are updated.
            normalizeLoopBoundaryIfNeeded(mAutoDragTargetItem);
            mSuppressIndicatorUpdate = false;
            updateCurrentPageIndicator();
        }
        resetAutoDragState();
        // A cancelled drag does not reschedule here; the touch handler reschedules on ACTION_UP or
        // ACTION_CANCEL.
        if (shouldCommitTarget) {
            scheduleNextScroll();
        }
    }

    private void normalizeLoopBoundaryIfNeeded(int position) {
        // Only loop mode has boundary copies to leave.
        if (!isLoopMode || mAdapter == null || mRealCount <= 0) {
            return;
        }

        int count = mAdapter.getCount();
        int lastIndex = count - 1;
        // With three real pages the count is 5: position 0, the copy of the last page, jumps to 3,
        // and position 4, the copy of the first, jumps to 1.
        if (position == 0) {
            setCurrentItem(count - 2, false);
        } else if (position == lastIndex) {
            setCurrentItem(1, false);
        }
    }

    private void cancelAutoDrag() {
        if (mAutoDragAnimator != null) {
            // The flag must be set before cancel(), because cancel calls finishAutoFakeDrag
            // synchronously and that method reads the flag to skip committing.
            mAutoDragCancelled = true;
            mAutoDragAnimator.cancel();
            mAutoDragAnimator = null;
        } else if (isFakeDragging()) {
            // A fake drag with no animator is ended directly, without committing any target.
            endFakeDrag();
            mAutoDragTargetItem = NO_AUTO_DRAG_TARGET;
            mAutoDragCancelled = false;
            mSuppressIndicatorUpdate = false;
        } else {
            mAutoDragTargetItem = NO_AUTO_DRAG_TARGET;
            mAutoDragCancelled = false;
            mSuppressIndicatorUpdate = false;
        }
    }

    private void resetAutoDragState() {
        mAutoDragAnimator = null;
        mAutoDragTargetItem = NO_AUTO_DRAG_TARGET;
        mAutoDragCancelled = false;
        mSuppressIndicatorUpdate = false;
    }

    private boolean canAutoScroll() {
        // getChildCount() > 0 requires at least one instantiated page view, which ViewPager needs
        // before a fake drag.
        return isAnimating
                && !isDestroyed
                && isAttachedToWindow()
                && mAdapter != null
                && mAdapter.getCount() > 0
                && getChildCount() > 0;
    }

    private boolean isValidAdapterPosition(int position) {
        return mAdapter != null && position >= 0 && position < mAdapter.getCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isDestroyed || !isAnimating) {
            return;
        }

        // If the stored deadline is still ahead, the tick keeps it: detached 1000 ms after
        // scheduling and reattached 1500 ms later, the tick fires 1500 ms after reattaching.
        mHandler.removeCallbacks(mLoopRunnable);
        long now = SystemClock.uptimeMillis();
        if (mNextScrollAt <= now) {
            mNextScrollAt = now + SCROLL_INTERVAL;
            mHandler.postAtTime(mLoopRunnable, mNextScrollAt);
        } else {
            mHandler.postAtTime(mLoopRunnable, mNextScrollAt);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped, but mNextScrollAt is kept for onAttachedToWindow.
        mHandler.removeCallbacksAndMessages(null);
        cancelAutoDrag();
        super.onDetachedFromWindow();
    }

    private void onRealPageChanged(int position) {
        if (mIndicator != null) {
            // Only the dot at the real index becomes selected; mCurrentPage is recorded only when
            // an indicator exists.
            mCurrentPage = position;
            for (int i = 0; i < mIndicator.getChildCount(); i++) {
                mIndicator.getChildAt(i).setSelected(i == position);
            }
        }
    }

    private int getRealPageIndex(int adapterPosition) {
        // Outside loop mode adapter positions already equal real indices.
        if (!isLoopMode || mRealCount <= 0 || mAdapter == null) {
            return adapterPosition;
        }

        int lastAdapterIndex = mAdapter.getCount() - 1;
        // With three real pages, adapter 0 maps to 2, adapter 4 maps to 0, and adapter 2 maps to
        // 1.
        if (adapterPosition == 0) {
            return mRealCount - 1;
        }
        if (adapterPosition == lastAdapterIndex) {
            return 0;
        }
        return adapterPosition - 1;
    }

    private void updateCurrentPageIndicator() {
        if (mIndicator == null) {
            return;
        }

        onRealPageChanged(getRealPageIndex(getCurrentItem()));
    }

    private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            // Idle events that follow no selection change are ignored through this flag.
            isChanged = true;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is idle, so the boundary jump happens only after the scroll animation has
            // finished.
            if ((state == 0) && isChanged) {
                isChanged = false;
                // on a boundary copy, jump to the matching real page
                if (isLoopMode && mAdapter != null && mRealCount > 0) {
                    int count = mAdapter.getCount();
                    int lastIndex = count - 1;

                    if (mSelectedPosition == 0) {
                        setCurrentItem(count - 2, false);
                    } else if (mSelectedPosition == lastIndex) {
                        setCurrentItem(1, false);
                    }
                }

                // During an automatic drag finishAutoFakeDrag updates the dots after its own
                // boundary jump.
                if (!mSuppressIndicatorUpdate) {
                    updateCurrentPageIndicator();
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the event never reaches ViewPager and is reported as unhandled.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return false;
        }

        try {
            // An IndexOutOfBoundsException from ViewPager's touch handling is swallowed, and the
            // event is reported as unhandled.
            return super.onTouchEvent(ev);
        } catch (IndexOutOfBoundsException ignored) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return false;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IndexOutOfBoundsException ignored) {
            return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // This listener always returns false, so the pager still receives every event for paging;
        // it only controls the timer and detects taps.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Any movement drops the pending tick so it cannot fire mid-swipe.
                mHandler.removeCallbacks(mLoopRunnable);
                break;
            case MotionEvent.ACTION_UP: {
                float finalX = ev.getRawX();
                float finalY = ev.getRawY();
                // 计算滑动的距离
                float absX = Math.abs(finalX - downX);
                float absY = Math.abs(finalY - downY);
                // 点击事件，不是滑动
                if (absX < THRESHOLD && absY < THRESHOLD) {
                    // A tap opens the MediaItem at mCurrentPage only when it has a link URL and no
                    // video URL.
                    if (mMediaList != null && mCurrentPage >= 0 && mCurrentPage < mMediaList.size()) {
                        MediaItem item = mMediaList.get(mCurrentPage);
                        String url = item.getLinkUrl();
                        if (url != null && TextUtils.isEmpty(item.getVideoUrl())) {
                            // A listener returning true takes over the tap, and WebViewManager.go
                            // is skipped; the early return means the timer must be rescheduled
                            // here.
                            if (mOnMediaClickListener != null && mOnMediaClickListener.onMediaClick(item)) {
                                scheduleNextScroll();
                                return false;
                            }
                            WebViewManager.go(url);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                // A finger down stops any automatic drag so it does not move against the user's
                // gesture.
                cancelAutoDrag();
                // 每次触摸屏幕时，已按下的坐标
                downX = ev.getRawX();
                downY = ev.getRawY();

                mHandler.removeCallbacks(mLoopRunnable);
            }
            break;
        }

        // ACTION_CANCEL restarts the wait as well, so an interrupted gesture does not leave the
        // timer stopped.
        if (isAnimating &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            scheduleNextScroll();
        }

        return false;
    }

    public interface OnMediaClickListener {
        boolean onMediaClick(MediaItem item);
    }

    /**
     * ViewPager适配器类
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        /**
         * Owns one ImageView per page, created when sources are set; instantiateItem attaches that
         * same view, so a position cannot be shown twice at once.
         */
        private Context mContext;
        /**
         * Rebuilt under its own lock by both setLocalSources and setNetSources.
         */
        private List<ImageView> mViews;
        private GestureDetector mGes;
        private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
        private int errorIcID = 0;
        private int placeIcID = 0;

        public ImagePagerAdapter(Context context) {
            mViews = new ArrayList<>();
            mContext = context;
        }

        public ImagePagerAdapter(Context context, ImageView.ScaleType type) {
            mViews = new ArrayList<>();
            mContext = context;
            mScaleType = type;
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

        public void setLocalSources(List<Drawable> imgSources) {
            synchronized (mViews) {
                mViews.clear();
                for (Drawable drawable : imgSources) {
                    ImageView img = new ImageView(mContext);
                    img.setScaleType(mScaleType);
                    // A zero id falls back to banner_place_holder.
                    int errorResource = errorIcID == 0 ? R.mipmap.banner_place_holder : errorIcID;
                    int placeResource = placeIcID == 0 ? R.mipmap.banner_place_holder : placeIcID;
                    // Glide loads asynchronously into the view, which shows the placeholder until
                    // the load finishes and the error image if it fails.
                    Glide.with(mContext)
                            .load(drawable)
                            .error(errorResource)
                            .placeholder(placeResource)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(img);
                    mViews.add(img);
                }
            }
        }

        public void setNetSources(List<String> imgSources) {
            synchronized (mViews) {
                mViews.clear();
                for (String imgSrc : imgSources) {
                    // Items are skipped when the context is null or is an Activity that is
                    // finishing.
                    if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                        // Skipped sources leave the adapter with fewer views than URLs, so its
                        // count can be smaller than the list given.
                        continue;
                    }

                    ImageView img = new ImageView(mContext);
                    img.setScaleType(mScaleType);
                    int errorResource = errorIcID == 0 ? R.mipmap.banner_place_holder : errorIcID;
                    int placeResource = placeIcID == 0 ? R.mipmap.banner_place_holder : placeIcID;
                    Glide.with(mContext)
                            .load(imgSrc)
                            .error(errorResource)
                            .placeholder(placeResource)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(img);

                    mViews.add(img);
                }
            }
        }

        public int getRealCount() {
            // Assumes the two loop copies are present, so the value is only meaningful in loop
            // mode.
            return mViews.size() - 2;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position must be below mViews.size(), which the pager guarantees through getCount.
            ImageView img = mViews.get(position);
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since instantiateItem returns the page view itself.
            return view == object;
        }
    }
}
