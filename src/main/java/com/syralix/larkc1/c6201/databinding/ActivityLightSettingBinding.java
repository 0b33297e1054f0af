package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HISeekbarItemView;

/**
 * Binding for activity_light_setting, holding three HISeekbarItemView rows and the title bar. None
 * of these fields is null in a constructed instance.
 */
public final class ActivityLightSettingBinding implements ViewBinding {
    public final HISeekbarItemView mic1LightView;
    public final HISeekbarItemView mic2LightView;
    private final ConstraintLayout rootView;
    public final HISeekbarItemView soundCardLightView;
    public final TitleBar titleBarView;

    private ActivityLightSettingBinding(ConstraintLayout constraintLayout, HISeekbarItemView hISeekbarItemView, HISeekbarItemView hISeekbarItemView2, HISeekbarItemView hISeekbarItemView3, TitleBar titleBar) {
        this.rootView = constraintLayout;
        this.mic1LightView = hISeekbarItemView;
        this.mic2LightView = hISeekbarItemView2;
        this.soundCardLightView = hISeekbarItemView3;
        this.titleBarView = titleBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLightSettingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates detached and then adds the view itself, so the returned binding's root is
     * the layout view and not the parent. viewGroup must be non-null when attachToParent is true.
     */
    public static ActivityLightSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_light_setting, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * A missing view with any of the four IDs leads to a NullPointerException naming the first one
     * not found. The root is cast to ConstraintLayout only on success.
     */
    public static ActivityLightSettingBinding bind(View view) {
        int i = R.id.mic1_light_view;
        HISeekbarItemView hISeekbarItemView = ViewBindings.findChildViewById(view, i);
        if (hISeekbarItemView != null) {
            i = R.id.mic2_light_view;
            HISeekbarItemView hISeekbarItemView2 = ViewBindings.findChildViewById(view, i);
            if (hISeekbarItemView2 != null) {
                i = R.id.sound_card_light_view;
                HISeekbarItemView hISeekbarItemView3 = ViewBindings.findChildViewById(view, i);
                if (hISeekbarItemView3 != null) {
                    i = R.id.title_bar_view;
                    TitleBar titleBar = ViewBindings.findChildViewById(view, i);
                    if (titleBar != null) {
                        return new ActivityLightSettingBinding((ConstraintLayout) view, hISeekbarItemView, hISeekbarItemView2, hISeekbarItemView3, titleBar);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
