/*
 * Binds the three views of the layout_sound_effect_no_net layout, a refresh text, an image and a
 * status text, to final fields of one object. Both inflate overloads end in bind, and bind can
 * also be called on a view tree the caller already holds. bind looks up each child by id and
 * throws a NullPointerException naming the first id it cannot find.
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

public final class LayoutSoundEffectNoNetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final ImageView ivMusicStyleNoNet;

  @NonNull
  public final TextView tvNetStatus;

  private LayoutSoundEffectNoNetBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutSoundEffectNoNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSoundEffectNoNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters but returns the
    // inflated view itself, not the parent, so bind receives this layout's own root.
    View root = inflater.inflate(R.layout.layout_sound_effect_no_net, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, so callers must
      // pass a parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSoundEffectNoNetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the id that failed.
    // Checks run in field order, so when several views are absent the first in that order is
    // reported.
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

      // Throws a ClassCastException if the given root is not a ConstraintLayout.
      return new LayoutSoundEffectNoNetBinding((ConstraintLayout) rootView, btnRefresh,
          ivMusicStyleNoNet, tvNetStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
