/*
 * Binds the views of the fragment_wear_guide layout to typed final fields so callers can use them
 * directly instead of searching the tree each time. Either inflate overload inflates the layout
 * and passes the root to bind, and bind may also be called on a tree inflated elsewhere; the
 * private constructor leaves these as the only entry points. bind resolves twenty-one child views
 * one after another and builds the binding only if every one is present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

/**
 * Every field is final and non-null once constructed, because the constructor is reached only
 * after bind has checked each lookup.
 */
public final class FragmentWearGuideBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; it is the same object passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView acc1;

    public final TextView acc2;

    public final TextView acc2Tip;

    public final TextView acc3;

    public final TextView acc3Tip;

    public final ImageButton arrowButton;

    public final Button btnConnectAcc;

    public final ConstraintLayout contentArea;

    public final ConstraintLayout ctNoHearVoice;

    public final ConstraintLayout ctWearAngleCard;

    public final ConstraintLayout ctWearDistanceCard;

    public final ImageView ivWearArrow;

    public final ImageView ivWearArrow2;

    public final ImageView ivWearArrow3;

    public final Button noAccSkip;

    public final ScrollView scWearGuide;

    public final TextView tvNoHearVoice;

    /**
     * tvStepBadge1 to tvStepBadge3 are typed ImageView, so only ImageView methods can be called
     * through them whatever their names suggest.
     */
    public final ImageView tvStepBadge1;

    public final ImageView tvStepBadge2;

    public final ImageView tvStepBadge3;

    public final TextView tvTryUseMicphone;

    /**
     * Called only from bind with views that are already checked, so it performs plain assignments
     * with no validation of its own.
     */
    private FragmentWearGuideBinding(ConstraintLayout rootView, TextView acc1, TextView acc2,
            TextView acc2Tip, TextView acc3, TextView acc3Tip, ImageButton arrowButton,
            Button btnConnectAcc, ConstraintLayout contentArea, ConstraintLayout ctNoHearVoice,
            ConstraintLayout ctWearAngleCard, ConstraintLayout ctWearDistanceCard,
            ImageView ivWearArrow, ImageView ivWearArrow2, ImageView ivWearArrow3, Button noAccSkip,
            ScrollView scWearGuide, TextView tvNoHearVoice, ImageView tvStepBadge1,
            ImageView tvStepBadge2, ImageView tvStepBadge3, TextView tvTryUseMicphone) {
        this.rootView = rootView;
        this.acc1 = acc1;
        this.acc2 = acc2;
        this.acc2Tip = acc2Tip;
        this.acc3 = acc3;
        this.acc3Tip = acc3Tip;
        this.arrowButton = arrowButton;
        this.btnConnectAcc = btnConnectAcc;
        this.contentArea = contentArea;
        this.ctNoHearVoice = ctNoHearVoice;
        this.ctWearAngleCard = ctWearAngleCard;
        this.ctWearDistanceCard = ctWearDistanceCard;
        this.ivWearArrow = ivWearArrow;
        this.ivWearArrow2 = ivWearArrow2;
        this.ivWearArrow3 = ivWearArrow3;
        this.noAccSkip = noAccSkip;
        this.scWearGuide = scWearGuide;
        this.tvNoHearVoice = tvNoHearVoice;
        this.tvStepBadge1 = tvStepBadge1;
        this.tvStepBadge2 = tvStepBadge2;
        this.tvStepBadge3 = tvStepBadge3;
        this.tvTryUseMicphone = tvTryUseMicphone;
    }

    /**
     * Satisfies the ViewBinding contract by returning the inflated root, the view a fragment would
     * hand back as its content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and false, so the returned tree is detached and its root has no layout
     * parameters from a container.
     */
    @NonNull
    public static FragmentWearGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is then called on it.
     */
    @NonNull
    public static FragmentWearGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; parent serves only to supply layout parameters, and
        // the attach happens below so bind always gets the layout's own root.
        View root = inflater.inflate(R.layout.fragment_wear_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, the root has already been added to parent whenever attachToParent was
        // true.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout holding every required id; a missing id ends in a
     * NullPointerException and a root of another class in a ClassCastException.
     */
    @NonNull
    public static FragmentWearGuideBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be named in the exception.
        int id;
        // Any null lookup breaks out of this block with id naming that view; falling through past
        // the block happens only in that failure case.
        missingId: {
            id = R.id.acc1;
            TextView acc1 = ViewBindings.findChildViewById(rootView, id);
            if (acc1 == null) {
                break missingId;
            }

            id = R.id.acc2;
            TextView acc2 = ViewBindings.findChildViewById(rootView, id);
            if (acc2 == null) {
                break missingId;
            }

            id = R.id.acc2_tip;
            TextView acc2Tip = ViewBindings.findChildViewById(rootView, id);
            if (acc2Tip == null) {
                break missingId;
            }

            id = R.id.acc3;
            TextView acc3 = ViewBindings.findChildViewById(rootView, id);
            if (acc3 == null) {
                break missingId;
            }

            id = R.id.acc3_tip;
            TextView acc3Tip = ViewBindings.findChildViewById(rootView, id);
            if (acc3Tip == null) {
                break missingId;
            }

            id = R.id.arrow_button;
            // Assigning the generic result to ImageButton casts it, so a view with this id but
            // another class throws ClassCastException before the null check.
            ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
            if (arrowButton == null) {
                break missingId;
            }

            id = R.id.btn_connect_acc;
            Button btnConnectAcc = ViewBindings.findChildViewById(rootView, id);
            if (btnConnectAcc == null) {
                break missingId;
            }

            id = R.id.content_area;
            ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
            if (contentArea == null) {
                break missingId;
            }

            id = R.id.ct_no_hear_voice;
            ConstraintLayout ctNoHearVoice = ViewBindings.findChildViewById(rootView, id);
            if (ctNoHearVoice == null) {
                break missingId;
            }

            id = R.id.ct_wear_angle_card;
            ConstraintLayout ctWearAngleCard = ViewBindings.findChildViewById(rootView, id);
            if (ctWearAngleCard == null) {
                break missingId;
            }

            id = R.id.ct_wear_distance_card;
            ConstraintLayout ctWearDistanceCard = ViewBindings.findChildViewById(rootView, id);
            if (ctWearDistanceCard == null) {
                break missingId;
            }

            id = R.id.iv_wear_arrow;
            ImageView ivWearArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivWearArrow == null) {
                break missingId;
            }

            id = R.id.iv_wear_arrow2;
            ImageView ivWearArrow2 = ViewBindings.findChildViewById(rootView, id);
            if (ivWearArrow2 == null) {
                break missingId;
            }

            id = R.id.iv_wear_arrow3;
            ImageView ivWearArrow3 = ViewBindings.findChildViewById(rootView, id);
            if (ivWearArrow3 == null) {
                break missingId;
            }

            id = R.id.no_acc_skip;
            Button noAccSkip = ViewBindings.findChildViewById(rootView, id);
            if (noAccSkip == null) {
                break missingId;
            }

            id = R.id.sc_wear_guide;
            // scWearGuide is looked up under rootView like the others, so the views found after it
            // can sit inside the ScrollView.
            ScrollView scWearGuide = ViewBindings.findChildViewById(rootView, id);
            if (scWearGuide == null) {
                break missingId;
            }

            id = R.id.tv_no_hear_voice;
            TextView tvNoHearVoice = ViewBindings.findChildViewById(rootView, id);
            if (tvNoHearVoice == null) {
                break missingId;
            }

            id = R.id.tv_step_badge_1;
            ImageView tvStepBadge1 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepBadge1 == null) {
                break missingId;
            }

            id = R.id.tv_step_badge_2;
            ImageView tvStepBadge2 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepBadge2 == null) {
                break missingId;
            }

            id = R.id.tv_step_badge_3;
            ImageView tvStepBadge3 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepBadge3 == null) {
                break missingId;
            }

            id = R.id.tv_try_use_micphone;
            TextView tvTryUseMicphone = ViewBindings.findChildViewById(rootView, id);
            if (tvTryUseMicphone == null) {
                break missingId;
            }

            // Runs only when all twenty-one lookups return a view; the cast then assumes the
            // inflated root is a ConstraintLayout.
            return new FragmentWearGuideBinding((ConstraintLayout) rootView, acc1, acc2, acc2Tip,
                    acc3, acc3Tip, arrowButton, btnConnectAcc, contentArea, ctNoHearVoice,
                    ctWearAngleCard, ctWearDistanceCard, ivWearArrow, ivWearArrow2, ivWearArrow3,
                    noAccSkip, scWearGuide, tvNoHearVoice, tvStepBadge1, tvStepBadge2, tvStepBadge3,
                    tvTryUseMicphone);
        }
        // Example: if acc1 and acc2 are found but acc2_tip is not, id holds R.id.acc2_tip at the
        // break, and the name looked up here has the form package:id/acc2_tip.
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups stop at the first failure, so at most one missing id appears in the message even
        // when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
