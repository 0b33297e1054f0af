/*
 * Binds the item_debug_6303 layout, a LinearLayout root that also fills ctBluetooth and contains
 * one text view. bind needs a single lookup; inflate is the usual entry, and bind can also be used
 * on a root inflated elsewhere.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class ItemDebug6303Binding implements ViewBinding {
    public final LinearLayout ctBluetooth;
    private final LinearLayout rootView;
    public final TextView tvDeviceTitle;

    private ItemDebug6303Binding(LinearLayout rootView, LinearLayout ctBluetooth, TextView tvDeviceTitle) {
        this.rootView = rootView;
        this.ctBluetooth = ctBluetooth;
        this.tvDeviceTitle = tvDeviceTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemDebug6303Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemDebug6303Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching manually keeps the returned view as the item root. viewGroup must be non-null
        // when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_debug_6303, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemDebug6303Binding bind(View view) {
        // The root view itself serves as ctBluetooth
        LinearLayout linearLayout = (LinearLayout) view;
        // The cast above comes before the lookup, so a non-LinearLayout root fails with
        // ClassCastException even if tv_device_title exists.
        int id = R.id.tv_device_title;
        TextView tvDeviceTitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvDeviceTitle != null) {
            // rootView and ctBluetooth are the same object, so getRoot() == ctBluetooth.
            return new ItemDebug6303Binding(linearLayout, linearLayout, tvDeviceTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
