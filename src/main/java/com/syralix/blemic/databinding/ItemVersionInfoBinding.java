/*
 * Binds the item_version_info layout: two TextViews and a view named line, under a
 * ConstraintLayout root. inflate creates the view tree, optionally adds it to the parent by hand,
 * and then calls bind. bind runs the three lookups in order and throws on the first id that is
 * missing, so an instance always holds all three views.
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

public final class ItemVersionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceKey;

  @NonNull
  public final TextView deviceValue;

  @NonNull
  public final View line;

  private ItemVersionInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deviceKey,
      @NonNull TextView deviceValue, @NonNull View line) {
    this.rootView = rootView;
    this.deviceKey = deviceKey;
    this.deviceValue = deviceValue;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_version_info, parent, false);
    // addView is called on parent directly, so a null parent together with attachToParent set to
    // true throws before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.device_key;
      TextView deviceKey = ViewBindings.findChildViewById(rootView, id);
      if (deviceKey == null) {
        break missingId;
      }

      id = R.id.device_value;
      TextView deviceValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceValue == null) {
        break missingId;
      }

      id = R.id.line;
      // Because line is declared as View, this lookup accepts whatever widget type the layout uses
      // for that id.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new ItemVersionInfoBinding((ConstraintLayout) rootView, deviceKey, deviceValue, line);
    }
    // For example, if device_key and device_value exist but line does not, id holds R.id.line
    // after the break and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
