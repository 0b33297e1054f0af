/*
 * Links the item_device_version layout to typed view references: an inner ConstraintLayout, a name
 * text, a version text, an icon and a badge text. inflate builds the tree, bind finds those five
 * children by id under the ConstraintLayout root, and the private constructor stores them only
 * after all are found.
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

public final class ItemDeviceVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutDeviceVersionItem;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceVersion;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView newVersionBadge;

  /**
   * Private, so bind is the only source of instances and no field can be null.
   */
  private ItemDeviceVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutDeviceVersionItem, @NonNull TextView deviceName,
      @NonNull TextView deviceVersion, @NonNull ImageView ivDeviceIcon,
      @NonNull TextView newVersionBadge) {
    this.rootView = rootView;
    this.constraintLayoutDeviceVersionItem = constraintLayoutDeviceVersionItem;
    this.deviceName = deviceName;
    this.deviceVersion = deviceVersion;
    this.ivDeviceIcon = ivDeviceIcon;
    this.newVersionBadge = newVersionBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and its layout params not resolved against
   * any parent.
   */
  @NonNull
  public static ItemDeviceVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater for layout params only. Attaching is the explicit addView,
   * which runs only when attachToParent is true and then needs a non-null parent.
   */
  @NonNull
  public static ItemDeviceVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the five ids in declared order. For instance, if device_name and device_version exist
   * but iv_device_icon does not, the block is left at the fourth lookup with id equal to
   * R.id.iv_device_icon. new_version_badge is then never looked up, and the thrown message ends
   * with the resource name of iv_device_icon.
   */
  @NonNull
  public static ItemDeviceVersionBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.new_version_badge;
      TextView newVersionBadge = ViewBindings.findChildViewById(rootView, id);
      if (newVersionBadge == null) {
        break missingId;
      }

      return new ItemDeviceVersionBinding((ConstraintLayout) rootView,
          constraintLayoutDeviceVersionItem, deviceName, deviceVersion, ivDeviceIcon,
          newVersionBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
