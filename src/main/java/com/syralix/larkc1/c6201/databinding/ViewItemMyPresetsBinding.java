/*
 * Binds the preset list item layout, whose root is a ConstraintLayout, to typed fields for its
 * cover image, drag handle, info block, name label and remote tag. inflate builds the view tree
 * and hands it to bind. bind looks up the five children in a fixed order and throws an exception
 * that names the first one missing. The root is exposed twice, through getRoot and through the
 * public rootView field, and both refer to the same object.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ViewItemMyPresetsBinding implements ViewBinding {
  /**
   * Backs getRoot; bind stores the same root object here as in the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView ivPresetCover;

  @NonNull
  public final ImageView ivPresetDragHandle;

  @NonNull
  public final LinearLayout layoutPresetInfo;

  /**
   * Public handle on the item root itself; it is the same object as rootView_, so changes made
   * through either one affect the whole item.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPresetName;

  @NonNull
  public final TextView tvRemoteTag;

  private ViewItemMyPresetsBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView ivPresetCover, @NonNull ImageView ivPresetDragHandle,
      @NonNull LinearLayout layoutPresetInfo, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvPresetName, @NonNull TextView tvRemoteTag) {
    this.rootView_ = rootView_;
    this.ivPresetCover = ivPresetCover;
    this.ivPresetDragHandle = ivPresetDragHandle;
    this.layoutPresetInfo = layoutPresetInfo;
    this.rootView = rootView;
    this.tvPresetName = tvPresetName;
    this.tvRemoteTag = tvRemoteTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ViewItemMyPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemMyPresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout params come from parent while attaching stays under
    // attachToParent; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_item_my_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemMyPresetsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written before its lookup, so a break leaves id naming the missing child; if
    // iv_preset_drag_handle is absent, the error names it and the info, name and tag lookups are
    // skipped.
    missingId: {
      id = R.id.iv_preset_cover;
      ImageView ivPresetCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPresetCover == null) {
        break missingId;
      }

      id = R.id.iv_preset_drag_handle;
      ImageView ivPresetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (ivPresetDragHandle == null) {
        break missingId;
      }

      id = R.id.layout_preset_info;
      LinearLayout layoutPresetInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPresetInfo == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up by id, so it can never be reported
      // missing; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_preset_name;
      TextView tvPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetName == null) {
        break missingId;
      }

      id = R.id.tv_remote_tag;
      TextView tvRemoteTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteTag == null) {
        break missingId;
      }

      // The constructor takes rootView_ first and the public rootView fifth; both arguments here
      // are the same root view, so their order has no effect.
      return new ViewItemMyPresetsBinding((ConstraintLayout) rootView, ivPresetCover,
          ivPresetDragHandle, layoutPresetInfo, rootView_, tvPresetName, tvRemoteTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
