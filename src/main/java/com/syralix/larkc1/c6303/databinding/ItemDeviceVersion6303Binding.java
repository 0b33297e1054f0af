/*
 * Gives typed access to the five child views of the item_device_version_6303 layout. inflate
 * builds the layout from its resource, and bind checks and collects the child views. bind walks
 * the required IDs in a fixed order and stops at the first one it cannot find. It then throws a
 * NullPointerException carrying that ID's resource name. On success it returns an instance whose
 * fields never change.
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

public final class ItemDeviceVersion6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutDeviceVersionItem;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceVersion;

  @NonNull
  public final TextView deviceVersionNew;

  @NonNull
  public final ImageView ivDeviceCurrent;

  /**
   * Reachable only through bind, so every argument has already been checked for null.
   */
  private ItemDeviceVersion6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutDeviceVersionItem, @NonNull TextView deviceName,
      @NonNull TextView deviceVersion, @NonNull TextView deviceVersionNew,
      @NonNull ImageView ivDeviceCurrent) {
    this.rootView = rootView;
    this.constraintLayoutDeviceVersionItem = constraintLayoutDeviceVersionItem;
    this.deviceName = deviceName;
    this.deviceVersion = deviceVersion;
    this.deviceVersionNew = deviceVersionNew;
    this.ivDeviceCurrent = ivDeviceCurrent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceVersion6303Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceVersion6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, even when a parent
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_device_version_6303, parent, false);
    if (attachToParent) {
      // If attachToParent is true with a null parent, this line fails; callers must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceVersion6303Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup is what lets the code after this block report exactly which
    // view was missing.
    missingId: {
      id = R.id.constraint_layout_device_version_item;
      ConstraintLayout constraintLayoutDeviceVersionItem = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutDeviceVersionItem == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_version;
      TextView deviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersion == null) {
        break missingId;
      }

      id = R.id.device_version_new;
      TextView deviceVersionNew = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersionNew == null) {
        break missingId;
      }

      // This ID is also looked up by the serial-info item binding; lookups are scoped to this
      // rootView, so the two layouts cannot pick up each other's views.
      id = R.id.iv_device_current;
      ImageView ivDeviceCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCurrent == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other type causes a ClassCastException here.
      return new ItemDeviceVersion6303Binding((ConstraintLayout) rootView,
          constraintLayoutDeviceVersionItem, deviceName, deviceVersion, deviceVersionNew,
          ivDeviceCurrent);
    }
    // Resolves the failing ID to a name such as package:id/device_version_new for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
