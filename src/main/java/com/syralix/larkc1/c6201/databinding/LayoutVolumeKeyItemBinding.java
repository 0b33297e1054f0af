/*
 * Binds the two text views of the layout_volume_key_item row, a category label and a key name, to
 * final fields. inflate produces the tree and bind resolves both ids, or throws a
 * NullPointerException naming the one it could not find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class LayoutVolumeKeyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvVolumeCategory;

  @NonNull
  public final TextView tvVolumeKeyName;

  private LayoutVolumeKeyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvVolumeCategory, @NonNull TextView tvVolumeKeyName) {
    this.rootView = rootView;
    this.tvVolumeCategory = tvVolumeCategory;
    this.tvVolumeKeyName = tvVolumeKeyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVolumeKeyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVolumeKeyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row's own root, which bind then searches.
    View root = inflater.inflate(R.layout.layout_volume_key_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVolumeKeyItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on a break it holds the missing id. tv_volume_category is
    // checked first, so it is the one reported when both are absent.
    missingId: {
      id = R.id.tv_volume_category;
      TextView tvVolumeCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeCategory == null) {
        break missingId;
      }

      id = R.id.tv_volume_key_name;
      TextView tvVolumeKeyName = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeKeyName == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout, even when both texts
      // were found.
      return new LayoutVolumeKeyItemBinding((ConstraintLayout) rootView, tvVolumeCategory,
          tvVolumeKeyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
