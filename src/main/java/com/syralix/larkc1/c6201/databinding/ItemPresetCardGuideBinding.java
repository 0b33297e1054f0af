/*
 * Exposes the children of the item_preset_card_guide layout as typed fields: a ConstraintLayout
 * overlay, two ImageViews, a TextView and a plain View, with the ConstraintLayout root available
 * through getRoot. The inflate overloads inflate that layout and hand its root to bind. bind finds
 * each of the five children by id in turn and either builds the binding or throws on the first
 * missing one. Each call to bind makes a fresh instance over the same views.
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

public final class ItemPresetCardGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctClickOverlay;

  @NonNull
  public final ImageView ivPresetCover;

  @NonNull
  public final ImageView ivTrialStatusIcon;

  @NonNull
  public final TextView tvPresetName;

  @NonNull
  public final View viewForeground;

  private ItemPresetCardGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctClickOverlay, @NonNull ImageView ivPresetCover,
      @NonNull ImageView ivTrialStatusIcon, @NonNull TextView tvPresetName,
      @NonNull View viewForeground) {
    this.rootView = rootView;
    this.ctClickOverlay = ctClickOverlay;
    this.ivPresetCover = ivPresetCover;
    this.ivTrialStatusIcon = ivTrialStatusIcon;
    this.tvPresetName = tvPresetName;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetCardGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetCardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_preset_card_guide, parent, false);
    // Adding the root here, after inflating without attaching, lets the method still return the
    // layout root itself instead of the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetCardGuideBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ct_click_overlay;
      // findChildViewById is generic, so assigning to ConstraintLayout casts the result; a view
      // with this id of another class throws ClassCastException rather than reaching the null
      // check.
      ConstraintLayout ctClickOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ctClickOverlay == null) {
        break missingId;
      }

      id = R.id.iv_preset_cover;
      ImageView ivPresetCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPresetCover == null) {
        break missingId;
      }

      id = R.id.iv_trial_status_icon;
      ImageView ivTrialStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrialStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_preset_name;
      TextView tvPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetName == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      View viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      // The root is cast only here, after all five children were found.
      return new ItemPresetCardGuideBinding((ConstraintLayout) rootView, ctClickOverlay,
          ivPresetCover, ivTrialStatusIcon, tvPresetName, viewForeground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
