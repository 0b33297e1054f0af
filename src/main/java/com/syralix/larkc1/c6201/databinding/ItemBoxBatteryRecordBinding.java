/*
 * Binds the item_box_battery_record layout, whose LinearLayout root holds two TextViews, tvProblem
 * and tvTime. inflate passes the inflated root to bind, which requires both ids and either returns
 * the binding or throws naming the first missing one.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemBoxBatteryRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProblem;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so the fields are set only by bind, after both lookups have succeeded.
   */
  private ItemBoxBatteryRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvProblem,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvProblem = tvProblem;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoxBatteryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoxBatteryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so root is the item view itself, and attaching is left to
    // the flag or to the caller.
    View root = inflater.inflate(R.layout.item_box_battery_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoxBatteryRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_problem;
      TextView tvProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvProblem == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class throws ClassCastException here.
      return new ItemBoxBatteryRecordBinding((LinearLayout) rootView, tvProblem, tvTime);
    }
    // If tv_problem is missing, tv_time is never looked up and the message names tv_problem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
