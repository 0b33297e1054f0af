/*
 * Binds the activity_device_version_upgrade_6303 layout to typed fields: two RecyclerViews, a
 * TitleBar, a title TextView and a TextView used to start OTA. inflate builds the view tree and
 * passes its root to bind, which looks up each child by id and either returns a fully populated
 * instance or throws. The fields are final and non-null in any returned instance, so callers can
 * use them without checks.
 */
package com.syralix.larkc1.c6303.databinding;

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
import com.syralix.larkc1.c6303.R;

public final class ActivityDeviceVersionUpgrade6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceVersion;

  @NonNull
  public final RecyclerView rvDeviceVersionTx;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvFirmwareUpgradeTitle;

  @NonNull
  public final TextView tvOtaStart;

  private ActivityDeviceVersionUpgrade6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDeviceVersion, @NonNull RecyclerView rvDeviceVersionTx,
      @NonNull TitleBar titleBarView, @NonNull TextView tvFirmwareUpgradeTitle,
      @NonNull TextView tvOtaStart) {
    this.rootView = rootView;
    this.rvDeviceVersion = rvDeviceVersion;
    this.rvDeviceVersionTx = rvDeviceVersionTx;
    this.titleBarView = titleBarView;
    this.tvFirmwareUpgradeTitle = tvFirmwareUpgradeTitle;
    this.tvOtaStart = tvOtaStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceVersionUpgrade6303Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceVersionUpgrade6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned view is the layout root, not parent; with
    // attachToParent true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_device_version_upgrade_6303, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceVersionUpgrade6303Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // Each id is stored before its lookup so the exit path below knows which view was not found;
      // the five checks run in this order and the first null ends the block.
      id = R.id.rv_device_version;
      RecyclerView rvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.rv_device_version_tx;
      RecyclerView rvDeviceVersionTx = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceVersionTx == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_firmware_upgrade_title;
      TextView tvFirmwareUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareUpgradeTitle == null) {
        break missingId;
      }

      id = R.id.tv_ota_start;
      TextView tvOtaStart = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaStart == null) {
        break missingId;
      }

      // Only reached when all five views were found; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ActivityDeviceVersionUpgrade6303Binding((ConstraintLayout) rootView,
          rvDeviceVersion, rvDeviceVersionTx, titleBarView, tvFirmwareUpgradeTitle, tvOtaStart);
    }
    // The failing id is resolved to its resource name, so the NullPointerException message names
    // the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
