/*
 * Binds the professional-effects screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_hlprofessional, can attach it to a parent, and hands the root to bind. bind
 * resolves twenty child views by ID and packs them with the root into one object whose fields are
 * all final. A caller either inflates a new tree or calls bind on a tree that already exists, then
 * keeps the result so it can reach the views without repeated lookups. Any missing child makes
 * bind throw, so it never returns a partly filled binding.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.ui.professional.widget.ProfessionalFloatingPlayerView;
import com.syralix.larkc1.c6201.widget.view.SignalChainThumbnailView;
import com.syralix.sound.ui_component.scroll.HlShadowRecyclerView;

/**
 * Every field is final and set once in the private constructor, so a binding always mirrors the
 * single tree it was built from and can only be obtained through inflate or bind.
 */
public final class ActivityHlprofessionalBinding implements ViewBinding {
    public final FrameLayout effectContainer;
    public final ProfessionalFloatingPlayerView floatingPlayer;
    public final FrameLayout frameContent;
    public final ImageView imgAudioTrackArrow;
    public final ImageView imgAudioTrackTag;
    public final ImageView imgReverbTrackArrow;
    public final ImageView imgSideCompressTrackArrow;
    public final LinearLayout layoutAudioTrack;
    /**
     * main is the layout root and the same object as rootView; it comes from a cast in bind, not
     * from an ID lookup.
     */
    public final FrameLayout main;
    public final LinearLayout reverbTrackLayout;
    /**
     * The view with ID rv_audio_effect must be an HlShadowRecyclerView or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    public final HlShadowRecyclerView rvAudioEffect;
    /**
     * Kept private and exposed only through getRoot, which returns the top of the inflated tree.
     */
    private final FrameLayout rootView;
    public final LinearLayout sideCompressTrackLayout;
    public final SignalChainThumbnailView signalChainThumbnail;
    public final View splitReverbChain;
    public final View splitSideCompress;
    public final LinearLayout titleBar;
    public final ImageView titleBarBack;
    public final TextView tvAudioTrackName;
    public final TextView tvReverbTrackName;
    public final TextView tvSideCompressTrackName;
    public final AppCompatTextView tvTrackEdit;

    /**
     * Parameter order must match the single call in bind exactly; several parameters share a type
     * (FrameLayout, ImageView, LinearLayout, TextView), so a swapped pair would still compile and
     * wire the wrong views.
     */
    private ActivityHlprofessionalBinding(FrameLayout rootView, FrameLayout effectContainer, ProfessionalFloatingPlayerView floatingPlayer, FrameLayout frameContent, ImageView imgAudioTrackArrow, ImageView imgAudioTrackTag, ImageView imgReverbTrackArrow, ImageView imgSideCompressTrackArrow, LinearLayout layoutAudioTrack, FrameLayout main, LinearLayout reverbTrackLayout, HlShadowRecyclerView rvAudioEffect, LinearLayout sideCompressTrackLayout, SignalChainThumbnailView signalChainThumbnail, View splitReverbChain, View splitSideCompress, LinearLayout titleBar, ImageView titleBarBack, TextView tvAudioTrackName, TextView tvReverbTrackName, TextView tvSideCompressTrackName, AppCompatTextView tvTrackEdit) {
        this.rootView = rootView;
        this.effectContainer = effectContainer;
        this.floatingPlayer = floatingPlayer;
        this.frameContent = frameContent;
        this.imgAudioTrackArrow = imgAudioTrackArrow;
        this.imgAudioTrackTag = imgAudioTrackTag;
        this.imgReverbTrackArrow = imgReverbTrackArrow;
        this.imgSideCompressTrackArrow = imgSideCompressTrackArrow;
        this.layoutAudioTrack = layoutAudioTrack;
        this.main = main;
        this.reverbTrackLayout = reverbTrackLayout;
        this.rvAudioEffect = rvAudioEffect;
        this.sideCompressTrackLayout = sideCompressTrackLayout;
        this.signalChainThumbnail = signalChainThumbnail;
        this.splitReverbChain = splitReverbChain;
        this.splitSideCompress = splitSideCompress;
        this.titleBar = titleBar;
        this.titleBarBack = titleBarBack;
        this.tvAudioTrackName = tvAudioTrackName;
        this.tvReverbTrackName = tvReverbTrackName;
        this.tvSideCompressTrackName = tvSideCompressTrackName;
        this.tvTrackEdit = tvTrackEdit;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        // Returns the same FrameLayout instance that is stored in main.
        return this.rootView;
    }

    public static ActivityHlprofessionalBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build LayoutParams from, so the
        // root's layout_ attributes are not applied and the caller must set params when adding the
        // view.
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated with attachToParent false and then added by hand. This lets bind
     * receive the layout root itself rather than the parent that LayoutInflater would return when
     * attaching. If attachToParent is true, parent must be non-null or addView throws.
     */
    public static ActivityHlprofessionalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent even when not attaching lets the inflater turn the root's layout_
        // attributes into LayoutParams of the parent's type, which addView below then reuses.
        View root = inflater.inflate(R.layout.activity_hlprofessional, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here, a view already added to parent in the step above stays attached.
        return bind(root);
    }

