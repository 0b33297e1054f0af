/*
 * Binds the views of the hldevice_new_battery_6108 layout to typed final fields, so callers reach
 * them without repeated id lookups. Both inflate overloads end in bind. bind looks up twelve
 * children by id, stops on the first one that is absent, and only then builds the object through
 * the private constructor. The fields form four parallel sets, one BatteryClipView, one TextView
 * and one ImageView for each mic index from 1 to 4. Each field is set once and cannot be
 * reassigned.
 */
package com.syralix.larkc1.databinding;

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

import com.syralix.blemic.widget.BatteryClipView;
import com.syralix.larkc1.R;

public final class HldeviceNewBattery6108Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the incoming root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Mic slots 1 to 4 each have a BatteryClipView, a TextView and an ImageView; only their names
   * link the same index across the three sets, and nothing in this class ties them together.
   */
  @NonNull
  public final BatteryClipView batteryMic1;

  @NonNull
  public final BatteryClipView batteryMic2;

  @NonNull
  public final BatteryClipView batteryMic3;

  @NonNull
  public final BatteryClipView batteryMic4;

  @NonNull
  public final TextView deviceMic1;

  @NonNull
  public final TextView deviceMic2;

  @NonNull
  public final TextView deviceMic3;

  @NonNull
  public final TextView deviceMic4;

  @NonNull
  public final ImageView mic1BatteryIc;

  @NonNull
  public final ImageView mic2BatteryIc;

  @NonNull
  public final ImageView mic3BatteryIc;

  @NonNull
  public final ImageView mic4BatteryIc;

  /**
   * Private, so bind is the only route to an instance, and bind checks every argument for null
   * before calling this.
   */
  private HldeviceNewBattery6108Binding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryClipView batteryMic1, @NonNull BatteryClipView batteryMic2,
      @NonNull BatteryClipView batteryMic3, @NonNull BatteryClipView batteryMic4,
      @NonNull TextView deviceMic1, @NonNull TextView deviceMic2, @NonNull TextView deviceMic3,
      @NonNull TextView deviceMic4, @NonNull ImageView mic1BatteryIc, @NonNull ImageView mic2BatteryIc,
      @NonNull ImageView mic3BatteryIc, @NonNull ImageView mic4BatteryIc) {
    this.rootView = rootView;
    this.batteryMic1 = batteryMic1;
    this.batteryMic2 = batteryMic2;
    this.batteryMic3 = batteryMic3;
    this.batteryMic4 = batteryMic4;
    this.deviceMic1 = deviceMic1;
    this.deviceMic2 = deviceMic2;
    this.deviceMic3 = deviceMic3;
    this.deviceMic4 = deviceMic4;
    this.mic1BatteryIc = mic1BatteryIc;
    this.mic2BatteryIc = mic2BatteryIc;
    this.mic3BatteryIc = mic3BatteryIc;
    this.mic4BatteryIc = mic4BatteryIc;
  }

  /**
   * Returns the exact view that was passed to bind, so after inflate with attachToParent true it
   * is already a child of parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HldeviceNewBattery6108Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; use the
    // three-argument form when the view will go into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HldeviceNewBattery6108Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent, which
    // is the view bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.hldevice_new_battery_6108, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HldeviceNewBattery6108Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order; if the four battery views are found but device_mic2 is not, id
    // is left holding R.id.device_mic2, the break skips the remaining six lookups, and the message
    // names that id.
    missingId: {
      id = R.id.battery_mic1;
      BatteryClipView batteryMic1 = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic1 == null) {
        break missingId;
      }

      id = R.id.battery_mic2;
      BatteryClipView batteryMic2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic2 == null) {
        break missingId;
      }

      id = R.id.battery_mic3;
      BatteryClipView batteryMic3 = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic3 == null) {
        break missingId;
      }

      id = R.id.battery_mic4;
      BatteryClipView batteryMic4 = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic4 == null) {
        break missingId;
      }

      id = R.id.device_mic1;
      TextView deviceMic1 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic1 == null) {
        break missingId;
      }

      id = R.id.device_mic2;
      TextView deviceMic2 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic2 == null) {
        break missingId;
      }

      id = R.id.device_mic3;
      TextView deviceMic3 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic3 == null) {
        break missingId;
      }

      id = R.id.device_mic4;
      TextView deviceMic4 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic4 == null) {
        break missingId;
      }

      id = R.id.mic1_battery_ic;
      ImageView mic1BatteryIc = ViewBindings.findChildViewById(rootView, id);
      if (mic1BatteryIc == null) {
        break missingId;
      }

      id = R.id.mic2_battery_ic;
      ImageView mic2BatteryIc = ViewBindings.findChildViewById(rootView, id);
      if (mic2BatteryIc == null) {
        break missingId;
      }

      id = R.id.mic3_battery_ic;
      ImageView mic3BatteryIc = ViewBindings.findChildViewById(rootView, id);
      if (mic3BatteryIc == null) {
        break missingId;
      }

      id = R.id.mic4_battery_ic;
      ImageView mic4BatteryIc = ViewBindings.findChildViewById(rootView, id);
      if (mic4BatteryIc == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new HldeviceNewBattery6108Binding((ConstraintLayout) rootView, batteryMic1, batteryMic2,
          batteryMic3, batteryMic4, deviceMic1, deviceMic2, deviceMic3, deviceMic4, mic1BatteryIc,
          mic2BatteryIc, mic3BatteryIc, mic4BatteryIc);
    }
    // Reached only through a break, so id is always the lookup that returned null; getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
