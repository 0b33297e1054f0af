/*
 * Binds one inflated screen layout to typed, final view references so callers can reach every view
 * without their own lookups. Control flows from either inflate overload into bind, which searches
 * beneath the root for each of 49 required view ids in a fixed order. Only when all of them are
 * present does bind pass them to the private constructor. A single missing id ends the search and
 * surfaces as a NullPointerException naming that id, so no instance ever holds a null field, and
 * instances share no state with one another.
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
import androidx.viewpager2.widget.ViewPager2;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.ui.guide.widget.StepIndicatorView;

/**
 * Each instance is tied to exactly one view hierarchy. Binding the same root twice yields two
 * objects pointing at the same views, so changes made through either are visible through both.
 */
public final class ActivityGuideMainBinding implements ViewBinding {
    /**
     * Kept private and typed as ConstraintLayout because bind casts the root to that class;
     * callers reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton arrowButton;

    @NonNull
    public final Button btnGuideExplore;

    @NonNull
    public final ConstraintLayout ctSettingFinish;

    @NonNull
    public final ConstraintLayout ctStartBroadcast;

    @NonNull
    public final ConstraintLayout ctStep;

    @NonNull
    public final ConstraintLayout ctTitleBar;

    /**
     * The numbered containers come in pairs, a plain one and an Oversea one for each index from 1
     * to 4, and bind requires all eight, so removing either set from the layout makes bind throw.
     */
    @NonNull
    public final ConstraintLayout cv1;

    @NonNull
    public final ConstraintLayout cv1Oversea;

    @NonNull
    public final ConstraintLayout cv2;

    @NonNull
    public final ConstraintLayout cv2Oversea;

    @NonNull
    public final ConstraintLayout cv3;

    @NonNull
    public final ConstraintLayout cv3Oversea;

    @NonNull
    public final ConstraintLayout cv4;

    @NonNull
    public final ConstraintLayout cv4Oversea;

    @NonNull
    public final ImageView ivFinishState;

    /**
     * Like the containers, the info images, the tvInfo texts and the tvInfoSub texts each have a
     * plain and an Oversea member for indices 1 to 4, and bind requires all eight of each kind.
     */
    @NonNull
    public final ImageView ivInfoImage1;

    @NonNull
    public final ImageView ivInfoImage1Oversea;

    @NonNull
    public final ImageView ivInfoImage2;

    @NonNull
    public final ImageView ivInfoImage2Oversea;

    @NonNull
    public final ImageView ivInfoImage3;

    @NonNull
    public final ImageView ivInfoImage3Oversea;

    @NonNull
    public final ImageView ivInfoImage4;

    @NonNull
    public final ImageView ivInfoImage4Oversea;

    @NonNull
    public final ImageView ivPresentIcon;

    /**
     * The two scroll views follow the same plain and Oversea pairing; both must exist for bind to
     * succeed.
     */
    @NonNull
    public final ScrollView scWearGuide;

    @NonNull
    public final ScrollView scWearGuideOversea;

    /**
     * The only field of a project-specific view class. The layout element carrying step_indicator
     * must be a StepIndicatorView or a subclass, otherwise assigning the lookup result in bind
     * fails with a ClassCastException.
     */
    @NonNull
    public final StepIndicatorView stepIndicator;

    @NonNull
    public final TextView tvFinishSubtitle;

    @NonNull
    public final TextView tvFinishTitle;

    @NonNull
    public final TextView tvInfo1;

    @NonNull
    public final TextView tvInfo1Oversea;

    @NonNull
    public final TextView tvInfo2;

    @NonNull
    public final TextView tvInfo2Oversea;

    @NonNull
    public final TextView tvInfo3;

    @NonNull
    public final TextView tvInfo3Oversea;

    @NonNull
    public final TextView tvInfo4;

    @NonNull
    public final TextView tvInfo4Oversea;

    @NonNull
    public final TextView tvInfoSub1;

    @NonNull
    public final TextView tvInfoSub1Oversea;

    @NonNull
    public final TextView tvInfoSub2;

