/*
 * Binds the item_spinner layout, a RelativeLayout root holding one required text view for the item
 * value. inflate creates the tree and calls bind. bind exposes the root twice, as rootView and as
 * rateItem, and looks up tv_item_value.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ItemSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, not a separate child, because bind fills it from the root.
   */
  @NonNull
  public final RelativeLayout rateItem;

  @NonNull
  public final TextView tvItemValue;

  private ItemSpinnerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rateItem,
      @NonNull TextView tvItemValue) {
    this.rootView = rootView;
    this.rateItem = rateItem;
    this.tvItemValue = tvItemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerBinding bind(@NonNull View rootView) {
    // The root view itself is the rate item.
    RelativeLayout rateItem = (RelativeLayout) rootView;

    // With only one required child there is no labelled block; a missing tv_item_value throws at
    // once with its resource name.
    int id = R.id.tv_item_value;
    TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
    if (tvItemValue == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both RelativeLayout arguments are the root; a root of another type has already thrown
    // ClassCastException at the earlier cast.
    return new ItemSpinnerBinding((RelativeLayout) rootView, rateItem, tvItemValue);
  }
}
