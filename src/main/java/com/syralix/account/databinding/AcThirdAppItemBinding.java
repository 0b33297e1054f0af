/*
 * Binds the ac_third_app_item layout, whose whole content is a single PreferenceView, so there are
 * no child lookups and both the root and pvItem are that same view. The inflate overloads inflate
 * without attaching, add the view to the parent only on request, and then call bind.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.syralix.account.R;
import com.syralix.account.widget.PreferenceView;

public final class AcThirdAppItemBinding implements ViewBinding {
    private final PreferenceView rootView;
    public final PreferenceView pvItem;

    private AcThirdAppItemBinding(PreferenceView rootView, PreferenceView pvItem) {
        this.rootView = rootView;
        this.pvItem = pvItem;
    }

    @Override // androidx.viewbinding.ViewBinding
    public PreferenceView getRoot() {
        return this.rootView;
    }

    public static AcThirdAppItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AcThirdAppItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.ac_third_app_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static AcThirdAppItemBinding bind(View view) {
        if (view != null) {
            // The cast is unchecked, so a non-null view of another type fails here with
            // ClassCastException.
            PreferenceView preferenceView = (PreferenceView) view;
            // The same object is passed twice, so getRoot() and pvItem are always identical.
            return new AcThirdAppItemBinding(preferenceView, preferenceView);
        }
        throw new NullPointerException("rootView");
    }
}
