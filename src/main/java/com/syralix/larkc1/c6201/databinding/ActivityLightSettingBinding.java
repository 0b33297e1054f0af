/*
 * Binds the light settings layout. inflate creates R.layout.activity_light_setting, can add it to
 * a parent, and calls bind. bind finds three HISeekbarItemView children and a TitleBar by ID and
 * stores them with the root. It throws when any of the four is absent, so a returned binding has
 * no null fields.
 */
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

public final class ActivityLightSettingBinding implements ViewBinding {
    public final HISeekbarItemView mic1LightView;
    public final HISeekbarItemView mic2LightView;
    /**
     * Holds the view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    private final ConstraintLayout rootView;
    public final HISeekbarItemView soundCardLightView;
    public final TitleBar titleBarView;

    private ActivityLightSettingBinding(ConstraintLayout rootView, HISeekbarItemView mic1LightView, HISeekbarItemView mic2LightView, HISeekbarItemView soundCardLightView, TitleBar titleBarView) {
        this.rootView = rootView;
        this.mic1LightView = mic1LightView;
        this.mic2LightView = mic2LightView;
        this.soundCardLightView = soundCardLightView;
        this.titleBarView = titleBarView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLightSettingBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes yield no LayoutParams until the
        // caller adds the view with its own.
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates detached and then adds the view itself, so the returned binding's root is
     * the layout view and not the parent. parent must be non-null when attachToParent is true.
     */
    public static ActivityLightSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_light_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a view already added to parent above remains attached.
        return bind(root);
    }

    public static ActivityLightSettingBinding bind(View view) {
        // The first null stops the chain and id keeps that ID. For example, if
        // sound_card_light_view is absent, title_bar_view is never searched and the exception
        // names sound_card_light_view.
        int id = R.id.mic1_light_view;
        HISeekbarItemView mic1LightView = ViewBindings.findChildViewById(view, id);
        if (mic1LightView != null) {
            id = R.id.mic2_light_view;
            HISeekbarItemView mic2LightView = ViewBindings.findChildViewById(view, id);
            if (mic2LightView != null) {
                id = R.id.sound_card_light_view;
                HISeekbarItemView soundCardLightView = ViewBindings.findChildViewById(view, id);
                if (soundCardLightView != null) {
                    id = R.id.title_bar_view;
                    TitleBar titleBarView = ViewBindings.findChildViewById(view, id);
                    if (titleBarView != null) {
                        // The ConstraintLayout cast happens only after all four lookups succeed,
                        // and it throws ClassCastException for any other root type.
                        return new ActivityLightSettingBinding((ConstraintLayout) view, mic1LightView, mic2LightView, soundCardLightView, titleBarView);
                    }
                }
            }
        }
        // getResourceName turns the failing ID into a package:type/entry string for the exception
        // message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
