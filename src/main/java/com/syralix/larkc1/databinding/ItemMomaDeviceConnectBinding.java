/*
 * Binds the item_moma_device_connect layout and exposes its views as final fields: product image
 * and name, connection state text and icons, connection-way row and icons, hook image, and a
 * nested RecyclerView. inflate builds the view tree and hands the root to bind. bind looks up
 * twelve required children by ID plus one optional Space. The first required child that is missing
 * stops binding with an exception naming its ID. Callers reach the views through the fields and
 * the root through getRoot.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ItemMomaDeviceConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View rather than ImageView, so callers can use only View methods on it
   * without a cast.
   */
  @NonNull
  public final View iconConnected;

  @NonNull
  public final ImageView iconDisconnected;

  @NonNull
  public final ImageView ivConnectionWayIcon;

  @NonNull
  public final ImageView ivConnectionWayIcon1;

  @NonNull
  public final ImageView ivHook;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final LinearLayout linDeviceConnectStatus;

  @NonNull
  public final LinearLayout llConnectionWay;

  /**
   * Only the RecyclerView widget is held here; this class sets neither its adapter nor its layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvSubdevices;

  /**
   * The one nullable field. It stays null when the inflated layout has no space_status_anchor, so
   * code using it must check for null first.
   */
  @Nullable
  public final Space spaceStatusAnchor;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvConnectionWay;

  @NonNull
  public final TextView tvProductName;

  private ItemMomaDeviceConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull View iconConnected, @NonNull ImageView iconDisconnected,
      @NonNull ImageView ivConnectionWayIcon, @NonNull ImageView ivConnectionWayIcon1,
      @NonNull ImageView ivHook, @NonNull ImageView ivProduct,
      @NonNull LinearLayout linDeviceConnectStatus, @NonNull LinearLayout llConnectionWay,
      @NonNull RecyclerView rvSubdevices, @Nullable Space spaceStatusAnchor,
      @NonNull TextView tvConnectState, @NonNull TextView tvConnectionWay,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.iconConnected = iconConnected;
    this.iconDisconnected = iconDisconnected;
    this.ivConnectionWayIcon = ivConnectionWayIcon;
    this.ivConnectionWayIcon1 = ivConnectionWayIcon1;
    this.ivHook = ivHook;
    this.ivProduct = ivProduct;
    this.linDeviceConnectStatus = linDeviceConnectStatus;
    this.llConnectionWay = llConnectionWay;
    this.rvSubdevices = rvSubdevices;
    this.spaceStatusAnchor = spaceStatusAnchor;
    this.tvConnectState = tvConnectState;
    this.tvConnectionWay = tvConnectionWay;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomaDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomaDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent without attaching, so the item's own root comes
    // back with parent-fitted layout params. attachToParent must not be true when parent is null.
    View root = inflater.inflate(R.layout.item_moma_device_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomaDeviceConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. For example, if the first five views exist but iv_product does
    // not, the block is left with id set to R.id.iv_product and the later views are never
    // searched.
    missingId: {
      id = R.id.icon_connected;
      View iconConnected = ViewBindings.findChildViewById(rootView, id);
      if (iconConnected == null) {
        break missingId;
      }

      id = R.id.icon_disconnected;
      ImageView iconDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (iconDisconnected == null) {
        break missingId;
      }

      id = R.id.iv_connection_way_icon;
      ImageView ivConnectionWayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectionWayIcon == null) {
        break missingId;
      }

      id = R.id.iv_connection_way_icon_1;
      ImageView ivConnectionWayIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectionWayIcon1 == null) {
        break missingId;
      }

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

      id = R.id.lin_device_connect_status;
      LinearLayout linDeviceConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (linDeviceConnectStatus == null) {
        break missingId;
      }

      id = R.id.ll_connection_way;
      LinearLayout llConnectionWay = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionWay == null) {
        break missingId;
      }

      id = R.id.rv_subdevices;
      RecyclerView rvSubdevices = ViewBindings.findChildViewById(rootView, id);
      if (rvSubdevices == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Space spaceStatusAnchor = ViewBindings.findChildViewById(rootView, R.id.space_status_anchor);

      // The optional lookup above never assigns id and never breaks, so a failure from here on
      // still reports the right ID.
      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_connection_way;
      TextView tvConnectionWay = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionWay == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ItemMomaDeviceConnectBinding((ConstraintLayout) rootView, iconConnected,
          iconDisconnected, ivConnectionWayIcon, ivConnectionWayIcon1, ivHook, ivProduct,
          linDeviceConnectStatus, llConnectionWay, rvSubdevices, spaceStatusAnchor, tvConnectState,
          tvConnectionWay, tvProductName);
    }
    // Reached only by a break from the block above, with id holding the missing required view's
    // ID; a null spaceStatusAnchor never leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
