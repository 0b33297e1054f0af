/*
 * Gives typed, non-null references to the ConstraintLayout root of the new_version_dialog_view
 * layout and twenty views inside it, so callers never look views up by id themselves. Both inflate
 * overloads end in bind, which finds every required child, fails on the first missing one and only
 * then builds an instance through the private constructor. Every field is final and set once, so a
 * binding always reflects the one hierarchy it was built from. getRoot hands back that hierarchy
 * for a dialog or parent to display.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.blemic.R;

/**
 * Instances come only from bind, so holding one means all twenty lookups succeeded against the
 * same root.
 */
public final class NewVersionDialogViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is what the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The box, ear, mic and rx views follow one naming pattern of a ConstraintLayout with a
   * NewVersion and a NewVersionNumber text view, found by matching ids in bind.
   */
  @NonNull
  public final TextView boxNewVersion;

  @NonNull
  public final TextView boxNewVersionNumber;

  @NonNull
  public final ConstraintLayout boxNewVersionView;

  @NonNull
  public final LinearLayout btnView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView earNewVersion;

  @NonNull
  public final TextView earNewVersionNumber;

  @NonNull
  public final ConstraintLayout earNewVersionView;

  @NonNull
  public final ImageView ivUpgradeIcon;

  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView micNewVersion;

  @NonNull
  public final TextView micNewVersionNumber;

  @NonNull
  public final ConstraintLayout micNewVersionView;

  @NonNull
  public final TextView rxNewVersion;

  @NonNull
  public final TextView rxNewVersionNumber;

  @NonNull
  public final ConstraintLayout rxNewVersionView;

  @NonNull
  public final TextView tvFindNewVersion;

  @NonNull
  public final TextView tvVersionContent;

  private NewVersionDialogViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView boxNewVersion,
      @NonNull TextView boxNewVersionNumber, @NonNull ConstraintLayout boxNewVersionView,
      @NonNull LinearLayout btnView, @NonNull Button cancelBtn, @NonNull Button confirmBtn,
      @NonNull TextView earNewVersion, @NonNull TextView earNewVersionNumber,
      @NonNull ConstraintLayout earNewVersionView, @NonNull ImageView ivUpgradeIcon,
      @NonNull View line, @NonNull View line2, @NonNull TextView micNewVersion,
      @NonNull TextView micNewVersionNumber, @NonNull ConstraintLayout micNewVersionView,
      @NonNull TextView rxNewVersion, @NonNull TextView rxNewVersionNumber,
      @NonNull ConstraintLayout rxNewVersionView, @NonNull TextView tvFindNewVersion,
      @NonNull TextView tvVersionContent) {
    this.rootView = rootView;
    this.boxNewVersion = boxNewVersion;
    this.boxNewVersionNumber = boxNewVersionNumber;
    this.boxNewVersionView = boxNewVersionView;
    this.btnView = btnView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.earNewVersion = earNewVersion;
    this.earNewVersionNumber = earNewVersionNumber;
    this.earNewVersionView = earNewVersionView;
    this.ivUpgradeIcon = ivUpgradeIcon;
    this.line = line;
    this.line2 = line2;
    this.micNewVersion = micNewVersion;
    this.micNewVersionNumber = micNewVersionNumber;
    this.micNewVersionView = micNewVersionView;
    this.rxNewVersion = rxNewVersion;
    this.rxNewVersionNumber = rxNewVersionNumber;
    this.rxNewVersionView = rxNewVersionView;
    this.tvFindNewVersion = tvFindNewVersion;
    this.tvVersionContent = tvVersionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, so adding it to a window shows every view
    // referenced by the fields.
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the XML root are not applied to any container, and
   * the caller must place getRoot() somewhere itself.
   */
  @NonNull
  public static NewVersionDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewVersionDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the returned view while parent still supplies layout params;
    // with true, LayoutInflater would return parent, and bind would search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.new_version_dialog_view, parent, false);
    // A true flag with a null parent throws NullPointerException here, so callers that attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, for example a layout inflated elsewhere, as long as it
   * contains all twenty ids and its root is a ConstraintLayout.
   */
  @NonNull
  public static NewVersionDialogViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that after a break it still names the absent view; lookups
    // stop at the first miss, so if cancel_btn and line2 are both absent only cancel_btn is
    // reported.
    missingId: {
      id = R.id.box_new_version;
      TextView boxNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (boxNewVersion == null) {
        break missingId;
      }

      id = R.id.box_new_version_number;
      TextView boxNewVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (boxNewVersionNumber == null) {
        break missingId;
      }

      id = R.id.box_new_version_view;
      ConstraintLayout boxNewVersionView = ViewBindings.findChildViewById(rootView, id);
      if (boxNewVersionView == null) {
        break missingId;
      }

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

      id = R.id.ear_new_version;
      TextView earNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (earNewVersion == null) {
        break missingId;
      }

      id = R.id.ear_new_version_number;
      TextView earNewVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (earNewVersionNumber == null) {
        break missingId;
      }

      id = R.id.ear_new_version_view;
      ConstraintLayout earNewVersionView = ViewBindings.findChildViewById(rootView, id);
      if (earNewVersionView == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_icon;
      ImageView ivUpgradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.mic_new_version;
      TextView micNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (micNewVersion == null) {
        break missingId;
      }

      id = R.id.mic_new_version_number;
      TextView micNewVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (micNewVersionNumber == null) {
        break missingId;
      }

      id = R.id.mic_new_version_view;
      ConstraintLayout micNewVersionView = ViewBindings.findChildViewById(rootView, id);
      if (micNewVersionView == null) {
        break missingId;
      }

      id = R.id.rx_new_version;
      TextView rxNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (rxNewVersion == null) {
        break missingId;
      }

      id = R.id.rx_new_version_number;
      TextView rxNewVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (rxNewVersionNumber == null) {
        break missingId;
      }

      id = R.id.rx_new_version_view;
      ConstraintLayout rxNewVersionView = ViewBindings.findChildViewById(rootView, id);
      if (rxNewVersionView == null) {
        break missingId;
      }

      id = R.id.tv_find_new_version;
      TextView tvFindNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFindNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_content;
      TextView tvVersionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if every
      // child id was found.
      return new NewVersionDialogViewBinding((ConstraintLayout) rootView, boxNewVersion,
          boxNewVersionNumber, boxNewVersionView, btnView, cancelBtn, confirmBtn, earNewVersion,
          earNewVersionNumber, earNewVersionView, ivUpgradeIcon, line, line2, micNewVersion,
          micNewVersionNumber, micNewVersionView, rxNewVersion, rxNewVersionNumber,
          rxNewVersionView, tvFindNewVersion, tvVersionContent);
    }
    // getResourceName yields the package:type/entry form, so a missing confirm_btn is reported as
    // com.syralix.blemic:id/confirm_btn rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
