/*
 * Binds the activity_firmware_upgrade layout to typed final fields for sixteen required children,
 * three of which are included sub-layouts exposed through their own binding classes. The inflate
 * overloads inflate that layout and pass the root to bind. bind walks the ids in a fixed order,
 * wraps each included view in its binding as soon as it is found, and either builds the binding or
 * throws naming the first missing id. No state beyond the final references is held.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
  /**
   * getRoot returns this; it comes from casting the view passed to bind, so the layout root must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBoxBatteryDebug;

  @NonNull
  public final ConstraintLayout constraintLayoutFirmwareUpgradeState;

  @NonNull
  public final ConstraintLayout cslFirmwareUpgradeProcess;

  @NonNull
  public final ImageView ivOtaState;

  @NonNull
  public final ImageView ivOtaTop;

  /**
   * Holds the binding of an included layout rather than its bare root view, so callers reach that
   * layout's children through it.
   */
  @NonNull
  public final LayoutSoundEffectNoNetBinding layoutOtaNoNet;

  @NonNull
  public final LinearLayout linOtaPb;

  /**
   * Binding of the included layout found under ota_suc_group_state, built during bind.
   */
  @NonNull
  public final LayoutOtaSucGroupBinding otaSucGroupState;

  /**
   * Binding of the included layout found under ota_tip_group.
   */
  @NonNull
  public final LayoutOtaTipGroupBinding otaTipGroup;

  @NonNull
  public final ProgressBar pbOtaProgress;

  @NonNull
  public final RecyclerView rvDeviceUpgradingList;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvOtaProgress;

  @NonNull
  public final TextView tvOtaRetry;

  @NonNull
  public final TextView tvOtaState;

  @NonNull
  public final TextView tvProgressTips;

  /**
   * Private, so that only bind, after checking all sixteen children, can create an instance.
   */
  private ActivityFirmwareUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBoxBatteryDebug,
      @NonNull ConstraintLayout constraintLayoutFirmwareUpgradeState,
      @NonNull ConstraintLayout cslFirmwareUpgradeProcess, @NonNull ImageView ivOtaState,
      @NonNull ImageView ivOtaTop, @NonNull LayoutSoundEffectNoNetBinding layoutOtaNoNet,
      @NonNull LinearLayout linOtaPb, @NonNull LayoutOtaSucGroupBinding otaSucGroupState,
      @NonNull LayoutOtaTipGroupBinding otaTipGroup, @NonNull ProgressBar pbOtaProgress,
      @NonNull RecyclerView rvDeviceUpgradingList, @NonNull TitleBar titleBarView,
      @NonNull TextView tvOtaProgress, @NonNull TextView tvOtaRetry, @NonNull TextView tvOtaState,
      @NonNull TextView tvProgressTips) {
    this.rootView = rootView;
    this.btnBoxBatteryDebug = btnBoxBatteryDebug;
    this.constraintLayoutFirmwareUpgradeState = constraintLayoutFirmwareUpgradeState;
    this.cslFirmwareUpgradeProcess = cslFirmwareUpgradeProcess;
    this.ivOtaState = ivOtaState;
    this.ivOtaTop = ivOtaTop;
    this.layoutOtaNoNet = layoutOtaNoNet;
    this.linOtaPb = linOtaPb;
    this.otaSucGroupState = otaSucGroupState;
    this.otaTipGroup = otaTipGroup;
    this.pbOtaProgress = pbOtaProgress;
    this.rvDeviceUpgradingList = rvDeviceUpgradingList;
    this.titleBarView = titleBarView;
    this.tvOtaProgress = tvOtaProgress;
    this.tvOtaRetry = tvOtaRetry;
    this.tvOtaState = tvOtaState;
    this.tvProgressTips = tvProgressTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from it; attaching
    // is done by the addView call instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first missing one ends the search, so only that
      // id is reported even if later ones are missing too.
      id = R.id.btn_box_battery_debug;
      TextView btnBoxBatteryDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnBoxBatteryDebug == null) {
        break missingId;
      }

      id = R.id.constraint_layout_firmware_upgrade_state;
      ConstraintLayout constraintLayoutFirmwareUpgradeState = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutFirmwareUpgradeState == null) {
        break missingId;
      }

      id = R.id.csl_firmware_upgrade_process;
      ConstraintLayout cslFirmwareUpgradeProcess = ViewBindings.findChildViewById(rootView, id);
      if (cslFirmwareUpgradeProcess == null) {
        break missingId;
      }

      id = R.id.iv_ota_state;
      ImageView ivOtaState = ViewBindings.findChildViewById(rootView, id);
      if (ivOtaState == null) {
        break missingId;
      }

      id = R.id.iv_ota_top;
      ImageView ivOtaTop = ViewBindings.findChildViewById(rootView, id);
      if (ivOtaTop == null) {
        break missingId;
      }

      id = R.id.layout_ota_no_net;
      // Typed as plain View because it is only handed to the included layout's binding class, not
      // stored directly.
      View layoutOtaNoNet = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtaNoNet == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, before the later lookups, so that
      // included layout is bound even if a view further down turns out to be missing.
      LayoutSoundEffectNoNetBinding binding_layoutOtaNoNet = LayoutSoundEffectNoNetBinding.bind(layoutOtaNoNet);

      id = R.id.lin_ota_pb;
      LinearLayout linOtaPb = ViewBindings.findChildViewById(rootView, id);
      if (linOtaPb == null) {
        break missingId;
      }

      id = R.id.ota_suc_group_state;
      View otaSucGroupState = ViewBindings.findChildViewById(rootView, id);
      if (otaSucGroupState == null) {
        break missingId;
      }
      // Wraps the included view the same way; the field then exposes this wrapper, not the view
      // found above.
      LayoutOtaSucGroupBinding binding_otaSucGroupState = LayoutOtaSucGroupBinding.bind(otaSucGroupState);

      id = R.id.ota_tip_group;
      View otaTipGroup = ViewBindings.findChildViewById(rootView, id);
      if (otaTipGroup == null) {
        break missingId;
      }
      // The third and last included layout, wrapped in its binding before the remaining plain
      // lookups.
      LayoutOtaTipGroupBinding binding_otaTipGroup = LayoutOtaTipGroupBinding.bind(otaTipGroup);

      id = R.id.pb_ota_progress;
      ProgressBar pbOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbOtaProgress == null) {
        break missingId;
      }

      id = R.id.rv_device_upgrading_list;
      RecyclerView rvDeviceUpgradingList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceUpgradingList == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_ota_progress;
      TextView tvOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaProgress == null) {
        break missingId;
      }

      id = R.id.tv_ota_retry;
      TextView tvOtaRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaRetry == null) {
        break missingId;
      }

      id = R.id.tv_ota_state;
      TextView tvOtaState = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaState == null) {
        break missingId;
      }

      id = R.id.tv_progress_tips;
      TextView tvProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTips == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the three included layouts are passed as
      // their bindings, not as views.
      return new ActivityFirmwareUpgradeBinding((ConstraintLayout) rootView, btnBoxBatteryDebug,
          constraintLayoutFirmwareUpgradeState, cslFirmwareUpgradeProcess, ivOtaState, ivOtaTop,
          binding_layoutOtaNoNet, linOtaPb, binding_otaSucGroupState, binding_otaTipGroup,
          pbOtaProgress, rvDeviceUpgradingList, titleBarView, tvOtaProgress, tvOtaRetry, tvOtaState,
          tvProgressTips);
    }
    // id holds whichever lookup failed last, and getResourceName turns it into a name for the
    // message, e.g. a missing tv_ota_retry is reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
