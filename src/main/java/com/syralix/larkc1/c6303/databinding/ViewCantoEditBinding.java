/*
 * Holds typed references into one inflated view_canto_edit tree: 22 child views of several
 * classes, including the project's MusicStyleProgressPlayer and four TuningParameterView
 * instances, plus the root ConstraintLayout. Both inflate overloads build the tree and pass it to
 * bind, which resolves all 22 children by id in a fixed order, each step nested inside the success
 * of the previous one. Only when every lookup succeeds is the private constructor called;
 * otherwise bind throws a NullPointerException naming the first id not found. Every field is final
 * and assigned once.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.canto.view.MusicStyleProgressPlayer;
import com.syralix.larkc1.c6303.ui.canto.view.TuningParameterView;

public final class ViewCantoEditBinding implements ViewBinding {
    /**
     * Resolved from R.id.cl_button by the first lookup in bind, so its absence is the first one
     * reported.
     */
    @NonNull
    public final ConstraintLayout clButton;
    /**
     * Declared as LinearLayout; the layout must use that class at R.id.cl_canto_select or the cast
     * in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout clCantoSelect;
    /**
     * ImageView from R.id.iv_back_home, the third lookup, made only after cl_button and
     * cl_canto_select were found.
     */
    @NonNull
    public final ImageView ivBackHome;
    /**
     * The four LinearLayout fields from here come from ll_record_my_sound, ll_record_sound,
     * ll_rerecord and ll_sound_mode, fourth through seventh in bind's order.
     */
    @NonNull
    public final LinearLayout llRecordMySound;
    @NonNull
    public final LinearLayout llRecordSound;
    @NonNull
    public final LinearLayout llRerecord;
    @NonNull
    public final LinearLayout llSoundMode;
    /**
     * Typed as the project's MusicStyleProgressPlayer, so the view at R.id.msb must be that class
     * or a subclass for bind's cast to succeed.
     */
    @NonNull
    public final MusicStyleProgressPlayer msb;
    /**
     * The top of the inflated tree, returned by getRoot; it is not looked up by id but cast from
     * the view passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A RecyclerView resolved from R.id.rlv_select; the binding only holds the reference and sets
     * no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rlvSelect;
    /**
     * A ConstraintLayout found by id below the root, distinct from rootView.
     */
    @NonNull
    public final ConstraintLayout tbBelCanto;
    /**
     * The four TuningParameterView fields come from tpv_cool, tpv_high, tpv_low and tpv_mid,
     * looked up in that order.
     */
    @NonNull
    public final TuningParameterView tpvCool;
    @NonNull
    public final TuningParameterView tpvHigh;
    @NonNull
    public final TuningParameterView tpvLow;
    @NonNull
    public final TuningParameterView tpvMid;
    @NonNull
    public final TextView tvCantoHomeName;
    @NonNull
    public final TextView tvCantoReset;
    @NonNull
    public final TextView tvCantoSound;
    @NonNull
    public final TextView tvEditCancel;
    @NonNull
    public final TextView tvEditSave;
    @NonNull
    public final TextView tvOriginalSound;
    @NonNull
    public final TextView tvRecordMySound;
    @NonNull
    public final TextView tvStyleDesc;

    private ViewCantoEditBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clButton, @NonNull LinearLayout clCantoSelect, @NonNull ImageView ivBackHome, @NonNull LinearLayout llRecordMySound, @NonNull LinearLayout llRecordSound, @NonNull LinearLayout llRerecord, @NonNull LinearLayout llSoundMode, @NonNull MusicStyleProgressPlayer msb, @NonNull RecyclerView rlvSelect, @NonNull ConstraintLayout tbBelCanto, @NonNull TuningParameterView tpvCool, @NonNull TuningParameterView tpvHigh, @NonNull TuningParameterView tpvLow, @NonNull TuningParameterView tpvMid, @NonNull TextView tvCantoHomeName, @NonNull TextView tvCantoReset, @NonNull TextView tvCantoSound, @NonNull TextView tvEditCancel, @NonNull TextView tvEditSave, @NonNull TextView tvOriginalSound, @NonNull TextView tvRecordMySound, @NonNull TextView tvStyleDesc) {
        this.rootView = rootView;
        this.clButton = clButton;
        this.clCantoSelect = clCantoSelect;
        this.ivBackHome = ivBackHome;
        this.llRecordMySound = llRecordMySound;
        this.llRecordSound = llRecordSound;
        this.llRerecord = llRerecord;
        this.llSoundMode = llSoundMode;
        this.msb = msb;
        this.rlvSelect = rlvSelect;
        this.tbBelCanto = tbBelCanto;
        this.tpvCool = tpvCool;
        this.tpvHigh = tpvHigh;
        this.tpvLow = tpvLow;
        this.tpvMid = tpvMid;
        this.tvCantoHomeName = tvCantoHomeName;
        this.tvCantoReset = tvCantoReset;
        this.tvCantoSound = tvCantoSound;
        this.tvEditCancel = tvEditCancel;
        this.tvEditSave = tvEditSave;
        this.tvOriginalSound = tvOriginalSound;
        this.tvRecordMySound = tvRecordMySound;
        this.tvStyleDesc = tvStyleDesc;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that bind cast to ConstraintLayout when constructing this binding.
        return this.rootView;
    }

    @NonNull
    public static ViewCantoEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and attachToParent false: the
        // root comes back detached, and its layout params are not generated from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCantoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false lets parent supply layout params while
        // leaving attachment to the explicit addView below, so the root is added at most once.
        View root = inflater.inflate(R.layout.view_canto_edit, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required view is missing, the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static ViewCantoEditBinding bind(@NonNull View rootView) {
        // Every lookup uses ViewBindings.findChildViewById, which searches the descendants of
        // rootView rather than rootView itself; id is overwritten before each lookup, so it always
        // names the lookup in progress.
        int id = R.id.cl_button;
        ConstraintLayout clButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clButton != null) {
            id = R.id.cl_canto_select;
            LinearLayout clCantoSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (clCantoSelect != null) {
                id = R.id.iv_back_home;
                ImageView ivBackHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivBackHome != null) {
                    id = R.id.ll_record_my_sound;
                    LinearLayout llRecordMySound = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (llRecordMySound != null) {
                        id = R.id.ll_record_sound;
                        LinearLayout llRecordSound = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llRecordSound != null) {
                            id = R.id.ll_rerecord;
                            LinearLayout llRerecord = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llRerecord != null) {
                                id = R.id.ll_sound_mode;
                                LinearLayout llSoundMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (llSoundMode != null) {
                                    // A cast to a project view class: a view with this id of
                                    // another class throws ClassCastException instead of reaching
                                    // the missing-view path.
                                    id = R.id.msb;
                                    MusicStyleProgressPlayer msb = (MusicStyleProgressPlayer) ViewBindings.findChildViewById(rootView, id);
                                    if (msb != null) {
                                        id = R.id.rlv_select;
                                        RecyclerView rlvSelect = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                        if (rlvSelect != null) {
                                            id = R.id.tb_bel_canto;
                                            ConstraintLayout tbBelCanto = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (tbBelCanto != null) {
                                                // The tuning views are checked in the order cool,
                                                // high, low, mid; if tpv_high and tpv_mid are both
                                                // absent, only tpv_high is reported.
                                                id = R.id.tpv_cool;
                                                TuningParameterView tpvCool = (TuningParameterView) ViewBindings.findChildViewById(rootView, id);
                                                if (tpvCool != null) {
                                                    id = R.id.tpv_high;
                                                    TuningParameterView tpvHigh = (TuningParameterView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tpvHigh != null) {
                                                        id = R.id.tpv_low;
                                                        TuningParameterView tpvLow = (TuningParameterView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tpvLow != null) {
                                                            id = R.id.tpv_mid;
                                                            TuningParameterView tpvMid = (TuningParameterView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tpvMid != null) {
                                                                // From here the remaining eight lookups are all
                                                                // TextViews, ending with tv_style_desc as the last
                                                                // requirement.
                                                                id = R.id.tv_canto_home_name;
                                                                TextView tvCantoHomeName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvCantoHomeName != null) {
                                                                    id = R.id.tv_canto_reset;
                                                                    TextView tvCantoReset = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvCantoReset != null) {
                                                                        id = R.id.tv_canto_sound;
                                                                        TextView tvCantoSound = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvCantoSound != null) {
                                                                            id = R.id.tv_edit_cancel;
                                                                            TextView tvEditCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvEditCancel != null) {
                                                                                id = R.id.tv_edit_save;
                                                                                TextView tvEditSave = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvEditSave != null) {
                                                                                    id = R.id.tv_original_sound;
                                                                                    TextView tvOriginalSound = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvOriginalSound != null) {
                                                                                        id = R.id.tv_record_my_sound;
                                                                                        TextView tvRecordMySound = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvRecordMySound != null) {
                                                                                            id = R.id.tv_style_desc;
                                                                                            TextView tvStyleDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvStyleDesc != null) {
                                                                                                // Reached only when all 22 lookups returned
                                                                                                // non-null; the root cast happens here, so a root
                                                                                                // that is not a ConstraintLayout throws
                                                                                                // ClassCastException only after every child was
                                                                                                // found.
                                                                                                return new ViewCantoEditBinding((ConstraintLayout) rootView, clButton, clCantoSelect, ivBackHome, llRecordMySound, llRecordSound, llRerecord, llSoundMode, msb, rlvSelect, tbBelCanto, tpvCool, tpvHigh, tpvLow, tpvMid, tvCantoHomeName, tvCantoReset, tvCantoSound, tvEditCancel, tvEditSave, tvOriginalSound, tvRecordMySound, tvStyleDesc);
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
        // Any null lookup falls through to here with id still set to that lookup; getResourceName
        // expands it into its full package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a thrown NullPointerException, so callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
