/*
 * Binds the product-introduction item layout and holds its product image and name text view. Both
 * inflate overloads end in bind, which finds im_product and then tv_product_name under the root.
 * It builds the binding only when both are present; otherwise it throws a NullPointerException
 * naming the first absent id.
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

public final class ItemProductIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imProduct;

  @NonNull
  public final TextView tvProductName;

  private ItemProductIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imProduct, @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.imProduct = imProduct;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is wanted, then adds the root itself, so bind
    // always gets the item root rather than parent.
    View root = inflater.inflate(R.layout.item_product_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductIntroductionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both children are absent, this first lookup fails and the error names im_product.
      id = R.id.im_product;
      ImageView imProduct = ViewBindings.findChildViewById(rootView, id);
      if (imProduct == null) {
        break missingId;
      }

      // Reached only once im_product was found, so a failure here names tv_product_name.
      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // The constructor is private, so this is the only place an instance is created.
      return new ItemProductIntroductionBinding((ConstraintLayout) rootView, imProduct,
          tvProductName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
