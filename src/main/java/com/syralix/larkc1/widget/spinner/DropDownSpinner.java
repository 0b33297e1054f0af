/*
 * A pop-up list of strings shown beside an anchor view, built on a PopupWindow holding a vertical
 * RecyclerView with a SpinnerPopAdapter that marks the selected position. One constructor gives a
 * fixed quarter-screen width with item spacing and an animation; the other wraps its content,
 * takes focus, scrolls to the selection and closes itself after a pick. Clicks reach the listener
 * set through setOnItemSelectListener, and the show and dismiss methods pass through to the popup.
 */
package com.syralix.larkc1.widget.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.application.common.util.ScreenUtil;
import com.syralix.larkc1.R;

import java.util.List;

public class DropDownSpinner {

    private final PopupWindow popupWindow;
    private Context mContext;

    /**
     * Sizes the popup to a quarter of the screen width, matching getPopWidth, and adds 3 dp gaps
     * between rows; a picked item is reported but the popup stays open.
     */
    public DropDownSpinner(Context context, List<String> mList, int selectPosition) {
        mContext = context;
        View popView = View.inflate(context, R.layout.pop_setting_selector_common_view, null);
        popupWindow = new PopupWindow(popView, ScreenUtil.getScreenWidth(context) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rvList = popView.findViewById(R.id.rv_list_pop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dip2px(context, 3)));
        SpinnerPopAdapter spinnerPopAdapter = new SpinnerPopAdapter(mList, selectPosition);
        rvList.setAdapter(spinnerPopAdapter);
        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        // An empty drawable background is set together with outside touchability so a touch
        // outside the list can close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The listener field is read when an item is clicked, not now, so a listener set after
        // construction still receives clicks, and none set means clicks are ignored.
        spinnerPopAdapter.setOnItemClickListener((position) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * This variant wraps the popup to its content, does not use the width argument, and is
     * focusable so it takes input while shown.
     */
    public DropDownSpinner(Context context, List<String> mList, int selectPosition, int width) {
        mContext = context;
        View popView = View.inflate(context, R.layout.pop_setting_selector_common_view, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rvList = popView.findViewById(R.id.rv_list_pop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        SpinnerPopAdapter spinnerPopAdapter = new SpinnerPopAdapter(mList, selectPosition);
        rvList.setAdapter(spinnerPopAdapter);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Brings the selected row into view when the list is longer than the popup can show.
        rvList.scrollToPosition(selectPosition);
        spinnerPopAdapter.setOnItemClickListener((position) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            // Closes the popup after the listener has run, so the listener sees it still showing.
            dismiss();
        });
    }

    /**
     * Returns the width used by the first constructor, letting callers compute offsets before
     * showing; it does not reflect the wrap-content width of the second constructor.
     */
    public int getPopWidth() {
        return ScreenUtil.getScreenWidth(mContext) / 4;
    }

    private OnSelectBoxItemClickListener mOnItemClickListener;

    /**
     * Does nothing if the view has no window, since the popup needs that window to attach to;
     * after showing, it closes the popup when the view is later detached.
     */
    public void showAtLocation(View view, int gravity, int x, int y) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        popupWindow.showAtLocation(view, gravity, x, y);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Guarded so calling it on a closed popup, such as from the item click path, is harmless.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The null check cannot fail after construction because the field is final and assigned in
     * both constructors.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setOnItemSelectListener(OnSelectBoxItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnSelectBoxItemClickListener {
        void onItemClick(int position);
    }
}
