/*
 * Binds the fragment_recommended_preset_scene_tab layout, whose root is a LinearLayout. Under it,
 * bind finds a FrameLayout, a LinearLayout and three TextView fields by id, and throws a
 * NullPointerException naming the first one absent. inflate builds the tree and then binds it, and
 * getRoot() returns the root. The class only stores references and attaches no listeners or state
 * to the views.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class FragmentRecommendedPresetSceneTabBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot(); it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout layoutSceneContent;

    @NonNull
    public final LinearLayout layoutSceneTabs;

    /**
     * The three TextView fields are plain references; this class sets no text, listeners or
     * selection state on them.
     */
    @NonNull
    public final TextView tabInstrumentCreation;

    @NonNull
    public final TextView tabKaraoke;

    @NonNull
    public final TextView tabVoiceChat;

    private FragmentRecommendedPresetSceneTabBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout layoutSceneContent, @NonNull LinearLayout layoutSceneTabs,
            @NonNull TextView tabInstrumentCreation, @NonNull TextView tabKaraoke,
            @NonNull TextView tabVoiceChat) {
        this.rootView = rootView;
        this.layoutSceneContent = layoutSceneContent;
        this.layoutSceneTabs = layoutSceneTabs;
        this.tabInstrumentCreation = tabInstrumentCreation;
        this.tabKaraoke = tabKaraoke;
        this.tabVoiceChat = tabVoiceChat;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendedPresetSceneTabBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root is inflated without layout params from a container
        // and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendedPresetSceneTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater, which always gets false here. The
        // manual addView below does the attaching and requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_recommended_preset_scene_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendedPresetSceneTabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_scene_content;
            // Each lookup assigns through a generic return, so a view that has this id but a
            // different class throws ClassCastException at this line rather than the missing-view
            // error.
            FrameLayout layoutSceneContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutSceneContent == null) {
                break missingId;
            }

            id = R.id.layout_scene_tabs;
            LinearLayout layoutSceneTabs = ViewBindings.findChildViewById(rootView, id);
            if (layoutSceneTabs == null) {
                break missingId;
            }

            id = R.id.tab_instrument_creation;
            TextView tabInstrumentCreation = ViewBindings.findChildViewById(rootView, id);
            if (tabInstrumentCreation == null) {
                break missingId;
            }

            id = R.id.tab_karaoke;
            TextView tabKaraoke = ViewBindings.findChildViewById(rootView, id);
            if (tabKaraoke == null) {
                break missingId;
            }

            id = R.id.tab_voice_chat;
            TextView tabVoiceChat = ViewBindings.findChildViewById(rootView, id);
            if (tabVoiceChat == null) {
                break missingId;
            }

            // Reached only after all five checks pass; the cast throws ClassCastException if the
            // bound root is not a LinearLayout.
            return new FragmentRecommendedPresetSceneTabBinding((LinearLayout) rootView,
                    layoutSceneContent, layoutSceneTabs, tabInstrumentCreation, tabKaraoke,
                    tabVoiceChat);
        }
        // Reports the resource name of the id set just before the failed check. For example, with
        // tab_karaoke and tab_voice_chat both absent, only tab_karaoke is named, since it is
        // checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
