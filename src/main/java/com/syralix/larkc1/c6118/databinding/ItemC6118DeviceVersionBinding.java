/*
 * Holds the name and version text views of one device row and the ConstraintLayout root they sit
 * in. The single-argument inflate forwards to the three-argument one with no parent. That one
 * inflates R.layout.item_c6118_device_version and calls bind, which checks device_name first and
 * device_version second, so a layout missing both reports device_name.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6118.R;

public final class ItemC6118DeviceVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceVersion;

  private ItemC6118DeviceVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceName, @NonNull TextView deviceVersion) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.deviceVersion = deviceVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemC6118DeviceVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemC6118DeviceVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; when attachToParent is true it is added to parent afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_c6118_device_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemC6118DeviceVersionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_version;
      TextView deviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceVersion == null) {
        break missingId;
      }

      return new ItemC6118DeviceVersionBinding((ConstraintLayout) rootView, deviceName,
          deviceVersion);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the
    // NullPointerException message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
