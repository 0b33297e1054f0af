package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.syralix.application.common.widget.HlLoadingView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView;
import com.syralix.larkc1.c6201.widget.view.ProfessionControlSliderView;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.control.ProfessionControlView;
import com.syralix.sound.ui_component.equalizer.deesser.VolumeLabelView;

/**
 * Holds one final reference per required view of fragment_professional_de_esser. Instances are
 * built only through bind, which refuses to build one if any listed view is missing.
 */
public final class FragmentProfessionalDeEsserBinding implements ViewBinding {
    public final ProfessionControlAdjustView adjustView;
    public final FrameLayout adjustViewLayout;
    public final AudioLevelView audioLevelInputLeft;
    public final AudioLevelView audioLevelInputRight;
    public final AudioLevelView audioLevelOutputLeft;
    public final AudioLevelView audioLevelOutputRight;
    public final Barrier barrierTitles;
    public final LinearLayout bottomControl;
    public final LinearLayout containerRoot;
    public final ProfessionControlView controlChainState;
    public final ProfessionControlView controlCompressRange;
    public final ProfessionControlView controlGain;
    public final ProfessionControlView controlReset;
    public final ConstraintLayout deEsserRoot;
    public final AppCompatSeekBar deesserSeekbar;
    /**
     * Exposed only through getRoot(); it is the same object as fragmentRoot.
     */
    private final FrameLayout rootView;
    /**
     * Same instance as rootView, not a separate child view.
     */
    public final FrameLayout fragmentRoot;
    public final ProfessionControlView frequencyBand;
    public final LinearProgressIndicator inputSignalProgressBar;
    public final TextView inputSignalValue;
    public final LinearLayout levelRoot;
    public final HlLoadingView loadingView;
    public final ProfessionControlSliderView sliderView;
    public final FrameLayout sliderViewLayout;
    public final LinearProgressIndicator suppressedSignalProgressBar;
    public final TextView suppressedSignalValue;
    /**
     * Bound to the view whose id is textView2; the field name mirrors that id.
     */
    public final TextView textView2;
    public final TextView textView3;
    public final EditText thresholdInput;
    public final TextView tvInputSignal;
    public final TextView tvSuppressedSignal;
    public final TextView tvThreshold;
    public final VolumeLabelView volumeLabelView;

    /**
     * Only stores references and does no checks. It stays private so that every instance passes
     * through bind's null checks.
     */
    private FragmentProfessionalDeEsserBinding(FrameLayout rootView, ProfessionControlAdjustView adjustView, FrameLayout adjustViewLayout, AudioLevelView audioLevelInputLeft, AudioLevelView audioLevelInputRight, AudioLevelView audioLevelOutputLeft, AudioLevelView audioLevelOutputRight, Barrier barrierTitles, LinearLayout bottomControl, LinearLayout containerRoot, ProfessionControlView controlChainState, ProfessionControlView controlCompressRange, ProfessionControlView controlGain, ProfessionControlView controlReset, ConstraintLayout deEsserRoot, AppCompatSeekBar deesserSeekbar, FrameLayout fragmentRoot, ProfessionControlView frequencyBand, LinearProgressIndicator inputSignalProgressBar, TextView inputSignalValue, LinearLayout levelRoot, HlLoadingView loadingView, ProfessionControlSliderView sliderView, FrameLayout sliderViewLayout, LinearProgressIndicator suppressedSignalProgressBar, TextView suppressedSignalValue, TextView textView2, TextView textView3, EditText thresholdInput, TextView tvInputSignal, TextView tvSuppressedSignal, TextView tvThreshold, VolumeLabelView volumeLabelView) {
        this.rootView = rootView;
        this.adjustView = adjustView;
        this.adjustViewLayout = adjustViewLayout;
        this.audioLevelInputLeft = audioLevelInputLeft;
        this.audioLevelInputRight = audioLevelInputRight;
        this.audioLevelOutputLeft = audioLevelOutputLeft;
        this.audioLevelOutputRight = audioLevelOutputRight;
        this.barrierTitles = barrierTitles;
        this.bottomControl = bottomControl;
        this.containerRoot = containerRoot;
        this.controlChainState = controlChainState;
        this.controlCompressRange = controlCompressRange;
        this.controlGain = controlGain;
        this.controlReset = controlReset;
        this.deEsserRoot = deEsserRoot;
        this.deesserSeekbar = deesserSeekbar;
        this.fragmentRoot = fragmentRoot;
        this.frequencyBand = frequencyBand;
        this.inputSignalProgressBar = inputSignalProgressBar;
        this.inputSignalValue = inputSignalValue;
        this.levelRoot = levelRoot;
        this.loadingView = loadingView;
        this.sliderView = sliderView;
        this.sliderViewLayout = sliderViewLayout;
        this.suppressedSignalProgressBar = suppressedSignalProgressBar;
        this.suppressedSignalValue = suppressedSignalValue;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.thresholdInput = thresholdInput;
        this.tvInputSignal = tvInputSignal;
        this.tvSuppressedSignal = tvSuppressedSignal;
        this.tvThreshold = tvThreshold;
        this.volumeLabelView = volumeLabelView;
    }

