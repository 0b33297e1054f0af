/*
 * Binds the item_change_music_style layout: a ConstraintLayout root with the TextView
 * icApplyMusicStyle, a cover ImageView and a name TextView. Callers inflate through either
 * overload or call bind on an existing root. bind checks the three ids in order and throws
 * NullPointerException naming the first missing one, so a returned binding always holds all three
 * views.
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

public final class ItemChangeMusicStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView icApplyMusicStyle;

  @NonNull
  public final ImageView ivSingleAssetsCover;

  @NonNull
  public final TextView tvAssetsName;

  /**
   * Argument order must match the positional call in bind. The two TextView parameters could be
   * swapped there without a type error, so keep the order when editing.
   */
  private ItemChangeMusicStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView icApplyMusicStyle, @NonNull ImageView ivSingleAssetsCover,
      @NonNull TextView tvAssetsName) {
    this.rootView = rootView;
    this.icApplyMusicStyle = icApplyMusicStyle;
    this.ivSingleAssetsCover = ivSingleAssetsCover;
    this.tvAssetsName = tvAssetsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangeMusicStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangeMusicStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the item root itself, which bind needs; true would return
    // the parent instead.
    View root = inflater.inflate(R.layout.item_change_music_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangeMusicStyleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ic_apply_music_style;
      TextView icApplyMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (icApplyMusicStyle == null) {
        break missingId;
      }

      id = R.id.iv_single_assets_cover;
      ImageView ivSingleAssetsCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleAssetsCover == null) {
        break missingId;
      }

      id = R.id.tv_assets_name;
      TextView tvAssetsName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast then needs the root element to be a
      // ConstraintLayout.
      return new ItemChangeMusicStyleBinding((ConstraintLayout) rootView, icApplyMusicStyle,
          ivSingleAssetsCover, tvAssetsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
