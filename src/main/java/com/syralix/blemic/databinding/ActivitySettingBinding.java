/*
 * Turns the view tree of R.layout.activity_setting into one object with a final field for each
 * view the code needs, so callers reach each view by name. Both inflate overloads build the tree
 * and hand it to bind. bind is the single path that creates an instance. It looks up every view
 * below the root in a fixed order and calls the private constructor only once all of them were
 * found. If any lookup fails, no object is built and a NullPointerException names the first
 * missing id; the root itself must be a ConstraintLayout because bind casts it before storing it.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

/**
 * Instances come only from bind, so every public field holds a view from the same tree as the
 * root, and none is null for the life of the object.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icBatteryHealth;

  @NonNull
  public final ImageView icFactoryReset;

  @NonNull
  public final ImageView icInstruction;

  @NonNull
  public final ImageView icLaboratory;

  @NonNull
  public final ImageView icModeSwitch;

  @NonNull
  public final ImageView icPairDevices;

  @NonNull
  public final ImageView icSignalMode;

  @NonNull
  public final ImageView icVersion;

  @NonNull
  public final ImageView icVersionBack;

  @NonNull
  public final ImageView icVocalTrack;

  @NonNull
  public final RelativeLayout itemBatteryHealth;

  @NonNull
  public final RelativeLayout itemFactoryReset;

  @NonNull
  public final RelativeLayout itemInstruction;

  @NonNull
  public final RelativeLayout itemLaboratory;

  @NonNull
  public final RelativeLayout itemModeSwitch;

  @NonNull
  public final RelativeLayout itemPairDevices;

  @NonNull
  public final RelativeLayout itemSignalMode;

  /**
   * Unlike the other item rows this one is typed ConstraintLayout. The type declared here, in the
   * constructor and in bind must match the view the layout gives this id, or the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout itemVersion;

  @NonNull
  public final RelativeLayout itemVersionBack;

  @NonNull
  public final RelativeLayout itemVersionInfo;

  @NonNull
  public final RelativeLayout itemVocalTrack;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBatteryHealth;

  @NonNull
  public final ImageView ivLaboratory;

  @NonNull
  public final ImageView ivPairDevices;

  @NonNull
  public final ImageView ivSignalArrow;

  @NonNull
  public final ImageView ivVersionBack;

  @NonNull
  public final LinearLayout llCommSetLayout;

  @NonNull
  public final ImageView redDotVersion;

  @NonNull
  public final TitleBar titleBarSetting;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvSetCommon;

  @NonNull
  public final TextView tvSignalMode;

  /**
   * Stores the views exactly as bind found them and checks nothing itself, so the non-null
   * guarantee rests on bind being the only caller.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icBatteryHealth, @NonNull ImageView icFactoryReset,
      @NonNull ImageView icInstruction, @NonNull ImageView icLaboratory,
      @NonNull ImageView icModeSwitch, @NonNull ImageView icPairDevices,
      @NonNull ImageView icSignalMode, @NonNull ImageView icVersion,
      @NonNull ImageView icVersionBack, @NonNull ImageView icVocalTrack,
      @NonNull RelativeLayout itemBatteryHealth, @NonNull RelativeLayout itemFactoryReset,
      @NonNull RelativeLayout itemInstruction, @NonNull RelativeLayout itemLaboratory,
      @NonNull RelativeLayout itemModeSwitch, @NonNull RelativeLayout itemPairDevices,
      @NonNull RelativeLayout itemSignalMode, @NonNull ConstraintLayout itemVersion,
      @NonNull RelativeLayout itemVersionBack, @NonNull RelativeLayout itemVersionInfo,
      @NonNull RelativeLayout itemVocalTrack, @NonNull ImageView ivArrow,
      @NonNull ImageView ivBatteryHealth, @NonNull ImageView ivLaboratory,
      @NonNull ImageView ivPairDevices, @NonNull ImageView ivSignalArrow,
      @NonNull ImageView ivVersionBack, @NonNull LinearLayout llCommSetLayout,
      @NonNull ImageView redDotVersion, @NonNull TitleBar titleBarSetting,
      @NonNull TextView tvMode, @NonNull TextView tvSetCommon, @NonNull TextView tvSignalMode) {
    this.rootView = rootView;
    this.icBatteryHealth = icBatteryHealth;
    this.icFactoryReset = icFactoryReset;
    this.icInstruction = icInstruction;
    this.icLaboratory = icLaboratory;
    this.icModeSwitch = icModeSwitch;
    this.icPairDevices = icPairDevices;
    this.icSignalMode = icSignalMode;
    this.icVersion = icVersion;
    this.icVersionBack = icVersionBack;
    this.icVocalTrack = icVocalTrack;
    this.itemBatteryHealth = itemBatteryHealth;
    this.itemFactoryReset = itemFactoryReset;
    this.itemInstruction = itemInstruction;
    this.itemLaboratory = itemLaboratory;
    this.itemModeSwitch = itemModeSwitch;
    this.itemPairDevices = itemPairDevices;
    this.itemSignalMode = itemSignalMode;
    this.itemVersion = itemVersion;
    this.itemVersionBack = itemVersionBack;
    this.itemVersionInfo = itemVersionInfo;
    this.itemVocalTrack = itemVocalTrack;
    this.ivArrow = ivArrow;
    this.ivBatteryHealth = ivBatteryHealth;
    this.ivLaboratory = ivLaboratory;
    this.ivPairDevices = ivPairDevices;
    this.ivSignalArrow = ivSignalArrow;
    this.ivVersionBack = ivVersionBack;
    this.llCommSetLayout = llCommSetLayout;
    this.redDotVersion = redDotVersion;
    this.titleBarSetting = titleBarSetting;
    this.tvMode = tvMode;
    this.tvSetCommon = tvSetCommon;
    this.tvSignalMode = tvSignalMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object that was passed to bind, which is an ancestor of every view held in the
    // fields.
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree is created detached, and LayoutInflater builds no
    // LayoutParams from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams that fit that
    // parent while leaving the view detached; attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly; when it is false, parent may be null and the root comes back unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // The labeled block is a single exit for every failed lookup: a break jumps past the return to
    // the code that reports id, so each lookup needs only one null check.
    missingId: {
      // The order of lookups decides which id is reported when several are absent: only the first
      // missing one in this sequence is named, and later ones are never checked.
      id = R.id.ic_battery_health;
      // findChildViewById searches the children of rootView and their descendants, and returns
      // null for every id if rootView is not a ViewGroup. The result is cast to ImageView at the
      // assignment, so a view of another type under this id throws a ClassCastException instead of
      // yielding null.
      ImageView icBatteryHealth = ViewBindings.findChildViewById(rootView, id);
      if (icBatteryHealth == null) {
        break missingId;
      }

      // If ic_battery_health is found but ic_factory_reset is not, the break leaves id equal to
      // R.id.ic_factory_reset. The message built after the block then ends with a name of the form
      // package:id/ic_factory_reset.
      id = R.id.ic_factory_reset;
      ImageView icFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (icFactoryReset == null) {
        break missingId;
      }

      id = R.id.ic_instruction;
      ImageView icInstruction = ViewBindings.findChildViewById(rootView, id);
      if (icInstruction == null) {
        break missingId;
      }

      id = R.id.ic_laboratory;
      ImageView icLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (icLaboratory == null) {
        break missingId;
      }

      id = R.id.ic_mode_switch;
      ImageView icModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (icModeSwitch == null) {
        break missingId;
      }

      id = R.id.ic_pair_devices;
      ImageView icPairDevices = ViewBindings.findChildViewById(rootView, id);
      if (icPairDevices == null) {
        break missingId;
      }

      id = R.id.ic_signal_mode;
      ImageView icSignalMode = ViewBindings.findChildViewById(rootView, id);
      if (icSignalMode == null) {
        break missingId;
      }

      id = R.id.ic_version;
      ImageView icVersion = ViewBindings.findChildViewById(rootView, id);
      if (icVersion == null) {
        break missingId;
      }

      id = R.id.ic_version_back;
      ImageView icVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (icVersionBack == null) {
        break missingId;
      }

      id = R.id.ic_vocal_track;
      ImageView icVocalTrack = ViewBindings.findChildViewById(rootView, id);
      if (icVocalTrack == null) {
        break missingId;
      }

      id = R.id.item_battery_health;
      RelativeLayout itemBatteryHealth = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryHealth == null) {
        break missingId;
      }

      id = R.id.item_factory_reset;
      RelativeLayout itemFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (itemFactoryReset == null) {
        break missingId;
      }

      id = R.id.item_instruction;
      RelativeLayout itemInstruction = ViewBindings.findChildViewById(rootView, id);
      if (itemInstruction == null) {
        break missingId;
      }

      id = R.id.item_laboratory;
      RelativeLayout itemLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (itemLaboratory == null) {
        break missingId;
      }

      id = R.id.item_mode_switch;
      RelativeLayout itemModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemModeSwitch == null) {
        break missingId;
      }

      id = R.id.item_pair_devices;
      RelativeLayout itemPairDevices = ViewBindings.findChildViewById(rootView, id);
      if (itemPairDevices == null) {
        break missingId;
      }

      id = R.id.item_signal_mode;
      RelativeLayout itemSignalMode = ViewBindings.findChildViewById(rootView, id);
      if (itemSignalMode == null) {
        break missingId;
      }

      id = R.id.item_version;
      ConstraintLayout itemVersion = ViewBindings.findChildViewById(rootView, id);
      if (itemVersion == null) {
        break missingId;
      }

      id = R.id.item_version_back;
      RelativeLayout itemVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (itemVersionBack == null) {
        break missingId;
      }

      id = R.id.item_version_info;
      RelativeLayout itemVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemVersionInfo == null) {
        break missingId;
      }

      id = R.id.item_vocal_track;
      RelativeLayout itemVocalTrack = ViewBindings.findChildViewById(rootView, id);
      if (itemVocalTrack == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_battery_health;
      ImageView ivBatteryHealth = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryHealth == null) {
        break missingId;
      }

      id = R.id.iv_laboratory;
      ImageView ivLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (ivLaboratory == null) {
        break missingId;
      }

      id = R.id.iv_pair_devices;
      ImageView ivPairDevices = ViewBindings.findChildViewById(rootView, id);
      if (ivPairDevices == null) {
        break missingId;
      }

      id = R.id.iv_signal_arrow;
      ImageView ivSignalArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSignalArrow == null) {
        break missingId;
      }

      id = R.id.iv_version_back;
      ImageView ivVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (ivVersionBack == null) {
        break missingId;
      }

      id = R.id.ll_comm_set_layout;
      LinearLayout llCommSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCommSetLayout == null) {
        break missingId;
      }

      id = R.id.red_dot_version;
      ImageView redDotVersion = ViewBindings.findChildViewById(rootView, id);
      if (redDotVersion == null) {
        break missingId;
      }

      id = R.id.title_bar_setting;
      TitleBar titleBarSetting = ViewBindings.findChildViewById(rootView, id);
      if (titleBarSetting == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_set_common;
      TextView tvSetCommon = ViewBindings.findChildViewById(rootView, id);
      if (tvSetCommon == null) {
        break missingId;
      }

      id = R.id.tv_signal_mode;
      TextView tvSignalMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSignalMode == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded. The cast of rootView happens here, so a root
      // that is not a ConstraintLayout throws a ClassCastException only after every child was
      // found.
      return new ActivitySettingBinding((ConstraintLayout) rootView, icBatteryHealth,
          icFactoryReset, icInstruction, icLaboratory, icModeSwitch, icPairDevices, icSignalMode,
          icVersion, icVersionBack, icVocalTrack, itemBatteryHealth, itemFactoryReset,
          itemInstruction, itemLaboratory, itemModeSwitch, itemPairDevices, itemSignalMode,
          itemVersion, itemVersionBack, itemVersionInfo, itemVocalTrack, ivArrow, ivBatteryHealth,
          ivLaboratory, ivPairDevices, ivSignalArrow, ivVersionBack, llCommSetLayout, redDotVersion,
          titleBarSetting, tvMode, tvSetCommon, tvSignalMode);
    }
    // Only reached through a break, with id holding the id of the first view not found.
    // getResourceName turns it into a package:type/entry name, and throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is reported as a NullPointerException whose message
    // carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
