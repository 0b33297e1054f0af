/*
 * Wraps the inflated de-esser fragment layout in one object whose final fields give typed access
 * to its views, so callers look up ids once. Control runs from either inflate overload, which
 * inflates the layout resource without attaching it, optionally adds the root to the given parent,
 * and passes that root to bind. bind resolves each required child by id in a fixed order and calls
 * the private constructor only when every lookup has found a view, so no instance has a null
 * field. A missing child makes bind throw NullPointerException naming that child's resource, and
 * getRoot returns the outer FrameLayout, which fragmentRoot also exposes.
 */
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
 * Immutable after construction: every field is final and assigned once in the constructor, so a
 * binding refers to one inflated view tree for its whole life, and inflating again yields a new
 * binding rather than updating this one.
 */
public final class FragmentProfessionalDeEsserBinding implements ViewBinding {
    public final ProfessionControlAdjustView adjustView;
    public final FrameLayout adjustViewLayout;
    /**
     * The four audio level fields come from four separate required lookups, so renaming or
     * dropping any one of their ids in the layout makes bind throw rather than leave that field
     * null.
     */
    public final AudioLevelView audioLevelInputLeft;
    public final AudioLevelView audioLevelInputRight;
    public final AudioLevelView audioLevelOutputLeft;
    public final AudioLevelView audioLevelOutputRight;
    /**
     * A Barrier is a ConstraintLayout helper that positions sibling views instead of showing
     * content, yet bind still requires it, so removing it from the layout breaks binding even if
     * no code reads this field.
     */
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
     * Private because getRoot is its accessor; bind passes the same cast root view for both this
     * and fragmentRoot, so the two fields refer to one object.
     */
    private final FrameLayout rootView;
    /**
     * Not found by id: it is the view handed to bind, cast to FrameLayout, and is therefore
     * identical to getRoot().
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
     * textView2 and textView3 carry the layout's generic ids and are bound like every other child,
     * so both must exist in the layout for bind to succeed.
     */
    public final TextView textView2;
    public final TextView textView3;
    /**
     * An EditText, unlike the TextView fields, so its content is user-editable; getText returns an
     * Editable holding whatever was typed, which callers must parse themselves.
     */
    public final EditText thresholdInput;
    public final TextView tvInputSignal;
    public final TextView tvSuppressedSignal;
    public final TextView tvThreshold;
    public final VolumeLabelView volumeLabelView;

    /**
     * Private, so instances come only from bind after its null checks; the constructor itself
     * checks nothing and stores each argument in the field of the same name.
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
     * Declares FrameLayout instead of the interface's View return type, a covariant override that
     * lets callers use FrameLayout methods on the root without a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the inflater cannot create layout params for the root from the XML's
     * layout attributes, so a caller adding the root to a container later must supply params
     * itself.
     */
    public static FragmentProfessionalDeEsserBinding inflate(LayoutInflater inflater) {
        // Delegates with attachToParent false, so the null parent is never passed to addView.
        return inflate(inflater, null, false);
    }

