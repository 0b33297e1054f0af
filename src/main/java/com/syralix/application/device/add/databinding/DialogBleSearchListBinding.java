/*
 * Binds the dialog_ble_search_list layout and exposes its connect button, close icon, device list
 * and title as non-null fields. bind looks each child up by id in a fixed order and builds the
 * binding only if all four are found; otherwise it throws, naming the first missing id. inflate
 * creates the tree, optionally attaches it, then goes through bind.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.device.add.R;

public final class DialogBleSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConnectDevice;

  @NonNull
  public final ImageView imClose;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvTitle;

  private DialogBleSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConnectDevice, @NonNull ImageView imClose, @NonNull RecyclerView rvDevice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConnectDevice = btnConnectDevice;
    this.imClose = imClose;
    this.rvDevice = rvDevice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBleSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBleSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root, so bind
    // receives the root and not parent.
    View root = inflater.inflate(R.layout.dialog_ble_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBleSearchListBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and reaching the
    // throw; for example, if btn_connect_device and im_close are found but rv_device is not, id is
    // rv_device and the message ends with its name.
    missingId: {
      id = R.id.btn_connect_device;
      Button btnConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectDevice == null) {
        break missingId;
      }

      id = R.id.im_close;
      ImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogBleSearchListBinding((ConstraintLayout) rootView, btnConnectDevice, imClose,
          rvDevice, tvTitle);
    }
    // getResourceName yields the full package:type/entry name used in the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
