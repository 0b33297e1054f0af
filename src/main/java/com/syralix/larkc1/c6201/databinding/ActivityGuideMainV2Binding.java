/*
 * Binds the activity_guide_main_v2 layout to typed, final references for its ConstraintLayout root
 * and ten child views, including a GuideStepCardBarView and a ViewPager2. Both inflate overloads
 * inflate the layout and then hand the root to bind, which can also be called alone on a view
 * inflated elsewhere. bind resolves every child by resource id and passes them all to the private
 * constructor. If any one of the ten ids is absent, no binding is produced, so a holder of an
 * instance can use every field without a null check.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.v2.ui.guide.widget.GuideStepCardBarView;

public final class ActivityGuideMainV2Binding implements ViewBinding {
  /**
   * Same object bind received and cast, so it is the top of the inflated hierarchy rather than one
   * of the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctStep;

  @NonNull
  public final ConstraintLayout ctTitleBar;

  @NonNull
  public final ImageView ivMatchingLoading;

  @NonNull
  public final ImageView ivPresentIcon;

  @NonNull
  public final ConstraintLayout layoutPresetMatching;

  @NonNull
  public final GuideStepCardBarView stepIndicator;

  @NonNull
  public final TextView tvMatchingDesc;

  @NonNull
  public final TextView tvPresentName;

  @NonNull
  public final TextView tvSkip;

  /**
   * Looked up last, so it is only reported missing when all nine earlier ids resolved.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityGuideMainV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctStep, @NonNull ConstraintLayout ctTitleBar,
      @NonNull ImageView ivMatchingLoading, @NonNull ImageView ivPresentIcon,
      @NonNull ConstraintLayout layoutPresetMatching, @NonNull GuideStepCardBarView stepIndicator,
      @NonNull TextView tvMatchingDesc, @NonNull TextView tvPresentName, @NonNull TextView tvSkip,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ctStep = ctStep;
    this.ctTitleBar = ctTitleBar;
    this.ivMatchingLoading = ivMatchingLoading;
    this.ivPresentIcon = ivPresentIcon;
    this.layoutPresetMatching = layoutPresetMatching;
    this.stepIndicator = stepIndicator;
    this.tvMatchingDesc = tvMatchingDesc;
    this.tvPresentName = tvPresentName;
    this.tvSkip = tvSkip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root has no parent, so layout_ attributes on the
    // root element are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for it; a non-null
    // parent still supplies LayoutParams for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_guide_main_v2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException before any binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideMainV2Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported.
    int id;
    // Every failed lookup breaks out of this block with id still holding the resource id that
    // failed, which skips the return inside; only the path where all lookups succeed returns from
    // within.
    missingId: {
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

      id = R.id.iv_matching_loading;
      ImageView ivMatchingLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchingLoading == null) {
        break missingId;
      }

      id = R.id.iv_present_icon;
      ImageView ivPresentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPresentIcon == null) {
        break missingId;
      }

      id = R.id.layout_preset_matching;
      ConstraintLayout layoutPresetMatching = ViewBindings.findChildViewById(rootView, id);
      if (layoutPresetMatching == null) {
        break missingId;
      }

      id = R.id.step_indicator;
      GuideStepCardBarView stepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.tv_matching_desc;
      TextView tvMatchingDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchingDesc == null) {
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; another root type
      // fails here with ClassCastException even after all ten children were found.
      return new ActivityGuideMainV2Binding((ConstraintLayout) rootView, ctStep, ctTitleBar,
          ivMatchingLoading, ivPresentIcon, layoutPresetMatching, stepIndicator, tvMatchingDesc,
          tvPresentName, tvSkip, viewPager);
    }
    // Turns the numeric id into its resource name so the message identifies the view; for example,
    // it ends in tv_skip when that lookup was the one that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
