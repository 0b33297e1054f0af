/*
 * Binds a screen holding a title bar, a web view and an included layout. The included layout is
 * exposed as its own nested binding rather than as a plain view. bind finds the title bar first,
 * then finds the include's root and wraps it through LayoutSoundEffectNoNetBinding.bind, and
 * finally finds the web view. Only when all three succeed does it build the instance.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityProductManualWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBar titleBarView;

  /**
   * Typed as the included layout's binding, so the views inside the include are reached through
   * this field's own fields.
   */
  @NonNull
  public final LayoutSoundEffectNoNetBinding viewProductManualNoNet;

  @NonNull
  public final WebView webView;

  private ActivityProductManualWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBar titleBarView,
      @NonNull LayoutSoundEffectNoNetBinding viewProductManualNoNet, @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleBarView = titleBarView;
    this.viewProductManualNoNet = viewProductManualNoNet;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductManualWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductManualWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_manual_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductManualWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.view_product_manual_no_net;
      View viewProductManualNoNet = ViewBindings.findChildViewById(rootView, id);
      if (viewProductManualNoNet == null) {
        break missingId;
      }
      // The wrapping happens in the middle of the sequence. Any exception from the nested bind
      // leaves this method before web_view is looked up.
      LayoutSoundEffectNoNetBinding binding_viewProductManualNoNet = LayoutSoundEffectNoNetBinding.bind(viewProductManualNoNet);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Stores the nested binding object, not the raw include view; the cast requires a
      // ConstraintLayout root.
      return new ActivityProductManualWebBinding((ConstraintLayout) rootView, titleBarView,
          binding_viewProductManualNoNet, webView);
    }
    // The id here is whichever of the three outer lookups returned null; it never refers to ids
    // inside the include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
