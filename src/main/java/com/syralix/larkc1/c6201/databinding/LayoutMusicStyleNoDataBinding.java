/*
 * Binds the music style no-data layout, whose root is itself one of the exposed views. inflate
 * builds the tree from the layout resource. bind then fills the fields, checking the icon and the
 * status text by ID.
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

public final class LayoutMusicStyleNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. bind casts the root into this field rather than
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout ctNoMusicStyle;

  @NonNull
  public final ImageView ivMusicStyleNoNet;

  @NonNull
  public final TextView tvStatus;

  private LayoutMusicStyleNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctNoMusicStyle, @NonNull ImageView ivMusicStyleNoNet,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ctNoMusicStyle = ctNoMusicStyle;
    this.ivMusicStyleNoNet = ivMusicStyleNoNet;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMusicStyleNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMusicStyleNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView. Otherwise the
    // parent only informs the root's layout params.
    View root = inflater.inflate(R.layout.layout_music_style_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMusicStyleNoDataBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      // The root needs no lookup or null check, since findChildViewById searches below the root
      // and would never match it. The cast is the only check, and it throws ClassCastException for
      // a non-ConstraintLayout root before any child is searched.
      ConstraintLayout ctNoMusicStyle = (ConstraintLayout) rootView;

      id = R.id.iv_music_style_no_net;
      ImageView ivMusicStyleNoNet = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicStyleNoNet == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new LayoutMusicStyleNoDataBinding((ConstraintLayout) rootView, ctNoMusicStyle,
          ivMusicStyleNoNet, tvStatus);
    }
    // Only the two child lookups can break here. For example, a missing tv_status after the icon
    // is found leaves id at R.id.tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
