/*
 * Binds the empty-state fragment layout, whose LinearLayout root holds one required button.
 * inflate inflates the layout unattached, adds it to the parent when asked, and passes the root to
 * bind, which finds the button by id or throws NullPointerException naming it.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class FragmentProfessionalEmptyBinding implements ViewBinding {
    public final Button btAddEffect;
    public final LinearLayout fragmentRoot;
    private final LinearLayout rootView;

    private FragmentProfessionalEmptyBinding(LinearLayout rootView, Button btAddEffect, LinearLayout fragmentRoot) {
        this.rootView = rootView;
        this.btAddEffect = btAddEffect;
        this.fragmentRoot = fragmentRoot;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentProfessionalEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentProfessionalEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_professional_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentProfessionalEmptyBinding bind(View rootView) {
        int id = R.id.bt_add_effect;
        Button btAddEffect = ViewBindings.findChildViewById(rootView, R.id.bt_add_effect);
        if (btAddEffect != null) {
            // Cast rather than looked up, so a root that is not a LinearLayout throws
            // ClassCastException; the same object is passed below as both rootView and
            // fragmentRoot.
            LinearLayout fragmentRoot = (LinearLayout) rootView;
            return new FragmentProfessionalEmptyBinding(fragmentRoot, btAddEffect, fragmentRoot);
        }
        // Reached only when bt_add_effect is missing; id was set before the lookup, so the message
        // names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
