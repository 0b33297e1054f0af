/*
 * Binds the ac_view_input layout, under a ConstraintLayout root, into typed fields for two image
 * buttons, a text button, an inner ConstraintLayout, an EditText and an alert TextView. The
 * inflate overloads create the view, attach it only on request, and pass it to bind. bind checks
 * all six children in a fixed order before building the object.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcViewInputBinding implements ViewBinding {
    public final ImageButton btnClear;
    public final ImageButton btnEye;
    public final Button btnText;
    public final ConstraintLayout clInput;
    public final EditText etInput;
    /**
     * Returned by getRoot as a ConstraintLayout. It is set from the view given to bind, which is
     * cast only after every child is found.
     */
    private final ConstraintLayout rootView;
    public final TextView tvAlertTip;

    private AcViewInputBinding(ConstraintLayout rootView, ImageButton btnClear, ImageButton btnEye, Button btnText, ConstraintLayout clInput, EditText etInput, TextView tvAlertTip) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.btnEye = btnEye;
        this.btnText = btnText;
        this.clInput = clInput;
        this.etInput = etInput;
        this.tvAlertTip = tvAlertTip;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static AcViewInputBinding inflate(LayoutInflater layoutInflater) {
        // Gives a detached view whose root has no layout params from a parent, so the caller must
        // add it to a hierarchy.
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false here. Attaching is done by addView only when attachToParent is true, and
     * that requires a non-null viewGroup.
     */
    public static AcViewInputBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.ac_view_input, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static AcViewInputBinding bind(View view) {
        // The lookups are nested, so each runs only after the previous one found its view. id is
        // updated first, so a failure at et_input, for example, leaves id equal to R.id.et_input
        // for the message.
        int id = R.id.btn_clear;
        ImageButton btnClear = ViewBindings.findChildViewById(view, id);
        if (btnClear != null) {
            id = R.id.btn_eye;
            ImageButton btnEye = ViewBindings.findChildViewById(view, id);
            if (btnEye != null) {
                id = R.id.btn_text;
                Button btnText = ViewBindings.findChildViewById(view, id);
                if (btnText != null) {
                    id = R.id.cl_input;
                    ConstraintLayout clInput = ViewBindings.findChildViewById(view, id);
                    if (clInput != null) {
                        id = R.id.et_input;
                        EditText etInput = ViewBindings.findChildViewById(view, id);
                        if (etInput != null) {
                            id = R.id.tv_alert_tip;
                            TextView tvAlertTip = ViewBindings.findChildViewById(view, id);
                            if (tvAlertTip != null) {
                                // A root that is not a ConstraintLayout fails here with
                                // ClassCastException, after all children have been found.
                                return new AcViewInputBinding((ConstraintLayout) view, btnClear, btnEye, btnText, clInput, etInput, tvAlertTip);
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup reaches this line, and the thrown message names the first view that
        // was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
