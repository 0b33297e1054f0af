/*
 * Binds the item_device_model layout, a ConstraintLayout with two ImageViews and a device name
 * TextView, to final typed fields. inflate creates the root detached, optionally attaches it, and
 * hands it to bind. bind resolves the children by id and throws on the first missing one.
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

public final class ItemDeviceModelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the id click_option_icon, the same id as the icon in ItemClickOptionBinding; lookups only
   * search under the root passed to bind, so the two layouts do not mix up their views.
   */
  @NonNull
  public final ImageView clickOptionIcon;

  @NonNull
  public final ImageView imgDeviceIcon;

  @NonNull
  public final TextView tvDeviceName;

  private ItemDeviceModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clickOptionIcon, @NonNull ImageView imgDeviceIcon,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.clickOptionIcon = clickOptionIcon;
    this.imgDeviceIcon = imgDeviceIcon;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.item_device_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceModelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.click_option_icon;
      ImageView clickOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (clickOptionIcon == null) {
        break missingId;
      }

      id = R.id.img_device_icon;
      ImageView imgDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceIcon == null) {
        break missingId;
      }

      // Checked last, so a missing tv_device_name is reported only when both image views were
      // found.
      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemDeviceModelBinding((ConstraintLayout) rootView, clickOptionIcon,
          imgDeviceIcon, tvDeviceName);
    }
    // id holds the lookup that returned null, and getResourceName gives the readable name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
