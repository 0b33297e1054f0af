/*
 * Holds typed references to the eight views of the item_device_sn_info_6303 layout, so callers can
 * set text and images without their own lookups. Either inflate overload reads the layout and
 * hands its root to bind. bind can also be called on a view that was inflated elsewhere. It finds
 * every required child by ID and builds the holder, or throws. A half-filled object is therefore
 * never returned, and every public field is non-null once an instance exists.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class ItemDeviceSnInfo6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clDeviceInfoContainer;

  @NonNull
  public final ImageView ivDeviceCurrent;

  @NonNull
  public final LinearLayout llDeviceNameContainer;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvSnLabel;

  @NonNull
  public final TextView tvSnValue;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private ItemDeviceSnInfo6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clDeviceInfoContainer, @NonNull ImageView ivDeviceCurrent,
      @NonNull LinearLayout llDeviceNameContainer, @NonNull TextView tvDeviceName,
      @NonNull TextView tvMac, @NonNull TextView tvSnLabel, @NonNull TextView tvSnValue,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.clDeviceInfoContainer = clDeviceInfoContainer;
    this.ivDeviceCurrent = ivDeviceCurrent;
    this.llDeviceNameContainer = llDeviceNameContainer;
    this.tvDeviceName = tvDeviceName;
    this.tvMac = tvMac;
    this.tvSnLabel = tvSnLabel;
    this.tvSnValue = tvSnValue;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSnInfo6303Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root get no container to apply to; use the
    // three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSnInfo6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent type. It still returns the inflated root rather than the parent, and bind needs the
    // root.
    View root = inflater.inflate(R.layout.item_device_sn_info_6303, parent, false);
    if (attachToParent) {
      // A caller that passes true must also pass a non-null parent, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSnInfo6303Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before the lookup. Breaking out of this block therefore leaves
    // id holding the first absent view, checked in the order written here.
    missingId: {
      id = R.id.cl_device_info_container;
      LinearLayout clDeviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceInfoContainer == null) {
        break missingId;
      }

      id = R.id.iv_device_current;
      ImageView ivDeviceCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCurrent == null) {
        break missingId;
      }

      id = R.id.ll_device_name_container;
      LinearLayout llDeviceNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNameContainer == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tv_sn_label;
      TextView tvSnLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSnLabel == null) {
        break missingId;
      }

      id = R.id.tv_sn_value;
      TextView tvSnValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSnValue == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; binding any other view type
      // ends in a ClassCastException.
      return new ItemDeviceSnInfo6303Binding((ConstraintLayout) rootView, clDeviceInfoContainer,
          ivDeviceCurrent, llDeviceNameContainer, tvDeviceName, tvMac, tvSnLabel, tvSnValue,
          tvVersion);
    }
    // Converts the numeric ID to its resource name, of the form package:id/tv_sn_value, so the
    // exception message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
