/*
 * Wraps the view tree of R.layout.activity_specification in an object whose fields are a WebView,
 * a TitleBar, a page header and footer, the root under a second name, and a nested binding for an
 * included layout. bind first finds the included view and wraps it with
 * LayoutNoNetNoMessageBinding.bind. It then looks up the remaining views and builds the object
 * only when all are present; a missing view ends binding with a NullPointerException naming the
 * first absent id.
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

public final class ActivitySpecificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object rather than a View, so the included layout's views are reached through
   * this field's own fields.
   */
  @NonNull
  public final LayoutNoNetNoMessageBinding inNoNetNoMessage;

  /**
   * The same object as rootView, cast to ConstraintLayout, but public while rootView stays
   * private.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PageFooter pageFooter;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final WebView specificationWebView;

  @NonNull
  public final TitleBar titleBarSpecification;

  private ActivitySpecificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoNetNoMessageBinding inNoNetNoMessage, @NonNull ConstraintLayout main,
      @NonNull PageFooter pageFooter, @NonNull PageHeader pageHeader,
      @NonNull WebView specificationWebView, @NonNull TitleBar titleBarSpecification) {
    this.rootView = rootView;
    this.inNoNetNoMessage = inNoNetNoMessage;
    this.main = main;
    this.pageFooter = pageFooter;
    this.pageHeader = pageHeader;
    this.specificationWebView = specificationWebView;
    this.titleBarSpecification = titleBarSpecification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_specification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.in_no_net_no_message;
      // Looked up as a plain View because only the nested bind needs it. That call runs before the
      // other lookups, so if it throws, it does so before a missing footer or header could be
      // reported.
      View inNoNetNoMessage = ViewBindings.findChildViewById(rootView, id);
      if (inNoNetNoMessage == null) {
        break missingId;
      }
      LayoutNoNetNoMessageBinding binding_inNoNetNoMessage = LayoutNoNetNoMessageBinding.bind(inNoNetNoMessage);

      // No lookup is needed, since main is the root itself. findChildViewById searches only below
      // the root, so a lookup of the root's own id would not find it.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      id = R.id.specification_webView;
      WebView specificationWebView = ViewBindings.findChildViewById(rootView, id);
      if (specificationWebView == null) {
        break missingId;
      }

      id = R.id.title_bar_specification;
      TitleBar titleBarSpecification = ViewBindings.findChildViewById(rootView, id);
      if (titleBarSpecification == null) {
        break missingId;
      }

      return new ActivitySpecificationBinding((ConstraintLayout) rootView,
          binding_inNoNetNoMessage, main, pageFooter, pageHeader, specificationWebView,
          titleBarSpecification);
    }
    // Reached only by a break, so id is the first missing view in lookup order, for example
    // R.id.page_footer when the included view exists but the footer does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
