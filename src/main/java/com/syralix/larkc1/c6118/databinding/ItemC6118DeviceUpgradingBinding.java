/*
 * Wraps an inflated item layout and exposes its state image and device text views as fields, so
 * callers skip repeated lookups. inflate builds the view tree from
 * R.layout.item_c6118_device_upgrading and passes its root to bind. bind looks up each required
 * child by id and either returns a binding holding them or throws, naming the first id it could
 * not find.
 */
package com.syralix.larkc1.c6118.databinding;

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

import com.syralix.larkc1.c6118.R;

public final class ItemC6118DeviceUpgradingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUpgradingState;

  @NonNull
  public final TextView tvUpgradingDevice;

  private ItemC6118DeviceUpgradingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUpgradingState, @NonNull TextView tvUpgradingDevice) {
    this.rootView = rootView;
    this.ivUpgradingState = ivUpgradingState;
    this.tvUpgradingDevice = tvUpgradingDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemC6118DeviceUpgradingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemC6118DeviceUpgradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater apply the parent's layout params
    // without adding the root to it. Adding happens below only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_c6118_device_upgrading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemC6118DeviceUpgradingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.iv_upgrading_state;
      ImageView ivUpgradingState = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradingState == null) {
        break missingId;
      }

      id = R.id.tv_upgrading_device;
      TextView tvUpgradingDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradingDevice == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout; binding a root of any other type
      // throws ClassCastException here.
      return new ItemC6118DeviceUpgradingBinding((ConstraintLayout) rootView, ivUpgradingState,
          tvUpgradingDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
