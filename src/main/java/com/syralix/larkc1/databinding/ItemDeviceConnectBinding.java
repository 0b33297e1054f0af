/*
 * Provides typed access to the item_device_connect layout: a RelativeLayout root with two
 * ImageViews, ivHook and ivProduct, and two TextViews for connect state and product name. bind
 * walks those four ids in order and aborts with a NullPointerException that names the first one
 * absent. The inflate overloads exist only to produce the root for bind. Callers read or update
 * the views through the public final fields, but cannot reassign the references.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ItemDeviceConnectBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as RelativeLayout, the same type that bind casts the
   * incoming view to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHook;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvProductName;

  private ItemDeviceConnectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivHook,
      @NonNull ImageView ivProduct, @NonNull TextView tvConnectState,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.ivHook = ivHook;
    this.ivProduct = ivProduct;
    this.tvConnectState = tvConnectState;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the row root; attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_device_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceConnectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_hook;
      ImageView ivHook = ViewBindings.findChildViewById(rootView, id);
      if (ivHook == null) {
        break missingId;
      }

      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      // Checked third; if both images exist but this TextView does not, id is
      // R.id.tv_connect_state at the break and tv_product_name is never looked up.
      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // A layout root that is not a RelativeLayout throws ClassCastException at this cast.
      return new ItemDeviceConnectBinding((RelativeLayout) rootView, ivHook, ivProduct,
          tvConnectState, tvProductName);
    }
    // Turns the failed id into its resource name so the exception points to the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
