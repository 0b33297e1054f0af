/*
 * Binds a layout that pairs a label and a LinearLayout container on a left side and on a right
 * side, all under a LinearLayout root. inflate builds volume_view and passes its root to bind,
 * which resolves the four children and stores them in final fields. Callers then read the labels
 * and containers directly and get the root through getRoot.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class VolumeViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView leftLabel;
    @NonNull
    public final LinearLayout leftProgressbarContainer;
    @NonNull
    public final TextView rightLabel;
    @NonNull
    public final LinearLayout rightProgressbarContainer;

    private VolumeViewBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout2, @NonNull TextView textView2, @NonNull LinearLayout linearLayout3) {
        this.rootView = linearLayout;
        this.leftLabel = textView;
        this.leftProgressbarContainer = linearLayout2;
        this.rightLabel = textView2;
        this.rightProgressbarContainer = linearLayout3;
    }

    /**
     * Lookups run in the order left_label, left_progressbar_container, right_label,
     * right_progressbar_container, and the first one not found decides the message. For example,
     * with only the right container absent, id ends as right_progressbar_container, and the
     * exception names it even though the other three were found.
     */
    @NonNull
    public static VolumeViewBinding bind(@NonNull View view) {
        // Tracks the id currently being looked up, so the error names the missing view
        int id = R.id.left_label;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.left_progressbar_container;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.right_label;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.right_progressbar_container;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout2 != null) {
                        return new VolumeViewBinding((LinearLayout) view, textView, linearLayout, textView2, linearLayout2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Shortcut for a detached root with no parent layout params.
     */
    @NonNull
    public static VolumeViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VolumeViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating unattached means the returned view is the layout root, which bind requires.
        // Attaching is then done explicitly when asked, and that path needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.volume_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
