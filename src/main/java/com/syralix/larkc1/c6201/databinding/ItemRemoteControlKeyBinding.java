/*
 * Holds the single TextView of the item_remote_control_key layout alongside its ConstraintLayout
 * root. With only one child to find, bind does a plain lookup and null check instead of the
 * labeled block used by bindings with several children. It then casts the root and builds the
 * instance.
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

public final class ItemRemoteControlKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRemoteKeyName;

  private ItemRemoteControlKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRemoteKeyName) {
    this.rootView = rootView;
    this.tvRemoteKeyName = tvRemoteKeyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemoteControlKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemoteControlKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_remote_control_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemoteControlKeyBinding bind(@NonNull View rootView) {
    int id = R.id.tv_remote_key_name;
    TextView tvRemoteKeyName = ViewBindings.findChildViewById(rootView, id);
    // A missing tv_remote_key_name throws a NullPointerException whose message ends with that id's
    // resource name.
    if (tvRemoteKeyName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast happens only after the child was found, so a missing child is reported before
    // a wrong root class.
    return new ItemRemoteControlKeyBinding((ConstraintLayout) rootView, tvRemoteKeyName);
  }
}