    /**
     * Returns the layout root given to bind, typed as FrameLayout.
     */
    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentProfessionalDeEsserBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes from the XML get no LayoutParams
        // here. The returned view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static FragmentProfessionalDeEsserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. parent, when given, only supplies layout
        // params for the root, so bind always receives the layout's own root and not the parent.
        View root = inflater.inflate(R.layout.fragment_professional_de_esser, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after addView, so if a required view is missing, the exception is thrown after
        // the root has already been added to parent.
        return bind(root);
    }

    /**
     * rootView must be the root of this layout and must be a FrameLayout. Lookups search its
     * descendants, and every bound view is required.
     */
    public static FragmentProfessionalDeEsserBinding bind(View rootView) {
        // id is updated just before every lookup, so when a lookup returns null the exception at
        // the end names exactly that view. Views are checked in this fixed order and only the
        // first missing one is reported; a later missing view is reported only once the earlier
        // ones exist.
        int id = R.id.adjust_view;
        // Each cast assumes the view under this id has the declared class. A layout with a
        // different widget under the same id throws ClassCastException here rather than the
        // missing-view message.
        ProfessionControlAdjustView professionControlAdjustView = ViewBindings.findChildViewById(rootView, R.id.adjust_view);
        if (professionControlAdjustView != null) {
            id = R.id.adjust_view_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, R.id.adjust_view_layout);
            if (frameLayout != null) {
                id = R.id.audio_level_input_left;
                AudioLevelView audioLevelView = ViewBindings.findChildViewById(rootView, R.id.audio_level_input_left);
                if (audioLevelView != null) {
                    id = R.id.audio_level_input_right;
                    AudioLevelView audioLevelView2 = ViewBindings.findChildViewById(rootView, R.id.audio_level_input_right);
                    if (audioLevelView2 != null) {
                        id = R.id.audio_level_output_left;
                        AudioLevelView audioLevelView3 = ViewBindings.findChildViewById(rootView, R.id.audio_level_output_left);
                        if (audioLevelView3 != null) {
                            id = R.id.audio_level_output_right;
                            AudioLevelView audioLevelView4 = ViewBindings.findChildViewById(rootView, R.id.audio_level_output_right);
                            if (audioLevelView4 != null) {
                                id = R.id.barrier_titles;
                                Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier_titles);
                                if (barrier != null) {
                                    id = R.id.bottom_control;
                                    LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_control);
                                    if (linearLayout != null) {
                                        id = R.id.container_root;
                                        LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.container_root);
                                        if (linearLayout2 != null) {
                                            id = R.id.control_chain_state;
                                            ProfessionControlView professionControlView = ViewBindings.findChildViewById(rootView, R.id.control_chain_state);
                                            if (professionControlView != null) {
                                                id = R.id.control_compress_range;
                                                ProfessionControlView professionControlView2 = ViewBindings.findChildViewById(rootView, R.id.control_compress_range);
                                                if (professionControlView2 != null) {
                                                    id = R.id.control_gain;
                                                    ProfessionControlView professionControlView3 = ViewBindings.findChildViewById(rootView, R.id.control_gain);
                                                    if (professionControlView3 != null) {
                                                        id = R.id.control_reset;
                                                        ProfessionControlView professionControlView4 = ViewBindings.findChildViewById(rootView, R.id.control_reset);
                                                        if (professionControlView4 != null) {
                                                            id = R.id.de_esser_root;
                                                            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.de_esser_root);
                                                            if (constraintLayout != null) {
                                                                id = R.id.deesser_seekbar;
                                                                AppCompatSeekBar appCompatSeekBar = ViewBindings.findChildViewById(rootView, R.id.deesser_seekbar);
                                                                if (appCompatSeekBar != null) {
                                                                    // The root is taken by casting rootView, not by a
                                                                    // child lookup, so fragmentRoot and getRoot() are
                                                                    // the same FrameLayout. If the inflated root is not
                                                                    // a FrameLayout, a ClassCastException is thrown
                                                                    // here, before the frequency_band lookup, instead of
                                                                    // the missing-view exception at the end.
                                                                    FrameLayout frameLayout2 = (FrameLayout) rootView;
                                                                    id = R.id.frequency_band;
                                                                    ProfessionControlView professionControlView5 = ViewBindings.findChildViewById(rootView, R.id.frequency_band);
                                                                    if (professionControlView5 != null) {
                                                                        id = R.id.input_signal_progress_bar;
                                                                        LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(rootView, R.id.input_signal_progress_bar);
                                                                        if (linearProgressIndicator != null) {
                                                                            id = R.id.input_signal_value;
                                                                            TextView textView = ViewBindings.findChildViewById(rootView, R.id.input_signal_value);
                                                                            if (textView != null) {
                                                                                id = R.id.level_root;
                                                                                LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, R.id.level_root);
                                                                                if (linearLayout3 != null) {
                                                                                    id = R.id.loading_view;
                                                                                    HlLoadingView hlLoadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
                                                                                    if (hlLoadingView != null) {
                                                                                        id = R.id.slider_view;
                                                                                        ProfessionControlSliderView professionControlSliderView = ViewBindings.findChildViewById(rootView, R.id.slider_view);
                                                                                        if (professionControlSliderView != null) {
                                                                                            id = R.id.slider_view_layout;
                                                                                            FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, R.id.slider_view_layout);
                                                                                            if (frameLayout3 != null) {
                                                                                                id = R.id.suppressed_signal_progress_bar;
                                                                                                LinearProgressIndicator linearProgressIndicator2 = ViewBindings.findChildViewById(rootView, R.id.suppressed_signal_progress_bar);
                                                                                                if (linearProgressIndicator2 != null) {
                                                                                                    id = R.id.suppressed_signal_value;
                                                                                                    TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.suppressed_signal_value);
                                                                                                    if (textView2 != null) {
                                                                                                        id = R.id.textView2;
                                                                                                        TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.textView2);
                                                                                                        if (textView3 != null) {
                                                                                                            id = R.id.textView3;
                                                                                                            TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView3);
                                                                                                            if (textView4 != null) {
                                                                                                                id = R.id.threshold_input;
                                                                                                                EditText editText = ViewBindings.findChildViewById(rootView, R.id.threshold_input);
                                                                                                                if (editText != null) {
                                                                                                                    id = R.id.tv_input_signal;
                                                                                                                    TextView textView5 = ViewBindings.findChildViewById(rootView, R.id.tv_input_signal);
                                                                                                                    if (textView5 != null) {
                                                                                                                        id = R.id.tv_suppressed_signal;
                                                                                                                        TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.tv_suppressed_signal);
                                                                                                                        if (textView6 != null) {
                                                                                                                            id = R.id.tv_threshold;
                                                                                                                            TextView textView7 = ViewBindings.findChildViewById(rootView, R.id.tv_threshold);
                                                                                                                            if (textView7 != null) {
                                                                                                                                id = R.id.volume_label_view;
                                                                                                                                VolumeLabelView volumeLabelView = ViewBindings.findChildViewById(rootView, R.id.volume_label_view);
                                                                                                                                if (volumeLabelView != null) {
                                                                                                                                    // Arguments must follow the constructor's parameter
                                                                                                                                    // order, not the local names. The locals are shifted
                                                                                                                                    // by one from the fields: local textView2 holds
                                                                                                                                    // suppressed_signal_value and lands in
                                                                                                                                    // suppressedSignalValue, while local textView3 holds
                                                                                                                                    // the view with id textView2. Reordering either list
                                                                                                                                    // compiles without error whenever the swapped views
                                                                                                                                    // share a type, and then silently binds the wrong
                                                                                                                                    // views.
                                                                                                                                    return new FragmentProfessionalDeEsserBinding((FrameLayout) rootView, professionControlAdjustView, frameLayout, audioLevelView, audioLevelView2, audioLevelView3, audioLevelView4, barrier, linearLayout, linearLayout2, professionControlView, professionControlView2, professionControlView3, professionControlView4, constraintLayout, appCompatSeekBar, frameLayout2, professionControlView5, linearProgressIndicator, textView, linearLayout3, hlLoadingView, professionControlSliderView, frameLayout3, linearProgressIndicator2, textView2, textView3, textView4, editText, textView5, textView6, textView7, volumeLabelView);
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
        // Reached only when some lookup returned null, with id holding that view's resource ID.
        // Every field of a binding returned from bind is therefore non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
