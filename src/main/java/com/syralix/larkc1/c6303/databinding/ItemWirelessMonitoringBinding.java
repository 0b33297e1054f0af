/*
 * Holds references to the seven views of the item_wireless_monitoring layout, whose root is a
 * LinearLayout. inflate creates the views from the layout resource and then calls bind. bind takes
 * the root as ctBluetooth without a lookup and searches for the other six children by ID, in field
 * order. If a child is missing, bind stops at the first gap and throws with that ID's resource
 * name. Otherwise it returns an instance whose fields are fixed and non-null.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class ItemWirelessMonitoringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root in bind, not found by ID, so it is always exactly rootView.
   */
  @NonNull
  public final LinearLayout ctBluetooth;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivBluetoothDelete;

  @NonNull
  public final ImageView ivBluetoothLoading;

  @NonNull
  public final TextView tvBluetoothLink;

  @NonNull
  public final TextView tvBluetoothName;

  @NonNull
  public final TextView tvDeviceTitle;

  /**
   * Private constructor; bind supplies only views it has already confirmed.
   */
  private ItemWirelessMonitoringBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ctBluetooth, @NonNull ImageView ivBluetooth,
      @NonNull ImageView ivBluetoothDelete, @NonNull ImageView ivBluetoothLoading,
      @NonNull TextView tvBluetoothLink, @NonNull TextView tvBluetoothName,
      @NonNull TextView tvDeviceTitle) {
    this.rootView = rootView;
    this.ctBluetooth = ctBluetooth;
    this.ivBluetooth = ivBluetooth;
    this.ivBluetoothDelete = ivBluetoothDelete;
    this.ivBluetoothLoading = ivBluetoothLoading;
    this.tvBluetoothLink = tvBluetoothLink;
    this.tvBluetoothName = tvBluetoothName;
    this.tvDeviceTitle = tvDeviceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWirelessMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWirelessMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives layout parameters suited to the
    // parent while still returning this item's own root.
    View root = inflater.inflate(R.layout.item_wireless_monitoring, parent, false);
    if (attachToParent) {
      // Callers who ask for attachment must pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWirelessMonitoringBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the ID currently being searched. A break out of this block therefore carries the
    // absent ID to the error code below it.
    missingId: {
      // The cast fails with a ClassCastException when the layout's top view is not a LinearLayout.
      // It is never reported as a missing ID.
      LinearLayout ctBluetooth = (LinearLayout) rootView;

      id = R.id.iv_bluetooth;
      // Lookups search only under rootView, and a view of the wrong class at an ID fails at this
      // assignment rather than returning null.
      ImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth_delete;
      ImageView ivBluetoothDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetoothDelete == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth_loading;
      ImageView ivBluetoothLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetoothLoading == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_link;
      TextView tvBluetoothLink = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothLink == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_name;
      TextView tvBluetoothName = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothName == null) {
        break missingId;
      }

      id = R.id.tv_device_title;
      TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as ctBluetooth, since bind already found them to
      // be one view.
      return new ItemWirelessMonitoringBinding((LinearLayout) rootView, ctBluetooth, ivBluetooth,
          ivBluetoothDelete, ivBluetoothLoading, tvBluetoothLink, tvBluetoothName, tvDeviceTitle);
    }
    // Resolves the ID held in id to a name like package:id/tv_bluetooth_link, so the exception
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
