/*
 * Holds typed references to the dialog_bottom_sheet_rx_volume layout: two Buttons and a
 * ConstraintLayout, an ImageView, four standalone TextViews, and three parallel sets, each made of
 * a TrackSeekbarView, an EditText and a pair of tag TextViews. Callers inflate through one of the
 * inflate overloads or hand an inflated root to bind. Either way, bind checks twenty child ids in
 * a fixed order and constructs the binding only when all of them exist. A binding never queries
 * the tree again, so its references stay tied to the one view hierarchy it was built from.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.sound.ui_component.equalizer.TrackSeekbarView;

/**
 * Instances exist only through bind, so a caller holding one can use every public field without a
 * null check.
 */
public final class DialogBottomSheetRxVolumeBinding implements ViewBinding {
    @NonNull
    public final Button btnNegative;
    /**
     * Looked up by its own id, separately from the two Buttons; bind does not check that the
     * buttons actually sit inside it.
     */
    @NonNull
    public final ConstraintLayout btnOkOrCancelGroup;
    @NonNull
    public final Button btnPositive;
    @NonNull
    public final ImageView ivBottomLine;
    /**
     * Fields with no suffix, with Second and with Three come from ids carrying the same suffix.
     * Code that treats them as rows must keep that suffix pairing across the seekbar, input and
     * tag fields.
     */
    @NonNull
    public final EditText seekbarInput;
    @NonNull
    public final EditText seekbarInputSecond;
    @NonNull
    public final EditText seekbarInputThree;
    @NonNull
    public final TextView seekbarTagEnd;
    @NonNull
    public final TextView seekbarTagEndSecond;
    @NonNull
    public final TextView seekbarTagEndThree;
    @NonNull
    public final TextView seekbarTagStart;
    @NonNull
    public final TextView seekbarTagStartSecond;
    @NonNull
    public final TextView seekbarTagStartThree;
    /**
     * Not looked up by id: bind casts the view it receives, so this is always the topmost view
     * passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TrackSeekbarView trackSeekbar;
    @NonNull
    public final TrackSeekbarView trackSeekbarSecond;
    @NonNull
    public final TrackSeekbarView trackSeekbarThree;
    @NonNull
    public final TextView tvCameraRxFirst;
    @NonNull
    public final TextView tvCameraRxSecond;
    @NonNull
    public final TextView tvCameraRxThree;
    @NonNull
    public final TextView tvCameraRxTitle;

    /**
     * Ten parameters are TextView and three each are EditText and TrackSeekbarView, so a
     * misordered argument would still compile. The order here must match the return statement in
     * bind.
     */
    private DialogBottomSheetRxVolumeBinding(@NonNull LinearLayout rootView, @NonNull Button btnNegative, @NonNull ConstraintLayout btnOkOrCancelGroup, @NonNull Button btnPositive, @NonNull ImageView ivBottomLine, @NonNull EditText seekbarInput, @NonNull EditText seekbarInputSecond, @NonNull EditText seekbarInputThree, @NonNull TextView seekbarTagEnd, @NonNull TextView seekbarTagEndSecond, @NonNull TextView seekbarTagEndThree, @NonNull TextView seekbarTagStart, @NonNull TextView seekbarTagStartSecond, @NonNull TextView seekbarTagStartThree, @NonNull TrackSeekbarView trackSeekbar, @NonNull TrackSeekbarView trackSeekbarSecond, @NonNull TrackSeekbarView trackSeekbarThree, @NonNull TextView tvCameraRxFirst, @NonNull TextView tvCameraRxSecond, @NonNull TextView tvCameraRxThree, @NonNull TextView tvCameraRxTitle) {
        this.rootView = rootView;
        this.btnNegative = btnNegative;
        this.btnOkOrCancelGroup = btnOkOrCancelGroup;
        this.btnPositive = btnPositive;
        this.ivBottomLine = ivBottomLine;
        this.seekbarInput = seekbarInput;
        this.seekbarInputSecond = seekbarInputSecond;
        this.seekbarInputThree = seekbarInputThree;
        this.seekbarTagEnd = seekbarTagEnd;
        this.seekbarTagEndSecond = seekbarTagEndSecond;
        this.seekbarTagEndThree = seekbarTagEndThree;
        this.seekbarTagStart = seekbarTagStart;
        this.seekbarTagStartSecond = seekbarTagStartSecond;
        this.seekbarTagStartThree = seekbarTagStartThree;
        this.trackSeekbar = trackSeekbar;
        this.trackSeekbarSecond = trackSeekbarSecond;
        this.trackSeekbarThree = trackSeekbarThree;
        this.tvCameraRxFirst = tvCameraRxFirst;
        this.tvCameraRxSecond = tvCameraRxSecond;
        this.tvCameraRxThree = tvCameraRxThree;
        this.tvCameraRxTitle = tvCameraRxTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomSheetRxVolumeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is passed, so the root gets no container LayoutParams and is not attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomSheetRxVolumeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false, so LayoutInflater uses viewGroup only for LayoutParams and
        // returns the inflated view itself, which is what bind expects.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_sheet_rx_volume, viewGroup, false);
        // viewGroup is marked nullable, but a true flag with a null viewGroup throws
        // NullPointerException on addView, so attaching callers must pass a parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // The view is already attached when bind runs, so a failed bind leaves it inside
        // viewGroup.
        return bind(inflate);
    }

