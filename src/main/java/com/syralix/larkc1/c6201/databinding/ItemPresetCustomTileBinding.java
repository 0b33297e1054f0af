/*
 * Binds the item_preset_custom_tile layout: a ConstraintLayout root containing an ImageView, an
 * HLTextLogoTileView from the app's widget package and a plain foreground View. inflate builds the
 * layout and defers to bind. bind looks up the three children in order and either returns the
 * filled binding or throws on the first id it cannot find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLTextLogoTileView;

public final class ItemPresetCustomTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTryOutGif;

  @NonNull
  public final HLTextLogoTileView tilePresetCustom;

  @NonNull
  public final View viewForeground;

  private ItemPresetCustomTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTryOutGif, @NonNull HLTextLogoTileView tilePresetCustom,
      @NonNull View viewForeground) {
    this.rootView = rootView;
    this.ivTryOutGif = ivTryOutGif;
    this.tilePresetCustom = tilePresetCustom;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetCustomTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetCustomTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachToRoot stays false so the returned view is
    // the root that bind expects.
    View root = inflater.inflate(R.layout.item_preset_custom_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetCustomTileBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_try_out_gif;
      ImageView ivTryOutGif = ViewBindings.findChildViewById(rootView, id);
      if (ivTryOutGif == null) {
        break missingId;
      }

      id = R.id.tile_preset_custom;
      // The result is cast to HLTextLogoTileView, so a view of another class under
      // tile_preset_custom throws ClassCastException, not the missing-view error.
      HLTextLogoTileView tilePresetCustom = ViewBindings.findChildViewById(rootView, id);
      if (tilePresetCustom == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      View viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every child was found.
      return new ItemPresetCustomTileBinding((ConstraintLayout) rootView, ivTryOutGif,
          tilePresetCustom, viewForeground);
    }
    // Runs only after a break out of the block above, so id always holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
