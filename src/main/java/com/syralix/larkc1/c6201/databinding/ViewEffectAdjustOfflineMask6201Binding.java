/*
 * Binds an overlay layout whose ConstraintLayout root carries an icon and a message text. Either
 * inflate overload builds the tree and calls bind. bind takes the root itself as
 * ctEffectAdjustMast, then looks up the icon and the message by id, and creates the binding only
 * if both are found. Otherwise it throws a NullPointerException naming the first missing id. The
 * root ends up held twice, as the private root and as the public ctEffectAdjustMast.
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

public final class ViewEffectAdjustOfflineMask6201Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object that getRoot returns, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout ctEffectAdjustMast;

  @NonNull
  public final ImageView ivEasyAdjustTrackMaskIcon;

  @NonNull
  public final TextView tvEasyAdjustTrackMaskMessage;

  private ViewEffectAdjustOfflineMask6201Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctEffectAdjustMast, @NonNull ImageView ivEasyAdjustTrackMaskIcon,
      @NonNull TextView tvEasyAdjustTrackMaskMessage) {
    this.rootView = rootView;
    this.ctEffectAdjustMast = ctEffectAdjustMast;
    this.ivEasyAdjustTrackMaskIcon = ivEasyAdjustTrackMaskIcon;
    this.tvEasyAdjustTrackMaskMessage = tvEasyAdjustTrackMaskMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEffectAdjustOfflineMask6201Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEffectAdjustOfflineMask6201Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters for the root; attaching happens on the
    // next lines.
    View root = inflater.inflate(R.layout.view_effect_adjust_offline_mask_6201, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEffectAdjustOfflineMask6201Binding bind(@NonNull View rootView) {
    // A missing view is reported by the id that was looked up last.
    int id;
    missingId: {
      // This cast runs before any id is assigned, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before any lookup and without the missing-view message. A break
      // added above the first id assignment would not compile, because id would not be definitely
      // assigned at the throw.
      ConstraintLayout ctEffectAdjustMast = (ConstraintLayout) rootView;

      id = R.id.iv_easy_adjust_track_mask_icon;
      ImageView ivEasyAdjustTrackMaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEasyAdjustTrackMaskIcon == null) {
        break missingId;
      }

      id = R.id.tv_easy_adjust_track_mask_message;
      TextView tvEasyAdjustTrackMaskMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEasyAdjustTrackMaskMessage == null) {
        break missingId;
      }

      // The root is cast again here. Both casts yield the same object, so the binding's rootView
      // and ctEffectAdjustMast are identical.
      return new ViewEffectAdjustOfflineMask6201Binding((ConstraintLayout) rootView,
          ctEffectAdjustMast, ivEasyAdjustTrackMaskIcon, tvEasyAdjustTrackMaskMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking the message view produces the prefix followed by a name ending
    // in id/tv_easy_adjust_track_mask_message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
