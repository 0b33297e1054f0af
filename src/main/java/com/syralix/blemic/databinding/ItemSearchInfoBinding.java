/*
 * Binds the item_search_info layout, which holds one TextView and two ImageViews under a
 * ConstraintLayout root. Callers use inflate to create the layout, or call bind on an existing
 * root. Either way the three lookups run in order, and the object exists only when all three views
 * are present; otherwise a NullPointerException names the first id that is absent.
 */
package com.syralix.blemic.databinding;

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

import com.syralix.blemic.R;

public final class ItemSearchInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceTypeName;

  @NonNull
  public final ImageView imJumpLink;

  @NonNull
  public final ImageView imTypePic;

  private ItemSearchInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceTypeName, @NonNull ImageView imJumpLink,
      @NonNull ImageView imTypePic) {
    this.rootView = rootView;
    this.deviceTypeName = deviceTypeName;
    this.imJumpLink = imJumpLink;
    this.imTypePic = imTypePic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container to supply its layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here but attaching later lets the inflater build layout params for that
    // container; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_search_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.device_type_name;
      TextView deviceTypeName = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeName == null) {
        break missingId;
      }

      id = R.id.im_jump_link;
      ImageView imJumpLink = ViewBindings.findChildViewById(rootView, id);
      if (imJumpLink == null) {
        break missingId;
      }

      id = R.id.im_type_pic;
      ImageView imTypePic = ViewBindings.findChildViewById(rootView, id);
      if (imTypePic == null) {
        break missingId;
      }

      // This line is reached only when every lookup has succeeded, and the root must be a
      // ConstraintLayout or the cast throws.
      return new ItemSearchInfoBinding((ConstraintLayout) rootView, deviceTypeName, imJumpLink,
          imTypePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
