/*
 * Binds the battery-details layout to typed fields: nine children, one TitleBar and eight
 * TextViews, found by ID under a ConstraintLayout root. Both inflate overloads end in bind, which
 * checks each ID in turn and throws on the first missing one, so the private constructor only ever
 * receives a complete set of views.
 */
package com.syralix.blemic.databinding;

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
import com.syralix.blemic.R;

/**
 * Holds only view references and is usable only as long as the tree it was bound from.
 */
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
   * Eight TextView parameters sit side by side, so bind must pass them in this exact order;
   * swapped arguments still compile.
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoxBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   */
  @NonNull
  public static ActivityBoxBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; parent supplies
    // layout params only, and attaching happens below so bind still gets the inflated root.
    View root = inflater.inflate(R.layout.activity_box_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that holds this layout; the root must be a ConstraintLayout for the cast at
   * construction to succeed.
   */
  @NonNull
  public static ActivityBoxBatteryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // Each lookup sets id before searching, so breaking out leaves the ID of the first missing
    // view; if both tv_battery_level and tv_records are absent, only tv_battery_level is reported.
    missingId: {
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

      id = R.id.tv_records;
      TextView tvRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvRecords == null) {
        break missingId;
      }

      // Reached only when all nine views were found.
      return new ActivityBoxBatteryBinding((ConstraintLayout) rootView, titleBarView, tvBatteryCode,
          tvBatteryHealth, tvBatteryLevel, tvBatteryManufacturer, tvBatteryModel,
          tvBatteryProductionDate, tvBatteryTemperature, tvRecords);
    }
    // getResourceName turns the number into a readable package:id/name string for the message; the
    // exception also escapes inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
