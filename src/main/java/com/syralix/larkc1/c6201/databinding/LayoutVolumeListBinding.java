/*
 * Holds direct references to the ten child views of a volume-list layout whose root is a
 * ConstraintLayout, so callers reach them as fields instead of repeated id lookups. Either inflate
 * overload creates the view tree and hands it to bind, which looks each child up by id in a fixed
 * order and passes them all to the private constructor. bind can also be called on a tree inflated
 * elsewhere. No instance is built unless every child is found, so every public field is non-null
 * once an instance exists, and none of them changes afterwards.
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
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView;

public final class LayoutVolumeListBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ConstraintLayout rather
   * than the plain View that the interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HLVolumeItemView accompanimentVolumeItem;

  @NonNull
  public final TextView inputGroupLabel;

  @NonNull
  public final HLVolumeItemView instrumentVolumeItem;

  @NonNull
  public final HLVolumeItemView micOneVolumeItem;

  @NonNull
  public final HLVolumeItemView micTwoVolumeItem;

  @NonNull
  public final HLVolumeItemView otgOutputVolumeItem;

  @NonNull
  public final TextView outputGroupLabel;

  @NonNull
  public final HLVolumeItemView owsEarphoneVolumeItem;

  @NonNull
  public final View volumeGroupDivider;

  @NonNull
  public final HLVolumeItemView wiredMonitorVolumeItem;

  /**
   * Only bind calls this, after each argument has been found, so the non-null annotations hold
   * without further checks here.
   */
  private LayoutVolumeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull HLVolumeItemView accompanimentVolumeItem, @NonNull TextView inputGroupLabel,
      @NonNull HLVolumeItemView instrumentVolumeItem, @NonNull HLVolumeItemView micOneVolumeItem,
      @NonNull HLVolumeItemView micTwoVolumeItem, @NonNull HLVolumeItemView otgOutputVolumeItem,
      @NonNull TextView outputGroupLabel, @NonNull HLVolumeItemView owsEarphoneVolumeItem,
      @NonNull View volumeGroupDivider, @NonNull HLVolumeItemView wiredMonitorVolumeItem) {
    this.rootView = rootView;
    this.accompanimentVolumeItem = accompanimentVolumeItem;
    this.inputGroupLabel = inputGroupLabel;
    this.instrumentVolumeItem = instrumentVolumeItem;
    this.micOneVolumeItem = micOneVolumeItem;
    this.micTwoVolumeItem = micTwoVolumeItem;
    this.otgOutputVolumeItem = otgOutputVolumeItem;
    this.outputGroupLabel = outputGroupLabel;
    this.owsEarphoneVolumeItem = owsEarphoneVolumeItem;
    this.volumeGroupDivider = volumeGroupDivider;
    this.wiredMonitorVolumeItem = wiredMonitorVolumeItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVolumeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes on the root that depend on a container's layout
    // parameters are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVolumeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only shapes the root's layout parameters.
    // Attaching is done by hand below so that bind receives the layout's own root; inflate would
    // return parent instead if it attached.
    View root = inflater.inflate(R.layout.layout_volume_list, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes false, so it
    // never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVolumeListBinding bind(@NonNull View rootView) {
    // A missing view is reported by the id that was looked up last.
    int id;
    // Lookups stop at the first miss. If both group labels were absent, the message would name
    // input_group_label, which is searched first. Java's definite-assignment rule also means any
    // new break must come after an assignment to id.
    missingId: {
      id = R.id.accompaniment_volume_item;
      HLVolumeItemView accompanimentVolumeItem = ViewBindings.findChildViewById(rootView, id);
      if (accompanimentVolumeItem == null) {
        break missingId;
      }

      id = R.id.input_group_label;
      TextView inputGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (inputGroupLabel == null) {
        break missingId;
      }

      id = R.id.instrument_volume_item;
      HLVolumeItemView instrumentVolumeItem = ViewBindings.findChildViewById(rootView, id);
      if (instrumentVolumeItem == null) {
        break missingId;
      }

      id = R.id.mic_one_volume_item;
      HLVolumeItemView micOneVolumeItem = ViewBindings.findChildViewById(rootView, id);
      if (micOneVolumeItem == null) {
        break missingId;
      }

      id = R.id.mic_two_volume_item;
      HLVolumeItemView micTwoVolumeItem = ViewBindings.findChildViewById(rootView, id);
      if (micTwoVolumeItem == null) {
        break missingId;
      }

      id = R.id.otg_output_volume_item;
      HLVolumeItemView otgOutputVolumeItem = ViewBindings.findChildViewById(rootView, id);
      if (otgOutputVolumeItem == null) {
        break missingId;
      }

      id = R.id.output_group_label;
      TextView outputGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (outputGroupLabel == null) {
        break missingId;
      }

      id = R.id.ows_earphone_volume_item;
      HLVolumeItemView owsEarphoneVolumeItem = ViewBindings.findChildViewById(rootView, id);
      if (owsEarphoneVolumeItem == null) {
        break missingId;
      }

      id = R.id.volume_group_divider;
      View volumeGroupDivider = ViewBindings.findChildViewById(rootView, id);
      if (volumeGroupDivider == null) {
        break missingId;
      }

      id = R.id.wired_monitor_volume_item;
      HLVolumeItemView wiredMonitorVolumeItem = ViewBindings.findChildViewById(rootView, id);
      if (wiredMonitorVolumeItem == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-view exception.
      return new LayoutVolumeListBinding((ConstraintLayout) rootView, accompanimentVolumeItem,
          inputGroupLabel, instrumentVolumeItem, micOneVolumeItem, micTwoVolumeItem,
          otgOutputVolumeItem, outputGroupLabel, owsEarphoneVolumeItem, volumeGroupDivider,
          wiredMonitorVolumeItem);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/volume_group_divider when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result of bind, and of both inflate
    // methods that return it, true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
