/*
 * Holds typed references to the views of the activity_device_info_6303 layout: a product-model
 * block with title and value texts, a RecyclerView and a TitleBar. Callers either inflate the
 * layout, which routes the new root through bind, or call bind on a root they already have. bind
 * finds every required child before the private constructor runs, so a built instance has each
 * field set once and none of them null.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

public final class ActivityDeviceInfo6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clProductModelView;

  @NonNull
  public final TextView productModelTitle;

  @NonNull
  public final TextView productModelValue;

  @NonNull
  public final RecyclerView rvDeviceSnInfo;

  @NonNull
  public final TitleBar titleBarView;

  private ActivityDeviceInfo6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProductModelView, @NonNull TextView productModelTitle,
      @NonNull TextView productModelValue, @NonNull RecyclerView rvDeviceSnInfo,
      @NonNull TitleBar titleBarView) {
    this.rootView = rootView;
    this.clProductModelView = clProductModelView;
    this.productModelTitle = productModelTitle;
    this.productModelValue = productModelValue;
    this.rvDeviceSnInfo = rvDeviceSnInfo;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfo6303Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfo6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater only borrows parent for layout params and
    // returns the layout root itself; attaching is done by hand below. A true flag with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_info_6303, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfo6303Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // Lookups search below rootView in a fixed order and stop at the first miss; if
      // product_model_title were absent, id would still hold R.id.product_model_title when the
      // block is left.
      id = R.id.cl_product_model_view;
      ConstraintLayout clProductModelView = ViewBindings.findChildViewById(rootView, id);
      if (clProductModelView == null) {
        break missingId;
      }

      id = R.id.product_model_title;
      TextView productModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (productModelTitle == null) {
        break missingId;
      }

      id = R.id.product_model_value;
      TextView productModelValue = ViewBindings.findChildViewById(rootView, id);
      if (productModelValue == null) {
        break missingId;
      }

      id = R.id.rv_device_sn_info;
      RecyclerView rvDeviceSnInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceSnInfo == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new ActivityDeviceInfo6303Binding((ConstraintLayout) rootView, clProductModelView,
          productModelTitle, productModelValue, rvDeviceSnInfo, titleBarView);
    }
    // Reached only through break; getResourceName turns the numeric id into its resource name for
    // the message, and only the first missing view is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