    /**
     * Looks up each required child by ID in a fixed order and returns a binding only when all of
     * them are found. The variable id always holds the ID of the lookup that failed, so the
     * exception names the first missing view.
     */
    public static ActivityHlprofessionalBinding bind(View view) {
        // ViewBindings.findChildViewById searches only the children of view and their descendants,
        // not view itself. If view is not a ViewGroup, this first lookup returns null and the
        // exception names effect_container. The generic result is cast at each assignment, so a
        // view of the wrong class throws ClassCastException instead of yielding null.
        int id = R.id.effect_container;
        FrameLayout effectContainer = ViewBindings.findChildViewById(view, id);
        if (effectContainer != null) {
            id = R.id.floating_player;
            ProfessionalFloatingPlayerView floatingPlayer = ViewBindings.findChildViewById(view, id);
            if (floatingPlayer != null) {
                id = R.id.frame_content;
                FrameLayout frameContent = ViewBindings.findChildViewById(view, id);
                if (frameContent != null) {
                    id = R.id.img_audio_track_arrow;
                    ImageView imgAudioTrackArrow = ViewBindings.findChildViewById(view, id);
                    if (imgAudioTrackArrow != null) {
                        id = R.id.img_audio_track_tag;
                        ImageView imgAudioTrackTag = ViewBindings.findChildViewById(view, id);
                        if (imgAudioTrackTag != null) {
                            id = R.id.img_reverb_track_arrow;
                            ImageView imgReverbTrackArrow = ViewBindings.findChildViewById(view, id);
                            if (imgReverbTrackArrow != null) {
                                id = R.id.img_side_compress_track_arrow;
                                ImageView imgSideCompressTrackArrow = ViewBindings.findChildViewById(view, id);
                                if (imgSideCompressTrackArrow != null) {
                                    id = R.id.layout_audio_track;
                                    LinearLayout layoutAudioTrack = ViewBindings.findChildViewById(view, id);
                                    if (layoutAudioTrack != null) {
                                        // The root carries the main ID but is never searched by
                                        // findChildViewById, so it is cast directly. This cast
                                        // runs only after the first eight lookups succeed, so a
                                        // root that is not a FrameLayout throws ClassCastException
                                        // here rather than the missing-view exception.
                                        FrameLayout main = (FrameLayout) view;
                                        id = R.id.reverb_track_layout;
                                        LinearLayout reverbTrackLayout = ViewBindings.findChildViewById(view, id);
                                        if (reverbTrackLayout != null) {
                                            id = R.id.rv_audio_effect;
                                            HlShadowRecyclerView rvAudioEffect = ViewBindings.findChildViewById(view, id);
                                            if (rvAudioEffect != null) {
                                                id = R.id.side_compress_track_layout;
                                                LinearLayout sideCompressTrackLayout = ViewBindings.findChildViewById(view, id);
                                                if (sideCompressTrackLayout != null) {
                                                    id = R.id.signal_chain_thumbnail;
                                                    SignalChainThumbnailView signalChainThumbnail = ViewBindings.findChildViewById(view, id);
                                                    if (signalChainThumbnail != null) {
                                                        id = R.id.split_reverb_chain;
                                                        View splitReverbChain = ViewBindings.findChildViewById(view, id);
                                                        if (splitReverbChain != null) {
                                                            id = R.id.split_side_compress;
                                                            View splitSideCompress = ViewBindings.findChildViewById(view, id);
                                                            if (splitSideCompress != null) {
                                                                id = R.id.title_bar;
                                                                LinearLayout titleBar = ViewBindings.findChildViewById(view, id);
                                                                if (titleBar != null) {
                                                                    id = R.id.title_bar_back;
                                                                    ImageView titleBarBack = ViewBindings.findChildViewById(view, id);
                                                                    if (titleBarBack != null) {
                                                                        id = R.id.tv_audio_track_name;
                                                                        TextView tvAudioTrackName = ViewBindings.findChildViewById(view, id);
                                                                        if (tvAudioTrackName != null) {
                                                                            id = R.id.tv_reverb_track_name;
                                                                            TextView tvReverbTrackName = ViewBindings.findChildViewById(view, id);
                                                                            if (tvReverbTrackName != null) {
                                                                                id = R.id.tv_side_compress_track_name;
                                                                                TextView tvSideCompressTrackName = ViewBindings.findChildViewById(view, id);
                                                                                if (tvSideCompressTrackName != null) {
                                                                                    id = R.id.tv_track_edit;
                                                                                    AppCompatTextView tvTrackEdit = ViewBindings.findChildViewById(view, id);
                                                                                    // Reaching this branch means all twenty lookups
                                                                                    // returned non-null; any null skips every inner
                                                                                    // block and falls through to the throw below.
                                                                                    if (tvTrackEdit != null) {
                                                                                        // The main variable is passed twice, once as
                                                                                        // the root view and once as the main field.
                                                                                        return new ActivityHlprofessionalBinding(main, effectContainer, floatingPlayer, frameContent, imgAudioTrackArrow, imgAudioTrackTag, imgReverbTrackArrow, imgSideCompressTrackArrow, layoutAudioTrack, main, reverbTrackLayout, rvAudioEffect, sideCompressTrackLayout, signalChainThumbnail, splitReverbChain, splitSideCompress, titleBar, titleBarBack, tvAudioTrackName, tvReverbTrackName, tvSideCompressTrackName, tvTrackEdit);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_reverb_track_name is absent, id was last set to
        // R.id.tv_reverb_track_name, every enclosing if is skipped, and getResourceName turns that
        // ID into a package:type/entry string for the message.
        String resourceName = view.getResources().getResourceName(id);
        // A NullPointerException here reports a layout that lacks a required ID, not a null
        // argument. When several views are missing, the lookup order above decides which one is
        // named.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
