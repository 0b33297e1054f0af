/*
 * Binds the usage screen layout to typed fields: a nested title bar binding and a frame for the
 * page content. inflate builds the view tree and hands it to bind, which looks each required child
 * up by id and throws if one is absent. The root must be a LinearLayoutCompat for the cast in bind
 * to succeed.
 */
package com.syralix.serviceterms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.serviceterms.R;

public final class ActivityMineUsageBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final LayoutPaTitleBinding flPaTitle;

    public final FrameLayout flUsageContent;

    private ActivityMineUsageBinding(LinearLayoutCompat rootView, LayoutPaTitleBinding flPaTitle,
            FrameLayout flUsageContent) {
        this.rootView = rootView;
        this.flPaTitle = flPaTitle;
        this.flUsageContent = flUsageContent;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static ActivityMineUsageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * The layout is always inflated unattached and added afterwards, so a true attachToParent
     * needs a non-null parent or addView fails.
     */
    public static ActivityMineUsageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mine_usage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Leaving the labelled block without returning means a lookup failed; id still holds that
     * lookup's id, so the exception names exactly the missing view.
     */
    public static ActivityMineUsageBinding bind(View rootView) {
        int id;
        missingId: {
            View flPaTitle;
            id = R.id.fl_pa_title;
            flPaTitle = ViewBindings.findChildViewById(rootView, id);
            if (flPaTitle != null) {
                // The title child is bound through its own binding, which throws for its missing
                // children before the content frame is checked.
                LayoutPaTitleBinding binding_flPaTitle = LayoutPaTitleBinding.bind(flPaTitle);
                id = R.id.fl_usage_content;
                FrameLayout flUsageContent = ViewBindings.findChildViewById(rootView, id);
                if (flUsageContent != null) {
                    return new ActivityMineUsageBinding((LinearLayoutCompat) rootView, binding_flPaTitle, flUsageContent);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
