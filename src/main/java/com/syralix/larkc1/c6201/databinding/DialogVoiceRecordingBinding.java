/*
 * Binds the views of the dialog_voice_recording layout to typed final fields, so calling code can
 * reach each child without its own findViewById calls. Construction runs one way: inflate turns
 * the layout resource into a view tree and hands its root to bind. bind looks up thirty-one
 * children by ID and only then calls the private constructor. bind can also be called directly on
 * a tree inflated elsewhere. A binding is either complete, with every field non-null, or never
 * built, because the first missing ID ends bind with a NullPointerException that names it.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLVolumeListView;
import com.syralix.larkc1.c6201.widget.view.RecordProgressButton;

/**
 * Final and with a private constructor, so instances come only from the static inflate and bind
 * factories. Implementing ViewBinding lets generic code reach the root through getRoot.
 */
public final class DialogVoiceRecordingBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is kept private and exposed through getRoot, whose covariant
     * return type gives callers a ConstraintLayout without a cast.
     */
    private final ConstraintLayout rootView;
    /**
     * The child fields are public and final. The constructor sets each one once, and because bind
     * rejects a null lookup, none is ever null in a built binding.
     */
    public final RecordProgressButton btnPlayPause;
    public final TextView btnStartRecording;
    /**
     * ConstraintLayout Group helpers. A Group is not drawn itself but applies visibility changes
     * to the views it references, so toggling groupStep1 or groupStep2 affects several children at
     * once.
     */
    public final Group groupStep1;
    public final Group groupStep2;
    public final ImageView ivAudioReceiveSettingArrow;
    public final ImageView ivComplete;
    public final ImageView ivRerecord;
    public final ImageView ivTipBg;
    public final ImageView ivWaveform;
    public final ConstraintLayout layoutAudioReceiveDevice;
    /**
     * Typed as plain View, so only View methods are available on it without a cast; the same holds
     * for viewTopIndicator.
     */
    public final View layoutBg;
    public final LinearLayout layoutComplete;
    public final ConstraintLayout layoutRecordingPanel;
    public final LinearLayout layoutRerecord;
    public final LinearLayout layoutStartRecording;
    public final LinearLayout layoutTime;
    public final ConstraintLayout layoutTip;
    public final TextView tvAudioReceiveDevice;
    public final TextView tvAudioReceiveSetting;
    public final TextView tvComplete;
    public final TextView tvCurrentTime;
    public final TextView tvDescription;
    public final TextView tvMaxTime;
    public final TextView tvRerecord;
    public final TextView tvSeparator;
    public final TextView tvTipContent;
    /**
     * tvTipTitle and tvTipTitle1 are two distinct views. bind fills tvTipTitle from
     * R.id.tv_tip_title_ and tvTipTitle1 from R.id.tv_tip_title, so the field names do not follow
     * the ID names one for one.
     */
    public final TextView tvTipTitle;
    public final TextView tvTipTitle1;
    public final TextView tvTitle;
    public final View viewTopIndicator;
    public final HLVolumeListView viewVolume;

    /**
     * Only stores its arguments and checks nothing, so bind is the place that guarantees each
     * argument is non-null. The parameter order must match the argument order in bind's return
     * statement. Many parameters share a type, so a swap would still compile and quietly put a
     * view in the wrong field.
     */
    private DialogVoiceRecordingBinding(ConstraintLayout rootView, RecordProgressButton btnPlayPause, TextView btnStartRecording, Group groupStep1, Group groupStep2, ImageView ivAudioReceiveSettingArrow, ImageView ivComplete, ImageView ivRerecord, ImageView ivTipBg, ImageView ivWaveform, ConstraintLayout layoutAudioReceiveDevice, View layoutBg, LinearLayout layoutComplete, ConstraintLayout layoutRecordingPanel, LinearLayout layoutRerecord, LinearLayout layoutStartRecording, LinearLayout layoutTime, ConstraintLayout layoutTip, TextView tvAudioReceiveDevice, TextView tvAudioReceiveSetting, TextView tvComplete, TextView tvCurrentTime, TextView tvDescription, TextView tvMaxTime, TextView tvRerecord, TextView tvSeparator, TextView tvTipContent, TextView tvTipTitle, TextView tvTipTitle1, TextView tvTitle, View viewTopIndicator, HLVolumeListView viewVolume) {
        this.rootView = rootView;
        this.btnPlayPause = btnPlayPause;
        this.btnStartRecording = btnStartRecording;
        this.groupStep1 = groupStep1;
        this.groupStep2 = groupStep2;
        this.ivAudioReceiveSettingArrow = ivAudioReceiveSettingArrow;
        this.ivComplete = ivComplete;
        this.ivRerecord = ivRerecord;
        this.ivTipBg = ivTipBg;
        this.ivWaveform = ivWaveform;
        this.layoutAudioReceiveDevice = layoutAudioReceiveDevice;
        this.layoutBg = layoutBg;
        this.layoutComplete = layoutComplete;
        this.layoutRecordingPanel = layoutRecordingPanel;
        this.layoutRerecord = layoutRerecord;
        this.layoutStartRecording = layoutStartRecording;
        this.layoutTime = layoutTime;
        this.layoutTip = layoutTip;
        this.tvAudioReceiveDevice = tvAudioReceiveDevice;
        this.tvAudioReceiveSetting = tvAudioReceiveSetting;
        this.tvComplete = tvComplete;
        this.tvCurrentTime = tvCurrentTime;
        this.tvDescription = tvDescription;
        this.tvMaxTime = tvMaxTime;
        this.tvRerecord = tvRerecord;
        this.tvSeparator = tvSeparator;
        this.tvTipContent = tvTipContent;
        this.tvTipTitle = tvTipTitle;
        this.tvTipTitle1 = tvTipTitle1;
        this.tvTitle = tvTitle;
        this.viewTopIndicator = viewTopIndicator;
        this.viewVolume = viewVolume;
    }

    /**
     * Part of the ViewBinding contract; returns the same root instance on every call.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Convenience overload for a tree with no parent. It passes null and false, so no layout
     * params from a parent are applied and nothing is attached.
     */
    public static DialogVoiceRecordingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because the addView call
     * below dereferences it.
     */
    public static DialogVoiceRecordingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when the caller asks to, because
        // LayoutInflater.inflate returns the parent rather than the layout root when it attaches.
        // Passing false keeps root pointing at the inflated layout, while a non-null parent still
        // supplies its layout params.
        View root = inflater.inflate(R.layout.dialog_voice_recording, parent, false);
        // Attaching by hand here gives the same visible result as letting the inflater attach, but
        // only after root has been captured. bind then runs on the attached root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding the returned root rather than parent means the lookups search only this layout's
        // tree, even when parent already holds other children.
        return bind(root);
    }

    /**
     * Can be called on any view tree built from this layout, not only one produced by inflate.
     * ViewBindings.findChildViewById searches the root's children and their descendants, not the
     * root itself, so the root needs no ID of its own. Lookups run in a fixed order, and each
     * nested if moves on to the next lookup only when the previous view was found.
     */
    public static DialogVoiceRecordingBinding bind(View rootView) {
        // id always holds the view being looked up, so a failed lookup reports it
        int id = R.id.btn_play_pause;
        // findChildViewById is generic in its return type, so the assignment target decides the
        // cast. If the layout puts a different view class under this ID, a ClassCastException is
        // thrown here rather than the NullPointerException at the end.
        RecordProgressButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
        // Example: if btn_play_pause is absent, this test fails and every later lookup is skipped.
        // Control then falls through all the closing braces to the throw, with id still equal to
        // R.id.btn_play_pause.
        if (btnPlayPause != null) {
            id = R.id.btn_start_recording;
            TextView btnStartRecording = ViewBindings.findChildViewById(rootView, id);
            if (btnStartRecording != null) {
                id = R.id.group_step1;
                // A Group is found like any other child, because it sits in the tree as a view
                // with its own ID.
                Group groupStep1 = ViewBindings.findChildViewById(rootView, id);
                if (groupStep1 != null) {
                    id = R.id.group_step2;
                    Group groupStep2 = ViewBindings.findChildViewById(rootView, id);
                    if (groupStep2 != null) {
                        id = R.id.iv_audio_receive_setting_arrow;
                        ImageView ivAudioReceiveSettingArrow = ViewBindings.findChildViewById(rootView, id);
                        if (ivAudioReceiveSettingArrow != null) {
                            id = R.id.iv_complete;
                            ImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
                            if (ivComplete != null) {
                                id = R.id.iv_rerecord;
                                ImageView ivRerecord = ViewBindings.findChildViewById(rootView, id);
                                if (ivRerecord != null) {
                                    id = R.id.iv_tip_bg;
                                    ImageView ivTipBg = ViewBindings.findChildViewById(rootView, id);
                                    if (ivTipBg != null) {
                                        id = R.id.iv_waveform;
                                        ImageView ivWaveform = ViewBindings.findChildViewById(rootView, id);
                                        if (ivWaveform != null) {
                                            id = R.id.layout_audio_receive_device;
                                            ConstraintLayout layoutAudioReceiveDevice = ViewBindings.findChildViewById(rootView, id);
                                            if (layoutAudioReceiveDevice != null) {
                                                id = R.id.layout_bg;
                                                // Declared as View, so any view class the layout
                                                // uses under layout_bg passes this lookup.
                                                View layoutBg = ViewBindings.findChildViewById(rootView, id);
                                                if (layoutBg != null) {
                                                    id = R.id.layout_complete;
                                                    LinearLayout layoutComplete = ViewBindings.findChildViewById(rootView, id);
                                                    if (layoutComplete != null) {
                                                        id = R.id.layout_recording_panel;
                                                        ConstraintLayout layoutRecordingPanel = ViewBindings.findChildViewById(rootView, id);
                                                        if (layoutRecordingPanel != null) {
                                                            id = R.id.layout_rerecord;
                                                            LinearLayout layoutRerecord = ViewBindings.findChildViewById(rootView, id);
                                                            if (layoutRerecord != null) {
                                                                id = R.id.layout_start_recording;
                                                                LinearLayout layoutStartRecording = ViewBindings.findChildViewById(rootView, id);
                                                                if (layoutStartRecording != null) {
                                                                    id = R.id.layout_time;
                                                                    LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
                                                                    if (layoutTime != null) {
                                                                        id = R.id.layout_tip;
                                                                        ConstraintLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
                                                                        if (layoutTip != null) {
                                                                            id = R.id.tv_audio_receive_device;
                                                                            TextView tvAudioReceiveDevice = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvAudioReceiveDevice != null) {
                                                                                id = R.id.tv_audio_receive_setting;
                                                                                TextView tvAudioReceiveSetting = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvAudioReceiveSetting != null) {
                                                                                    id = R.id.tv_complete;
                                                                                    TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvComplete != null) {
                                                                                        id = R.id.tv_current_time;
                                                                                        TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvCurrentTime != null) {
                                                                                            id = R.id.tv_description;
                                                                                            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvDescription != null) {
                                                                                                id = R.id.tv_max_time;
                                                                                                TextView tvMaxTime = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvMaxTime != null) {
                                                                                                    id = R.id.tv_rerecord;
                                                                                                    TextView tvRerecord = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvRerecord != null) {
                                                                                                        id = R.id.tv_separator;
                                                                                                        TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvSeparator != null) {
                                                                                                            id = R.id.tv_tip_content;
                                                                                                            TextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tvTipContent != null) {
                                                                                                                // The trailing underscore matters: this ID and
                                                                                                                // R.id.tv_tip_title in the next lookup are separate
                                                                                                                // resources. Exchanging them would silently swap the
                                                                                                                // two fields.
                                                                                                                id = R.id.tv_tip_title_;
                                                                                                                TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tvTipTitle != null) {
                                                                                                                    id = R.id.tv_tip_title;
                                                                                                                    TextView tvTipTitle1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (tvTipTitle1 != null) {
                                                                                                                        id = R.id.tv_title;
                                                                                                                        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (tvTitle != null) {
                                                                                                                            id = R.id.view_top_indicator;
                                                                                                                            View viewTopIndicator = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (viewTopIndicator != null) {
                                                                                                                                id = R.id.view_volume;
                                                                                                                                // Last lookup. Control reaches the constructor below
                                                                                                                                // only when all thirty-one children have been found.
                                                                                                                                HLVolumeListView viewVolume = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (viewVolume != null) {
                                                                                                                                    // The root is cast to ConstraintLayout only at this
                                                                                                                                    // point. A root of another class therefore passes
                                                                                                                                    // every child lookup and then fails with a
                                                                                                                                    // ClassCastException instead of the missing-view
                                                                                                                                    // message.
                                                                                                                                    return new DialogVoiceRecordingBinding((ConstraintLayout) rootView, btnPlayPause, btnStartRecording, groupStep1, groupStep2, ivAudioReceiveSettingArrow, ivComplete, ivRerecord, ivTipBg, ivWaveform, layoutAudioReceiveDevice, layoutBg, layoutComplete, layoutRecordingPanel, layoutRerecord, layoutStartRecording, layoutTime, layoutTip, tvAudioReceiveDevice, tvAudioReceiveSetting, tvComplete, tvCurrentTime, tvDescription, tvMaxTime, tvRerecord, tvSeparator, tvTipContent, tvTipTitle, tvTipTitle1, tvTitle, viewTopIndicator, viewVolume);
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
        // Reached only when some lookup returned null. getResourceName gives the full
        // package:type/entry form, so a missing btn_play_pause is reported as
        // com.syralix.larkc1.c6201:id/btn_play_pause rather than as a raw integer.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        // Thrown as an unchecked NullPointerException, so callers of bind and inflate need no
        // catch clause. No partially filled binding escapes: the caller receives either a complete
        // binding or this exception.
        throw new NullPointerException(message);
    }
}
