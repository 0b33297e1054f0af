/*
 * Binds the item_change_music_effect layout: a ConstraintLayout root with two TextViews and two
 * ImageViews. The inflate overloads pass the inflated root to bind. bind looks up the four ids in
 * field order and either builds the binding or throws NullPointerException naming the first
 * missing id.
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

/**
 * Differs from ItemChangeMusicStyleBinding only by the extra ivTrackSelected view and the id of
 * the apply view. Both look up iv_single_assets_cover and tv_assets_name, which causes no clash
 * because each bind searches only beneath its own root.
 */
public final class ItemChangeMusicEffectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the view under ic_apply_music_effect must be a TextView or a subclass,
   * such as Button, for bind's assignment to succeed.
   */
  @NonNull
  public final TextView icApplyMusicEffect;

  @NonNull
  public final ImageView ivSingleAssetsCover;

  @NonNull
  public final ImageView ivTrackSelected;

  @NonNull
  public final TextView tvAssetsName;

  private ItemChangeMusicEffectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView icApplyMusicEffect, @NonNull ImageView ivSingleAssetsCover,
      @NonNull ImageView ivTrackSelected, @NonNull TextView tvAssetsName) {
    this.rootView = rootView;
    this.icApplyMusicEffect = icApplyMusicEffect;
    this.ivSingleAssetsCover = ivSingleAssetsCover;
    this.ivTrackSelected = ivTrackSelected;
    this.tvAssetsName = tvAssetsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangeMusicEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangeMusicEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. Attachment happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_change_music_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangeMusicEffectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ic_apply_music_effect;
      TextView icApplyMusicEffect = ViewBindings.findChildViewById(rootView, id);
      if (icApplyMusicEffect == null) {
        break missingId;
      }

      id = R.id.iv_single_assets_cover;
      ImageView ivSingleAssetsCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleAssetsCover == null) {
        break missingId;
      }

      // iv_track_selected is required like the others, so a layout without it makes bind throw
      // instead of leaving the field null.
      id = R.id.iv_track_selected;
      ImageView ivTrackSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackSelected == null) {
        break missingId;
      }

      id = R.id.tv_assets_name;
      TextView tvAssetsName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsName == null) {
        break missingId;
      }

      return new ItemChangeMusicEffectBinding((ConstraintLayout) rootView, icApplyMusicEffect,
          ivSingleAssetsCover, ivTrackSelected, tvAssetsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
