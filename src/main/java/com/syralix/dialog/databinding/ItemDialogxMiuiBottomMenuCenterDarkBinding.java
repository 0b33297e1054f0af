/*
 * Binds the dark center variant of a menu item row, which has three required children: icon,
 * selection image and text, with no padding Space. inflate parses the layout and forwards its root
 * to bind. bind looks the children up in that order and throws for the first one missing. The root
 * is cast to RelativeLayout.
 */
package com.syralix.dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.dialog.R;

public final class ItemDialogxMiuiBottomMenuCenterDarkBinding implements ViewBinding {
    public final ImageView imgDialogxMenuIcon;
    public final ImageView imgDialogxMenuSelection;
    /**
     * Returned by getRoot; set once in the private constructor.
     */
    private final RelativeLayout rootView;
    public final TextView txtDialogxMenuText;

    private ItemDialogxMiuiBottomMenuCenterDarkBinding(RelativeLayout rootView, ImageView imgDialogxMenuIcon, ImageView imgDialogxMenuSelection, TextView txtDialogxMenuText) {
        this.rootView = rootView;
        this.imgDialogxMenuIcon = imgDialogxMenuIcon;
        this.imgDialogxMenuSelection = imgDialogxMenuSelection;
        this.txtDialogxMenuText = txtDialogxMenuText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ItemDialogxMiuiBottomMenuCenterDarkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDialogxMiuiBottomMenuCenterDarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added to the parent only when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_dialogx_miui_bottom_menu_center_dark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDialogxMiuiBottomMenuCenterDarkBinding bind(View rootView) {
        // id is updated before every lookup. For example, a missing txt_dialogx_menu_text leaves
        // id on that id for the exception.
        int id = R.id.img_dialogx_menu_icon;
        ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (menuIcon != null) {
            id = R.id.img_dialogx_menu_selection;
            ImageView menuSelection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuSelection != null) {
                id = R.id.txt_dialogx_menu_text;
                TextView menuText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (menuText != null) {
                    // This cast assumes the layout root is a RelativeLayout; any other root type
                    // throws ClassCastException.
                    return new ItemDialogxMiuiBottomMenuCenterDarkBinding((RelativeLayout) rootView, menuIcon, menuSelection, menuText);
                }
            }
        }
        // Builds the missing-view message from the resource name of whichever id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
