/*
 * Links the item_device_sn_info layout to typed view references: a container, a device name text
 * and two label and value text pairs. inflate builds the view tree and passes its root to bind,
 * which finds the six children by id. The private constructor stores them with the
 * ConstraintLayout root only after every lookup succeeds.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemDeviceSnInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceInfoContainer;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFwLabel;

  @NonNull
  public final TextView tvFwValue;

  @NonNull
  public final TextView tvSnLabel;

  @NonNull
  public final TextView tvSnValue;

  private ItemDeviceSnInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceInfoContainer, @NonNull TextView tvDeviceName,
      @NonNull TextView tvFwLabel, @NonNull TextView tvFwValue, @NonNull TextView tvSnLabel,
      @NonNull TextView tvSnValue) {
    this.rootView = rootView;
    this.clDeviceInfoContainer = clDeviceInfoContainer;
    this.tvDeviceName = tvDeviceName;
    this.tvFwLabel = tvFwLabel;
    this.tvFwValue = tvFwValue;
    this.tvSnLabel = tvSnLabel;
    this.tvSnValue = tvSnValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned detached and its layout params are not
   * resolved against any parent.
   */
  @NonNull
  public static ItemDeviceSnInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent reaches the inflater only for layout params. Attachment is done by addView after
   * inflation, which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemDeviceSnInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_sn_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six ids in declared order and exits the labelled block at the first miss, leaving
   * id at that value. If tv_fw_value is absent, for instance, lookups end at the fourth step and
   * the exception reports tv_fw_value, even though tv_sn_label and tv_sn_value were never checked.
   */
  @NonNull
  public static ItemDeviceSnInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_device_info_container;
      ConstraintLayout clDeviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceInfoContainer == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_fw_label;
      TextView tvFwLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFwLabel == null) {
        break missingId;
      }

      id = R.id.tv_fw_value;
      TextView tvFwValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFwValue == null) {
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

      return new ItemDeviceSnInfoBinding((ConstraintLayout) rootView, clDeviceInfoContainer,
          tvDeviceName, tvFwLabel, tvFwValue, tvSnLabel, tvSnValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
