/*
 * Links the item_device_battery layout to typed view references: inflate builds the view tree,
 * bind finds the three child views by id under the LinearLayout root, and the private constructor
 * stores them only once all three are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.HomeBatteryView;

public final class ItemDeviceBatteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeBatteryView batteryView;

  @NonNull
  public final ImageView ivSubIcon;

  @NonNull
  public final TextView tvSubBattery;

  /**
   * Private, so every instance comes from bind, which has already checked each view as non-null.
   */
  private ItemDeviceBatteryBinding(@NonNull LinearLayout rootView,
      @NonNull HomeBatteryView batteryView, @NonNull ImageView ivSubIcon,
      @NonNull TextView tvSubBattery) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.ivSubIcon = ivSubIcon;
    this.tvSubBattery = tvSubBattery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets matching layout params. Attaching
   * is left to the addView below, so a null parent fails only when attachToParent is true.
   */
  @NonNull
  public static ItemDeviceBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the ids in field order and stops at the first miss, and id still holds that value. For
   * example, if iv_sub_icon is absent, the message ends with its resource name. A root that is not
   * a LinearLayout throws ClassCastException instead.
   */
  @NonNull
  public static ItemDeviceBatteryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.battery_view;
      HomeBatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.iv_sub_icon;
      ImageView ivSubIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubIcon == null) {
        break missingId;
      }

      id = R.id.tv_sub_battery;
      TextView tvSubBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvSubBattery == null) {
        break missingId;
      }

      return new ItemDeviceBatteryBinding((LinearLayout) rootView, batteryView, ivSubIcon,
          tvSubBattery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
