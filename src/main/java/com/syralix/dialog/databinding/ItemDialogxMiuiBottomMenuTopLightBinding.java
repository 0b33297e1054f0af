/*
 * Wraps one inflated menu row that has an icon image, a selection image and a text view. Either
 * inflate builds the row from item_dialogx_miui_bottom_menu_top_light and hands it to bind, or a
 * caller passes an existing row straight to bind. bind looks up the three child views under the
 * root and stores them with the root in final fields, so the views are found once and later reads
 * are field accesses. The row is only usable if its root is a RelativeLayout and all three ids are
 * present.
 */
package com.syralix.dialog.databinding;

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

import com.syralix.dialog.R;

public final class ItemDialogxMiuiBottomMenuTopLightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDialogxMenuIcon;

  @NonNull
  public final ImageView imgDialogxMenuSelection;

  @NonNull
  public final TextView txtDialogxMenuText;

  private ItemDialogxMiuiBottomMenuTopLightBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDialogxMenuIcon, @NonNull ImageView imgDialogxMenuSelection,
      @NonNull TextView txtDialogxMenuText) {
    this.rootView = rootView;
    this.imgDialogxMenuIcon = imgDialogxMenuIcon;
    this.imgDialogxMenuSelection = imgDialogxMenuSelection;
    this.txtDialogxMenuText = txtDialogxMenuText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogxMiuiBottomMenuTopLightBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and it stays detached until
    // a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogxMiuiBottomMenuTopLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand below makes the returned root the row itself, not
    // parent, while a non-null parent still supplies layout params for the row.
    View root = inflater.inflate(R.layout.item_dialogx_miui_bottom_menu_top_light, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogxMiuiBottomMenuTopLightBinding bind(@NonNull View rootView) {
    // After each lookup, id holds the id just searched, so a break leaves it naming the first view
    // not found, in the order icon, selection, text.
    int id;
    missingId: {
      id = R.id.img_dialogx_menu_icon;
      ImageView imgDialogxMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogxMenuIcon == null) {
        break missingId;
      }

      id = R.id.img_dialogx_menu_selection;
      ImageView imgDialogxMenuSelection = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogxMenuSelection == null) {
        break missingId;
      }

      id = R.id.txt_dialogx_menu_text;
      TextView txtDialogxMenuText = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogxMenuText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all three children were found.
      return new ItemDialogxMiuiBottomMenuTopLightBinding((RelativeLayout) rootView, imgDialogxMenuIcon,
          imgDialogxMenuSelection, txtDialogxMenuText);
    }
    // For example, a row with no txt_dialogx_menu_text breaks with id equal to
    // R.id.txt_dialogx_menu_text, and getResourceName returns that id in its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
