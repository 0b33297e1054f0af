/*
 * Binds the product-list jump row layout, exposing its image and its product-name text view.
 * Callers inflate through either overload or pass an inflated root to bind. bind resolves
 * im_jump_product, then tv_jump_product_name, and builds the binding only if both exist; otherwise
 * it throws.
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

public final class ItemJumpProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imJumpProduct;

  @NonNull
  public final TextView tvJumpProductName;

  private ItemJumpProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imJumpProduct, @NonNull TextView tvJumpProductName) {
    this.rootView = rootView;
    this.imJumpProduct = imJumpProduct;
    this.tvJumpProductName = tvJumpProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJumpProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJumpProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_jump_product_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, which is why the
    // one-argument overload passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJumpProductListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed.
      id = R.id.im_jump_product;
      ImageView imJumpProduct = ViewBindings.findChildViewById(rootView, id);
      if (imJumpProduct == null) {
        break missingId;
      }

      id = R.id.tv_jump_product_name;
      TextView tvJumpProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpProductName == null) {
        break missingId;
      }

      // Cast of the root throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemJumpProductListBinding((ConstraintLayout) rootView, imJumpProduct,
          tvJumpProductName);
    }
    // Reached only through a break. The message reads 'Missing required view with ID: ' followed
    // by the resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
