/*
 * Binds the fragment_community_webview layout: a FrameLayout root holding a content frame, a
 * WebView and an included no-network view wrapped in LayoutWebviewNoNetBinding. bind resolves the
 * three children in order and builds the nested binding as soon as its container is found. It
 * throws with the resource name of the first ID that cannot be found.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class FragmentCommunityWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout communityWebContent;

  /**
   * This is the nested binding for the included error layout; its views are reached through that
   * object's fields.
   */
  @NonNull
  public final LayoutWebviewNoNetBinding networkErrorView;

  @NonNull
  public final WebView webView;

  private FragmentCommunityWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout communityWebContent,
      @NonNull LayoutWebviewNoNetBinding networkErrorView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.communityWebContent = communityWebContent;
    this.networkErrorView = networkErrorView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false only gives the root proper layout params; attaching
    // is done separately.
    View root = inflater.inflate(R.layout.fragment_community_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.communityWebContent;
      FrameLayout communityWebContent = ViewBindings.findChildViewById(rootView, id);
      if (communityWebContent == null) {
        break missingId;
      }

      id = R.id.networkErrorView;
      // This is looked up as a plain View because the included layout decides its actual class.
      View networkErrorView = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorView == null) {
        break missingId;
      }
      // This nested bind runs before webView is looked up. A failure inside it passes straight
      // out, and a missing webView is found only after it succeeds.
      LayoutWebviewNoNetBinding binding_networkErrorView = LayoutWebviewNoNetBinding.bind(networkErrorView);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentCommunityWebviewBinding((FrameLayout) rootView, communityWebContent,
          binding_networkErrorView, webView);
    }
    // id holds the most recently assigned ID, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
