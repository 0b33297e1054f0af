/*
 * Binds the item_device_banner layout, a LinearLayout root that holds an ImagePager with id
 * connect_advertisement, a ConstraintLayout, a LinearLayout with id indicator and a TextView.
 * Either inflate overload produces the root and passes it to bind. bind finds all four children in
 * turn and refuses to build a binding when any one of them is missing. The fields only hold
 * references, so the binding keeps no view state of its own and only saves repeated lookups.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.ImagePager;

public final class ItemDeviceBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ImagePager comes from this app's widget package; only its reference is stored here, and this
   * class does not configure it.
   */
  @NonNull
  public final ImagePager connectAdvertisement;

  @NonNull
  public final ConstraintLayout flBanner;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final TextView tvMyDevice;

  private ItemDeviceBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImagePager connectAdvertisement, @NonNull ConstraintLayout flBanner,
      @NonNull LinearLayout indicator, @NonNull TextView tvMyDevice) {
    this.rootView = rootView;
    this.connectAdvertisement = connectAdvertisement;
    this.flBanner = flBanner;
    this.indicator = indicator;
    this.tvMyDevice = tvMyDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result as the banner root; attaching is done separately, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_device_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if connect_advertisement is missing, the message names it even when the
      // other three views are also absent.
      id = R.id.connect_advertisement;
      ImagePager connectAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (connectAdvertisement == null) {
        break missingId;
      }

      id = R.id.fl_banner;
      ConstraintLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tv_my_device;
      TextView tvMyDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDevice == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, unlike the ConstraintLayout roots of other bindings
      // in this package; a mismatch throws ClassCastException.
      return new ItemDeviceBannerBinding((LinearLayout) rootView, connectAdvertisement, flBanner,
          indicator, tvMyDevice);
    }
    // Reached only by a break, with id set to the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
