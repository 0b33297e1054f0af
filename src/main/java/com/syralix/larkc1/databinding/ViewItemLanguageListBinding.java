/*
 * Binds one row of a language list. inflate builds the view_item_language_list layout, and bind
 * pulls out the selection image and the name text by id. It returns an object whose final fields
 * give direct access to both views, while getRoot returns the ConstraintLayout the row sits in.
 */
package com.syralix.larkc1.databinding;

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

import com.syralix.larkc1.R;

public final class ViewItemLanguageListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivLanguageSelected;
    @NonNull
    public final TextView tvLanguageName;

    private ViewItemLanguageListBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.ivLanguageSelected = imageView;
        this.tvLanguageName = textView;
    }

    /**
     * Checks iv_language_selected first, then tv_language_name. If the image is missing, the
     * exception names iv_language_selected even when the text view is missing too, because the
     * second lookup never runs. A root that is not a ConstraintLayout fails the cast.
     */
    @NonNull
    public static ViewItemLanguageListBinding bind(@NonNull View view) {
        // Tracks the id currently being looked up, so the error names the missing view
        int id = R.id.iv_language_selected;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.tv_language_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new ViewItemLanguageListBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewItemLanguageListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ViewItemLanguageListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false here keeps the return value as the row's own root, which bind needs.
        // Attaching is done by hand below and requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.view_item_language_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
