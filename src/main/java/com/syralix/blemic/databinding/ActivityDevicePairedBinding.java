/*
 * Gives typed access to the six required child views of the layout activity_device_paired, among
 * them a RecyclerView and a TitleBar, and to its ConstraintLayout root. inflate builds the layout
 * and passes its root to bind. bind looks each id up in a fixed order and either constructs the
 * object or throws, naming the first id it could not find. The fields never change after
 * construction, and getRoot returns the root bind was given.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

public final class ActivityDevicePairedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPairedDevice;

  @NonNull
  public final TitleBar titleBarPairedDevice;

  @NonNull
  public final TextView tvTitlePairedDevice;

  @NonNull
  public final TextView tvUnpairTipOne;

  @NonNull
  public final TextView tvUnpairTipTitle;

  @NonNull
  public final TextView tvUnpairTipTwo;

  private ActivityDevicePairedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPairedDevice, @NonNull TitleBar titleBarPairedDevice,
      @NonNull TextView tvTitlePairedDevice, @NonNull TextView tvUnpairTipOne,
      @NonNull TextView tvUnpairTipTitle, @NonNull TextView tvUnpairTipTwo) {
    this.rootView = rootView;
    this.rvPairedDevice = rvPairedDevice;
    this.titleBarPairedDevice = titleBarPairedDevice;
    this.tvTitlePairedDevice = tvTitlePairedDevice;
    this.tvUnpairTipOne = tvUnpairTipOne;
    this.tvUnpairTipTitle = tvUnpairTipTitle;
    this.tvUnpairTipTwo = tvUnpairTipTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePairedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent's layout parameters apply to the root, while
    // the returned value is the root itself, which bind requires.
    View root = inflater.inflate(R.layout.activity_device_paired, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first miss, so later ids are never searched. A layout missing both
   * rv_paired_device and tv_unpair_tip_two reports only rv_paired_device, because it comes first
   * in this order.
   */
  @NonNull
  public static ActivityDevicePairedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.rv_paired_device;
      RecyclerView rvPairedDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvPairedDevice == null) {
        break missingId;
      }

      id = R.id.title_bar_paired_device;
      TitleBar titleBarPairedDevice = ViewBindings.findChildViewById(rootView, id);
      if (titleBarPairedDevice == null) {
        break missingId;
      }

      id = R.id.tv_title_paired_device;
      TextView tvTitlePairedDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePairedDevice == null) {
        break missingId;
      }

      id = R.id.tv_unpair_tip_one;
      TextView tvUnpairTipOne = ViewBindings.findChildViewById(rootView, id);
      if (tvUnpairTipOne == null) {
        break missingId;
      }

      id = R.id.tv_unpair_tip_title;
      TextView tvUnpairTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnpairTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_unpair_tip_two;
      TextView tvUnpairTipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvUnpairTipTwo == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all six lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new ActivityDevicePairedBinding((ConstraintLayout) rootView, rvPairedDevice,
          titleBarPairedDevice, tvTitlePairedDevice, tvUnpairTipOne, tvUnpairTipTitle,
          tvUnpairTipTwo);
    }
    // Example: with tv_unpair_tip_title absent, four checks pass, id holds
    // R.id.tv_unpair_tip_title, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
