/*
 * Binds the light bottom variant of a menu item row. It has the same four children as the dark
 * bottom variant but inflates its own layout resource. bind checks icon, selection image, right
 * padding Space and text in that order. It returns a binding only when all four exist; otherwise
 * it throws a NullPointerException naming the first missing id. The root must be a RelativeLayout
 * for the final cast.
 */
package com.syralix.dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.dialog.R;

public final class ItemDialogxMiuiBottomMenuBottomLightBinding implements ViewBinding {
    public final ImageView imgDialogxMenuIcon;
    public final ImageView imgDialogxMenuSelection;
    /**
     * Private so that callers reach the root only through getRoot.
     */
    private final RelativeLayout rootView;
    public final Space spaceDialogxRightPadding;
    public final TextView txtDialogxMenuText;

    private ItemDialogxMiuiBottomMenuBottomLightBinding(RelativeLayout rootView, ImageView imgDialogxMenuIcon, ImageView imgDialogxMenuSelection, Space spaceDialogxRightPadding, TextView txtDialogxMenuText) {
        this.rootView = rootView;
        this.imgDialogxMenuIcon = imgDialogxMenuIcon;
        this.imgDialogxMenuSelection = imgDialogxMenuSelection;
        this.spaceDialogxRightPadding = spaceDialogxRightPadding;
        this.txtDialogxMenuText = txtDialogxMenuText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ItemDialogxMiuiBottomMenuBottomLightBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDialogxMiuiBottomMenuBottomLightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params during inflation; attaching happens separately
        // through addView, so the returned view is always the inflated root.
        View root = inflater.inflate(R.layout.item_dialogx_miui_bottom_menu_bottom_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDialogxMiuiBottomMenuBottomLightBinding bind(View rootView) {
        // id tracks the view currently being looked up, so the failure path can report exactly
        // which child was absent.
        int id = R.id.img_dialogx_menu_icon;
        ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (menuIcon != null) {
            id = R.id.img_dialogx_menu_selection;
            ImageView menuSelection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuSelection != null) {
                id = R.id.space_dialogx_right_padding;
                Space space = (Space) ViewBindings.findChildViewById(rootView, id);
                if (space != null) {
                    id = R.id.txt_dialogx_menu_text;
                    TextView menuText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (menuText != null) {
                        // The constructor receives the cast root plus the four found children; no
                        // null can reach it, because each branch checks its lookup first.
                        return new ItemDialogxMiuiBottomMenuBottomLightBinding((RelativeLayout) rootView, menuIcon, menuSelection, space, menuText);
                    }
                }
            }
        }
        // Resolves the int id to its qualified resource name so the message is readable; reached
        // only after some lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
