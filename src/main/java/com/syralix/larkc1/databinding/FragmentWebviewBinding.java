/*
 * Wraps the inflated webview fragment layout and keeps direct, non-null references to its page
 * header, title bar and web view. Instances come only from the static methods, because the
 * constructor is private. inflate builds the view tree and passes it to bind, which finds each
 * child by id before the binding is built, so a binding is tied to exactly one view tree.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.application.common.widget.PageHeader;
import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.SafeWebView;

public final class FragmentWebviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final PageHeader pageHeader;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final SafeWebView webView;

    private FragmentWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull PageHeader pageHeader,
                                   @NonNull TitleBar titleBar, @NonNull SafeWebView webView) {
        this.rootView = rootView;
        this.pageHeader = pageHeader;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no layout params from a container and leaves it detached,
        // so the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attaching, so the parent only supplies layout params;
        // the addView below does the attaching and needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Lookups run in this order, and the first absent view leaves the block with id still set
        // to it; for example, with page_header present and title_bar absent, the exception names
        // title_bar.
        missingId: {
            id = R.id.page_header;
            PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
            if (pageHeader == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.webView;
            SafeWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException instead of the missing-view exception.
            return new FragmentWebviewBinding((ConstraintLayout) rootView, pageHeader, titleBar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
