// Stand-in for com.hjq.bar.TitleBar of the TitleBar library (JitPack only, not served): a bar with a left
// (back), a centred title and a right TextView (ids title_bar_left/title/right), with the members the app calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import java.util.Arrays;

public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mLeftView = newPart(context, Gravity.START | Gravity.CENTER_VERTICAL, padding, "title_bar_left");
        mTitleView = newPart(context, Gravity.CENTER, padding, "title_bar_title");
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mRightView = newPart(context, Gravity.END | Gravity.CENTER_VERTICAL, padding, "title_bar_right");
        mLeftView.setOnClickListener(v -> {
            if (mListener != null) mListener.onLeftClick(this);
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(this);
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) mListener.onRightClick(this);
        });
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));
        // The layout's title, rightTitle and leftIcon attributes (declare-styleable TitleBar, attrs_common.xml).
        String[] names = {"title", "rightTitle", "leftIcon"};
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = getResources().getIdentifier(names[i], "attr", context.getPackageName());
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray array = context.obtainStyledAttributes(attrs, sorted);
        mTitleView.setText(array.getText(Arrays.binarySearch(sorted, ids[0])));
        mRightView.setText(array.getText(Arrays.binarySearch(sorted, ids[1])));
        setLeftIcon(array.getResourceId(Arrays.binarySearch(sorted, ids[2]), 0));
        array.recycle();
    }

    /** idName: the stand-in's own id (res/values/ids_shell.xml), so a start step can name the part. */
    private TextView newPart(Context context, int gravity, int padding, String idName) {
        TextView view = new TextView(context);
        view.setId(getResources().getIdentifier(idName, "id", context.getPackageName()));
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setCompoundDrawablePadding(padding / 2);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int stringId) {
        return setTitle(getResources().getString(stringId));
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setTitleColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public TitleBar setLeftIcon(int drawableId) {
        return setLeftIcon(drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setRightIcon(int drawableId) {
        return setRightIcon(drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TitleBar setLeftIconTint(int color) {
        TextViewCompat.setCompoundDrawableTintList(mLeftView, ColorStateList.valueOf(color));
        return this;
    }

    public TitleBar setRightIconTint(int color) {
        TextViewCompat.setCompoundDrawableTintList(mRightView, ColorStateList.valueOf(color));
        return this;
    }
}
