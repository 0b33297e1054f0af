/*
 * Provides final, typed fields for the views of the item_master_device_switch layout. The root of
 * this layout is a LinearLayout. inflate turns the layout resource into views, and bind checks
 * them. bind reuses the root as ctBluetooth and finds the other five views by ID. A missing one
 * makes it throw a NullPointerException naming that ID, so no instance exists with an absent view.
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
import com.syralix.larkc1.c6303.ui.view.HomeBatteryView;

public final class ItemMasterDeviceSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ctBluetooth;

  @NonNull
  public final ImageView ivDeviceCurrent;

  /**
   * Declared as a TextView, so the view at iv_master_label in the layout must be a TextView or
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView ivMasterLabel;

  @NonNull
  public final ImageView ivMore;

  /**
   * Held as a HomeBatteryView, not a TextView; the layout must use that class at
   * tv_device_battery.
   */
  @NonNull
  public final HomeBatteryView tvDeviceBattery;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Only bind calls this; ctBluetooth and rootView arrive as the same object.
   */
  private ItemMasterDeviceSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ctBluetooth, @NonNull ImageView ivDeviceCurrent,
      @NonNull TextView ivMasterLabel, @NonNull ImageView ivMore,
      @NonNull HomeBatteryView tvDeviceBattery, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ctBluetooth = ctBluetooth;
    this.ivDeviceCurrent = ivDeviceCurrent;
    this.ivMasterLabel = ivMasterLabel;
    this.ivMore = ivMore;
    this.tvDeviceBattery = tvDeviceBattery;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMasterDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and parentless; the caller attaches the result later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMasterDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Not attaching means the inflater returns
    // the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_master_device_switch, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMasterDeviceSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root stands in for ctBluetooth, so no lookup is made and no missing-ID error can come
      // from this step. A non-LinearLayout root throws ClassCastException instead.
      LinearLayout ctBluetooth = (LinearLayout) rootView;

      // From here on, id is set before each search, so a break leaves it naming the missing view.
      id = R.id.iv_device_current;
      ImageView ivDeviceCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCurrent == null) {
        break missingId;
      }

      id = R.id.iv_master_label;
      TextView ivMasterLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterLabel == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_device_battery;
      HomeBatteryView tvDeviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBattery == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new ItemMasterDeviceSwitchBinding((LinearLayout) rootView, ctBluetooth, ivDeviceCurrent,
          ivMasterLabel, ivMore, tvDeviceBattery, tvDeviceName);
    }
    // Maps the failing ID to its resource name, such as package:id/iv_more, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
