/*
 * Binds the headphone-volume list layout, whose LinearLayout root holds a title, an items
 * container and three volume item views for the wired, wireless and offline entries. inflate
 * builds the tree and hands it to bind. bind looks up the five children by id and passes them to
 * the private constructor. The three item fields share one type and differ only by the id each was
 * found under.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201;

public final class LayoutHeadphoneVolumeList6201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final HLVolumeItemView6201 offlineItem;

  @NonNull
  public final TextView tvHeadphoneVolumeTitle;

  @NonNull
  public final HLVolumeItemView6201 wiredItem;

  @NonNull
  public final HLVolumeItemView6201 wirelessItem;

  private LayoutHeadphoneVolumeList6201Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemsContainer, @NonNull HLVolumeItemView6201 offlineItem,
      @NonNull TextView tvHeadphoneVolumeTitle, @NonNull HLVolumeItemView6201 wiredItem,
      @NonNull HLVolumeItemView6201 wirelessItem) {
    this.rootView = rootView;
    this.itemsContainer = itemsContainer;
    this.offlineItem = offlineItem;
    this.tvHeadphoneVolumeTitle = tvHeadphoneVolumeTitle;
    this.wiredItem = wiredItem;
    this.wirelessItem = wirelessItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeadphoneVolumeList6201Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeadphoneVolumeList6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; when attachToParent is set, the addView below attaches
    // the root exactly once.
    View root = inflater.inflate(R.layout.layout_headphone_volume_list_6201, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeadphoneVolumeList6201Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // The first lookup that returns null breaks out with id still holding that id, and later
    // lookups are skipped. Example: with no wired_item, the container, offline item and title are
    // found, and the throw names wired_item.
    missingId: {
      id = R.id.items_container;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      // The three item views are found by separate ids, so swapping two ids in the layout would
      // silently swap which field each row lands in.
      id = R.id.offline_item;
      HLVolumeItemView6201 offlineItem = ViewBindings.findChildViewById(rootView, id);
      if (offlineItem == null) {
        break missingId;
      }

      id = R.id.tv_headphone_volume_title;
      TextView tvHeadphoneVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadphoneVolumeTitle == null) {
        break missingId;
      }

      id = R.id.wired_item;
      HLVolumeItemView6201 wiredItem = ViewBindings.findChildViewById(rootView, id);
      if (wiredItem == null) {
        break missingId;
      }

      id = R.id.wireless_item;
      HLVolumeItemView6201 wirelessItem = ViewBindings.findChildViewById(rootView, id);
      if (wirelessItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked, so the layout's root element must have that
      // type.
      return new LayoutHeadphoneVolumeList6201Binding((LinearLayout) rootView, itemsContainer,
          offlineItem, tvHeadphoneVolumeTitle, wiredItem, wirelessItem);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
