/*
 * Links the item_device_upgrading layout to typed view references: an inner ConstraintLayout, two
 * images and one text. inflate builds the tree, bind finds those four children by id under the
 * ConstraintLayout root, and the private constructor stores them only when all four were found.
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
   * Private, so instances come only from bind and each field holds a view already checked as
   * non-null.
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
    return inflate(inflater, null, false);
  }

  /**
   * Gives the parent to the inflater for layout params but attaches separately, and only when
   * asked. With attachToParent true, a null parent fails at addView.
   */
  @NonNull
  public static ItemDeviceUpgradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_upgrading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The inner layout is found by constraint_layout_device_version_item, the same id the device
   * version row uses. Each lookup is confined to the views under the given root, so the two rows
   * do not pick up each other's views. Lookups go in declared order and stop at the first miss,
   * leaving id to name that view in the exception. The cast to ConstraintLayout runs only after
   * all four succeed.
   */
  @NonNull
  public static ItemDeviceUpgradingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraint_layout_device_version_item;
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

      return new ItemDeviceUpgradingBinding((ConstraintLayout) rootView,
          constraintLayoutDeviceVersionItem, ivUpgradingDevice, ivUpgradingState, tvUpgradingDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
