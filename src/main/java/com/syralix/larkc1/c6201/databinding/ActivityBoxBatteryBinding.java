/*
 * Binds the battery detail screen, giving callers a title bar and the text views that show each
 * battery attribute and the records entry, all found once under a ConstraintLayout root. inflate
 * turns R.layout.activity_box_battery into views and hands the root to bind; bind can also be used
 * alone on a root inflated elsewhere. Lookups run in a fixed order and stop at the first absent
 * view, so no binding is ever built with a null field.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityBoxBatteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvBatteryCode;

  @NonNull
  public final TextView tvBatteryHealth;

  @NonNull
  public final TextView tvBatteryLevel;

  @NonNull
  public final TextView tvBatteryManufacturer;

  @NonNull
  public final TextView tvBatteryModel;

  @NonNull
  public final TextView tvBatteryProductionDate;

  @NonNull
  public final TextView tvBatteryTemperature;

  @NonNull
  public final TextView tvRecords;

  /**
   * Every field is final and set only here, so the views a binding refers to stay fixed for its
   * lifetime.
   */
  private ActivityBoxBatteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBar titleBarView, @NonNull TextView tvBatteryCode,
      @NonNull TextView tvBatteryHealth, @NonNull TextView tvBatteryLevel,
      @NonNull TextView tvBatteryManufacturer, @NonNull TextView tvBatteryModel,
      @NonNull TextView tvBatteryProductionDate, @NonNull TextView tvBatteryTemperature,
      @NonNull TextView tvRecords) {
    this.rootView = rootView;
    this.titleBarView = titleBarView;
    this.tvBatteryCode = tvBatteryCode;
    this.tvBatteryHealth = tvBatteryHealth;
    this.tvBatteryLevel = tvBatteryLevel;
    this.tvBatteryManufacturer = tvBatteryManufacturer;
    this.tvBatteryModel = tvBatteryModel;
    this.tvBatteryProductionDate = tvBatteryProductionDate;
    this.tvBatteryTemperature = tvBatteryTemperature;
    this.tvRecords = tvRecords;
  }

  /**
   * Returns the root passed to bind, which is the view to place on screen or into a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoxBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoxBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_box_battery, parent, false);
    // A true flag with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoxBatteryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The title bar is checked first, so a root that lacks it reports title_bar_view even if
      // text views are missing too.
      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_battery_code;
      TextView tvBatteryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryCode == null) {
        break missingId;
      }

      // Example: if the layout had tv_battery_code but no tv_battery_health, id holds
      // R.id.tv_battery_health when the break fires. The message names that resource, and the
      // later ids are never looked up.
      id = R.id.tv_battery_health;
      TextView tvBatteryHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryHealth == null) {
        break missingId;
      }

      id = R.id.tv_battery_level;
      TextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tv_battery_manufacturer;
      TextView tvBatteryManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryManufacturer == null) {
        break missingId;
      }

      id = R.id.tv_battery_model;
      TextView tvBatteryModel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryModel == null) {
        break missingId;
      }

      id = R.id.tv_battery_production_date;
      TextView tvBatteryProductionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryProductionDate == null) {
        break missingId;
      }

      id = R.id.tv_battery_temperature;
      TextView tvBatteryTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryTemperature == null) {
        break missingId;
      }

      // tv_records is the last lookup; control reaches the constructor call only when it too is
      // found.
      id = R.id.tv_records;
      TextView tvRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvRecords == null) {
        break missingId;
      }

      return new ActivityBoxBatteryBinding((ConstraintLayout) rootView, titleBarView,
          tvBatteryCode, tvBatteryHealth, tvBatteryLevel, tvBatteryManufacturer, tvBatteryModel,
          tvBatteryProductionDate, tvBatteryTemperature, tvRecords);
    }
    // getResourceName turns the int id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
