/*
 * Binds the newer scene volume list layout, a LinearLayout root holding a ducking row and five
 * HLVolumeItemView6201 rows, without the titles or inner containers of the scene list binding.
 * Both inflate overloads build the tree and call bind, which fetches each row once in field order,
 * keeps them in final fields and throws a NullPointerException naming the first absent id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLDuckingVolumeItemView6201;
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201;

public final class LayoutSceneVolumeListNew6201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HLVolumeItemView6201 accompanimentItem;

  @NonNull
  public final HLDuckingVolumeItemView6201 duckingItem;

  @NonNull
  public final HLVolumeItemView6201 instrumentItem;

  /**
   * Always the same view as rootView, because bind derives both from the one root argument.
   */
  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final HLVolumeItemView6201 micOneItem;

  @NonNull
  public final HLVolumeItemView6201 micTwoItem;

  @NonNull
  public final HLVolumeItemView6201 outputItem;

  private LayoutSceneVolumeListNew6201Binding(@NonNull LinearLayout rootView,
      @NonNull HLVolumeItemView6201 accompanimentItem,
      @NonNull HLDuckingVolumeItemView6201 duckingItem,
      @NonNull HLVolumeItemView6201 instrumentItem, @NonNull LinearLayout itemsContainer,
      @NonNull HLVolumeItemView6201 micOneItem, @NonNull HLVolumeItemView6201 micTwoItem,
      @NonNull HLVolumeItemView6201 outputItem) {
    this.rootView = rootView;
    this.accompanimentItem = accompanimentItem;
    this.duckingItem = duckingItem;
    this.instrumentItem = instrumentItem;
    this.itemsContainer = itemsContainer;
    this.micOneItem = micOneItem;
    this.micTwoItem = micTwoItem;
    this.outputItem = outputItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSceneVolumeListNew6201Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSceneVolumeListNew6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attachment depends on the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_scene_volume_list_new_6201, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSceneVolumeListNew6201Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block to the error path with id still holding the failing
    // id.
    missingId: {
      HLVolumeItemView6201 accompanimentItem = ViewBindings.findChildViewById(rootView, id = R.id.accompaniment_item);
      if (accompanimentItem == null) {
        break missingId;
      }

      // The type is inferred from the assignment, so a view of the wrong class under ducking_item
      // throws ClassCastException instead of counting as missing.
      HLDuckingVolumeItemView6201 duckingItem = ViewBindings.findChildViewById(rootView, id = R.id.ducking_item);
      if (duckingItem == null) {
        break missingId;
      }

      HLVolumeItemView6201 instrumentItem = ViewBindings.findChildViewById(rootView, id = R.id.instrument_item);
      if (instrumentItem == null) {
        break missingId;
      }

      // findChildViewById never checks rootView itself, so the container is the root taken by
      // cast. A root of another type throws ClassCastException here, partway through the lookups.
      LinearLayout itemsContainer = (LinearLayout) rootView;

      HLVolumeItemView6201 micOneItem = ViewBindings.findChildViewById(rootView, id = R.id.mic_one_item);
      if (micOneItem == null) {
        break missingId;
      }

      HLVolumeItemView6201 micTwoItem = ViewBindings.findChildViewById(rootView, id = R.id.mic_two_item);
      if (micTwoItem == null) {
        break missingId;
      }

      HLVolumeItemView6201 outputItem = ViewBindings.findChildViewById(rootView, id = R.id.output_item);
      if (outputItem == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as itemsContainer. Five
      // parameters share a type, so the argument order must match the constructor exactly or rows
      // bind to the wrong fields.
      return new LayoutSceneVolumeListNew6201Binding((LinearLayout) rootView, accompanimentItem,
          duckingItem, instrumentItem, itemsContainer, micOneItem, micTwoItem, outputItem);
    }
    // Only the first absent row in lookup order is named, for example instrument_item when both it
    // and output_item are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
