/*
 * Binds the activity_firmware_upgrade_6303 layout: two ConstraintLayout sections, images, a
 * LinearLayout, a ProgressBar, a RecyclerView, a TitleBar, five TextViews and an included layout
 * with its own binding. inflate creates the tree and passes its root to bind. bind resolves the
 * fourteen children in a fixed order, building the nested binding as soon as its include root is
 * found. It either returns an instance with every field set and non-null, or throws naming the
 * first child it could not find.
 */
package com.syralix.larkc1.c6303.databinding;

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
import com.syralix.larkc1.c6303.R;

public final class ActivityFirmwareUpgrade6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutFirmwareUpgradeState;

  @NonNull
  public final ConstraintLayout cslFirmwareUpgradeProcess;

  @NonNull
  public final ImageView ivOtaState;

  @NonNull
  public final ImageView ivOtaTop;

  @NonNull
  public final LinearLayout linOtaPb;

  /**
   * Unlike the other fields this is a binding, not a view; the views of the included ota_tip_group
   * layout are reached through its own fields.
   */
  @NonNull
  public final LayoutOtaTipGroup6303Binding otaTipGroup;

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
  public final TextView tvOtaStateDesc;

  @NonNull
  public final TextView tvProgressTips;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private ActivityFirmwareUpgrade6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutFirmwareUpgradeState,
      @NonNull ConstraintLayout cslFirmwareUpgradeProcess, @NonNull ImageView ivOtaState,
      @NonNull ImageView ivOtaTop, @NonNull LinearLayout linOtaPb,
      @NonNull LayoutOtaTipGroup6303Binding otaTipGroup, @NonNull ProgressBar pbOtaProgress,
      @NonNull RecyclerView rvDeviceUpgradingList, @NonNull TitleBar titleBarView,
      @NonNull TextView tvOtaProgress, @NonNull TextView tvOtaRetry, @NonNull TextView tvOtaState,
      @NonNull TextView tvOtaStateDesc, @NonNull TextView tvProgressTips) {
    this.rootView = rootView;
    this.constraintLayoutFirmwareUpgradeState = constraintLayoutFirmwareUpgradeState;
    this.cslFirmwareUpgradeProcess = cslFirmwareUpgradeProcess;
    this.ivOtaState = ivOtaState;
    this.ivOtaTop = ivOtaTop;
    this.linOtaPb = linOtaPb;
    this.otaTipGroup = otaTipGroup;
    this.pbOtaProgress = pbOtaProgress;
    this.rvDeviceUpgradingList = rvDeviceUpgradingList;
    this.titleBarView = titleBarView;
    this.tvOtaProgress = tvOtaProgress;
    this.tvOtaRetry = tvOtaRetry;
    this.tvOtaState = tvOtaState;
    this.tvOtaStateDesc = tvOtaStateDesc;
    this.tvProgressTips = tvProgressTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root of the whole screen, not any of the inner ConstraintLayout
    // sections.
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpgrade6303Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent provides layout params and the root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgrade6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value the layout root so bind searches the right tree;
    // attachToParent true then needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade_6303, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgrade6303Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // Each id is stored before its lookup; on the first null the block is left and id names that
      // view, for example R.id.iv_ota_top if only that image were missing.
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

      id = R.id.lin_ota_pb;
      LinearLayout linOtaPb = ViewBindings.findChildViewById(rootView, id);
      if (linOtaPb == null) {
        break missingId;
      }

      // The include is first found as a plain View, since only its id is known here; a missing
      // include breaks out like any other child.
      id = R.id.ota_tip_group;
      View otaTipGroup = ViewBindings.findChildViewById(rootView, id);
      if (otaTipGroup == null) {
        break missingId;
      }
      // The include root is passed to the nested binding's bind, which resolves the views inside
      // the include; this runs before the remaining lookups, so it happens before pb_ota_progress
      // and the later children are checked.
      LayoutOtaTipGroup6303Binding binding_otaTipGroup = LayoutOtaTipGroup6303Binding.bind(otaTipGroup);

      // After the nested bind, id is reassigned as usual, so a later miss still reports its own id
      // rather than ota_tip_group.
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

      id = R.id.tv_ota_state_desc;
      TextView tvOtaStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaStateDesc == null) {
        break missingId;
      }

      id = R.id.tv_progress_tips;
      TextView tvProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTips == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast needs a ConstraintLayout root,
      // and the nested binding is stored in place of the raw include view.
      return new ActivityFirmwareUpgrade6303Binding((ConstraintLayout) rootView,
          constraintLayoutFirmwareUpgradeState, cslFirmwareUpgradeProcess, ivOtaState, ivOtaTop,
          linOtaPb, binding_otaTipGroup, pbOtaProgress, rvDeviceUpgradingList, titleBarView,
          tvOtaProgress, tvOtaRetry, tvOtaState, tvOtaStateDesc, tvProgressTips);
    }
    // getResourceName turns the failing id into its resource name so the NullPointerException
    // message identifies which required view the layout lacks; later missing views go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
