/*
 * Gives typed access to the two text views of the item_box_battery_record layout, whose root is a
 * LinearLayout. inflate creates the layout and passes its root to bind. bind looks up tv_problem
 * and then tv_time, and either returns a binding that holds both or throws naming the first
 * missing id.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.blemic.R;

public final class ItemBoxBatteryRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProblem;

  @NonNull
  public final TextView tvTime;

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
    // When attachToParent is true, parent has to be non-null, because addView is called on it
    // after inflating.
    View root = inflater.inflate(R.layout.item_box_battery_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoxBatteryRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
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

      // The cast requires the layout's root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new ItemBoxBatteryRecordBinding((LinearLayout) rootView, tvProblem, tvTime);
    }
    // If tv_problem is missing, the break happens while id is still R.id.tv_problem, so tv_time is
    // never checked and the message names tv_problem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
