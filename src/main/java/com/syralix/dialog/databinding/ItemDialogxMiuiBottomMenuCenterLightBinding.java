/*
 * Binds the light center variant of a menu item row, with the same three required children as the
 * dark center variant but its own layout resource. bind finds icon, selection image and text in
 * that order. It builds the binding only when all three exist, and otherwise throws for the first
 * one absent. The root must be a RelativeLayout.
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

public final class ItemDialogxMiuiBottomMenuCenterLightBinding implements ViewBinding {
    public final ImageView imgDialogxMenuIcon;
    public final ImageView imgDialogxMenuSelection;
    /**
     * Exposed only through getRoot, typed as RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final TextView txtDialogxMenuText;

    private ItemDialogxMiuiBottomMenuCenterLightBinding(RelativeLayout rootView, ImageView imgDialogxMenuIcon, ImageView imgDialogxMenuSelection, TextView txtDialogxMenuText) {
        this.rootView = rootView;
        this.imgDialogxMenuIcon = imgDialogxMenuIcon;
        this.imgDialogxMenuSelection = imgDialogxMenuSelection;
        this.txtDialogxMenuText = txtDialogxMenuText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ItemDialogxMiuiBottomMenuCenterLightBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDialogxMiuiBottomMenuCenterLightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params without attaching; the separate addView call keeps the
        // returned view as the layout root.
        View root = inflater.inflate(R.layout.item_dialogx_miui_bottom_menu_center_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDialogxMiuiBottomMenuCenterLightBinding bind(View rootView) {
        // Reassigning id before each lookup lets the failure path name the exact child that was
        // not found.
        int id = R.id.img_dialogx_menu_icon;
        ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (menuIcon != null) {
            id = R.id.img_dialogx_menu_selection;
            ImageView menuSelection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuSelection != null) {
                id = R.id.txt_dialogx_menu_text;
                TextView menuText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (menuText != null) {
                    // Reached only when all three lookups returned non-null views.
                    return new ItemDialogxMiuiBottomMenuCenterLightBinding((RelativeLayout) rootView, menuIcon, menuSelection, menuText);
                }
            }
        }
        // Converts the failed id into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
