/*
 * Binds the views of the activity_h5_web_view layout to typed fields: inflate builds the layout
 * and hands the root to bind, which looks up each required child by ID and returns an instance
 * only when all six are found. The root must be a ConstraintLayout, since bind casts it. A missing
 * child stops the lookups at that point and raises a NullPointerException naming the absent
 * resource.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.business.feedback.R;

public final class ActivityH5WebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ImageView imNoNet;

  @NonNull
  public final TitleBar titleWebView;

  @NonNull
  public final TextView tvDownloadFile;

  @NonNull
  public final TextView tvNoNet;

  @NonNull
  public final WebView webView;

  private ActivityH5WebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout errorLayout, @NonNull ImageView imNoNet,
      @NonNull TitleBar titleWebView, @NonNull TextView tvDownloadFile,
      @NonNull TextView tvNoNet, @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.imNoNet = imNoNet;
    this.titleWebView = titleWebView;
    this.tvDownloadFile = tvDownloadFile;
    this.tvNoNet = tvNoNet;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterward by hand, so the inflated view
    // rather than the parent is passed to bind; parent must be non-null when attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.activity_h5_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5WebViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path; id always holds
    // the last ID tried, so the exception names exactly the view that was not found.
    missingId: {
      id = R.id.errorLayout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.im_no_net;
      ImageView imNoNet = ViewBindings.findChildViewById(rootView, id);
      if (imNoNet == null) {
        break missingId;
      }

      id = R.id.title_web_view;
      TitleBar titleWebView = ViewBindings.findChildViewById(rootView, id);
      if (titleWebView == null) {
        break missingId;
      }

      id = R.id.tv_download_file;
      TextView tvDownloadFile = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadFile == null) {
        break missingId;
      }

      id = R.id.tv_no_net;
      TextView tvNoNet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNet == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityH5WebViewBinding((ConstraintLayout) rootView, errorLayout, imNoNet,
          titleWebView, tvDownloadFile, tvNoNet, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
