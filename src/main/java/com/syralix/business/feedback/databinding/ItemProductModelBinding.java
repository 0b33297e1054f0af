/*
 * Binds the product-model item layout: two image views (one named for a radio mark) and a model
 * text view. A caller inflates it through one of the inflate overloads or passes an inflated root
 * to bind. bind resolves the three children in declaration order and returns the binding only when
 * all exist; otherwise it throws, naming the first absent id.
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

public final class ItemProductModelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProductModel;

  @NonNull
  public final ImageView ivProductModelRadio;

  @NonNull
  public final TextView tvProductModel;

  private ItemProductModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProductModel, @NonNull ImageView ivProductModelRadio,
      @NonNull TextView tvProductModel) {
    this.rootView = rootView;
    this.ivProductModel = ivProductModel;
    this.ivProductModelRadio = ivProductModelRadio;
    this.tvProductModel = tvProductModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; it is attached below only if asked.
    View root = inflater.inflate(R.layout.item_product_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductModelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order is iv_product_model, iv_product_model_radio, tv_product_model: if the last two are
      // both absent, the error names iv_product_model_radio.
      id = R.id.iv_product_model;
      ImageView ivProductModel = ViewBindings.findChildViewById(rootView, id);
      if (ivProductModel == null) {
        break missingId;
      }

      id = R.id.iv_product_model_radio;
      ImageView ivProductModelRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivProductModelRadio == null) {
        break missingId;
      }

      id = R.id.tv_product_model;
      TextView tvProductModel = ViewBindings.findChildViewById(rootView, id);
      if (tvProductModel == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a
      // ConstraintLayout.
      return new ItemProductModelBinding((ConstraintLayout) rootView, ivProductModel,
          ivProductModelRadio, tvProductModel);
    }
    // id here is whichever lookup came back null; getResourceName renders it as package:type/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
