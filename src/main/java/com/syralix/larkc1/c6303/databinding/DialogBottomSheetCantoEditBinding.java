/*
 * Gives typed access to the dialog_bottom_sheet_canto_edit layout: an ImageView, a TextView and
 * four LinearLayouts, held together with the LinearLayout root. Either inflate overload produces
 * the view tree and forwards it to bind, which resolves six child ids in a fixed order and throws
 * on the first one that is absent. The constructor is private and receives only views that bind
 * has checked, so every field of a returned binding is non-null.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class DialogBottomSheetCantoEditBinding implements ViewBinding {
    @NonNull
    public final ImageView ivBottomLine;
    @NonNull
    public final LinearLayout llCantoApplication;
    @NonNull
    public final LinearLayout llCantoDelete;
    @NonNull
    public final LinearLayout llCantoEdit;
    @NonNull
    public final LinearLayout llCantoRename;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCameraRxTitle;

    /**
     * Four parameters share the LinearLayout type, so the compiler cannot catch swapped arguments.
     * bind must pass them in the order application, delete, edit, rename.
     */
    private DialogBottomSheetCantoEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBottomLine, @NonNull LinearLayout llCantoApplication, @NonNull LinearLayout llCantoDelete, @NonNull LinearLayout llCantoEdit, @NonNull LinearLayout llCantoRename, @NonNull TextView tvCameraRxTitle) {
        this.rootView = rootView;
        this.ivBottomLine = ivBottomLine;
        this.llCantoApplication = llCantoApplication;
        this.llCantoDelete = llCantoDelete;
        this.llCantoEdit = llCantoEdit;
        this.llCantoRename = llCantoRename;
        this.tvCameraRxTitle = tvCameraRxTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomSheetCantoEditBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Without a parent, the root gets no LayoutParams from a container and nothing is
        // attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomSheetCantoEditBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false stops the inflater from attaching. Because attaching is done below
        // instead, the method returns the inflated root in both cases.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_sheet_canto_edit, viewGroup, false);
        // If this is true and viewGroup is null, the addView call throws NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogBottomSheetCantoEditBinding bind(@NonNull View view) {
        // Each lookup sets id first, so the exception at the end can report which child was
        // missing.
        int id = R.id.iv_bottom_line;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.ll_canto_application;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.ll_canto_delete;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout2 != null) {
                    id = R.id.ll_canto_edit;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout3 != null) {
                        id = R.id.ll_canto_rename;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout4 != null) {
                            id = R.id.tv_camera_rx_title;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView != null) {
                                // The view is cast rather than looked up. A root that is not a
                                // LinearLayout throws ClassCastException only after all six
                                // lookups have succeeded.
                                return new DialogBottomSheetCantoEditBinding((LinearLayout) view, imageView, linearLayout, linearLayout2, linearLayout3, linearLayout4, textView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
