/*
 * Gives typed access to the views of the activity_usb_connect layout, including a nested binding
 * for its included title bar. Inflating always ends in bind, which resolves nine child IDs in
 * field order. It stops at the first one it cannot find and throws a NullPointerException with
 * that ID's resource name. For the title bar, bind first finds the container view and then passes
 * it to CommonTitleBarBinding.bind, whose lookups run only inside that subtree.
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
import com.syralix.larkc1.shared_resource.databinding.CommonTitleBarBinding;

public final class ActivityUsbConnectBinding implements ViewBinding {
  /**
   * The root is cast to ConstraintLayout in bind, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBleLayout;

  @NonNull
  public final ImageView imgBle;

  @NonNull
  public final ImageView ivUsbConnect;

  /**
   * lineLeft and lineRight are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineRight;

  /**
   * This holds the nested binding, not the view, so the bar's children are reached through its
   * fields.
   */
  @NonNull
  public final CommonTitleBarBinding titleBar;

  @NonNull
  public final TextView tvConnectBle;

  @NonNull
  public final TextView tvConnectOther;

  @NonNull
  public final TextView tvUsbConnectTip;

  private ActivityUsbConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBleLayout, @NonNull ImageView imgBle,
      @NonNull ImageView ivUsbConnect, @NonNull View lineLeft, @NonNull View lineRight,
      @NonNull CommonTitleBarBinding titleBar, @NonNull TextView tvConnectBle,
      @NonNull TextView tvConnectOther, @NonNull TextView tvUsbConnectTip) {
    this.rootView = rootView;
    this.clBleLayout = clBleLayout;
    this.imgBle = imgBle;
    this.ivUsbConnect = ivUsbConnect;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.titleBar = titleBar;
    this.tvConnectBle = tvConnectBle;
    this.tvConnectOther = tvConnectOther;
    this.tvUsbConnectTip = tvUsbConnectTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsbConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsbConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached. The returned root is always the
    // layout's own root, and attaching happens only through the explicit addView.
    View root = inflater.inflate(R.layout.activity_usb_connect, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsbConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id. A break therefore carries the failing ID out of the
    // block, and later IDs are never checked.
    missingId: {
      id = R.id.cl_ble_layout;
      ConstraintLayout clBleLayout = ViewBindings.findChildViewById(rootView, id);
      if (clBleLayout == null) {
        break missingId;
      }

      id = R.id.img_ble;
      ImageView imgBle = ViewBindings.findChildViewById(rootView, id);
      if (imgBle == null) {
        break missingId;
      }

      id = R.id.iv_usb_connect;
      ImageView ivUsbConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivUsbConnect == null) {
        break missingId;
      }

      id = R.id.line_left;
      View lineLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineLeft == null) {
        break missingId;
      }

      id = R.id.line_right;
      View lineRight = ViewBindings.findChildViewById(rootView, id);
      if (lineRight == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // This is found as a plain View because it is an included layout. Its real type is whatever
      // the included layout's root is.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // If CommonTitleBarBinding.bind throws, the exception passes straight out of this method and
      // skips the missing-ID report below.
      CommonTitleBarBinding binding_titleBar = CommonTitleBarBinding.bind(titleBar);

      id = R.id.tv_connect_ble;
      TextView tvConnectBle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectBle == null) {
        break missingId;
      }

      id = R.id.tv_connect_other;
      TextView tvConnectOther = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectOther == null) {
        break missingId;
      }

      id = R.id.tv_usb_connect_tip;
      TextView tvUsbConnectTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbConnectTip == null) {
        break missingId;
      }

      return new ActivityUsbConnectBinding((ConstraintLayout) rootView, clBleLayout, imgBle,
          ivUsbConnect, lineLeft, lineRight, binding_titleBar, tvConnectBle, tvConnectOther,
          tvUsbConnectTip);
    }
    // id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
