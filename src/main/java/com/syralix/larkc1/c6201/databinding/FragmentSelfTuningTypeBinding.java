/*
 * Binds the views of the fragment_self_tuning_type layout to typed final fields so callers reach
 * each view without repeated lookups. A caller gets an instance from either inflate overload,
 * which inflates the layout and hands the new tree to bind, or calls bind directly on a tree that
 * is already inflated. The constructor is private, so these three static methods are the only way
 * in. bind looks up the nineteen child views in a fixed order and either returns a binding holding
 * every one of them or throws, naming the first id it could not find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

/**
 * Instances are immutable: every field is final and is set once by the private constructor, so a
 * binding always points at the views of the single tree it was built from.
 */
public final class FragmentSelfTuningTypeBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which satisfies the ViewBinding contract, while
     * the child views are exposed as public fields.
     */
    private final ConstraintLayout rootView;

    public final Button btnNext;

    public final ConstraintLayout cardTypeAcc;

    public final ConstraintLayout cardTypeBoth;

    public final ConstraintLayout cardTypeInstrument;

    public final ConstraintLayout cardTypeNone;

    public final LinearLayout ctTypeBothIcons;

    public final ConstraintLayout ctTypeGrid;

    public final LinearLayout ctTypeNoneIcons;

    public final ImageView ivTypeAccCheck;

    public final ImageView ivTypeAccIcon;

    public final ImageView ivTypeBothCheck;

    public final ImageView ivTypeInstrumentCheck;

    public final ImageView ivTypeInstrumentIcon;

    public final ImageView ivTypeNoneCheck;

    public final TextView tvTypeAcc;

    public final TextView tvTypeBoth;

    public final TextView tvTypeInstrument;

    public final TextView tvTypeNone;

    public final TextView tvTypeTitle;

    /**
     * Only bind calls this, and only after every lookup has returned a non-null view, so none of
     * these fields is ever null.
     */
    private FragmentSelfTuningTypeBinding(ConstraintLayout rootView, Button btnNext,
            ConstraintLayout cardTypeAcc, ConstraintLayout cardTypeBoth,
            ConstraintLayout cardTypeInstrument, ConstraintLayout cardTypeNone,
            LinearLayout ctTypeBothIcons, ConstraintLayout ctTypeGrid,
            LinearLayout ctTypeNoneIcons, ImageView ivTypeAccCheck, ImageView ivTypeAccIcon,
            ImageView ivTypeBothCheck, ImageView ivTypeInstrumentCheck,
            ImageView ivTypeInstrumentIcon, ImageView ivTypeNoneCheck, TextView tvTypeAcc,
            TextView tvTypeBoth, TextView tvTypeInstrument, TextView tvTypeNone, TextView tvTypeTitle) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.cardTypeAcc = cardTypeAcc;
        this.cardTypeBoth = cardTypeBoth;
        this.cardTypeInstrument = cardTypeInstrument;
        this.cardTypeNone = cardTypeNone;
        this.ctTypeBothIcons = ctTypeBothIcons;
        this.ctTypeGrid = ctTypeGrid;
        this.ctTypeNoneIcons = ctTypeNoneIcons;
        this.ivTypeAccCheck = ivTypeAccCheck;
        this.ivTypeAccIcon = ivTypeAccIcon;
        this.ivTypeBothCheck = ivTypeBothCheck;
        this.ivTypeInstrumentCheck = ivTypeInstrumentCheck;
        this.ivTypeInstrumentIcon = ivTypeInstrumentIcon;
        this.ivTypeNoneCheck = ivTypeNoneCheck;
        this.tvTypeAcc = tvTypeAcc;
        this.tvTypeBoth = tvTypeBoth;
        this.tvTypeInstrument = tvTypeInstrument;
        this.tvTypeNone = tvTypeNone;
        this.tvTypeTitle = tvTypeTitle;
    }

    /**
     * Returns the same ConstraintLayout that bind received and cast, which is the object a
     * fragment would return as its view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached tree by passing no parent and false, so the root gets no layout parameters
     * from a container.
     */
    @NonNull
    public static FragmentSelfTuningTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because parent.addView
     * is then called on it.
     */
    @NonNull
    public static FragmentSelfTuningTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still passes parent so the root can take layout
        // parameters from it, and leaves the choice to attach to the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_self_tuning_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required view is missing the root has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout that contains every required id, or the cast at the end
     * or the null checks will throw.
     */
    @NonNull
    public static FragmentSelfTuningTypeBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be named in the exception.
        int id;
        // The labeled block lets any failed lookup leave through break with id still set to the
        // missing view, so the code after the block only runs on failure.
        missingId: {
            id = R.id.btn_next;
            // The result is cast to the declared widget type on assignment, so a view with the
            // right id but another class throws ClassCastException here instead of reaching the
            // null check.
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.card_type_acc;
            ConstraintLayout cardTypeAcc = ViewBindings.findChildViewById(rootView, id);
            if (cardTypeAcc == null) {
                break missingId;
            }

            id = R.id.card_type_both;
            ConstraintLayout cardTypeBoth = ViewBindings.findChildViewById(rootView, id);
            if (cardTypeBoth == null) {
                break missingId;
            }

            id = R.id.card_type_instrument;
            ConstraintLayout cardTypeInstrument = ViewBindings.findChildViewById(rootView, id);
            if (cardTypeInstrument == null) {
                break missingId;
            }

            id = R.id.card_type_none;
            ConstraintLayout cardTypeNone = ViewBindings.findChildViewById(rootView, id);
            if (cardTypeNone == null) {
                break missingId;
            }

            // ctTypeBothIcons and ctTypeNoneIcons are bound as LinearLayout while the other ct and
            // card containers are ConstraintLayout, so the layout must use those exact classes for
            // these ids.
            id = R.id.ct_type_both_icons;
            LinearLayout ctTypeBothIcons = ViewBindings.findChildViewById(rootView, id);
            if (ctTypeBothIcons == null) {
                break missingId;
            }

            id = R.id.ct_type_grid;
            ConstraintLayout ctTypeGrid = ViewBindings.findChildViewById(rootView, id);
            if (ctTypeGrid == null) {
                break missingId;
            }

            id = R.id.ct_type_none_icons;
            LinearLayout ctTypeNoneIcons = ViewBindings.findChildViewById(rootView, id);
            if (ctTypeNoneIcons == null) {
                break missingId;
            }

            id = R.id.iv_type_acc_check;
            ImageView ivTypeAccCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeAccCheck == null) {
                break missingId;
            }

            id = R.id.iv_type_acc_icon;
            ImageView ivTypeAccIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeAccIcon == null) {
                break missingId;
            }

            id = R.id.iv_type_both_check;
            ImageView ivTypeBothCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeBothCheck == null) {
                break missingId;
            }

            id = R.id.iv_type_instrument_check;
            ImageView ivTypeInstrumentCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeInstrumentCheck == null) {
                break missingId;
            }

            id = R.id.iv_type_instrument_icon;
            ImageView ivTypeInstrumentIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeInstrumentIcon == null) {
                break missingId;
            }

            id = R.id.iv_type_none_check;
            ImageView ivTypeNoneCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeNoneCheck == null) {
                break missingId;
            }

            id = R.id.tv_type_acc;
            TextView tvTypeAcc = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeAcc == null) {
                break missingId;
            }

            id = R.id.tv_type_both;
            TextView tvTypeBoth = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeBoth == null) {
                break missingId;
            }

            id = R.id.tv_type_instrument;
            TextView tvTypeInstrument = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeInstrument == null) {
                break missingId;
            }

            id = R.id.tv_type_none;
            TextView tvTypeNone = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeNone == null) {
                break missingId;
            }

            id = R.id.tv_type_title;
            TextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeTitle == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups succeed; the cast assumes the layout root
            // itself is a ConstraintLayout.
            return new FragmentSelfTuningTypeBinding((ConstraintLayout) rootView, btnNext,
                    cardTypeAcc, cardTypeBoth, cardTypeInstrument, cardTypeNone, ctTypeBothIcons,
                    ctTypeGrid, ctTypeNoneIcons, ivTypeAccCheck, ivTypeAccIcon, ivTypeBothCheck,
                    ivTypeInstrumentCheck, ivTypeInstrumentIcon, ivTypeNoneCheck, tvTypeAcc,
                    tvTypeBoth, tvTypeInstrument, tvTypeNone, tvTypeTitle);
        }
        // Example: if card_type_both is absent, btn_next and card_type_acc are found, id becomes
        // R.id.card_type_both, the break fires, and this returns a name of the form
        // package:id/card_type_both.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id in lookup order is reported; later ids are never checked once
        // one fails.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
