/*
 * Binds the activity_device_pair layout to seven typed views under a ConstraintLayout root: a
 * nested ConstraintLayout, a TitleBar and five TextViews. Both inflate overloads end in bind,
 * which resolves each id in order and returns a binding only when every view is present; a missing
 * one raises a NullPointerException naming it.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6118.R;

public final class ActivityDevicePairBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout ctMic;

    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final TextView tvDeviceListTitle;

    @NonNull
    public final TextView tvMic1;

    @NonNull
    public final TextView tvMic1Pair;

    @NonNull
    public final TextView tvMic2;

    @NonNull
    public final TextView tvMic2Pair;

    /**
     * Only bind calls this, after all seven views are known to be non-null.
     */
    private ActivityDevicePairBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout ctMic, @NonNull TitleBar titleBarView, @NonNull TextView tvDeviceListTitle, @NonNull TextView tvMic1, @NonNull TextView tvMic1Pair, @NonNull TextView tvMic2, @NonNull TextView tvMic2Pair) {
        this.rootView = rootView;
        this.ctMic = ctMic;
        this.titleBarView = titleBarView;
        this.tvDeviceListTitle = tvDeviceListTitle;
        this.tvMic1 = tvMic1;
        this.tvMic1Pair = tvMic1Pair;
        this.tvMic2 = tvMic2;
        this.tvMic2Pair = tvMic2Pair;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    
    @NonNull
    public static ActivityDevicePairBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-derived layout params and stays detached.
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static ActivityDevicePairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a true attachToParent is handled by hand next and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_device_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static ActivityDevicePairBinding bind(@NonNull View rootView) {
        String missingId;
        // Lookups run ct_mic, title_bar_view, tv_device_list_title, then the mic views, and id
        // always holds the one being tried; if everything up to tv_mic1_pair is found but tv_mic2
        // is not, the error names tv_mic2 and tv_mic2_pair is never checked.
        int id = R.id.ct_mic;
        // A view with this id but not of type ConstraintLayout fails with ClassCastException here,
        // before any null check.
        ConstraintLayout ctMic = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (ctMic != null) {
            id = R.id.title_bar_view;
            TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBarView != null) {
                id = R.id.tv_device_list_title;
                TextView tvDeviceListTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvDeviceListTitle != null) {
                    id = R.id.tv_mic1;
                    TextView tvMic1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvMic1 != null) {
                        id = R.id.tv_mic1_pair;
                        TextView tvMic1Pair = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvMic1Pair != null) {
                            id = R.id.tv_mic2;
                            TextView tvMic2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvMic2 != null) {
                                id = R.id.tv_mic2_pair;
                                TextView tvMic2Pair = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvMic2Pair != null) {
                                    // Reached only after all seven checks pass; the root itself
                                    // must also be a ConstraintLayout for this cast to succeed.
                                    return new ActivityDevicePairBinding((ConstraintLayout) rootView, ctMic, titleBarView, tvDeviceListTitle, tvMic1, tvMic1Pair, tvMic2, tvMic2Pair);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The failing id is turned back into its resource name so the exception text names the
        // missing view.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
