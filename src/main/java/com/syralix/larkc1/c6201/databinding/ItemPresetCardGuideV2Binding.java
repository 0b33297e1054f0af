/*
 * Same shape as the binding for item_preset_card_guide, with the same five child fields and the
 * same lookup order, but over the item_preset_card_guide_v2 layout. Callers inflate through either
 * overload or pass an existing view to bind. bind finds the overlay, cover, status icon, name text
 * and foreground view by id and wraps them together with the root. A missing child stops bind with
 * a NullPointerException that names the id, so the v2 layout must define every one of these five
 * ids.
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

public final class ItemPresetCardGuideV2Binding implements ViewBinding {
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

  private ItemPresetCardGuideV2Binding(@NonNull ConstraintLayout rootView,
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
  public static ItemPresetCardGuideV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is inflated without a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetCardGuideV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_preset_card_guide_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetCardGuideV2Binding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ct_click_overlay;
      // If the overlay is missing, no later view is looked up, and the thrown message names
      // ct_click_overlay.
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
      // View is the widest type, so this lookup fails only when no view under the root has the id,
      // never because of its class.
      View viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      return new ItemPresetCardGuideV2Binding((ConstraintLayout) rootView, ctClickOverlay,
          ivPresetCover, ivTrialStatusIcon, tvPresetName, viewForeground);
    }
    // Example: with every view present except iv_trial_status_icon, id was left at
    // R.id.iv_trial_status_icon and the exception message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
