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
 * Holds direct references to the views of the activity_hlprofessional layout so callers avoid
 * repeated lookups. Every field is non-null once built, because bind throws before constructing if
 * any required view is absent.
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
    public final FrameLayout main;
    public final LinearLayout reverbTrackLayout;
    public final HlShadowRecyclerView rvAudioEffect;
    /**
     * The root and the main field are the same FrameLayout instance, since bind passes the bound
     * view for both arguments.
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
     * The argument order must match the field order bind passes in. The first and tenth arguments
     * receive the same root view, so reordering them silently swaps references without any compile
     * error when the types match.
     */
    private ActivityHlprofessionalBinding(FrameLayout frameLayout, FrameLayout frameLayout2, ProfessionalFloatingPlayerView professionalFloatingPlayerView, FrameLayout frameLayout3, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout, FrameLayout frameLayout4, LinearLayout linearLayout2, HlShadowRecyclerView hlShadowRecyclerView, LinearLayout linearLayout3, SignalChainThumbnailView signalChainThumbnailView, View view, View view2, LinearLayout linearLayout4, ImageView imageView5, TextView textView, TextView textView2, TextView textView3, AppCompatTextView appCompatTextView) {
        this.rootView = frameLayout;
        this.effectContainer = frameLayout2;
        this.floatingPlayer = professionalFloatingPlayerView;
        this.frameContent = frameLayout3;
        this.imgAudioTrackArrow = imageView;
        this.imgAudioTrackTag = imageView2;
        this.imgReverbTrackArrow = imageView3;
        this.imgSideCompressTrackArrow = imageView4;
        this.layoutAudioTrack = linearLayout;
        this.main = frameLayout4;
        this.reverbTrackLayout = linearLayout2;
        this.rvAudioEffect = hlShadowRecyclerView;
        this.sideCompressTrackLayout = linearLayout3;
        this.signalChainThumbnail = signalChainThumbnailView;
        this.splitReverbChain = view;
        this.splitSideCompress = view2;
        this.titleBar = linearLayout4;
        this.titleBarBack = imageView5;
        this.tvAudioTrackName = textView;
        this.tvReverbTrackName = textView2;
        this.tvSideCompressTrackName = textView3;
        this.tvTrackEdit = appCompatTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root's layout params from the XML are not applied until
     * the caller adds it to a container.
     */
    public static ActivityHlprofessionalBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is always inflated with attachToParent false and then added by hand. This lets bind
     * receive the layout root itself rather than the parent that LayoutInflater would return when
     * attaching. If attachToParent is true, viewGroup must be non-null or addView throws.
     */
    public static ActivityHlprofessionalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_hlprofessional, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Looks up each required child by ID in a fixed order and returns a binding only when all of
     * them are found. The variable i always holds the ID of the lookup that failed, so the
     * exception names the first missing view.
     */
    public static ActivityHlprofessionalBinding bind(View view) {
        int i = R.id.effect_container;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.floating_player;
            ProfessionalFloatingPlayerView professionalFloatingPlayerView = ViewBindings.findChildViewById(view, i);
            if (professionalFloatingPlayerView != null) {
                i = R.id.frame_content;
                FrameLayout frameLayout2 = ViewBindings.findChildViewById(view, i);
                if (frameLayout2 != null) {
                    i = R.id.img_audio_track_arrow;
                    ImageView imageView = ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = R.id.img_audio_track_tag;
                        ImageView imageView2 = ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            i = R.id.img_reverb_track_arrow;
                            ImageView imageView3 = ViewBindings.findChildViewById(view, i);
                            if (imageView3 != null) {
                                i = R.id.img_side_compress_track_arrow;
                                ImageView imageView4 = ViewBindings.findChildViewById(view, i);
                                if (imageView4 != null) {
                                    i = R.id.layout_audio_track;
                                    LinearLayout linearLayout = ViewBindings.findChildViewById(view, i);
                                    if (linearLayout != null) {
                                        // The root is cast to FrameLayout with no check, so
                                        // binding a view whose root is another type throws
                                        // ClassCastException. This happens only after the first
                                        // eight lookups have succeeded.
                                        FrameLayout frameLayout3 = (FrameLayout) view;
                                        i = R.id.reverb_track_layout;
                                        LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, i);
                                        if (linearLayout2 != null) {
                                            i = R.id.rv_audio_effect;
                                            HlShadowRecyclerView hlShadowRecyclerView = ViewBindings.findChildViewById(view, i);
                                            if (hlShadowRecyclerView != null) {
                                                i = R.id.side_compress_track_layout;
                                                LinearLayout linearLayout3 = ViewBindings.findChildViewById(view, i);
                                                if (linearLayout3 != null) {
                                                    i = R.id.signal_chain_thumbnail;
                                                    SignalChainThumbnailView signalChainThumbnailView = ViewBindings.findChildViewById(view, i);
                                                    if (signalChainThumbnailView != null) {
                                                        i = R.id.split_reverb_chain;
                                                        // Both split views are kept as plain View, so no
                                                        // cast can fail for them; only their presence is
                                                        // required.
                                                        View findChildViewById = ViewBindings.findChildViewById(view, i);
                                                        if (findChildViewById != null) {
                                                            i = R.id.split_side_compress;
                                                            View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                                                            if (findChildViewById2 != null) {
                                                                i = R.id.title_bar;
                                                                LinearLayout linearLayout4 = ViewBindings.findChildViewById(view, i);
                                                                if (linearLayout4 != null) {
                                                                    i = R.id.title_bar_back;
                                                                    ImageView imageView5 = ViewBindings.findChildViewById(view, i);
                                                                    if (imageView5 != null) {
                                                                        i = R.id.tv_audio_track_name;
                                                                        TextView textView = ViewBindings.findChildViewById(view, i);
                                                                        if (textView != null) {
                                                                            i = R.id.tv_reverb_track_name;
                                                                            TextView textView2 = ViewBindings.findChildViewById(view, i);
                                                                            if (textView2 != null) {
                                                                                i = R.id.tv_side_compress_track_name;
                                                                                TextView textView3 = ViewBindings.findChildViewById(view, i);
                                                                                if (textView3 != null) {
                                                                                    i = R.id.tv_track_edit;
                                                                                    AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, i);
                                                                                    if (appCompatTextView != null) {
                                                                                        // The frameLayout3 variable is passed twice, once as
                                                                                        // the root view and once as the main field.
                                                                                        return new ActivityHlprofessionalBinding(frameLayout3, frameLayout, professionalFloatingPlayerView, frameLayout2, imageView, imageView2, imageView3, imageView4, linearLayout, frameLayout3, linearLayout2, hlShadowRecyclerView, linearLayout3, signalChainThumbnailView, findChildViewById, findChildViewById2, linearLayout4, imageView5, textView, textView2, textView3, appCompatTextView);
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
        // This line is reached only when a lookup returned null. getResourceName resolves the
        // failing ID to its full resource name for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
