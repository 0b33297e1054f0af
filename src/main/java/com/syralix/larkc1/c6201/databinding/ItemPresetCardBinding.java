/*
 * Binds the item_preset_card layout, whose ConstraintLayout root holds two images, two text views
 * and a plain foreground view. Callers get an instance from either inflate overload or from bind
 * on an existing view, then read the public final fields, and getRoot returns the view to place in
 * a container. bind checks the children one by one in a fixed order and throws
 * NullPointerException naming the first id it cannot find, so a returned binding never carries a
 * null field.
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

public final class ItemPresetCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPresetCover;

  @NonNull
  public final ImageView ivTryOutGif;

  @NonNull
  public final ConstraintLayout rootItem;

  @NonNull
  public final TextView tvPresetName;

  @NonNull
  public final TextView tvPresetTag;

  @NonNull
  public final View viewForeground;

  private ItemPresetCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPresetCover, @NonNull ImageView ivTryOutGif,
      @NonNull ConstraintLayout rootItem, @NonNull TextView tvPresetName,
      @NonNull TextView tvPresetTag, @NonNull View viewForeground) {
    this.rootView = rootView;
    this.ivPresetCover = ivPresetCover;
    this.ivTryOutGif = ivTryOutGif;
    this.rootItem = rootItem;
    this.tvPresetName = tvPresetName;
    this.tvPresetTag = tvPresetTag;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without layout params from a container, and the
    // layout_ attributes on the root are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_preset_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetCardBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if both iv_preset_cover and tv_preset_tag are absent
      // only iv_preset_cover is reported.
      id = R.id.iv_preset_cover;
      ImageView ivPresetCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPresetCover == null) {
        break missingId;
      }

      id = R.id.iv_try_out_gif;
      ImageView ivTryOutGif = ViewBindings.findChildViewById(rootView, id);
      if (ivTryOutGif == null) {
        break missingId;
      }

      // This cast comes after two lookups, so a missing cover or gif view is reported before a
      // wrong root class is noticed; rootItem and rootView end up as the same object.
      ConstraintLayout rootItem = (ConstraintLayout) rootView;

      id = R.id.tv_preset_name;
      TextView tvPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetName == null) {
        break missingId;
      }

      id = R.id.tv_preset_tag;
      TextView tvPresetTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetTag == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      View viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      return new ItemPresetCardBinding((ConstraintLayout) rootView, ivPresetCover, ivTryOutGif,
          rootItem, tvPresetName, tvPresetTag, viewForeground);
    }
    // Reached only by a break, when id holds the failed lookup; getResourceName turns it into the
    // package:id/name form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
