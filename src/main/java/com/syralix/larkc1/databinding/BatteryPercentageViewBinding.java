/*
 * Wraps the battery_percentage_view layout, whose root is itself the only bound view: a single
 * TextView. bind does no child lookup, so the root and batteryPercentageView refer to the same
 * object.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syralix.larkc1.R;

public final class BatteryPercentageViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView batteryPercentageView;

  private BatteryPercentageViewBinding(@NonNull TextView rootView,
      @NonNull TextView batteryPercentageView) {
    this.rootView = rootView;
    this.batteryPercentageView = batteryPercentageView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryPercentageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryPercentageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.battery_percentage_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryPercentageViewBinding bind(@NonNull View rootView) {
    // No lookup here could fail first, so a null argument is rejected explicitly with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws a ClassCastException if the inflated root is not a TextView.
    TextView batteryPercentageView = (TextView) rootView;

    return new BatteryPercentageViewBinding((TextView) rootView, batteryPercentageView);
  }
}
