/*
 * Links the item_device_paired layout to typed view references for two delete texts, three nested
 * ConstraintLayouts, a name text and three images. inflate builds the tree from the layout and
 * hands its root to bind, which looks up all nine children by id. The private constructor stores
 * them with the ConstraintLayout root only after every lookup succeeds. Callers read the views
 * from the public fields and place the row through getRoot.
 */
package com.syralix.larkc1.c6201.databinding;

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

import com.syralix.larkc1.c6201.R;

public final class ItemDevicePairedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDeletePair;

  @NonNull
  public final TextView btnDeleteUnpair;

  @NonNull
  public final ConstraintLayout ctDevicePaired;

  @NonNull
  public final ConstraintLayout ctDeviceStatus;

  @NonNull
  public final ConstraintLayout ctDeviceUnpaired;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivDeviceList;

  @NonNull
  public final ImageView ivDevicePairedCircle;

  @NonNull
  public final ImageView ivDeviceUnpairedCircle;

  /**
   * Private, so the only way to an instance is bind, and none of the nine fields can be null.
   */
  private ItemDevicePairedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDeletePair, @NonNull TextView btnDeleteUnpair,
      @NonNull ConstraintLayout ctDevicePaired, @NonNull ConstraintLayout ctDeviceStatus,
      @NonNull ConstraintLayout ctDeviceUnpaired, @NonNull TextView deviceName,
      @NonNull ImageView ivDeviceList, @NonNull ImageView ivDevicePairedCircle,
      @NonNull ImageView ivDeviceUnpairedCircle) {
    this.rootView = rootView;
    this.btnDeletePair = btnDeletePair;
    this.btnDeleteUnpair = btnDeleteUnpair;
    this.ctDevicePaired = ctDevicePaired;
    this.ctDeviceStatus = ctDeviceStatus;
    this.ctDeviceUnpaired = ctDeviceUnpaired;
    this.deviceName = deviceName;
    this.ivDeviceList = ivDeviceList;
    this.ivDevicePairedCircle = ivDevicePairedCircle;
    this.ivDeviceUnpairedCircle = ivDeviceUnpairedCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params resolved against a
   * parent.
   */
  @NonNull
  public static ItemDevicePairedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent still goes to the inflater so layout params come out right, but passing false there
   * leaves attaching to the explicit addView. That call needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static ItemDevicePairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_paired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nine ids in the order the fields are declared, and the block label lets any miss
   * jump straight to the error path. For example, if btn_delete_pair and btn_delete_unpair are
   * found but ct_device_paired is not, the jump happens at the third lookup. id then still equals
   * R.id.ct_device_paired, and getResourceName turns it into the text after the message prefix.
   */
  @NonNull
  public static ItemDevicePairedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_delete_pair;
      TextView btnDeletePair = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePair == null) {
        break missingId;
      }

      id = R.id.btn_delete_unpair;
      TextView btnDeleteUnpair = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteUnpair == null) {
        break missingId;
      }

      id = R.id.ct_device_paired;
      ConstraintLayout ctDevicePaired = ViewBindings.findChildViewById(rootView, id);
      if (ctDevicePaired == null) {
        break missingId;
      }

      id = R.id.ct_device_status;
      ConstraintLayout ctDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ctDeviceStatus == null) {
        break missingId;
      }

      id = R.id.ct_device_unpaired;
      ConstraintLayout ctDeviceUnpaired = ViewBindings.findChildViewById(rootView, id);
      if (ctDeviceUnpaired == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_device_list;
      ImageView ivDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceList == null) {
        break missingId;
      }

      id = R.id.iv_device_paired_circle;
      ImageView ivDevicePairedCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePairedCircle == null) {
        break missingId;
      }

      id = R.id.iv_device_unpaired_circle;
      ImageView ivDeviceUnpairedCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceUnpairedCircle == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root of the wrong type with every
      // child present throws ClassCastException rather than the missing-view error.
      return new ItemDevicePairedBinding((ConstraintLayout) rootView, btnDeletePair,
          btnDeleteUnpair, ctDevicePaired, ctDeviceStatus, ctDeviceUnpaired, deviceName,
          ivDeviceList, ivDevicePairedCircle, ivDeviceUnpairedCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
