/*
 * Binds a layout whose LinearLayout root must contain one child, single_progressbar_container,
 * which is also a LinearLayout. inflate builds volume_single_view and hands it to bind, which
 * checks for that child before building the object.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class VolumeSingleViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout singleProgressbarContainer;

    private VolumeSingleViewBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.singleProgressbarContainer = linearLayout2;
    }

    /**
     * There is only one lookup, so the id in the exception is always single_progressbar_container.
     * A root that is not a LinearLayout fails the cast with ClassCastException.
     */
    @NonNull
    public static VolumeSingleViewBinding bind(@NonNull View view) {
        int id = R.id.single_progressbar_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            return new VolumeSingleViewBinding((LinearLayout) view, linearLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static VolumeSingleViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup may be null only when attachToParent is false; otherwise addView below throws
     * NullPointerException.
     */
    @NonNull
    public static VolumeSingleViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.volume_single_view, viewGroup, false);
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
