/*
 * Binds the dark top variant of a menu item row, which has three required children: icon,
 * selection image and text. inflate parses the layout and passes its root to bind. bind looks up
 * each child in order and returns the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The root is cast to RelativeLayout.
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

public final class ItemDialogxMiuiBottomMenuTopDarkBinding implements ViewBinding {
    public final ImageView imgDialogxMenuIcon;
    public final ImageView imgDialogxMenuSelection;
    /**
     * Set once in the constructor and returned by getRoot.
     */
    private final RelativeLayout rootView;
    public final TextView txtDialogxMenuText;

    private ItemDialogxMiuiBottomMenuTopDarkBinding(RelativeLayout rootView, ImageView imgDialogxMenuIcon, ImageView imgDialogxMenuSelection, TextView txtDialogxMenuText) {
        this.rootView = rootView;
        this.imgDialogxMenuIcon = imgDialogxMenuIcon;
        this.imgDialogxMenuSelection = imgDialogxMenuSelection;
        this.txtDialogxMenuText = txtDialogxMenuText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ItemDialogxMiuiBottomMenuTopDarkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDialogxMiuiBottomMenuTopDarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the root itself when requested; a null parent
        // with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.item_dialogx_miui_bottom_menu_top_dark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDialogxMiuiBottomMenuTopDarkBinding bind(View rootView) {
        // id is kept current for each lookup. For example, if only the selection image is missing,
        // the message names img_dialogx_menu_selection.
        int id = R.id.img_dialogx_menu_icon;
        ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (menuIcon != null) {
            id = R.id.img_dialogx_menu_selection;
            ImageView menuSelection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuSelection != null) {
                id = R.id.txt_dialogx_menu_text;
                TextView menuText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (menuText != null) {
                    // The unchecked cast requires a RelativeLayout root.
                    return new ItemDialogxMiuiBottomMenuTopDarkBinding((RelativeLayout) rootView, menuIcon, menuSelection, menuText);
                }
            }
        }
        // Reached only after a failed lookup; the resource name of that id goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