    /**
     * The parent serves two roles: it lets the inflater build layout params for the root, and it
     * is the container for addView when attachToParent is true; true with a null parent throws
     * NullPointerException at addView.
     */
    public static FragmentProfessionalDeEsserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, because with true the inflater returns the
        // parent rather than the layout's root, and bind needs the root; attaching is done
        // explicitly below instead.
        View root = inflater.inflate(R.layout.fragment_professional_de_esser, parent, false);
        if (attachToParent) {
            // Attachment happens before bind, but bind searches only beneath the root it receives,
            // so the lookups give the same result whether or not the root was added to the parent.
            parent.addView(root);
        }
        // bind receives the layout's own root, so its lookups cover this layout's views and not
        // the parent's other children.
        return bind(root);
    }

    /**
     * Before each lookup id is set to the id about to be searched, so when a lookup returns null,
     * id still names that view and the throw at the end reports it. For example, if adjust_view is
     * found but adjust_view_layout is not, id holds R.id.adjust_view_layout, every later if is
     * skipped, and the exception names that resource. Lookups run in nesting order, so only the
     * first missing view is reported even when several are absent.
     */
    public static FragmentProfessionalDeEsserBinding bind(View rootView) {
        int id = R.id.adjust_view;
        // findChildViewById is generic in its return type, so the view's class is checked only by
        // the cast at this assignment: a view with this id but another class throws
        // ClassCastException rather than the NullPointerException at the end.
        ProfessionControlAdjustView adjustView = ViewBindings.findChildViewById(rootView, R.id.adjust_view);
        // Each nested if guards one required view, and the return sits inside all thirty-one of
        // them, so it runs only when every lookup succeeded.
        if (adjustView != null) {
            id = R.id.adjust_view_layout;
            FrameLayout adjustViewLayout = ViewBindings.findChildViewById(rootView, R.id.adjust_view_layout);
            if (adjustViewLayout != null) {
                id = R.id.audio_level_input_left;
                AudioLevelView audioLevelInputLeft = ViewBindings.findChildViewById(rootView, R.id.audio_level_input_left);
                if (audioLevelInputLeft != null) {
                    id = R.id.audio_level_input_right;
                    AudioLevelView audioLevelInputRight = ViewBindings.findChildViewById(rootView, R.id.audio_level_input_right);
                    if (audioLevelInputRight != null) {
                        id = R.id.audio_level_output_left;
                        AudioLevelView audioLevelOutputLeft = ViewBindings.findChildViewById(rootView, R.id.audio_level_output_left);
                        if (audioLevelOutputLeft != null) {
                            id = R.id.audio_level_output_right;
                            AudioLevelView audioLevelOutputRight = ViewBindings.findChildViewById(rootView, R.id.audio_level_output_right);
                            if (audioLevelOutputRight != null) {
                                id = R.id.barrier_titles;
                                Barrier barrierTitles = ViewBindings.findChildViewById(rootView, R.id.barrier_titles);
                                if (barrierTitles != null) {
                                    id = R.id.bottom_control;
                                    LinearLayout bottomControl = ViewBindings.findChildViewById(rootView, R.id.bottom_control);
                                    if (bottomControl != null) {
                                        id = R.id.container_root;
                                        LinearLayout containerRoot = ViewBindings.findChildViewById(rootView, R.id.container_root);
                                        if (containerRoot != null) {
                                            id = R.id.control_chain_state;
                                            ProfessionControlView controlChainState = ViewBindings.findChildViewById(rootView, R.id.control_chain_state);
                                            if (controlChainState != null) {
                                                id = R.id.control_compress_range;
                                                ProfessionControlView controlCompressRange = ViewBindings.findChildViewById(rootView, R.id.control_compress_range);
                                                if (controlCompressRange != null) {
                                                    id = R.id.control_gain;
                                                    ProfessionControlView controlGain = ViewBindings.findChildViewById(rootView, R.id.control_gain);
                                                    if (controlGain != null) {
                                                        id = R.id.control_reset;
                                                        ProfessionControlView controlReset = ViewBindings.findChildViewById(rootView, R.id.control_reset);
                                                        if (controlReset != null) {
                                                            id = R.id.de_esser_root;
                                                            ConstraintLayout deEsserRoot = ViewBindings.findChildViewById(rootView, R.id.de_esser_root);
                                                            if (deEsserRoot != null) {
                                                                id = R.id.deesser_seekbar;
                                                                AppCompatSeekBar deesserSeekbar = ViewBindings.findChildViewById(rootView, R.id.deesser_seekbar);
                                                                if (deesserSeekbar != null) {
                                                                    // The root is cast rather than looked up, so this
                                                                    // step changes neither id nor the nesting; a root
                                                                    // that is not a FrameLayout throws
                                                                    // ClassCastException here, after the earlier lookups
                                                                    // have already succeeded.
                                                                    FrameLayout fragmentRoot = (FrameLayout) rootView;
                                                                    id = R.id.frequency_band;
                                                                    ProfessionControlView frequencyBand = ViewBindings.findChildViewById(rootView, R.id.frequency_band);
                                                                    if (frequencyBand != null) {
                                                                        id = R.id.input_signal_progress_bar;
                                                                        LinearProgressIndicator inputSignalProgressBar = ViewBindings.findChildViewById(rootView, R.id.input_signal_progress_bar);
                                                                        if (inputSignalProgressBar != null) {
                                                                            id = R.id.input_signal_value;
                                                                            TextView inputSignalValue = ViewBindings.findChildViewById(rootView, R.id.input_signal_value);
                                                                            if (inputSignalValue != null) {
                                                                                id = R.id.level_root;
                                                                                LinearLayout levelRoot = ViewBindings.findChildViewById(rootView, R.id.level_root);
                                                                                if (levelRoot != null) {
                                                                                    id = R.id.loading_view;
                                                                                    HlLoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
                                                                                    if (loadingView != null) {
                                                                                        id = R.id.slider_view;
                                                                                        ProfessionControlSliderView sliderView = ViewBindings.findChildViewById(rootView, R.id.slider_view);
                                                                                        if (sliderView != null) {
                                                                                            id = R.id.slider_view_layout;
                                                                                            FrameLayout sliderViewLayout = ViewBindings.findChildViewById(rootView, R.id.slider_view_layout);
                                                                                            if (sliderViewLayout != null) {
                                                                                                id = R.id.suppressed_signal_progress_bar;
                                                                                                LinearProgressIndicator suppressedSignalProgressBar = ViewBindings.findChildViewById(rootView, R.id.suppressed_signal_progress_bar);
                                                                                                if (suppressedSignalProgressBar != null) {
                                                                                                    id = R.id.suppressed_signal_value;
                                                                                                    TextView suppressedSignalValue = ViewBindings.findChildViewById(rootView, R.id.suppressed_signal_value);
                                                                                                    if (suppressedSignalValue != null) {
                                                                                                        id = R.id.textView2;
                                                                                                        TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
                                                                                                        if (textView2 != null) {
                                                                                                            id = R.id.textView3;
                                                                                                            TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.textView3);
                                                                                                            if (textView3 != null) {
                                                                                                                id = R.id.threshold_input;
                                                                                                                EditText thresholdInput = ViewBindings.findChildViewById(rootView, R.id.threshold_input);
                                                                                                                if (thresholdInput != null) {
                                                                                                                    id = R.id.tv_input_signal;
                                                                                                                    TextView tvInputSignal = ViewBindings.findChildViewById(rootView, R.id.tv_input_signal);
                                                                                                                    if (tvInputSignal != null) {
                                                                                                                        id = R.id.tv_suppressed_signal;
                                                                                                                        TextView tvSuppressedSignal = ViewBindings.findChildViewById(rootView, R.id.tv_suppressed_signal);
                                                                                                                        if (tvSuppressedSignal != null) {
                                                                                                                            id = R.id.tv_threshold;
                                                                                                                            TextView tvThreshold = ViewBindings.findChildViewById(rootView, R.id.tv_threshold);
                                                                                                                            if (tvThreshold != null) {
                                                                                                                                id = R.id.volume_label_view;
                                                                                                                                VolumeLabelView volumeLabelView = ViewBindings.findChildViewById(rootView, R.id.volume_label_view);
                                                                                                                                // When this last check fails, id already holds
                                                                                                                                // R.id.volume_label_view, so control falls out of
                                                                                                                                // every enclosing if straight to the throw, which
                                                                                                                                // names that resource.
                                                                                                                                if (volumeLabelView != null) {
                                                                                                                                    // Arguments must follow the constructor's parameter
                                                                                                                                    // order. Reordering either list
                                                                                                                                    // compiles without error whenever the swapped views
                                                                                                                                    // share a type, and then silently binds the wrong
                                                                                                                                    // views.
                                                                                                                                    return new FragmentProfessionalDeEsserBinding((FrameLayout) rootView, adjustView, adjustViewLayout, audioLevelInputLeft, audioLevelInputRight, audioLevelOutputLeft, audioLevelOutputRight, barrierTitles, bottomControl, containerRoot, controlChainState, controlCompressRange, controlGain, controlReset, deEsserRoot, deesserSeekbar, fragmentRoot, frequencyBand, inputSignalProgressBar, inputSignalValue, levelRoot, loadingView, sliderView, sliderViewLayout, suppressedSignalProgressBar, suppressedSignalValue, textView2, textView3, thresholdInput, tvInputSignal, tvSuppressedSignal, tvThreshold, volumeLabelView);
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
        // Reached only when some lookup returned null. Throwing instead of returning null means
        // callers never hold a partly bound layout; getResourceName turns the int id into its
        // readable resource name for the message and itself throws if the resources do not know
        // the id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
