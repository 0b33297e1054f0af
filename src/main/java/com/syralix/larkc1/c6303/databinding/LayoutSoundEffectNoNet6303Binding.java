/*
 * Holds typed references into one inflated layout_sound_effect_no_net_6303 tree: the root
 * ConstraintLayout, two TextViews and an ImageView. The inflate overloads build the tree and pass
 * it to bind, which looks up the three children in order. The binding is constructed only when all
 * three are found; otherwise bind throws with the name of the first missing id.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class LayoutSoundEffectNoNet6303Binding implements ViewBinding {
    @NonNull
    public final TextView btnRefresh;
    @NonNull
    public final ImageView ivMusicStyleNoNet;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvNetStatus;

    private LayoutSoundEffectNoNet6303Binding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRefresh, @NonNull ImageView ivMusicStyleNoNet, @NonNull TextView tvNetStatus) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.ivMusicStyleNoNet = ivMusicStyleNoNet;
        this.tvNetStatus = tvNetStatus;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSoundEffectNoNet6303Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSoundEffectNoNet6303Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_sound_effect_no_net_6303, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSoundEffectNoNet6303Binding bind(@NonNull View rootView) {
        // The root is not cast until construction, so a missing child is reported by name before a
        // root that is not a ConstraintLayout could throw ClassCastException.
        int id = R.id.btn_refresh;
        TextView btnRefresh = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnRefresh != null) {
            id = R.id.iv_music_style_no_net;
            ImageView ivMusicStyleNoNet = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMusicStyleNoNet != null) {
                id = R.id.tv_net_status;
                TextView tvNetStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvNetStatus != null) {
                    return new LayoutSoundEffectNoNet6303Binding((ConstraintLayout) rootView, btnRefresh, ivMusicStyleNoNet, tvNetStatus);
                }
            }
        }
        // id is the one whose lookup returned null; for example, with btn_refresh present and
        // iv_music_style_no_net absent, the message names iv_music_style_no_net.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
