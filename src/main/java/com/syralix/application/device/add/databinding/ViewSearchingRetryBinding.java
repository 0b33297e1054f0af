/*
 * Binds the layout shown when a search finds nothing. It holds a failure image, a title, a retry
 * text and three check or hint texts. bind looks up the six ids in a fixed order and builds the
 * object only when all six are found; the first absent id ends binding with an exception that
 * names it. The inflate overloads go through the same bind, and the search-result binding calls
 * bind directly on its included view.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.device.add.R;

public final class ViewSearchingRetryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFailedShow;

    @NonNull
    public final TextView tvRetry;

    @NonNull
    public final TextView tvSearchingCheck;

    @NonNull
    public final TextView tvSearchingCheckTip1;

    @NonNull
    public final TextView tvSearchingCheckTip2;

    @NonNull
    public final TextView tvSearchingTitle;

    /**
     * Five of these parameters are TextViews, so the compiler cannot catch two of them passed in
     * the wrong order. The call at the end of bind must keep each argument matched to the field of
     * the same name.
     */
    private ViewSearchingRetryBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivFailedShow, @NonNull TextView tvRetry,
            @NonNull TextView tvSearchingCheck, @NonNull TextView tvSearchingCheckTip1,
            @NonNull TextView tvSearchingCheckTip2, @NonNull TextView tvSearchingTitle) {
        this.rootView = rootView;
        this.ivFailedShow = ivFailedShow;
        this.tvRetry = tvRetry;
        this.tvSearchingCheck = tvSearchingCheck;
        this.tvSearchingCheckTip1 = tvSearchingCheckTip1;
        this.tvSearchingCheckTip2 = tvSearchingCheckTip2;
        this.tvSearchingTitle = tvSearchingTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchingRetryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchingRetryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; parent, if given, only supplies layout params for the
        // root.
        View root = inflater.inflate(R.layout.view_searching_retry, parent, false);
        // This branch needs a non-null parent. Passing attachToParent as true with a null parent
        // throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchingRetryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id always holds the id of the latest lookup, so a break reports the right view. For
        // example, if the first four views are found but tv_searching_check_tip2 is not, the
        // message names tv_searching_check_tip2, and tv_searching_title is never searched for.
        missingId: {
            id = R.id.iv_failed_show;
            // Each typed assignment casts the lookup result, so a view of the wrong class under
            // one of these ids throws ClassCastException instead of reaching the missing-id
            // message.
            ImageView ivFailedShow = ViewBindings.findChildViewById(rootView, id);
            if (ivFailedShow == null) {
                break missingId;
            }

            id = R.id.tv_retry;
            TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) {
                break missingId;
            }

            id = R.id.tv_searching_check;
            TextView tvSearchingCheck = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingCheck == null) {
                break missingId;
            }

            id = R.id.tv_searching_check_tip1;
            TextView tvSearchingCheckTip1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingCheckTip1 == null) {
                break missingId;
            }

            id = R.id.tv_searching_check_tip2;
            TextView tvSearchingCheckTip2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingCheckTip2 == null) {
                break missingId;
            }

            id = R.id.tv_searching_title;
            TextView tvSearchingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a root of another type throws ClassCastException at
            // this cast after all six lookups succeed.
            return new ViewSearchingRetryBinding((LinearLayout) rootView, ivFailedShow, tvRetry,
                    tvSearchingCheck, tvSearchingCheckTip1, tvSearchingCheckTip2, tvSearchingTitle);
        }
        // Runs only after a break, with id left at the missing view; getResourceName converts it
        // to its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
