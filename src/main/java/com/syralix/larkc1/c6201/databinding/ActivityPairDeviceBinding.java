/*
 * Ties the pair-device screen's layout to typed view references. inflate builds the
 * activity_pair_device layout and hands its root to bind, which looks up ten child views by id and
 * passes them, with the root, to the private constructor. The resulting object only holds these
 * references and keeps no other state. If any child is missing, bind stops at the first absent id
 * and throws rather than returning a partly filled binding, so callers get either every view or
 * none.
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

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLDevicePairedItemView;

public final class ActivityPairDeviceBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to ConstraintLayout in bind; it is private, so callers reach
   * it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctPairedDevice;

  /**
   * One of six HLDevicePairedItemView rows found in bind; all six share this view type and differ
   * only by their layout id.
   */
  @NonNull
  public final HLDevicePairedItemView earphoneLeftPairItem;

  @NonNull
  public final HLDevicePairedItemView earphoneRightPairItem;

  @NonNull
  public final HLDevicePairedItemView micOnePairItem;

  @NonNull
  public final HLDevicePairedItemView micTwoPairItem;

  @NonNull
  public final HLDevicePairedItemView remoteControlPairItem;

  @NonNull
  public final HLDevicePairedItemView soundCardPairItem;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvPairDeviceTitle;

  @NonNull
  public final TextView tvTipIntoPair;

  /**
   * Private, so instances are only built by bind after every lookup has succeeded, which is what
   * lets every field be marked non-null.
   */
  private ActivityPairDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctPairedDevice, @NonNull HLDevicePairedItemView earphoneLeftPairItem,
      @NonNull HLDevicePairedItemView earphoneRightPairItem,
      @NonNull HLDevicePairedItemView micOnePairItem,
      @NonNull HLDevicePairedItemView micTwoPairItem,
      @NonNull HLDevicePairedItemView remoteControlPairItem,
      @NonNull HLDevicePairedItemView soundCardPairItem, @NonNull TitleBar titleBarView,
      @NonNull TextView tvPairDeviceTitle, @NonNull TextView tvTipIntoPair) {
    this.rootView = rootView;
    this.ctPairedDevice = ctPairedDevice;
    this.earphoneLeftPairItem = earphoneLeftPairItem;
    this.earphoneRightPairItem = earphoneRightPairItem;
    this.micOnePairItem = micOnePairItem;
    this.micTwoPairItem = micTwoPairItem;
    this.remoteControlPairItem = remoteControlPairItem;
    this.soundCardPairItem = soundCardPairItem;
    this.titleBarView = titleBarView;
    this.tvPairDeviceTitle = tvPairDeviceTitle;
    this.tvTipIntoPair = tvTipIntoPair;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so the parent only
    // supplies layout parameters here and the root is attached below by addView. When
    // attachToParent is true, parent must be non-null, or addView is called on null.
    View root = inflater.inflate(R.layout.activity_pair_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairDeviceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // break missingId leaves this block with id still set to the failed lookup; reaching the
    // return means all ten views were found.
    missingId: {
      id = R.id.ct_paired_device;
      ConstraintLayout ctPairedDevice = ViewBindings.findChildViewById(rootView, id);
      if (ctPairedDevice == null) {
        break missingId;
      }

      id = R.id.earphone_left_pair_item;
      HLDevicePairedItemView earphoneLeftPairItem = ViewBindings.findChildViewById(rootView, id);
      if (earphoneLeftPairItem == null) {
        break missingId;
      }

      id = R.id.earphone_right_pair_item;
      HLDevicePairedItemView earphoneRightPairItem = ViewBindings.findChildViewById(rootView, id);
      if (earphoneRightPairItem == null) {
        break missingId;
      }

      id = R.id.mic_one_pair_item;
      HLDevicePairedItemView micOnePairItem = ViewBindings.findChildViewById(rootView, id);
      if (micOnePairItem == null) {
        break missingId;
      }

      id = R.id.mic_two_pair_item;
      HLDevicePairedItemView micTwoPairItem = ViewBindings.findChildViewById(rootView, id);
      if (micTwoPairItem == null) {
        break missingId;
      }

      id = R.id.remote_control_pair_item;
      HLDevicePairedItemView remoteControlPairItem = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlPairItem == null) {
        break missingId;
      }

      id = R.id.sound_card_pair_item;
      HLDevicePairedItemView soundCardPairItem = ViewBindings.findChildViewById(rootView, id);
      if (soundCardPairItem == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_pair_device_title;
      TextView tvPairDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPairDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip_into_pair;
      TextView tvTipIntoPair = ViewBindings.findChildViewById(rootView, id);
      if (tvTipIntoPair == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityPairDeviceBinding((ConstraintLayout) rootView, ctPairedDevice,
          earphoneLeftPairItem, earphoneRightPairItem, micOnePairItem, micTwoPairItem,
          remoteControlPairItem, soundCardPairItem, titleBarView, tvPairDeviceTitle, tvTipIntoPair);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
