/*
 * Binds the views of the activity_device_info layout to typed, final fields so callers can reach
 * them without their own id lookups. Both inflate overloads build the view tree from that layout
 * and pass its root to bind. bind looks up each required child by id in a fixed order and returns
 * a filled binding, or throws naming the first id it could not find. The binding keeps no other
 * state.
 */
package com.syralix.larkc1.c6201.databinding;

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
import com.syralix.larkc1.c6201.R;

public final class ActivityDeviceInfoBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it is given to ConstraintLayout, so a root of another
   * type fails there with ClassCastException.
   */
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

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private ActivityDeviceInfoBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can derive layout params from
    // it without attaching; addView below does the attaching and then needs a non-null parent, or
    // it throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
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

      // Reached only when every lookup above succeeded, so none of the fields is ever null.
      return new ActivityDeviceInfoBinding((ConstraintLayout) rootView, clProductModelView,
          productModelTitle, productModelValue, rvDeviceSnInfo, titleBarView);
    }
    // id still holds the lookup that failed, and getResourceName turns that int into its resource
    // name, so a missing product_model_value view is reported by name rather than as a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
