/*
 * Wraps the item_grid_radio layout and holds its root ConstraintLayout, an ImageView and a
 * TextView. Each inflate overload creates the tree and delegates to bind. bind resolves
 * im_product_radio and then tv_radio_name by id, and passes both with the cast root to the private
 * constructor. A missing child aborts binding with a NullPointerException that carries its
 * resource name, so no partly bound instance is returned.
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

public final class ItemGridRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imProductRadio;

  @NonNull
  public final TextView tvRadioName;

  private ItemGridRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imProductRadio, @NonNull TextView tvRadioName) {
    this.rootView = rootView;
    this.imProductRadio = imProductRadio;
    this.tvRadioName = tvRadioName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.item_grid_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridRadioBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.im_product_radio;
      ImageView imProductRadio = ViewBindings.findChildViewById(rootView, id);
      if (imProductRadio == null) {
        break missingId;
      }

      // Checked only after the image was found; if tv_radio_name is absent, id holds
      // R.id.tv_radio_name for the message.
      id = R.id.tv_radio_name;
      TextView tvRadioName = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemGridRadioBinding((ConstraintLayout) rootView, imProductRadio, tvRadioName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
