/*
 * Binds the activity_remote_effect_edit layout to a ConstraintLayout root and three required
 * children: a TitleBar, a Material TabLayout and a ViewPager2. Both inflate methods end in bind,
 * which checks the three ids in order and throws a NullPointerException naming the first one
 * absent. The binding itself does not link the TabLayout to the ViewPager2.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityRemoteEffectEditBinding implements ViewBinding {
    public final TitleBar tbRemoteEffectEdit;
    public final TabLayout tlRemoteEffect;
    public final ViewPager2 vpRemoteEffect;
    private final ConstraintLayout rootView;

    private ActivityRemoteEffectEditBinding(ConstraintLayout rootView, TitleBar tbRemoteEffectEdit, TabLayout tlRemoteEffect, ViewPager2 vpRemoteEffect) {

        this.rootView = rootView;
        this.tbRemoteEffectEdit = tbRemoteEffectEdit;
        this.tlRemoteEffect = tlRemoteEffect;
        this.vpRemoteEffect = vpRemoteEffect;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityRemoteEffectEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. Attaching happens afterwards
     * through addView, and only when attachToParent is true, in which case parent must not be
     * null.
     */
    public static ActivityRemoteEffectEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_remote_effect_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityRemoteEffectEditBinding bind(View rootView) {
        // If tb_remote_effect_edit is present but tl_remote_effect is absent, id still holds
        // R.id.tl_remote_effect when the chain falls through, so that name goes into the message.
        int id = R.id.tb_remote_effect_edit;
        TitleBar tbRemoteEffectEdit = ViewBindings.findChildViewById(rootView, id);
        if (tbRemoteEffectEdit != null) {
            id = R.id.tl_remote_effect;
            TabLayout tlRemoteEffect = ViewBindings.findChildViewById(rootView, id);
            if (tlRemoteEffect != null) {
                id = R.id.vp_remote_effect;
                ViewPager2 vpRemoteEffect = ViewBindings.findChildViewById(rootView, id);
                if (vpRemoteEffect != null) {
                    // Reached only with all three views found. The root must be a
                    // ConstraintLayout, or the cast throws ClassCastException.
                    return new ActivityRemoteEffectEditBinding((ConstraintLayout) rootView, tbRemoteEffectEdit, tlRemoteEffect, vpRemoteEffect);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
