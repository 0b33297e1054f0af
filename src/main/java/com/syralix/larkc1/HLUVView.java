/*
 * Draws a segmented level meter. The constructor adds 20 fixed-width bars, green, yellow and red
 * in order, to the inflated container, and setCurrentProgress turns a float reading into how many
 * bars from the left are visible by comparing each child's id. setRadius stores a corner radius in
 * dp that dispatchDraw applies as a clip over the whole view.
 */
package com.syralix.larkc1;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.syralix.application.common.util.ScreenUtil;

public class HLUVView extends LinearLayout {
    private static final String TAG = "HLUVView";
    private final LinearLayout mLinearLayout;
    private int mRadius;

    public HLUVView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.uv_view, this);
        // Bars are added to this container, and setCurrentProgress walks its children.
        mLinearLayout = view.findViewById(R.id.contentview);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLUVView);
        if (typedArray != null) {
            // When the layout gives no progressBarBackground, progress_bar_bg is used.
            Drawable background = typedArray.getDrawable(R.styleable.HLUVView_progressBarBackground);
            if (background == null) {
                background = context.getDrawable(R.drawable.progress_bar_bg);
            }
            View viewById = view.findViewById(R.id.progressBarContainer);
            viewById.setBackground(background);
            typedArray.recycle();
        }

        // Bar width is the screen width minus common_60dp, split into 38 parts and rounded; with a
        // 1080 px screen and a 180 px dimension, 900 / 38 = 23.7, so each bar is 24 px.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        float widthImpX = screenWidth - context.getResources().getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_60dp);
        widthImpX = widthImpX / 38.0f;
        int width = Math.round(widthImpX);
        for (int i = 0; i < 20; i++) {
            View childView = new View(context);
            // The id equals the bar's index, and setCurrentProgress compares it with the count to
            // show, so bars must keep these ids.
            childView.setId(i);
            // Bars 0 to 12 are green, 13 to 17 yellow and 18 and 19 red; every bar starts hidden,
            // with a fixed width and weight 0.
            if (i < 13) {
                childView.setBackgroundColor(context.getColor(R.color.green));
                LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT, 0);
                if (i == 0) {
                    params.leftMargin = 1;
                }
                // Only the first green bar gets a 1 px left margin; green bars are spaced by a 20
                // px right margin, the others by 10 px on each side.
                params.rightMargin = 20;
                childView.setLayoutParams(params);
                childView.setVisibility(INVISIBLE);
                mLinearLayout.addView(childView);
            } else if (i >= 13 && i <= 17) {
                childView.setBackgroundColor(context.getColor(R.color.yellow));
                LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT, 0);
                params.leftMargin = 10;
                params.rightMargin = 10;
                childView.setLayoutParams(params);
                childView.setVisibility(INVISIBLE);
                mLinearLayout.addView(childView);
            } else {
                childView.setBackgroundColor(context.getColor(R.color.red));
                LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT, 0);
                params.leftMargin = 10;
                params.rightMargin = 10;
                childView.setLayoutParams(params);
                childView.setVisibility(INVISIBLE);
                mLinearLayout.addView(childView);
            }
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Rounds each bar's corners with a 4 px radius, which setClipToOutline
                    // enforces.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 4f);
                }
            };
            childView.setOutlineProvider(provider);
            childView.setClipToOutline(true);
        }

    }


    /**
     * 保存圆角值，在dispatchDraw方法里进行裁剪
     *
     * @param radius 圆角大小（dp）
     */
    public void setRadius(int radius) {
        // Stored in dp and converted to pixels in dispatchDraw on each draw.
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clips all children to a rounded rectangle over the whole view; with radius 0 the clip is
        // a plain rectangle.
        Path path = new Path();
        RectF rectF = new RectF();
        rectF.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, ScreenUtil.dip2px(getContext(), mRadius),
                ScreenUtil.dip2px(getContext(), mRadius), Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * Turns a reading into the number of bars to show, counted from bar 0, with its own scale for
     * each range.
     */
    public void setCurrentProgress(float curProgress) {
        int showLength = 20;
        if (curProgress >= 0 && curProgress < 25) {
            float quarter = curProgress / 4;
            // Below 5 the quarter is rounded up, so 0 shows no bars and 0.5 shows one; from 5 up
            // to 25 it is rounded to nearest, so 10 gives 2.5 and 3 bars.
            if (curProgress < 5) {
                int ciel = (int) Math.ceil(quarter);
                showLength = ciel;
            } else {
                int round = Math.round(quarter);
                showLength = round;
            }
        } else if (curProgress >= 25 && curProgress < 31) {
            int round = Math.round(curProgress - 25);
            showLength = round + 5;
        } else if (curProgress >= 31 && curProgress < 37) {
            int round = Math.round(curProgress - 31);
            showLength = round + 12;
        } else if (curProgress >= 37 && curProgress < 41) {
            int round = Math.round(curProgress - 37);
            // The step is divided by 1.5 and truncated: 38 gives 18, 39 gives 19, and 40.6 gives
            // round(3.6) = 4, then 4 / 1.5 + 18 = 20.67, so 20.
            showLength = (int) ((double) round / 1.5 + 18);
        } else if (curProgress >= 41) {
            showLength = 20;
        } else {
            // Negative readings, and NaN since every comparison above fails for it, hide all bars.
            showLength = 0;
        }
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View childAt = mLinearLayout.getChildAt(i);
            int id = childAt.getId();
            // Bars with an id below showLength are shown and the rest hidden, so 20 shows every
            // bar.
            if (id < showLength) {
                childAt.setVisibility(View.VISIBLE);
            } else {
                childAt.setVisibility(View.INVISIBLE);
            }
        }
    }
}
