/*
 * Binds the four child views of the item_device_upgrading layout to final fields on one object.
 * The inflate overloads create the layout, and bind finds each child by ID under the given root.
 * If any child is absent, bind throws an exception naming that ID, so the object is only built
 * when all four views exist.
 */
package com.syralix.larkc1.c6303.databinding;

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

import com.syralix.larkc1.c6303.R;

public final class ItemDeviceUpgradingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutDeviceVersionItem;

  @NonNull
  public final ImageView ivUpgradingDevice;

  @NonNull
  public final ImageView ivUpgradingState;

  @NonNull
  public final TextView tvUpgradingDevice;

  /**
   * Only bind calls this, after each lookup has succeeded.
   */
  private ItemDeviceUpgradingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutDeviceVersionItem,
      @NonNull ImageView ivUpgradingDevice, @NonNull ImageView ivUpgradingState,
      @NonNull TextView tvUpgradingDevice) {
    this.rootView = rootView;
    this.constraintLayoutDeviceVersionItem = constraintLayoutDeviceVersionItem;
    this.ivUpgradingDevice = ivUpgradingDevice;
    this.ivUpgradingState = ivUpgradingState;
    this.tvUpgradingDevice = tvUpgradingDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceUpgradingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceUpgradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching returns the layout's own root, which is then
    // attached by hand below if requested.
    View root = inflater.inflate(R.layout.item_device_upgrading, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceUpgradingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being searched for, so a break carries the failing ID out of the
    // block to the error path.
    missingId: {
      id = R.id.constraint_layout_device_version_item;
      // The search runs under this root only, so the same ID in other layouts does not interfere.
      ConstraintLayout constraintLayoutDeviceVersionItem = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutDeviceVersionItem == null) {
        break missingId;
      }

      id = R.id.iv_upgrading_device;
      ImageView ivUpgradingDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradingDevice == null) {
        break missingId;
      }

      id = R.id.iv_upgrading_state;
      ImageView ivUpgradingState = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradingState == null) {
        break missingId;
      }

      id = R.id.tv_upgrading_device;
      TextView tvUpgradingDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradingDevice == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemDeviceUpgradingBinding((ConstraintLayout) rootView,
          constraintLayoutDeviceVersionItem, ivUpgradingDevice, ivUpgradingState,
          tvUpgradingDevice);
    }
    // Looks up the text name of the ID that failed, for example package:id/iv_upgrading_state, to
    // put in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
