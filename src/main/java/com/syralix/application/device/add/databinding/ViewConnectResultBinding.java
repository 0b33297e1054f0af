/*
 * Binds a small layout made of a failure image and a title text. It can be inflated on its own or
 * bound onto a view that another binding has found, as the search-result screen does. bind finds
 * iv_failed_show and then tv_searching_title under the given root. It throws an exception naming
 * the first one that is missing.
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

public final class ViewConnectResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFailedShow;

    @NonNull
    public final TextView tvSearchingTitle;

    private ViewConnectResultBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivFailedShow, @NonNull TextView tvSearchingTitle) {
        this.rootView = rootView;
        this.ivFailedShow = ivFailedShow;
        this.tvSearchingTitle = tvSearchingTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewConnectResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewConnectResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach. Attaching is done by the addView below, which throws
        // NullPointerException when attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.view_connect_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewConnectResultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // When the search-result binding calls this, rootView is the included view found there.
        // These lookups are therefore confined to it, even though tv_searching_title is also used
        // in other layouts of that screen.
        missingId: {
            id = R.id.iv_failed_show;
            ImageView ivFailedShow = ViewBindings.findChildViewById(rootView, id);
            if (ivFailedShow == null) {
                break missingId;
            }

            id = R.id.tv_searching_title;
            TextView tvSearchingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a different root type throws ClassCastException
            // here even when both children exist.
            return new ViewConnectResultBinding((LinearLayout) rootView, ivFailedShow,
                    tvSearchingTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
