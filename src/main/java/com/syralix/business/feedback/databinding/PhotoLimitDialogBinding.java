/*
 * Wraps the photo_limit_dialog tree in a binding that holds its button and two text views, all
 * found beneath a ConstraintLayout root. inflate creates the tree without attaching it, optionally
 * adds it to a parent, and then defers to bind, which checks the three ids in a fixed order. The
 * constructor is private, so every instance comes from bind with non-null children.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class PhotoLimitDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button limitBtnKnow;

    @NonNull
    public final TextView limitMessage;

    @NonNull
    public final TextView limitTitle;

    private PhotoLimitDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button limitBtnKnow, @NonNull TextView limitMessage,
            @NonNull TextView limitTitle) {
        this.rootView = rootView;
        this.limitBtnKnow = limitBtnKnow;
        this.limitMessage = limitMessage;
        this.limitTitle = limitTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoLimitDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoLimitDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout parameters for the root;
        // attaching waits for addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.photo_limit_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoLimitDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.limit_btn_know;
            // findChildViewById is generic, so if the view with this id is not a Button, the
            // assignment throws a ClassCastException instead of the missing-view error.
            Button limitBtnKnow = ViewBindings.findChildViewById(rootView, id);
            if (limitBtnKnow == null) {
                break missingId;
            }

            id = R.id.limit_message;
            TextView limitMessage = ViewBindings.findChildViewById(rootView, id);
            if (limitMessage == null) {
                break missingId;
            }

            id = R.id.limit_title;
            TextView limitTitle = ViewBindings.findChildViewById(rootView, id);
            if (limitTitle == null) {
                break missingId;
            }

            return new PhotoLimitDialogBinding((ConstraintLayout) rootView, limitBtnKnow,
                    limitMessage, limitTitle);
        }
        // If limit_message and limit_title were both absent, only limit_message is reported,
        // because the block breaks at the first miss.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
