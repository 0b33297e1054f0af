/*
 * Binds the activity_device_version_upgrade layout's four required children to typed final fields.
 * The inflate overloads inflate that layout and pass the root to bind, which returns a binding
 * only if every child is present. Otherwise it throws, naming the first id it failed to find.
 */
package com.syralix.larkc1.c6201.databinding;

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
import com.syralix.larkc1.c6201.R;

public final class ActivityDeviceVersionUpgradeBinding implements ViewBinding {
  /**
   * bind casts the root it receives to ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceVersion;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvFirmwareUpgradeTitle;

  @NonNull
  public final TextView tvOtaStart;

  /**
   * Private, so that bind is the only way to get an instance with all views checked.
   */
  private ActivityDeviceVersionUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDeviceVersion, @NonNull TitleBar titleBarView,
      @NonNull TextView tvFirmwareUpgradeTitle, @NonNull TextView tvOtaStart) {
    this.rootView = rootView;
    this.rvDeviceVersion = rvDeviceVersion;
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
  public static ActivityDeviceVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached and
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that the inflater only uses the parent for layout params;
    // addView then attaches it by hand when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_version_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceVersionUpgradeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The lookups run in this order, so if several views are missing, the error names the first
      // of them, e.g. rv_device_version before tv_ota_start.
      id = R.id.rv_device_version;
      RecyclerView rvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceVersion == null) {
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

      // Only reached after all four lookups returned non-null views.
      return new ActivityDeviceVersionUpgradeBinding((ConstraintLayout) rootView, rvDeviceVersion,
          titleBarView, tvFirmwareUpgradeTitle, tvOtaStart);
    }
    // Uses the id of the failed lookup to build a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
