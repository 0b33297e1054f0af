/*
 * Gives typed references to the views of the ble_upgrade_view layout, so callers need no lookups
 * of their own. Callers get an instance from inflate, which creates the layout and passes its root
 * to bind, or by calling bind on a root that is already inflated. bind checks fifteen child ids in
 * a fixed order and builds the object only when all of them are found. Otherwise it throws, naming
 * the first id it could not find. Every field is final and set once in the private constructor, so
 * an instance keeps pointing at one view tree.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.blemic.R;

public final class BleUpgradeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final Button gotItBtn;

  @NonNull
  public final ImageView ivTipView;

  @NonNull
  public final ImageView ivUpgradeIcon;

  @NonNull
  public final ConstraintLayout tipContentView;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvUpgradeTip;

  @NonNull
  public final ProgressBar upgradeProgressbar;

  @NonNull
  public final TextView upgradeTip;

  @NonNull
  public final TextView upgradeTip1;

  @NonNull
  public final ConstraintLayout upgradeTipView;

  @NonNull
  public final ConstraintLayout upgradingView;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view, so no field
   * is ever null.
   */
  private BleUpgradeViewBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnView,
      @NonNull Button cancelBtn, @NonNull Button confirmBtn, @NonNull Button gotItBtn,
      @NonNull ImageView ivTipView, @NonNull ImageView ivUpgradeIcon,
      @NonNull ConstraintLayout tipContentView, @NonNull TextView tvNote,
      @NonNull TextView tvTipContent, @NonNull TextView tvUpgradeTip,
      @NonNull ProgressBar upgradeProgressbar, @NonNull TextView upgradeTip,
      @NonNull TextView upgradeTip1, @NonNull ConstraintLayout upgradeTipView,
      @NonNull ConstraintLayout upgradingView) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.gotItBtn = gotItBtn;
    this.ivTipView = ivTipView;
    this.ivUpgradeIcon = ivUpgradeIcon;
    this.tipContentView = tipContentView;
    this.tvNote = tvNote;
    this.tvTipContent = tvTipContent;
    this.tvUpgradeTip = tvUpgradeTip;
    this.upgradeProgressbar = upgradeProgressbar;
    this.upgradeTip = upgradeTip;
    this.upgradeTip1 = upgradeTip1;
    this.upgradeTipView = upgradeTipView;
    this.upgradingView = upgradingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, typed as ConstraintLayout; showing it shows every
    // view held by the other fields.
    return rootView;
  }

  @NonNull
  public static BleUpgradeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller has to add getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleUpgradeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that the inflater can build layout params
    // for that parent, while the attaching is left to the next step.
    View root = inflater.inflate(R.layout.ble_upgrade_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; a null parent then throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleUpgradeViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in field order. If btn_view is found but cancel_btn is not, id still holds
    // R.id.cancel_btn at the break, and the error names that id even if later views are also
    // missing.
    missingId: {
      id = R.id.btn_view;
      LinearLayout btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.got_it_btn;
      Button gotItBtn = ViewBindings.findChildViewById(rootView, id);
      if (gotItBtn == null) {
        break missingId;
      }

      id = R.id.iv_tip_view;
      ImageView ivTipView = ViewBindings.findChildViewById(rootView, id);
      if (ivTipView == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_icon;
      ImageView ivUpgradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.tip_content_view;
      ConstraintLayout tipContentView = ViewBindings.findChildViewById(rootView, id);
      if (tipContentView == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_tip_content;
      TextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipContent == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_tip;
      TextView tvUpgradeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeTip == null) {
        break missingId;
      }

      id = R.id.upgrade_progressbar;
      ProgressBar upgradeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressbar == null) {
        break missingId;
      }

      id = R.id.upgrade_tip;
      TextView upgradeTip = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTip == null) {
        break missingId;
      }

      id = R.id.upgrade_tip1;
      TextView upgradeTip1 = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTip1 == null) {
        break missingId;
      }

      id = R.id.upgrade_tip_view;
      ConstraintLayout upgradeTipView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTipView == null) {
        break missingId;
      }

      id = R.id.upgrading_view;
      ConstraintLayout upgradingView = ViewBindings.findChildViewById(rootView, id);
      if (upgradingView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of any other type fails here with
      // a ClassCastException rather than the missing-view error.
      return new BleUpgradeViewBinding((ConstraintLayout) rootView, btnView, cancelBtn, confirmBtn,
          gotItBtn, ivTipView, ivUpgradeIcon, tipContentView, tvNote, tvTipContent, tvUpgradeTip,
          upgradeProgressbar, upgradeTip, upgradeTip1, upgradeTipView, upgradingView);
    }
    // getResourceName turns the integer id into its full name, in the form package:id/entry, so
    // the message names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
