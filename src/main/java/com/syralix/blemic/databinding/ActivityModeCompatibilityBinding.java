/*
 * Binds the layout activity_mode_compatibility. Its checked children are a WebView, a PageHeader,
 * a PageFooter, a TitleBar and an included sub-layout that gets its own nested binding object.
 * bind checks these ids in a fixed order, wraps the included view with
 * LayoutNoNetNoMessageBinding.bind, takes the root itself as main, and throws naming the first id
 * it cannot find. inflate inflates the layout and delegates to bind; getRoot and main return the
 * same ConstraintLayout.
 */
package com.syralix.blemic.databinding;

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
import com.syralix.application.common.widget.PageFooter;
import com.syralix.application.common.widget.PageHeader;
import com.syralix.blemic.R;

public final class ActivityModeCompatibilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout; its own views are reached through this object, not as
   * fields of this class.
   */
  @NonNull
  public final LayoutNoNetNoMessageBinding inNoNetNoMessage;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final WebView modeCompatibilityWebView;

  @NonNull
  public final PageFooter pageFooter;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final TitleBar titleBarMode;

  private ActivityModeCompatibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoNetNoMessageBinding inNoNetNoMessage, @NonNull ConstraintLayout main,
      @NonNull WebView modeCompatibilityWebView, @NonNull PageFooter pageFooter,
      @NonNull PageHeader pageHeader, @NonNull TitleBar titleBarMode) {
    this.rootView = rootView;
    this.inNoNetNoMessage = inNoNetNoMessage;
    this.main = main;
    this.modeCompatibilityWebView = modeCompatibilityWebView;
    this.pageFooter = pageFooter;
    this.pageHeader = pageHeader;
    this.titleBarMode = titleBarMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModeCompatibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeCompatibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mode_compatibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeCompatibilityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.in_no_net_no_message;
      // The include is found as a plain View by its include id, and it can be wrapped in its typed
      // binding only after the null check below.
      View inNoNetNoMessage = ViewBindings.findChildViewById(rootView, id);
      if (inNoNetNoMessage == null) {
        break missingId;
      }
      // The wrapping runs before the remaining ids are checked, so it runs even when a later id
      // turns out to be missing.
      LayoutNoNetNoMessageBinding binding_inNoNetNoMessage = LayoutNoNetNoMessageBinding.bind(inNoNetNoMessage);

      // main needs no lookup: it is the root, which findChildViewById would not match because it
      // searches only below the root.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mode_compatibility_webView;
      WebView modeCompatibilityWebView = ViewBindings.findChildViewById(rootView, id);
      if (modeCompatibilityWebView == null) {
        break missingId;
      }

      id = R.id.page_footer;
      PageFooter pageFooter = ViewBindings.findChildViewById(rootView, id);
      if (pageFooter == null) {
        break missingId;
      }

      id = R.id.page_header;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.title_bar_mode;
      TitleBar titleBarMode = ViewBindings.findChildViewById(rootView, id);
      if (titleBarMode == null) {
        break missingId;
      }

      return new ActivityModeCompatibilityBinding((ConstraintLayout) rootView,
          binding_inNoNetNoMessage, main, modeCompatibilityWebView, pageFooter, pageHeader,
          titleBarMode);
    }
    // Example: if page_footer is missing, the checks for in_no_net_no_message and
    // mode_compatibility_webView pass, id holds R.id.page_footer, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
