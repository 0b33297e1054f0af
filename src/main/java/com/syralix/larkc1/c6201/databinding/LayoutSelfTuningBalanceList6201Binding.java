/*
 * Binds the self-tuning balance list layout, a LinearLayout root holding four HLVolumeItemView6201
 * rows for accompaniment, instrument and two microphones. Both inflate overloads create the tree
 * and delegate to bind, which fetches the rows once, stores them in final fields and throws a
 * NullPointerException naming the first row it cannot find.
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
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201;

public final class LayoutSelfTuningBalanceList6201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HLVolumeItemView6201 accompanimentItem;

  /**
   * Same object as rootView. Unlike the scene volume list, where a balance container is a child
   * looked up by id, here it is the root.
   */
  @NonNull
  public final LinearLayout balanceItemsContainer;

  @NonNull
  public final HLVolumeItemView6201 instrumentItem;

  @NonNull
  public final HLVolumeItemView6201 micOneItem;

  @NonNull
  public final HLVolumeItemView6201 micTwoItem;

  private LayoutSelfTuningBalanceList6201Binding(@NonNull LinearLayout rootView,
      @NonNull HLVolumeItemView6201 accompanimentItem,
      @NonNull LinearLayout balanceItemsContainer,
      @NonNull HLVolumeItemView6201 instrumentItem, @NonNull HLVolumeItemView6201 micOneItem,
      @NonNull HLVolumeItemView6201 micTwoItem) {
    this.rootView = rootView;
    this.accompanimentItem = accompanimentItem;
    this.balanceItemsContainer = balanceItemsContainer;
    this.instrumentItem = instrumentItem;
    this.micOneItem = micOneItem;
    this.micTwoItem = micTwoItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelfTuningBalanceList6201Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelfTuningBalanceList6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below rather than the inflater, so passing true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_self_tuning_balance_list_6201, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelfTuningBalanceList6201Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On any miss, control breaks out to the error path below with id still holding the id that
    // failed.
    missingId: {
      HLVolumeItemView6201 accompanimentItem = ViewBindings.findChildViewById(rootView, id = R.id.accompaniment_item);
      if (accompanimentItem == null) {
        break missingId;
      }

      // The root's own id would not be found by findChildViewById, which searches only beneath
      // rootView, so the root is cast instead. A non-LinearLayout root throws ClassCastException
      // at this point.
      LinearLayout balanceItemsContainer = (LinearLayout) rootView;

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

      // The four rows share one type, so reordering them here would compile but swap which view
      // each field refers to.
      return new LayoutSelfTuningBalanceList6201Binding((LinearLayout) rootView, accompanimentItem,
          balanceItemsContainer, instrumentItem, micOneItem, micTwoItem);
    }
    // Lookups stop at the first null, so with mic_one_item and mic_two_item both absent only
    // mic_one_item is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
