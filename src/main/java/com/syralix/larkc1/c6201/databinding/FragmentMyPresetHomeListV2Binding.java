/*
 * Binds the fragment_my_preset_home_list_v2 layout, whose ConstraintLayout root holds thirteen
 * required child views, among them an included layout wrapped in LayoutPresetEmptyStateBinding.
 * Creation goes through the inflate overloads or directly through bind, which resolves each ID in
 * a fixed order. The first ID that is not found stops binding with a NullPointerException carrying
 * its resource name. No partly filled instance can exist.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.GestureArbiterRecyclerView;

public final class FragmentMyPresetHomeListV2Binding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView and btnPresetLibrary as LinearLayout, so click handling is attached to
     * whatever views the layout declares under those IDs; a different class throws
     * ClassCastException in bind.
     */
    public final TextView btnGoLogin;

    public final LinearLayout btnPresetLibrary;

    public final ConstraintLayout clPresetCard;

    public final ImageView ivLocalLoading;

    public final ImageView ivLoginLock;

    public final FrameLayout layoutLocalLoading;

    public final ConstraintLayout layoutLoginPrompt;

    /**
     * A nested binding, not a View, so the include's inner views are reached through its fields.
     */
    public final LayoutPresetEmptyStateBinding layoutPresetEmptyState;

    public final GestureArbiterRecyclerView rvMyPresets;

    /**
     * Required like the rest: a layout without space_preset_card_bottom fails bind even though the
     * view is only a Space.
     */
    public final Space spacePresetCardBottom;

    public final TextView tvFeaturedTitle;

    public final TextView tvLocalLoadingDesc;

    public final TextView tvLoginPrompt;

    /**
     * Private; bind calls it only once every argument has passed its null check.
     */
    private FragmentMyPresetHomeListV2Binding(ConstraintLayout rootView, TextView btnGoLogin,
            LinearLayout btnPresetLibrary, ConstraintLayout clPresetCard, ImageView ivLocalLoading,
            ImageView ivLoginLock, FrameLayout layoutLocalLoading, ConstraintLayout layoutLoginPrompt,
            LayoutPresetEmptyStateBinding layoutPresetEmptyState, GestureArbiterRecyclerView rvMyPresets,
            Space spacePresetCardBottom, TextView tvFeaturedTitle, TextView tvLocalLoadingDesc, TextView tvLoginPrompt) {
        this.rootView = rootView;
        this.btnGoLogin = btnGoLogin;
        this.btnPresetLibrary = btnPresetLibrary;
        this.clPresetCard = clPresetCard;
        this.ivLocalLoading = ivLocalLoading;
        this.ivLoginLock = ivLoginLock;
        this.layoutLocalLoading = layoutLocalLoading;
        this.layoutLoginPrompt = layoutLoginPrompt;
        this.layoutPresetEmptyState = layoutPresetEmptyState;
        this.rvMyPresets = rvMyPresets;
        this.spacePresetCardBottom = spacePresetCardBottom;
        this.tvFeaturedTitle = tvFeaturedTitle;
        this.tvLocalLoadingDesc = tvLocalLoadingDesc;
        this.tvLoginPrompt = tvLoginPrompt;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment.
     */
    public static FragmentMyPresetHomeListV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMyPresetHomeListV2Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is not asked to attach, because it would then return the parent; addView
        // below does the attaching, and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_my_preset_home_list_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMyPresetHomeListV2Binding bind(View rootView) {
        int id;
        // Each lookup writes its ID to id first, so a break leaves id set to the first ID that
        // could not be found below the root.
        missingId: {
            id = R.id.btn_go_login;
            // findChildViewById searches only the root's descendants, and a root that is not a
            // ViewGroup makes this first lookup fail.
            TextView btnGoLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnGoLogin == null) {
                break missingId;
            }

            id = R.id.btn_preset_library;
            LinearLayout btnPresetLibrary = ViewBindings.findChildViewById(rootView, id);
            if (btnPresetLibrary == null) {
                break missingId;
            }

            id = R.id.cl_preset_card;
            ConstraintLayout clPresetCard = ViewBindings.findChildViewById(rootView, id);
            if (clPresetCard == null) {
                break missingId;
            }

            id = R.id.iv_local_loading;
            ImageView ivLocalLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLocalLoading == null) {
                break missingId;
            }

            id = R.id.iv_login_lock;
            ImageView ivLoginLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginLock == null) {
                break missingId;
            }

            id = R.id.layout_local_loading;
            FrameLayout layoutLocalLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLocalLoading == null) {
                break missingId;
            }

            id = R.id.layout_login_prompt;
            ConstraintLayout layoutLoginPrompt = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoginPrompt == null) {
                break missingId;
            }

            id = R.id.layout_preset_empty_state;
            // Fetched as a plain View and null-checked before the nested bind, so an absent
            // include is reported under its own ID.
            View layoutPresetEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (layoutPresetEmptyState == null) {
                break missingId;
            }
            // Builds the nested binding from the include's root.
            LayoutPresetEmptyStateBinding binding_layoutPresetEmptyState = LayoutPresetEmptyStateBinding.bind(layoutPresetEmptyState);

            id = R.id.rv_my_presets;
            GestureArbiterRecyclerView rvMyPresets = ViewBindings.findChildViewById(rootView, id);
            if (rvMyPresets == null) {
                break missingId;
            }

            id = R.id.space_preset_card_bottom;
            Space spacePresetCardBottom = ViewBindings.findChildViewById(rootView, id);
            if (spacePresetCardBottom == null) {
                break missingId;
            }

            id = R.id.tv_featured_title;
            TextView tvFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFeaturedTitle == null) {
                break missingId;
            }

            id = R.id.tv_local_loading_desc;
            TextView tvLocalLoadingDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalLoadingDesc == null) {
                break missingId;
            }

            id = R.id.tv_login_prompt;
            TextView tvLoginPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginPrompt == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new FragmentMyPresetHomeListV2Binding((ConstraintLayout) rootView, btnGoLogin, btnPresetLibrary,
                    clPresetCard, ivLocalLoading, ivLoginLock, layoutLocalLoading, layoutLoginPrompt,
                    binding_layoutPresetEmptyState, rvMyPresets, spacePresetCardBottom, tvFeaturedTitle,
                    tvLocalLoadingDesc, tvLoginPrompt);
        }
        // For example, if tv_login_prompt alone is absent, every lookup before it passes and the
        // message ends with its id/tv_login_prompt resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
