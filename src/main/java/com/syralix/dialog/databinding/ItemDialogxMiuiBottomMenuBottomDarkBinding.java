/*
 * Binds the dark bottom variant of a menu item row. inflate parses the layout and passes its root
 * to bind. bind resolves four required children in a fixed order: icon, selection image, right
 * padding Space, then text. It stops at the first one that is absent and throws with that id's
 * resource name. The root is cast to RelativeLayout, so the layout's root must stay one.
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

public final class ItemDialogxMiuiBottomMenuBottomDarkBinding implements ViewBinding {
    public final ImageView imgDialogxMenuIcon;
    public final ImageView imgDialogxMenuSelection;
    /**
     * The root is kept private and exposed only through getRoot, typed as RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final Space spaceDialogxRightPadding;
    public final TextView txtDialogxMenuText;

    private ItemDialogxMiuiBottomMenuBottomDarkBinding(RelativeLayout rootView, ImageView imgDialogxMenuIcon, ImageView imgDialogxMenuSelection, Space spaceDialogxRightPadding, TextView txtDialogxMenuText) {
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

    public static ItemDialogxMiuiBottomMenuBottomDarkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDialogxMiuiBottomMenuBottomDarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so root is the layout root, not the parent. With
        // attachToParent true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_dialogx_miui_bottom_menu_bottom_dark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDialogxMiuiBottomMenuBottomDarkBinding bind(View rootView) {
        // Each lookup reassigns id first. For example, if the icon and selection are found but the
        // space is missing, the exception names space_dialogx_right_padding.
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
                        // An unchecked cast: a root other than RelativeLayout fails here with
                        // ClassCastException rather than with the missing-view message.
                        return new ItemDialogxMiuiBottomMenuBottomDarkBinding((RelativeLayout) rootView, menuIcon, menuSelection, space, menuText);
                    }
                }
            }
        }
        // This is only reached when a lookup returned null, with id left on the view that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
