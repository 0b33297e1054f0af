/*
 * Wraps the activity_product_manual_web_6303 layout, which holds a TitleBar, a WebView and an
 * included layout bound through LayoutSoundEffectNoNet6303Binding. inflate creates the views and
 * calls bind. bind looks up the three ids in order, builds the nested binding from the included
 * view, and throws a NullPointerException naming the first id it does not find.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

public final class ActivityProductManualWeb6303Binding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TitleBar titleBarView;
    /**
     * Holds a nested binding rather than a plain view, so the included layout's own children are
     * reached through that binding's fields. Its root is the view found by
     * R.id.view_product_manual_no_net.
     */
    public final LayoutSoundEffectNoNet6303Binding viewProductManualNoNet;
    public final WebView webView;

    private ActivityProductManualWeb6303Binding(ConstraintLayout rootView, TitleBar titleBarView, LayoutSoundEffectNoNet6303Binding viewProductManualNoNet, WebView webView) {
        this.rootView = rootView;
        this.titleBarView = titleBarView;
        this.viewProductManualNoNet = viewProductManualNoNet;
        this.webView = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityProductManualWeb6303Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * A null viewGroup with attachToParent true fails in addView, so a parent is required whenever
     * attaching is requested.
     */
    public static ActivityProductManualWeb6303Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_product_manual_web_6303, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityProductManualWeb6303Binding bind(View view) {
        // Holds the id being looked up so a missing view can be reported by name
        int id = R.id.title_bar_view;
        TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(view, id);
        if (titleBarView != null) {
            id = R.id.view_product_manual_no_net;
            // Read as a plain View because it is the root of the included layout; only its
            // presence is checked here before it goes to the nested bind.
            View noNetView = ViewBindings.findChildViewById(view, id);
            if (noNetView != null) {
                // This nested bind runs before web_view is looked up. So it executes even when the
                // web view later turns out to be missing and this method throws for web_view.
                LayoutSoundEffectNoNet6303Binding viewProductManualNoNet = LayoutSoundEffectNoNet6303Binding.bind(noNetView);
                id = R.id.web_view;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    // The root is cast to ConstraintLayout only after all three lookups succeed; a
                    // root of any other class throws ClassCastException here.
                    return new ActivityProductManualWeb6303Binding((ConstraintLayout) view, titleBarView, viewProductManualNoNet, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
