/*
 * Holds the two TextViews of the item_sn_info layout together with its ConstraintLayout root. bind
 * searches under rootView for paired_device_key and then paired_device_value. It passes both to
 * the private constructor only if neither is null. inflate builds the layout first and then hands
 * its root to bind.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.blemic.R;

public final class ItemSnInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pairedDeviceKey;

  @NonNull
  public final TextView pairedDeviceValue;

  private ItemSnInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pairedDeviceKey, @NonNull TextView pairedDeviceValue) {
    this.rootView = rootView;
    this.pairedDeviceKey = pairedDeviceKey;
    this.pairedDeviceValue = pairedDeviceValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, typed as ConstraintLayout, so callers can place it in a
    // view tree.
    return rootView;
  }

  @NonNull
  public static ItemSnInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSnInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sn_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSnInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Because id is reassigned just before each lookup, the value it holds after the block is
    // always the id whose lookup returned null.
    missingId: {
      id = R.id.paired_device_key;
      TextView pairedDeviceKey = ViewBindings.findChildViewById(rootView, id);
      if (pairedDeviceKey == null) {
        break missingId;
      }

      id = R.id.paired_device_value;
      TextView pairedDeviceValue = ViewBindings.findChildViewById(rootView, id);
      if (pairedDeviceValue == null) {
        break missingId;
      }

      return new ItemSnInfoBinding((ConstraintLayout) rootView, pairedDeviceKey, pairedDeviceValue);
    }
    // getResourceName resolves the id through the root's Resources, so the message reads like
    // package:id/paired_device_value rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
