/*
 * Binds the two child views of the item_vocal_track_setting layout to typed fields. A binding is
 * created through inflate, then bind, then a private constructor. bind looks up each id in turn
 * and throws a NullPointerException naming the first one it cannot find, so an instance always
 * carries both views.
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

public final class ItemVocalTrackSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTrackSelected;

  @NonNull
  public final TextView tvVocalTractName;

  private ItemVocalTrackSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTrackSelected, @NonNull TextView tvVocalTractName) {
    this.rootView = rootView;
    this.ivTrackSelected = ivTrackSelected;
    this.tvVocalTractName = tvVocalTractName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVocalTrackSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The item is inflated detached, so the returned view is its own root. It is added to parent
   * only when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static ItemVocalTrackSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vocal_track_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVocalTrackSettingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The lookup order is iv_track_selected, then tv_vocal_tract_name. If both are missing, only
    // iv_track_selected is named, because id is reset before each lookup.
    missingId: {
      id = R.id.iv_track_selected;
      ImageView ivTrackSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackSelected == null) {
        break missingId;
      }

      id = R.id.tv_vocal_tract_name;
      TextView tvVocalTractName = ViewBindings.findChildViewById(rootView, id);
      if (tvVocalTractName == null) {
        break missingId;
      }

      // The root is cast with no check, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ItemVocalTrackSettingBinding((ConstraintLayout) rootView, ivTrackSelected,
          tvVocalTractName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
