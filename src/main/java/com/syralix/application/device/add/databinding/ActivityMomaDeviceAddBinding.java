/*
 * Binds the activity_moma_device_add layout the same way: inflate creates the views from that
 * layout and passes the root to bind, which wraps it without looking up any children, so the
 * binding exposes only the root.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syralix.application.device.add.R;

public final class ActivityMomaDeviceAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMomaDeviceAddBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomaDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomaDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root; parent only supplies its layout
    // params.
    View root = inflater.inflate(R.layout.activity_moma_device_add, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation, so parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomaDeviceAddBinding bind(@NonNull View rootView) {
    // A null root fails here, naming the parameter, instead of being stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException at this cast.
    return new ActivityMomaDeviceAddBinding((ConstraintLayout) rootView);
  }
}
