/*
 * Wraps the fragment_radio_list layout and holds its root ConstraintLayout and two RecyclerViews.
 * Each inflate overload builds the tree and then calls bind. bind looks up rv_label and then
 * rv_radio_type_all, and passes them with the cast root to the private constructor, so every
 * exposed view is non-null. If either list is absent, a NullPointerException naming its resource
 * is thrown.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class FragmentRadioListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLabel;

  @NonNull
  public final RecyclerView rvRadioTypeAll;

  private FragmentRadioListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvLabel, @NonNull RecyclerView rvRadioTypeAll) {
    this.rootView = rootView;
    this.rvLabel = rvLabel;
    this.rvRadioTypeAll = rvRadioTypeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only supplies layout params; attaching with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_radio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadioListBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.rv_label;
      RecyclerView rvLabel = ViewBindings.findChildViewById(rootView, id);
      if (rvLabel == null) {
        break missingId;
      }

      // Reached only when rv_label was found; if rv_radio_type_all is missing, the message names
      // rv_radio_type_all.
      id = R.id.rv_radio_type_all;
      RecyclerView rvRadioTypeAll = ViewBindings.findChildViewById(rootView, id);
      if (rvRadioTypeAll == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentRadioListBinding((ConstraintLayout) rootView, rvLabel,
          rvRadioTypeAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
