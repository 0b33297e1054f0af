/*
 * Binds the layout_mic_fail_banner layout, a ConstraintLayout banner with a close icon, a status
 * icon, a submit text and a message text. inflate builds the tree and calls bind. bind takes the
 * banner container from the root and finds the four children by ID, throwing with the missing
 * view's resource name if one is absent. getRoot and clMicFailBanner return the same view.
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

public final class LayoutMicFailBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind assigns it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout clMicFailBanner;

  @NonNull
  public final ImageView ivMicFailClose;

  @NonNull
  public final ImageView ivMicFailIcon;

  @NonNull
  public final TextView tvMicFailSubmit;

  @NonNull
  public final TextView tvMicFailText;

  private LayoutMicFailBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMicFailBanner, @NonNull ImageView ivMicFailClose,
      @NonNull ImageView ivMicFailIcon, @NonNull TextView tvMicFailSubmit,
      @NonNull TextView tvMicFailText) {
    this.rootView = rootView;
    this.clMicFailBanner = clMicFailBanner;
    this.ivMicFailClose = ivMicFailClose;
    this.ivMicFailIcon = ivMicFailIcon;
    this.tvMicFailSubmit = tvMicFailSubmit;
    this.tvMicFailText = tvMicFailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMicFailBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMicFailBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_mic_fail_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMicFailBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The banner container is the root itself, so this step needs no ID and cannot break out of
      // the block. A root that is not a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout clMicFailBanner = (ConstraintLayout) rootView;

      // From here each required child sets id first. For example, if only tv_mic_fail_text is
      // missing, the block is left with id equal to R.id.tv_mic_fail_text.
      id = R.id.iv_mic_fail_close;
      ImageView ivMicFailClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMicFailClose == null) {
        break missingId;
      }

      id = R.id.iv_mic_fail_icon;
      ImageView ivMicFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMicFailIcon == null) {
        break missingId;
      }

      id = R.id.tv_mic_fail_submit;
      TextView tvMicFailSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvMicFailSubmit == null) {
        break missingId;
      }

      id = R.id.tv_mic_fail_text;
      TextView tvMicFailText = ViewBindings.findChildViewById(rootView, id);
      if (tvMicFailText == null) {
        break missingId;
      }

      // rootView and clMicFailBanner receive the same reference.
      return new LayoutMicFailBannerBinding((ConstraintLayout) rootView, clMicFailBanner,
          ivMicFailClose, ivMicFailIcon, tvMicFailSubmit, tvMicFailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
