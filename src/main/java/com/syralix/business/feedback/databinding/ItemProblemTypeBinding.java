/*
 * Binds the problem-type item layout: an icon, a type-name text view and the root itself. bind
 * looks up im_type_icon, takes the root as itemTypeRoot, then looks up tv_type_name. An absent
 * child stops it, and it throws naming that id; full success returns a binding whose fields stay
 * fixed for its lifetime.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class ItemProblemTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imTypeIcon;

  /**
   * Refers to the same object as rootView and getRoot(), exposed as a ConstraintLayout under its
   * own name.
   */
  @NonNull
  public final ConstraintLayout itemTypeRoot;

  @NonNull
  public final TextView tvTypeName;

  private ItemProblemTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imTypeIcon,
      @NonNull ConstraintLayout itemTypeRoot, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.imTypeIcon = imTypeIcon;
    this.itemTypeRoot = itemTypeRoot;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProblemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProblemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the value bound below; parent is added to only
    // afterwards.
    View root = inflater.inflate(R.layout.item_problem_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProblemTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.im_type_icon;
      ImageView imTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imTypeIcon == null) {
        break missingId;
      }

      // No lookup and no null check: the root is always present, so this step can fail only by
      // ClassCastException.
      ConstraintLayout itemTypeRoot = (ConstraintLayout) rootView;

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      // rootView and itemTypeRoot receive the same reference.
      return new ItemProblemTypeBinding((ConstraintLayout) rootView, imTypeIcon, itemTypeRoot,
          tvTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
