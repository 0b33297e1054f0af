/*
 * Gives typed access to the item_click_option layout: an icon ImageView and two TextViews, one for
 * the option name and one with id click_option_selected. bind is the single place that resolves
 * children, searching under the given root for each id in turn; inflate only produces that root
 * and hands it over. A missing child aborts binding with a NullPointerException, so no instance
 * ever has null fields.
 */
package com.syralix.larkc1.databinding;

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

import com.syralix.larkc1.R;

public final class ItemClickOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clickOptionIcon;

  @NonNull
  public final TextView clickOptionName;

  /**
   * Typed as TextView; if the view with id click_option_selected were of an unrelated type, the
   * assignment in bind would throw ClassCastException instead of returning null.
   */
  @NonNull
  public final TextView clickOptionSelected;

  private ItemClickOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clickOptionIcon, @NonNull TextView clickOptionName,
      @NonNull TextView clickOptionSelected) {
    this.rootView = rootView;
    this.clickOptionIcon = clickOptionIcon;
    this.clickOptionName = clickOptionName;
    this.clickOptionSelected = clickOptionSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClickOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClickOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the row root; with attachToParent true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.item_click_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClickOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.click_option_icon;
      ImageView clickOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (clickOptionIcon == null) {
        break missingId;
      }

      id = R.id.click_option_name;
      TextView clickOptionName = ViewBindings.findChildViewById(rootView, id);
      if (clickOptionName == null) {
        break missingId;
      }

      // Checked last, so a missing click_option_selected is reported only when both earlier views
      // exist; if the icon is missing, the message names click_option_icon instead.
      id = R.id.click_option_selected;
      TextView clickOptionSelected = ViewBindings.findChildViewById(rootView, id);
      if (clickOptionSelected == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemClickOptionBinding((ConstraintLayout) rootView, clickOptionIcon, clickOptionName,
          clickOptionSelected);
    }
    // id still holds the lookup that failed, because every break leaves the block right after
    // assigning it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
