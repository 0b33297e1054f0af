/*
 * Wraps an inflated ear-details layout and exposes each required child view as a final field, so
 * screen code avoids repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads or hand an existing root to bind. Both paths end in bind, which finds every
 * child by resource ID, fails on the first one absent, and only then calls the private
 * constructor. The object holds nothing but these view references, so it is usable only as long as
 * the view tree it was bound from.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;
import com.syralix.blemic.widget.BatteryClipView;

/**
 * Instances come only from bind, because the constructor is private, so every binding that exists
 * has all of its listed views present and non-null.
 */
public final class ActivityBleEarBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is private, so callers reach it only through the
   * ViewBinding interface method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button checkUpdateBtn;

  @NonNull
  public final ConstraintLayout clEarBattery;

  @NonNull
  public final ConstraintLayout clEarUpdateContent;

  @NonNull
  public final ConstraintLayout clEarVersion;

  @NonNull
  public final ConstraintLayout clSnView;

  @NonNull
  public final View divideLine;

  @NonNull
  public final View divideLine2;

  @NonNull
  public final View divideLine3;

  @NonNull
  public final ImageView ivEarPhone;

  @NonNull
  public final ConstraintLayout layoutBottomMenu;

  /**
   * The left and right battery views are typed as the custom BatteryClipView, so the layout must
   * declare that class for these IDs or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final BatteryClipView leftBattery;

  @NonNull
  public final ImageView leftBatteryImg;

  @NonNull
  public final TextView leftBatteryValue;

  @NonNull
  public final TextView leftSnName;

  @NonNull
  public final TextView leftSnValue;

  @NonNull
  public final TextView leftVersionName;

  @NonNull
  public final TextView leftVersionValue;

  @NonNull
  public final BatteryClipView rightBattery;

  @NonNull
  public final ImageView rightBatteryImg;

  @NonNull
  public final TextView rightBatteryValue;

  @NonNull
  public final TextView rightSnName;

  @NonNull
  public final TextView rightSnValue;

  @NonNull
  public final TextView rightVersionName;

  @NonNull
  public final TextView rightVersionValue;

  @NonNull
  public final TitleBar titleBarEar;

  @NonNull
  public final TextView tvEarName;

  @NonNull
  public final TextView tvEarNewVersion;

  @NonNull
  public final TextView tvEarVersion;

  @NonNull
  public final TextView tvLeftEar;

  @NonNull
  public final TextView tvRightEar;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final NestedScrollView updateContentScrollView;

  /**
   * Parameters are positional and many share the TextView type, so the argument order in bind must
   * match this list exactly; a swap still compiles but wires a field to the wrong view.
   */
  private ActivityBleEarBinding(@NonNull ConstraintLayout rootView, @NonNull Button checkUpdateBtn,
      @NonNull ConstraintLayout clEarBattery, @NonNull ConstraintLayout clEarUpdateContent,
      @NonNull ConstraintLayout clEarVersion, @NonNull ConstraintLayout clSnView,
      @NonNull View divideLine, @NonNull View divideLine2, @NonNull View divideLine3,
      @NonNull ImageView ivEarPhone, @NonNull ConstraintLayout layoutBottomMenu,
      @NonNull BatteryClipView leftBattery, @NonNull ImageView leftBatteryImg,
      @NonNull TextView leftBatteryValue, @NonNull TextView leftSnName, @NonNull TextView leftSnValue,
      @NonNull TextView leftVersionName, @NonNull TextView leftVersionValue,
      @NonNull BatteryClipView rightBattery, @NonNull ImageView rightBatteryImg,
      @NonNull TextView rightBatteryValue, @NonNull TextView rightSnName,
      @NonNull TextView rightSnValue, @NonNull TextView rightVersionName,
      @NonNull TextView rightVersionValue, @NonNull TitleBar titleBarEar,
      @NonNull TextView tvEarName, @NonNull TextView tvEarNewVersion,
      @NonNull TextView tvEarVersion, @NonNull TextView tvLeftEar, @NonNull TextView tvRightEar,
      @NonNull TextView tvUpdateContent, @NonNull TextView tvUpdateTitle,
      @NonNull NestedScrollView updateContentScrollView) {
    // Plain assignment with no checks; the fields are non-null only because bind rejects missing
    // views before calling here.
    this.rootView = rootView;
    this.checkUpdateBtn = checkUpdateBtn;
    this.clEarBattery = clEarBattery;
    this.clEarUpdateContent = clEarUpdateContent;
    this.clEarVersion = clEarVersion;
    this.clSnView = clSnView;
    this.divideLine = divideLine;
    this.divideLine2 = divideLine2;
    this.divideLine3 = divideLine3;
    this.ivEarPhone = ivEarPhone;
    this.layoutBottomMenu = layoutBottomMenu;
    this.leftBattery = leftBattery;
    this.leftBatteryImg = leftBatteryImg;
    this.leftBatteryValue = leftBatteryValue;
    this.leftSnName = leftSnName;
    this.leftSnValue = leftSnValue;
    this.leftVersionName = leftVersionName;
    this.leftVersionValue = leftVersionValue;
    this.rightBattery = rightBattery;
    this.rightBatteryImg = rightBatteryImg;
    this.rightBatteryValue = rightBatteryValue;
    this.rightSnName = rightSnName;
    this.rightSnValue = rightSnValue;
    this.rightVersionName = rightVersionName;
    this.rightVersionValue = rightVersionValue;
    this.titleBarEar = titleBarEar;
    this.tvEarName = tvEarName;
    this.tvEarNewVersion = tvEarNewVersion;
    this.tvEarVersion = tvEarVersion;
    this.tvLeftEar = tvLeftEar;
    this.tvRightEar = tvRightEar;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateTitle = tvUpdateTitle;
    this.updateContentScrollView = updateContentScrollView;
  }

  /**
   * Returns the root that was given to bind, narrowed to ConstraintLayout; repeated calls give the
   * same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityBleEarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static ActivityBleEarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the inflater returns
    // the layout's own root rather than parent; parent is still passed so the root's layout params
    // are generated from it.
    View root = inflater.inflate(R.layout.activity_ble_ear, parent, false);
    // Attaching by hand keeps root pointing at the inflated layout for bind; with attachToParent
    // true and parent null this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the root has already been added to
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Accepts any view that already holds this layout, not only one from inflate; the root must be a
   * ConstraintLayout or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ActivityBleEarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // The labeled block is a single exit for failures: each lookup stores its ID in id first, and
    // break jumps past the block with that ID still set.
    missingId: {
      // Lookups run in this fixed order, which decides the reported ID when several views are
      // missing; for example, if both tv_ear_name and tv_update_title are absent, only tv_ear_name
      // is named.
      id = R.id.check_update_btn;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when rootView is not a ViewGroup, in which case this first ID is the one reported.
      Button checkUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdateBtn == null) {
        break missingId;
      }

      id = R.id.cl_ear_battery;
      ConstraintLayout clEarBattery = ViewBindings.findChildViewById(rootView, id);
      if (clEarBattery == null) {
        break missingId;
      }

      id = R.id.cl_ear_update_content;
      ConstraintLayout clEarUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (clEarUpdateContent == null) {
        break missingId;
      }

      id = R.id.cl_ear_version;
      ConstraintLayout clEarVersion = ViewBindings.findChildViewById(rootView, id);
      if (clEarVersion == null) {
        break missingId;
      }

      id = R.id.cl_sn_view;
      ConstraintLayout clSnView = ViewBindings.findChildViewById(rootView, id);
      if (clSnView == null) {
        break missingId;
      }

      id = R.id.divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.divide_line2;
      View divideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (divideLine2 == null) {
        break missingId;
      }

      id = R.id.divide_line3;
      View divideLine3 = ViewBindings.findChildViewById(rootView, id);
      if (divideLine3 == null) {
        break missingId;
      }

      id = R.id.iv_ear_phone;
      ImageView ivEarPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivEarPhone == null) {
        break missingId;
      }

      id = R.id.layout_bottom_menu;
      ConstraintLayout layoutBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomMenu == null) {
        break missingId;
      }

      id = R.id.left_battery;
      BatteryClipView leftBattery = ViewBindings.findChildViewById(rootView, id);
      if (leftBattery == null) {
        break missingId;
      }

      id = R.id.left_battery_img;
      ImageView leftBatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (leftBatteryImg == null) {
        break missingId;
      }

      id = R.id.left_battery_value;
      TextView leftBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (leftBatteryValue == null) {
        break missingId;
      }

      id = R.id.left_sn_name;
      TextView leftSnName = ViewBindings.findChildViewById(rootView, id);
      if (leftSnName == null) {
        break missingId;
      }

      id = R.id.left_sn_value;
      TextView leftSnValue = ViewBindings.findChildViewById(rootView, id);
      if (leftSnValue == null) {
        break missingId;
      }

      id = R.id.left_version_name;
      TextView leftVersionName = ViewBindings.findChildViewById(rootView, id);
      if (leftVersionName == null) {
        break missingId;
      }

      id = R.id.left_version_value;
      TextView leftVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (leftVersionValue == null) {
        break missingId;
      }

      id = R.id.right_battery;
      BatteryClipView rightBattery = ViewBindings.findChildViewById(rootView, id);
      if (rightBattery == null) {
        break missingId;
      }

      id = R.id.right_battery_img;
      ImageView rightBatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (rightBatteryImg == null) {
        break missingId;
      }

      id = R.id.right_battery_value;
      TextView rightBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (rightBatteryValue == null) {
        break missingId;
      }

      id = R.id.right_sn_name;
      TextView rightSnName = ViewBindings.findChildViewById(rootView, id);
      if (rightSnName == null) {
        break missingId;
      }

      id = R.id.right_sn_value;
      TextView rightSnValue = ViewBindings.findChildViewById(rootView, id);
      if (rightSnValue == null) {
        break missingId;
      }

      id = R.id.right_version_name;
      TextView rightVersionName = ViewBindings.findChildViewById(rootView, id);
      if (rightVersionName == null) {
        break missingId;
      }

      id = R.id.right_version_value;
      TextView rightVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (rightVersionValue == null) {
        break missingId;
      }

      id = R.id.title_bar_ear;
      TitleBar titleBarEar = ViewBindings.findChildViewById(rootView, id);
      if (titleBarEar == null) {
        break missingId;
      }

      id = R.id.tv_ear_name;
      TextView tvEarName = ViewBindings.findChildViewById(rootView, id);
      if (tvEarName == null) {
        break missingId;
      }

      id = R.id.tv_ear_new_version;
      TextView tvEarNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvEarNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_ear_version;
      TextView tvEarVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvEarVersion == null) {
        break missingId;
      }

      id = R.id.tv_left_ear;
      TextView tvLeftEar = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar == null) {
        break missingId;
      }

      id = R.id.tv_right_ear;
      TextView tvRightEar = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar == null) {
        break missingId;
      }

      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.update_content_scroll_view;
      NestedScrollView updateContentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (updateContentScrollView == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded.
      return new ActivityBleEarBinding((ConstraintLayout) rootView, checkUpdateBtn, clEarBattery,
          clEarUpdateContent, clEarVersion, clSnView, divideLine, divideLine2, divideLine3,
          ivEarPhone, layoutBottomMenu, leftBattery, leftBatteryImg, leftBatteryValue, leftSnName,
          leftSnValue, leftVersionName, leftVersionValue, rightBattery, rightBatteryImg,
          rightBatteryValue, rightSnName, rightSnValue, rightVersionName, rightVersionValue,
          titleBarEar, tvEarName, tvEarNewVersion, tvEarVersion, tvLeftEar, tvRightEar,
          tvUpdateContent, tvUpdateTitle, updateContentScrollView);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry such as one
    // ending in id/check_update_btn, so the error names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also propagates out of inflate, so a layout edit that drops or renames any of
    // these IDs fails when the layout is inflated rather than when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
