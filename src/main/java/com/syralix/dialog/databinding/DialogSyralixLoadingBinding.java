/*
 * Binds the loading dialog layout's views to typed fields. Either inflate overload parses the
 * layout and hands its root to bind. bind looks up each required child by id and either builds the
 * binding or throws, naming the first child it could not find. Callers take getRoot as the dialog
 * content and use loading and tvLoading to change the image and the message.
 */
package com.syralix.dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.dialog.R;

/**
 * Binding for dialog_syralix_loading; the root is cast to FrameLayout in bind, so the layout's
 * root must stay a FrameLayout or binding fails with ClassCastException.
 */
public final class DialogSyralixLoadingBinding implements ViewBinding {
    public final ImageView loading;
    private final FrameLayout rootView;
    public final TextView tvLoading;

    private DialogSyralixLoadingBinding(FrameLayout rootView, ImageView loading, TextView tvLoading) {
        this.rootView = rootView;
        this.loading = loading;
        this.tvLoading = tvLoading;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static DialogSyralixLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogSyralixLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned View is always the layout root; the parent
        // still supplies layout params. When attachToParent is true, the parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.dialog_syralix_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSyralixLoadingBinding bind(View rootView) {
        // id is reassigned before each lookup, so on failure it still holds the id that was
        // missing. For example, if loading is found but tv_loading is not, the exception names
        // tv_loading.
        int id = R.id.loading;
        ImageView loadingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (loadingImage != null) {
            id = R.id.tv_loading;
            TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loadingText != null) {
                // The cast needs no check, because the Javadoc's FrameLayout rule on the root
                // already applies here.
                return new DialogSyralixLoadingBinding((FrameLayout) rootView, loadingImage, loadingText);
            }
        }
        // getResourceName turns the int id into its qualified resource name for the message; the
        // NullPointerException is thrown for a missing view, not for a null argument.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
