/*
 * Binds the scene volume list layout beneath a LinearLayout root. It exposes two LinearLayout
 * containers, two title TextViews, a ducking row of its own type and five HLVolumeItemView6201
 * rows. Both inflate overloads create the tree and finish in bind, which resolves all ten children
 * in alphabetical field order and stores them in final fields. Any absent child aborts with a
 * NullPointerException naming the first missing id, so a binding is never returned half-filled.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLDuckingVolumeItemView6201;
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201;

public final class LayoutSceneVolumeList6201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HLVolumeItemView6201 accompanimentItem;

  /**
   * Here the balance container is a child found by id, not the root; the root is exposed only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout balanceItemsContainer;

  /**
   * The only row that is not an HLVolumeItemView6201, so code written for the volume rows cannot
   * be reused on it unchanged.
   */
  @NonNull
  public final HLDuckingVolumeItemView6201 duckingItem;

  @NonNull
  public final HLVolumeItemView6201 instrumentItem;

  @NonNull
  public final HLVolumeItemView6201 micOneItem;

  @NonNull
  public final HLVolumeItemView6201 micTwoItem;

  @NonNull
  public final HLVolumeItemView6201 outputItem;

  @NonNull
  public final LinearLayout outputItemsContainer;

  @NonNull
  public final TextView tvBalanceTitle;

  @NonNull
  public final TextView tvOutputTitle;

  private LayoutSceneVolumeList6201Binding(@NonNull LinearLayout rootView,
      @NonNull HLVolumeItemView6201 accompanimentItem,
      @NonNull LinearLayout balanceItemsContainer,
      @NonNull HLDuckingVolumeItemView6201 duckingItem,
      @NonNull HLVolumeItemView6201 instrumentItem, @NonNull HLVolumeItemView6201 micOneItem,
      @NonNull HLVolumeItemView6201 micTwoItem, @NonNull HLVolumeItemView6201 outputItem,
      @NonNull LinearLayout outputItemsContainer, @NonNull TextView tvBalanceTitle,
      @NonNull TextView tvOutputTitle) {
    this.rootView = rootView;
    this.accompanimentItem = accompanimentItem;
    this.balanceItemsContainer = balanceItemsContainer;
    this.duckingItem = duckingItem;
    this.instrumentItem = instrumentItem;
    this.micOneItem = micOneItem;
    this.micTwoItem = micTwoItem;
    this.outputItem = outputItem;
    this.outputItemsContainer = outputItemsContainer;
    this.tvBalanceTitle = tvBalanceTitle;
    this.tvOutputTitle = tvOutputTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSceneVolumeList6201Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSceneVolumeList6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so a true attachToParent relies on the addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_scene_volume_list_6201, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSceneVolumeList6201Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each of the ten lookups breaks out here on null, leaving id set to the id that failed, so
    // only one message path is needed.
    missingId: {
      HLVolumeItemView6201 accompanimentItem = ViewBindings.findChildViewById(rootView, id = R.id.accompaniment_item);
      if (accompanimentItem == null) {
        break missingId;
      }

      LinearLayout balanceItemsContainer = ViewBindings.findChildViewById(rootView, id = R.id.balance_items_container);
      if (balanceItemsContainer == null) {
        break missingId;
      }

      // The result type is taken from the assignment, so a view under ducking_item that is not an
      // HLDuckingVolumeItemView6201 throws ClassCastException rather than yielding null.
      HLDuckingVolumeItemView6201 duckingItem = ViewBindings.findChildViewById(rootView, id = R.id.ducking_item);
      if (duckingItem == null) {
        break missingId;
      }

      HLVolumeItemView6201 instrumentItem = ViewBindings.findChildViewById(rootView, id = R.id.instrument_item);
      if (instrumentItem == null) {
        break missingId;
      }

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

      // Both containers are looked up as children. A view with either id placed on the root itself
      // would not be found, because findChildViewById searches only beneath rootView.
      LinearLayout outputItemsContainer = ViewBindings.findChildViewById(rootView, id = R.id.output_items_container);
      if (outputItemsContainer == null) {
        break missingId;
      }

      TextView tvBalanceTitle = ViewBindings.findChildViewById(rootView, id = R.id.tv_balance_title);
      if (tvBalanceTitle == null) {
        break missingId;
      }

      TextView tvOutputTitle = ViewBindings.findChildViewById(rootView, id = R.id.tv_output_title);
      if (tvOutputTitle == null) {
        break missingId;
      }

      // Five arguments share HLVolumeItemView6201, so an order slip among accompanimentItem,
      // instrumentItem, micOneItem, micTwoItem and outputItem would compile silently. The argument
      // order must follow the constructor's parameters. The root cast runs only after all ten
      // lookups pass.
      return new LayoutSceneVolumeList6201Binding((LinearLayout) rootView, accompanimentItem,
          balanceItemsContainer, duckingItem, instrumentItem, micOneItem, micTwoItem, outputItem,
          outputItemsContainer, tvBalanceTitle, tvOutputTitle);
    }
    // The lookup order decides the message: with ducking_item and tv_output_title both missing,
    // only ducking_item is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
