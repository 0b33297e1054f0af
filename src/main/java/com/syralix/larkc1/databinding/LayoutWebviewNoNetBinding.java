/*
 * Binds the layout_webview_no_net layout and exposes four views: a refresh text view, an image, a
 * network status text and a ConstraintLayout content container. inflate creates the tree and calls
 * bind, which finds the four children by ID and throws on the first one that is absent. getRoot
 * returns the outer ConstraintLayout root.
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

public final class LayoutWebviewNoNetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view at btn_refresh is held as a TextView, so in the layout it must be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final ImageView ivMusicStyleNoNet;

  @NonNull
  public final TextView tvNetStatus;

  /**
   * A ConstraintLayout found by ID under the root and held separately from rootView.
   */
  @NonNull
  public final ConstraintLayout webviewNoNetContent;

  private LayoutWebviewNoNetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRefresh, @NonNull ImageView ivMusicStyleNoNet,
      @NonNull TextView tvNetStatus, @NonNull ConstraintLayout webviewNoNetContent) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.ivMusicStyleNoNet = ivMusicStyleNoNet;
    this.tvNetStatus = tvNetStatus;
    this.webviewNoNetContent = webviewNoNetContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewNoNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewNoNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; when attachToParent is true the root is added
    // by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.layout_webview_no_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewNoNetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so the exception after the block names the view that was not
    // found. For example, it names R.id.tv_net_status if the first two views exist and that one
    // does not.
    missingId: {
      id = R.id.btn_refresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_music_style_no_net;
      ImageView ivMusicStyleNoNet = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicStyleNoNet == null) {
        break missingId;
      }

      id = R.id.tv_net_status;
      TextView tvNetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNetStatus == null) {
        break missingId;
      }

      id = R.id.webview_no_net_content;
      ConstraintLayout webviewNoNetContent = ViewBindings.findChildViewById(rootView, id);
      if (webviewNoNetContent == null) {
        break missingId;
      }

      return new LayoutWebviewNoNetBinding((ConstraintLayout) rootView, btnRefresh, ivMusicStyleNoNet,
          tvNetStatus, webviewNoNetContent);
    }
    // Reached only when a lookup in the block returned null and broke out with that view's ID
    // still in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
