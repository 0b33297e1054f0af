/*
 * Binds the ac_toast_layout layout, a LinearLayout root holding a required TextView, tv_toast.
 * inflate creates the view detached unless asked to attach it, and bind casts the root and then
 * finds the text view inside it.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcToastLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Same object as rootView, since both are set from the cast root in bind.
     */
    public final LinearLayout toastRoot;
    public final TextView tvToast;

    private AcToastLayoutBinding(LinearLayout rootView, LinearLayout toastRoot, TextView tvToast) {
        this.rootView = rootView;
        this.toastRoot = toastRoot;
        this.tvToast = tvToast;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static AcToastLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AcToastLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.ac_toast_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static AcToastLayoutBinding bind(View view) {
        // The cast comes before the lookup, so a root of the wrong type throws ClassCastException
        // even when tv_toast is present.
        LinearLayout linearLayout = (LinearLayout) view;
        int id = R.id.tv_toast;
        TextView tvToast = ViewBindings.findChildViewById(view, id);
        if (tvToast != null) {
            return new AcToastLayoutBinding(linearLayout, linearLayout, tvToast);
        }
        // Reached only when tv_toast is absent, and the message carries its full resource name
        // from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
