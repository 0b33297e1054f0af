/*
 * Binds the item_tab_tag layout to typed fields: a LinearLayout root that holds a FrameLayout
 * container and a TextView title. Both inflate overloads end in bind. bind looks up the two
 * children by id in order and builds the instance only if both are present, throwing otherwise.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemTabTagBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout tabTagContainer;
    @NonNull
    public final TextView tabTitle;

    /**
     * Private constructor, so instances only come out of bind, with all three references non-null.
     */
    private ItemTabTagBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout tabTagContainer, @NonNull TextView tabTitle) {
        this.rootView = rootView;
        this.tabTagContainer = tabTagContainer;
        this.tabTitle = tabTitle;
    }

    @Override
    // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemTabTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemTabTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout root. When
        // attachToParent is true, the parent must be non-null.
        View root = inflater.inflate(R.layout.item_tab_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabTagBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up, so the error can name the missing one
        int id = R.id.tabTagContainer;
        FrameLayout tabTagContainer = ViewBindings.findChildViewById(rootView, id);
        if (tabTagContainer != null) {
            id = R.id.tabTitle;
            // Reached only when the container was found, so a failure here puts tabTitle's id in
            // the exception.
            TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
            if (tabTitle != null) {
                return new ItemTabTagBinding((LinearLayout) rootView, tabTagContainer, tabTitle);
            }
        }
        // Reports the first missing id in lookup order. If both views are missing, only
        // tabTagContainer is named.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
