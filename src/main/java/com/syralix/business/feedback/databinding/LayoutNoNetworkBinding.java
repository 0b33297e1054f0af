/*
 * Binds the layout_no_network view tree to typed fields: one image view and two text views under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, and bind can also wrap a
 * tree the caller already holds. A binding object exists only when all three children are found,
 * and its fields never change after that.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class LayoutNoNetworkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imNoNet;

    @NonNull
    public final TextView tvCheckNet;

    @NonNull
    public final TextView tvNoNet;

    private LayoutNoNetworkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imNoNet,
            @NonNull TextView tvCheckNet, @NonNull TextView tvNoNet) {
        this.rootView = rootView;
        this.imNoNet = imNoNet;
        this.tvCheckNet = tvCheckNet;
        this.tvNoNet = tvNoNet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; addView below does that, so calling with
        // attachToParent true and a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.layout_no_network, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNoNetworkBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.im_no_net;
            ImageView imNoNet = ViewBindings.findChildViewById(rootView, id);
            if (imNoNet == null) {
                break missingId;
            }

            id = R.id.tv_check_net;
            TextView tvCheckNet = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckNet == null) {
                break missingId;
            }

            id = R.id.tv_no_net;
            TextView tvNoNet = ViewBindings.findChildViewById(rootView, id);
            if (tvNoNet == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if rootView is not a ConstraintLayout, even
            // when every child was found.
            return new LayoutNoNetworkBinding((ConstraintLayout) rootView, imNoNet, tvCheckNet,
                    tvNoNet);
        }
        // Reached only by a break, so id holds the first lookup that failed: if tv_check_net is
        // absent, the message names it as package:id/tv_check_net, and tv_no_net is never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
