/*
 * Wraps one pop-menu row that has an icon and a text view. inflate builds the row from
 * item_dialogx_miui_popmenu, and bind finds both children under the root, failing on the first one
 * absent. The root and both views are kept in final fields, so later access needs no lookups.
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

public final class ItemDialogxMiuiPopmenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDialogxMenuIcon;

  @NonNull
  public final TextView txtDialogxMenuText;

  private ItemDialogxMiuiPopmenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDialogxMenuIcon, @NonNull TextView txtDialogxMenuText) {
    this.rootView = rootView;
    this.imgDialogxMenuIcon = imgDialogxMenuIcon;
    this.txtDialogxMenuText = txtDialogxMenuText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogxMiuiPopmenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated without a parent, so it gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogxMiuiPopmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false always returns the row rather than parent; the manual addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.item_dialogx_miui_popmenu, parent, false);
    // If attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogxMiuiPopmenuBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the exception below reports whichever view broke the
    // block: the icon first, then the text.
    int id;
    missingId: {
      id = R.id.img_dialogx_menu_icon;
      ImageView imgDialogxMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogxMenuIcon == null) {
        break missingId;
      }

      id = R.id.txt_dialogx_menu_text;
      TextView txtDialogxMenuText = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogxMenuText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // have succeeded.
      return new ItemDialogxMiuiPopmenuBinding((RelativeLayout) rootView, imgDialogxMenuIcon,
          txtDialogxMenuText);
    }
    // For example, a row lacking img_dialogx_menu_icon breaks on the first check with id equal to
    // R.id.img_dialogx_menu_icon, and that name ends up in the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
