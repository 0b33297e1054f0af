/*
 * Inflates or wraps the fragment_select_template layout and keeps typed references to eleven of
 * its views. These include buttons, three ConstraintLayouts, a RecyclerView, TextViews, a
 * WavPlayerView, and an included no-network layout held as a nested binding. Both inflate
 * overloads hand the root to bind. bind searches for each id in field order, binds the include
 * through its own bind method, and returns a complete instance or throws naming the first id it
 * could not find. The references are final and set once.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.component.audio_player.WavPlayerView;
import com.syralix.larkc1.c6201.R;

public final class FragmentSelectTemplateBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton arrowButton;

    @NonNull
    public final Button btnFinishSelect;

    @NonNull
    public final ConstraintLayout clRecordingFileContainer;

    @NonNull
    public final ConstraintLayout contentArea;

    @NonNull
    public final ConstraintLayout ctRecordingSinging;

    /**
     * A nested binding built by LayoutSoundEffectNoNetBinding.bind from the include's root view,
     * not a raw view.
     */
    @NonNull
    public final LayoutSoundEffectNoNetBinding layoutMusicNoNet;

    @NonNull
    public final RecyclerView rvRecommendedPresets;

    @NonNull
    public final TextView tvNoHearVoice;

    @NonNull
    public final TextView tvSelectTemplate;

    @NonNull
    public final TextView tvSelectTemplateInfo;

    @NonNull
    public final WavPlayerView wavPlayerView;

    /**
     * Private, so only bind creates instances, and only once all eleven lookups have produced
     * non-null results.
     */
    private FragmentSelectTemplateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton arrowButton, @NonNull Button btnFinishSelect,
            @NonNull ConstraintLayout clRecordingFileContainer,
            @NonNull ConstraintLayout contentArea, @NonNull ConstraintLayout ctRecordingSinging,
            @NonNull LayoutSoundEffectNoNetBinding layoutMusicNoNet,
            @NonNull RecyclerView rvRecommendedPresets, @NonNull TextView tvNoHearVoice,
            @NonNull TextView tvSelectTemplate, @NonNull TextView tvSelectTemplateInfo,
            @NonNull WavPlayerView wavPlayerView) {
        this.rootView = rootView;
        this.arrowButton = arrowButton;
        this.btnFinishSelect = btnFinishSelect;
        this.clRecordingFileContainer = clRecordingFileContainer;
        this.contentArea = contentArea;
        this.ctRecordingSinging = ctRecordingSinging;
        this.layoutMusicNoNet = layoutMusicNoNet;
        this.rvRecommendedPresets = rvRecommendedPresets;
        this.tvNoHearVoice = tvNoHearVoice;
        this.tvSelectTemplate = tvSelectTemplate;
        this.tvSelectTemplateInfo = tvSelectTemplateInfo;
        this.wavPlayerView = wavPlayerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attach; the returned root is detached
        // and carries no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSelectTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is passed false, so it never attaches the view. parent only supplies layout
        // params, and addView below needs it non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_select_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelectTemplateBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // All lookups break to the same exit. For example, with tv_no_hear_voice and
        // wav_player_view both absent, the first seven succeed, the break happens at
        // tv_no_hear_voice, and wav_player_view is never searched.
        missingId: {
            id = R.id.arrow_button;
            // findChildViewById returns null when no view below rootView has this id. A match of
            // another class, such as a plain Button, passes the null check and then throws
            // ClassCastException on this assignment.
            ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
            if (arrowButton == null) {
                break missingId;
            }

            id = R.id.btn_finish_select;
            Button btnFinishSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnFinishSelect == null) {
                break missingId;
            }

            id = R.id.cl_recording_file_container;
            ConstraintLayout clRecordingFileContainer = ViewBindings.findChildViewById(rootView, id);
            if (clRecordingFileContainer == null) {
                break missingId;
            }

            id = R.id.content_area;
            ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
            if (contentArea == null) {
                break missingId;
            }

            id = R.id.ct_recording_singing;
            ConstraintLayout ctRecordingSinging = ViewBindings.findChildViewById(rootView, id);
            if (ctRecordingSinging == null) {
                break missingId;
            }

            id = R.id.layout_music_no_net;
            View layoutMusicNoNet = ViewBindings.findChildViewById(rootView, id);
            if (layoutMusicNoNet == null) {
                break missingId;
            }
            // The include is bound only after its root is known to be non-null, and before the
            // remaining ids are searched.
            LayoutSoundEffectNoNetBinding binding_layoutMusicNoNet = LayoutSoundEffectNoNetBinding.bind(layoutMusicNoNet);

            id = R.id.rv_recommended_presets;
            RecyclerView rvRecommendedPresets = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendedPresets == null) {
                break missingId;
            }

            id = R.id.tv_no_hear_voice;
            TextView tvNoHearVoice = ViewBindings.findChildViewById(rootView, id);
            if (tvNoHearVoice == null) {
                break missingId;
            }

            id = R.id.tv_select_template;
            TextView tvSelectTemplate = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTemplate == null) {
                break missingId;
            }

            id = R.id.tv_select_template_info;
            TextView tvSelectTemplateInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTemplateInfo == null) {
                break missingId;
            }

            id = R.id.wav_player_view;
            WavPlayerView wavPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (wavPlayerView == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order exactly. With three
            // ConstraintLayouts and three TextViews among them, a swap would compile but bind the
            // wrong views. The cast also requires the root to be a ConstraintLayout.
            return new FragmentSelectTemplateBinding((ConstraintLayout) rootView, arrowButton,
                    btnFinishSelect, clRecordingFileContainer, contentArea, ctRecordingSinging,
                    binding_layoutMusicNoNet, rvRecommendedPresets, tvNoHearVoice, tvSelectTemplate,
                    tvSelectTemplateInfo, wavPlayerView);
        }
        // Reached only by a break. getResourceName renders the failing id as package:id/entry, so
        // the exception message names the exact view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
