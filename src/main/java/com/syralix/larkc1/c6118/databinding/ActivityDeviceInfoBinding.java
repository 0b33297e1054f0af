/*
 * Binds the activity_device_info layout to six typed views under a ConstraintLayout root: a nested
 * ConstraintLayout, a NestedScrollView, two TextViews, a RecyclerView and a TitleBar. Both inflate
 * overloads delegate to bind, which checks each id in turn and builds the object only when all six
 * views exist, otherwise throwing a NullPointerException with the first missing id.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6118.R;

public final class ActivityDeviceInfoBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clProductModelView;

    @NonNull
    public final NestedScrollView nsvContent;

    @NonNull
    public final TextView productModelTitle;

    @NonNull
    public final TextView productModelValue;

    @NonNull
    public final RecyclerView rvDeviceSnInfo;

    @NonNull
    public final TitleBar titleBarView;

    /**
     * Private, so instances come only from bind and never hold a null view.
     */
    private ActivityDeviceInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clProductModelView, @NonNull NestedScrollView nsvContent, @NonNull TextView productModelTitle, @NonNull TextView productModelValue, @NonNull RecyclerView rvDeviceSnInfo, @NonNull TitleBar titleBarView) {
        this.rootView = rootView;
        this.clProductModelView = clProductModelView;
        this.nsvContent = nsvContent;
        this.productModelTitle = productModelTitle;
        this.productModelValue = productModelValue;
        this.rvDeviceSnInfo = rvDeviceSnInfo;
        this.titleBarView = titleBarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    
    @NonNull
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the parent only shapes layout params, and with
        // attachToParent true the parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.activity_device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
        String missingId;
        // id tracks the lookup in progress; if cl_product_model_view is found but nsv_content is
        // absent, the chain stops at the second check, later ids are never tried, and the message
        // names nsv_content.
        int id = R.id.cl_product_model_view;
        // Casts assume each id maps to the declared class in the layout; a mismatch throws
        // ClassCastException rather than the missing-view error.
        ConstraintLayout clProductModelView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clProductModelView != null) {
            id = R.id.nsv_content;
            NestedScrollView nsvContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nsvContent != null) {
                id = R.id.product_model_title;
                TextView productModelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (productModelTitle != null) {
                    id = R.id.product_model_value;
                    TextView productModelValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (productModelValue != null) {
                        id = R.id.rv_device_sn_info;
                        RecyclerView rvDeviceSnInfo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (rvDeviceSnInfo != null) {
                            id = R.id.title_bar_view;
                            TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                            if (titleBarView != null) {
                                // The root is cast to ConstraintLayout, so a different root class
                                // fails with ClassCastException even when all six children are
                                // found.
                                return new ActivityDeviceInfoBinding((ConstraintLayout) rootView, clProductModelView, nsvContent, productModelTitle, productModelValue, rvDeviceSnInfo, titleBarView);
                            }
                        }
                    }
                }
            }
        }
        // Converts the id back to its resource name so the exception text names the view readably.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