    @NonNull
    public final TextView tvInfoSub2Oversea;

    @NonNull
    public final TextView tvInfoSub3;

    @NonNull
    public final TextView tvInfoSub3Oversea;

    @NonNull
    public final TextView tvInfoSub4;

    @NonNull
    public final TextView tvInfoSub4Oversea;

    @NonNull
    public final TextView tvPresentName;

    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final TextView tvStartBroadcast;

    /**
     * Looked up under the id viewPager, whose spelling differs from the underscore style of the
     * other ids. Renaming the id in the layout without updating the R.id reference in bind breaks
     * the build.
     */
    @NonNull
    public final ViewPager2 viewPager;

    private ActivityGuideMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton arrowButton,
            @NonNull Button btnGuideExplore, @NonNull ConstraintLayout ctSettingFinish,
            @NonNull ConstraintLayout ctStartBroadcast, @NonNull ConstraintLayout ctStep,
            @NonNull ConstraintLayout ctTitleBar, @NonNull ConstraintLayout cv1,
            @NonNull ConstraintLayout cv1Oversea, @NonNull ConstraintLayout cv2,
            @NonNull ConstraintLayout cv2Oversea, @NonNull ConstraintLayout cv3,
            @NonNull ConstraintLayout cv3Oversea, @NonNull ConstraintLayout cv4,
            @NonNull ConstraintLayout cv4Oversea, @NonNull ImageView ivFinishState,
            @NonNull ImageView ivInfoImage1, @NonNull ImageView ivInfoImage1Oversea,
            @NonNull ImageView ivInfoImage2, @NonNull ImageView ivInfoImage2Oversea,
            @NonNull ImageView ivInfoImage3, @NonNull ImageView ivInfoImage3Oversea,
            @NonNull ImageView ivInfoImage4, @NonNull ImageView ivInfoImage4Oversea,
            @NonNull ImageView ivPresentIcon, @NonNull ScrollView scWearGuide,
            @NonNull ScrollView scWearGuideOversea, @NonNull StepIndicatorView stepIndicator,
            @NonNull TextView tvFinishSubtitle, @NonNull TextView tvFinishTitle,
            @NonNull TextView tvInfo1, @NonNull TextView tvInfo1Oversea,
            @NonNull TextView tvInfo2, @NonNull TextView tvInfo2Oversea,
            @NonNull TextView tvInfo3, @NonNull TextView tvInfo3Oversea,
            @NonNull TextView tvInfo4, @NonNull TextView tvInfo4Oversea,
            @NonNull TextView tvInfoSub1, @NonNull TextView tvInfoSub1Oversea,
            @NonNull TextView tvInfoSub2, @NonNull TextView tvInfoSub2Oversea,
            @NonNull TextView tvInfoSub3, @NonNull TextView tvInfoSub3Oversea,
            @NonNull TextView tvInfoSub4, @NonNull TextView tvInfoSub4Oversea,
            @NonNull TextView tvPresentName, @NonNull TextView tvSkip,
            @NonNull TextView tvStartBroadcast, @NonNull ViewPager2 viewPager) {
        // Fields are assigned straight from the parameters with no checks. Many parameters share a
        // type, so the argument order in bind must match this parameter list exactly: swapping
        // tvInfo1 and tvInfo2 would still compile but wire each field to the other view.
        this.rootView = rootView;
        this.arrowButton = arrowButton;
        this.btnGuideExplore = btnGuideExplore;
        this.ctSettingFinish = ctSettingFinish;
        this.ctStartBroadcast = ctStartBroadcast;
        this.ctStep = ctStep;
        this.ctTitleBar = ctTitleBar;
        this.cv1 = cv1;
        this.cv1Oversea = cv1Oversea;
        this.cv2 = cv2;
        this.cv2Oversea = cv2Oversea;
        this.cv3 = cv3;
        this.cv3Oversea = cv3Oversea;
        this.cv4 = cv4;
        this.cv4Oversea = cv4Oversea;
        this.ivFinishState = ivFinishState;
        this.ivInfoImage1 = ivInfoImage1;
        this.ivInfoImage1Oversea = ivInfoImage1Oversea;
        this.ivInfoImage2 = ivInfoImage2;
        this.ivInfoImage2Oversea = ivInfoImage2Oversea;
        this.ivInfoImage3 = ivInfoImage3;
        this.ivInfoImage3Oversea = ivInfoImage3Oversea;
        this.ivInfoImage4 = ivInfoImage4;
        this.ivInfoImage4Oversea = ivInfoImage4Oversea;
        this.ivPresentIcon = ivPresentIcon;
        this.scWearGuide = scWearGuide;
        this.scWearGuideOversea = scWearGuideOversea;
        this.stepIndicator = stepIndicator;
        this.tvFinishSubtitle = tvFinishSubtitle;
        this.tvFinishTitle = tvFinishTitle;
        this.tvInfo1 = tvInfo1;
        this.tvInfo1Oversea = tvInfo1Oversea;
        this.tvInfo2 = tvInfo2;
        this.tvInfo2Oversea = tvInfo2Oversea;
        this.tvInfo3 = tvInfo3;
        this.tvInfo3Oversea = tvInfo3Oversea;
        this.tvInfo4 = tvInfo4;
        this.tvInfo4Oversea = tvInfo4Oversea;
        this.tvInfoSub1 = tvInfoSub1;
        this.tvInfoSub1Oversea = tvInfoSub1Oversea;
        this.tvInfoSub2 = tvInfoSub2;
        this.tvInfoSub2Oversea = tvInfoSub2Oversea;
        this.tvInfoSub3 = tvInfoSub3;
        this.tvInfoSub3Oversea = tvInfoSub3Oversea;
        this.tvInfoSub4 = tvInfoSub4;
        this.tvInfoSub4Oversea = tvInfoSub4Oversea;
        this.tvPresentName = tvPresentName;
        this.tvSkip = tvSkip;
        this.tvStartBroadcast = tvStartBroadcast;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the layout's top-level container, the view to hand to setContentView or to
        // return from a fragment's view creation; it is the same object that was passed to bind.
        return rootView;
    }

    @NonNull
    public static ActivityGuideMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attachment. Without a parent the inflater
        // has no container from which to build layout parameters for the root, so the root's
        // layout_ attributes from the XML are not turned into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuideMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent. Bind depends on that, since it casts the root to ConstraintLayout and
        // searches beneath it. When a parent is given, it still lets the root get layout
        // parameters suited to that parent.
        View root = inflater.inflate(R.layout.activity_guide_main, parent, false);
        // Attaching is done here by hand instead. Parent must then be non-null, or addView throws
        // a NullPointerException after inflation has already happened.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing view is reported by bind only after inflation and any attachment have
        // already taken place.
        return bind(root);
    }

    /**
     * Takes a view already inflated from this layout and resolves all of its required children.
     * The lookups succeed only if each id exists beneath rootView with a compatible class, and the
     * root itself must be a ConstraintLayout.
     */
    @NonNull
    public static ActivityGuideMainBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first view that is missing.
        int id;
        // The labeled block acts as a single failure exit: every null check breaks out of it and
        // skips the return, so reaching the code after the block always means a lookup failed.
        // Lookups run in a fixed order and stop at the first failure, so if both arrow_button and
        // tv_skip were absent, the message would name only arrow_button.
        missingId: {
            // The id is set before each lookup rather than after, so that when the check below
            // breaks out, id still holds the id that was not found.
            id = R.id.arrow_button;
            // findChildViewById returns the view typed to the variable's class. A view of another
            // class under this id makes the assignment throw ClassCastException instead of being
            // reported as missing, and the same holds for every lookup below.
            ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
            if (arrowButton == null) {
                break missingId;
            }

            id = R.id.btn_guide_explore;
            Button btnGuideExplore = ViewBindings.findChildViewById(rootView, id);
            if (btnGuideExplore == null) {
                break missingId;
            }

            id = R.id.ct_setting_finish;
            ConstraintLayout ctSettingFinish = ViewBindings.findChildViewById(rootView, id);
            if (ctSettingFinish == null) {
                break missingId;
            }

            id = R.id.ct_start_broadcast;
            ConstraintLayout ctStartBroadcast = ViewBindings.findChildViewById(rootView, id);
            if (ctStartBroadcast == null) {
                break missingId;
            }

            id = R.id.ct_step;
            ConstraintLayout ctStep = ViewBindings.findChildViewById(rootView, id);
            if (ctStep == null) {
                break missingId;
            }

            id = R.id.ct_title_bar;
            ConstraintLayout ctTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (ctTitleBar == null) {
                break missingId;
            }

            id = R.id.cv_1;
            ConstraintLayout cv1 = ViewBindings.findChildViewById(rootView, id);
            if (cv1 == null) {
                break missingId;
            }

            id = R.id.cv_1_oversea;
            ConstraintLayout cv1Oversea = ViewBindings.findChildViewById(rootView, id);
            if (cv1Oversea == null) {
                break missingId;
            }

            id = R.id.cv_2;
            ConstraintLayout cv2 = ViewBindings.findChildViewById(rootView, id);
            if (cv2 == null) {
                break missingId;
            }

            id = R.id.cv_2_oversea;
            ConstraintLayout cv2Oversea = ViewBindings.findChildViewById(rootView, id);
            if (cv2Oversea == null) {
                break missingId;
            }

            id = R.id.cv_3;
            ConstraintLayout cv3 = ViewBindings.findChildViewById(rootView, id);
            if (cv3 == null) {
                break missingId;
            }

            id = R.id.cv_3_oversea;
            ConstraintLayout cv3Oversea = ViewBindings.findChildViewById(rootView, id);
            if (cv3Oversea == null) {
                break missingId;
            }

            id = R.id.cv_4;
            ConstraintLayout cv4 = ViewBindings.findChildViewById(rootView, id);
            if (cv4 == null) {
                break missingId;
            }

            id = R.id.cv_4_oversea;
            ConstraintLayout cv4Oversea = ViewBindings.findChildViewById(rootView, id);
            if (cv4Oversea == null) {
                break missingId;
            }

            id = R.id.iv_finish_state;
            ImageView ivFinishState = ViewBindings.findChildViewById(rootView, id);
            if (ivFinishState == null) {
                break missingId;
            }

            id = R.id.iv_info_image_1;
            ImageView ivInfoImage1 = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage1 == null) {
                break missingId;
            }

            id = R.id.iv_info_image_1_oversea;
            ImageView ivInfoImage1Oversea = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage1Oversea == null) {
                break missingId;
            }

            id = R.id.iv_info_image_2;
            ImageView ivInfoImage2 = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage2 == null) {
                break missingId;
            }

            id = R.id.iv_info_image_2_oversea;
            ImageView ivInfoImage2Oversea = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage2Oversea == null) {
                break missingId;
            }

            id = R.id.iv_info_image_3;
            ImageView ivInfoImage3 = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage3 == null) {
                break missingId;
            }

            id = R.id.iv_info_image_3_oversea;
            ImageView ivInfoImage3Oversea = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage3Oversea == null) {
                break missingId;
            }

            id = R.id.iv_info_image_4;
            ImageView ivInfoImage4 = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage4 == null) {
                break missingId;
            }

            id = R.id.iv_info_image_4_oversea;
            ImageView ivInfoImage4Oversea = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoImage4Oversea == null) {
                break missingId;
            }

            id = R.id.iv_present_icon;
            ImageView ivPresentIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPresentIcon == null) {
                break missingId;
            }

            id = R.id.sc_wear_guide;
            ScrollView scWearGuide = ViewBindings.findChildViewById(rootView, id);
            if (scWearGuide == null) {
                break missingId;
            }

            id = R.id.sc_wear_guide_oversea;
            ScrollView scWearGuideOversea = ViewBindings.findChildViewById(rootView, id);
            if (scWearGuideOversea == null) {
                break missingId;
            }

            id = R.id.step_indicator;
            StepIndicatorView stepIndicator = ViewBindings.findChildViewById(rootView, id);
            if (stepIndicator == null) {
                break missingId;
            }

            id = R.id.tv_finish_subtitle;
            TextView tvFinishSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFinishSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_finish_title;
            TextView tvFinishTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFinishTitle == null) {
                break missingId;
            }

            id = R.id.tv_info_1;
            TextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo1 == null) {
                break missingId;
            }

            id = R.id.tv_info_1_oversea;
            TextView tvInfo1Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo1Oversea == null) {
                break missingId;
            }

            id = R.id.tv_info_2;
            TextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo2 == null) {
                break missingId;
            }

            id = R.id.tv_info_2_oversea;
            TextView tvInfo2Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo2Oversea == null) {
                break missingId;
            }

            id = R.id.tv_info_3;
            TextView tvInfo3 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo3 == null) {
                break missingId;
            }

            id = R.id.tv_info_3_oversea;
            TextView tvInfo3Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo3Oversea == null) {
                break missingId;
            }

            id = R.id.tv_info_4;
            TextView tvInfo4 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo4 == null) {
                break missingId;
            }

            id = R.id.tv_info_4_oversea;
            TextView tvInfo4Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo4Oversea == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_1;
            TextView tvInfoSub1 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub1 == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_1_oversea;
            TextView tvInfoSub1Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub1Oversea == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_2;
            TextView tvInfoSub2 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub2 == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_2_oversea;
            TextView tvInfoSub2Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub2Oversea == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_3;
            TextView tvInfoSub3 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub3 == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_3_oversea;
            TextView tvInfoSub3Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub3Oversea == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_4;
            TextView tvInfoSub4 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub4 == null) {
                break missingId;
            }

            id = R.id.tv_info_sub_4_oversea;
            TextView tvInfoSub4Oversea = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoSub4Oversea == null) {
                break missingId;
            }

            id = R.id.tv_present_name;
            TextView tvPresentName = ViewBindings.findChildViewById(rootView, id);
            if (tvPresentName == null) {
                break missingId;
            }

            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            id = R.id.tv_start_broadcast;
            TextView tvStartBroadcast = ViewBindings.findChildViewById(rootView, id);
            if (tvStartBroadcast == null) {
                break missingId;
            }

            // The last of the 49 lookups; once it passes, every local used in the constructor call
            // is non-null.
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast is checked only here, so a layout whose top element is not a
            // ConstraintLayout fails with a ClassCastException after all 49 children were already
            // found. The arguments follow the constructor's parameter order one for one.
            return new ActivityGuideMainBinding((ConstraintLayout) rootView, arrowButton,
                    btnGuideExplore, ctSettingFinish, ctStartBroadcast, ctStep, ctTitleBar, cv1,
                    cv1Oversea, cv2, cv2Oversea, cv3, cv3Oversea, cv4, cv4Oversea, ivFinishState,
                    ivInfoImage1, ivInfoImage1Oversea, ivInfoImage2, ivInfoImage2Oversea,
                    ivInfoImage3, ivInfoImage3Oversea, ivInfoImage4, ivInfoImage4Oversea,
                    ivPresentIcon, scWearGuide, scWearGuideOversea, stepIndicator, tvFinishSubtitle,
                    tvFinishTitle, tvInfo1, tvInfo1Oversea, tvInfo2, tvInfo2Oversea, tvInfo3,
                    tvInfo3Oversea, tvInfo4, tvInfo4Oversea, tvInfoSub1, tvInfoSub1Oversea,
                    tvInfoSub2, tvInfoSub2Oversea, tvInfoSub3, tvInfoSub3Oversea, tvInfoSub4,
                    tvInfoSub4Oversea, tvPresentName, tvSkip, tvStartBroadcast, viewPager);
        }
        // getResourceName turns the numeric id back into its package:type/entry name, so the
        // message names the missing view's id rather than an opaque number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        // A caller that needs to tolerate the failure must catch the NullPointerException itself.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
