/*
 * Inflates or wraps the fragment_remote_control_set layout and keeps typed references to eleven
 * required child views. These include two HlAdvanceSeekbar6201 widgets, an HIMenuItemView, a
 * RecyclerView and several TextViews. Both inflate overloads funnel into bind, which resolves each
 * id under the root in a fixed order. bind returns a fully populated instance or throws for the
 * first id with no matching view. No nested bindings are involved, so every field is a direct view
 * reference fixed at construction.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HIMenuItemView;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;

public final class FragmentRemoteControlSetBinding implements ViewBinding {
    /**
     * The layout's top view is kept private; getRoot returns it already typed as ConstraintLayout,
     * so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clMusicEffectVolume;

    @NonNull
    public final HlAdvanceSeekbar6201 commonSeekbar;

    @NonNull
    public final ConstraintLayout ctChainVolume;

    @NonNull
    public final HlAdvanceSeekbar6201 musicEffectVolumeSeekbar;

    @NonNull
    public final RecyclerView rvRemoteControlKey;

    @NonNull
    public final HIMenuItemView silentItem;

    @NonNull
    public final TextView tvKeyTitle;

    @NonNull
    public final TextView tvMusicEffectTitle;

    @NonNull
    public final TextView tvNameCustom;

    @NonNull
    public final TextView tvSeekbarNum;

    @NonNull
    public final TextView tvVolumeNum;

    /**
     * Private, so the only instances come from bind, and only after all eleven lookups succeeded;
     * every public field is therefore non-null.
     */
    private FragmentRemoteControlSetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clMusicEffectVolume,
            @NonNull HlAdvanceSeekbar6201 commonSeekbar, @NonNull ConstraintLayout ctChainVolume,
            @NonNull HlAdvanceSeekbar6201 musicEffectVolumeSeekbar,
            @NonNull RecyclerView rvRemoteControlKey, @NonNull HIMenuItemView silentItem,
            @NonNull TextView tvKeyTitle, @NonNull TextView tvMusicEffectTitle,
            @NonNull TextView tvNameCustom, @NonNull TextView tvSeekbarNum,
            @NonNull TextView tvVolumeNum) {
        this.rootView = rootView;
        this.clMusicEffectVolume = clMusicEffectVolume;
        this.commonSeekbar = commonSeekbar;
        this.ctChainVolume = ctChainVolume;
        this.musicEffectVolumeSeekbar = musicEffectVolumeSeekbar;
        this.rvRemoteControlKey = rvRemoteControlKey;
        this.silentItem = silentItem;
        this.tvKeyTitle = tvKeyTitle;
        this.tvMusicEffectTitle = tvMusicEffectTitle;
        this.tvNameCustom = tvNameCustom;
        this.tvSeekbarNum = tvSeekbarNum;
        this.tvVolumeNum = tvVolumeNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRemoteControlSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach, which leaves the root detached and
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRemoteControlSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. Attaching is done by addView below, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_remote_control_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRemoteControlSetBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The eleven lookups share one exit. For example, if silent_item is missing, the first
        // five succeed, id equals R.id.silent_item at the break, and the later views are never
        // searched.
        missingId: {
            id = R.id.cl_music_effect_volume;
            // findChildViewById returns null when no view under rootView carries the id. A view
            // that has the id but is not a ConstraintLayout passes the null check and instead
            // fails this assignment with ClassCastException.
            ConstraintLayout clMusicEffectVolume = ViewBindings.findChildViewById(rootView, id);
            if (clMusicEffectVolume == null) {
                break missingId;
            }

            id = R.id.common_seekbar;
            HlAdvanceSeekbar6201 commonSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (commonSeekbar == null) {
                break missingId;
            }

            id = R.id.ct_chain_volume;
            ConstraintLayout ctChainVolume = ViewBindings.findChildViewById(rootView, id);
            if (ctChainVolume == null) {
                break missingId;
            }

            id = R.id.music_effect_volume_seekbar;
            HlAdvanceSeekbar6201 musicEffectVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (musicEffectVolumeSeekbar == null) {
                break missingId;
            }

            id = R.id.rv_remote_control_key;
            RecyclerView rvRemoteControlKey = ViewBindings.findChildViewById(rootView, id);
            if (rvRemoteControlKey == null) {
                break missingId;
            }

            id = R.id.silent_item;
            HIMenuItemView silentItem = ViewBindings.findChildViewById(rootView, id);
            if (silentItem == null) {
                break missingId;
            }

            id = R.id.tv_key_title;
            TextView tvKeyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvKeyTitle == null) {
                break missingId;
            }

            id = R.id.tv_music_effect_title;
            TextView tvMusicEffectTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicEffectTitle == null) {
                break missingId;
            }

            id = R.id.tv_name_custom;
            TextView tvNameCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvNameCustom == null) {
                break missingId;
            }

            id = R.id.tv_seekbar_num;
            TextView tvSeekbarNum = ViewBindings.findChildViewById(rootView, id);
            if (tvSeekbarNum == null) {
                break missingId;
            }

            id = R.id.tv_volume_num;
            TextView tvVolumeNum = ViewBindings.findChildViewById(rootView, id);
            if (tvVolumeNum == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Five of them are TextViews,
            // so swapping two of those would still compile but would wire the wrong views to the
            // fields.
            return new FragmentRemoteControlSetBinding((ConstraintLayout) rootView,
                    clMusicEffectVolume, commonSeekbar, ctChainVolume, musicEffectVolumeSeekbar,
                    rvRemoteControlKey, silentItem, tvKeyTitle, tvMusicEffectTitle, tvNameCustom,
                    tvSeekbarNum, tvVolumeNum);
        }
        // Only a break lands here. The name returned by getResourceName, in the form
        // package:id/entry, is appended to the exception message so the missing view can be
        // identified from the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
