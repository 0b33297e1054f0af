/*
 * Binds the my preset no-network layout, where btnRefresh is declared as a TextView. inflate
 * builds the tree from the layout resource and passes it to bind. bind requires three children and
 * throws on the first absent one.
 */
package com.syralix.larkc1.c6201.databinding;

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

import com.syralix.larkc1.c6201.R;

public final class LayoutMyPresetNoNetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view with ID btn_refresh must be a TextView or a subclass of it,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final ImageView ivMusicStyleNoNet;

  @NonNull
  public final TextView tvNetStatus;

  private LayoutMyPresetNoNetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRefresh, @NonNull ImageView ivMusicStyleNoNet,
      @NonNull TextView tvNetStatus) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.ivMusicStyleNoNet = ivMusicStyleNoNet;
    this.tvNetStatus = tvNetStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyPresetNoNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyPresetNoNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. addView attaches the root
    // afterward, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_my_preset_no_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyPresetNoNetBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.btn_refresh;
      // Lookups run btn_refresh, iv_music_style_no_net, tv_net_status, in that order. The first
      // null decides which ID the exception names.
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

      // Unlike the music style no-data binding, the root is not exposed as a field of its own. It
      // is cast only here and reached through getRoot.
      return new LayoutMyPresetNoNetBinding((ConstraintLayout) rootView, btnRefresh, ivMusicStyleNoNet,
          tvNetStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