    @NonNull
    public static DialogBottomSheetRxVolumeBinding bind(@NonNull View view) {
        // id is updated before each lookup, and the chain stops at the first null. The throw at
        // the end then reports exactly the id that was not found.
        int id = R.id.btn_negative;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.btn_ok_or_cancel_group;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.btn_positive;
                Button button2 = (Button) ViewBindings.findChildViewById(view, id);
                if (button2 != null) {
                    id = R.id.iv_bottom_line;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        // All three inputs are resolved as a group before any tags or seekbars. If
                        // several views are missing, the error names the earliest one in this
                        // order, whatever their order in the layout.
                        id = R.id.seekbar_input;
                        EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
                        if (editText != null) {
                            id = R.id.seekbar_input_second;
                            EditText editText2 = (EditText) ViewBindings.findChildViewById(view, id);
                            if (editText2 != null) {
                                id = R.id.seekbar_input_three;
                                EditText editText3 = (EditText) ViewBindings.findChildViewById(view, id);
                                if (editText3 != null) {
                                    id = R.id.seekbar_tag_end;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView != null) {
                                        id = R.id.seekbar_tag_end_second;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView2 != null) {
                                            id = R.id.seekbar_tag_end_three;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView3 != null) {
                                                id = R.id.seekbar_tag_start;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView4 != null) {
                                                    id = R.id.seekbar_tag_start_second;
                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView5 != null) {
                                                        id = R.id.seekbar_tag_start_three;
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView6 != null) {
                                                            id = R.id.track_seekbar;
                                                            // Casting to TrackSeekbarView means an id that
                                                            // exists but belongs to a different view class fails
                                                            // with ClassCastException rather than returning
                                                            // null.
                                                            TrackSeekbarView trackSeekbarView = (TrackSeekbarView) ViewBindings.findChildViewById(view, id);
                                                            if (trackSeekbarView != null) {
                                                                id = R.id.track_seekbar_second;
                                                                TrackSeekbarView trackSeekbarView2 = (TrackSeekbarView) ViewBindings.findChildViewById(view, id);
                                                                if (trackSeekbarView2 != null) {
                                                                    id = R.id.track_seekbar_three;
                                                                    TrackSeekbarView trackSeekbarView3 = (TrackSeekbarView) ViewBindings.findChildViewById(view, id);
                                                                    if (trackSeekbarView3 != null) {
                                                                        id = R.id.tv_camera_rx_first;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (textView7 != null) {
                                                                            id = R.id.tv_camera_rx_second;
                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView8 != null) {
                                                                                id = R.id.tv_camera_rx_three;
                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (textView9 != null) {
                                                                                    id = R.id.tv_camera_rx_title;
                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (textView10 != null) {
                                                                                        // The root cast happens only here, after all twenty
                                                                                        // lookups. Each argument position maps one to one
                                                                                        // onto the constructor parameter of the same
                                                                                        // position.
                                                                                        return new DialogBottomSheetRxVolumeBinding((LinearLayout) view, button, constraintLayout, button2, imageView, editText, editText2, editText3, textView, textView2, textView3, textView4, textView5, textView6, trackSeekbarView, trackSeekbarView2, trackSeekbarView3, textView7, textView8, textView9, textView10);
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
        // id holds the last id tried. For example, a layout with everything except
        // tv_camera_rx_title fails after nineteen successful lookups, and the message names that
        // resource in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
