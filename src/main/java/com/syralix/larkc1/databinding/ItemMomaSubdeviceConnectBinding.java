/*
 * Binds the item_moma_subdevice_connect layout, whose root is a LinearLayout, to typed fields for
 * a HomeBatteryView, a sub-device icon and a battery text view. inflate creates the view tree and
 * passes its root to bind. bind finds the three children by ID and throws if any is absent.
 * getRoot returns the LinearLayout.
 */
package com.syralix.larkc1.databinding;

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

import com.syralix.larkc1.R;
import com.syralix.larkc1.c6201.widget.HomeBatteryView;

public final class ItemMomaSubdeviceConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as HomeBatteryView, so the view at battery_view must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HomeBatteryView batteryView;

  @NonNull
  public final ImageView ivSubIcon;

  @NonNull
  public final TextView tvSubBattery;

  private ItemMomaSubdeviceConnectBinding(@NonNull LinearLayout rootView,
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
  public static ItemMomaSubdeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomaSubdeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the item's own root with parent-fitted
    // layout params. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_moma_subdevice_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomaSubdeviceConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Whichever of the three IDs is first found missing stays in id when the block is left, and
    // that is the ID the exception reports.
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

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemMomaSubdeviceConnectBinding((LinearLayout) rootView, batteryView, ivSubIcon,
          tvSubBattery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
