/*
 * Binds the activity_guide_steps_v2 layout to typed, final references for its ConstraintLayout
 * root and twelve child views, among them a Button, a bare View, and several TextViews and
 * ImageViews. Both inflate overloads end in bind, which resolves each child by id and constructs
 * the binding only when all twelve are present. Otherwise it throws with the resource name of the
 * first absent id. A returned binding therefore never holds a null field.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ActivityGuideStepsV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final ConstraintLayout ctWear;

  @NonNull
  public final ImageView ivSelectTemplate;

  @NonNull
  public final ImageView ivWear;

  /**
   * Declared as plain View, so whatever class the layout uses for line_1 passes the lookup without
   * any type check beyond View.
   */
  @NonNull
  public final View line1;

  /**
   * Holds a Button despite the tv prefix, so the view with id tv_next must be a Button or a
   * subclass of it.
   */
  @NonNull
  public final Button tvNext;

  @NonNull
  public final TextView tvSelectTemplate;

  @NonNull
  public final TextView tvSelectTemplateSubtitle;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvWearGuide;

  @NonNull
  public final TextView tvWearSubtitle;

  @NonNull
  public final TextView tvWelcomeSteps;

  /**
   * Private, so bind is the only way to obtain an instance; each argument is stored as received,
   * with no further check.
   */
  private ActivityGuideStepsV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentArea, @NonNull ConstraintLayout ctWear,
      @NonNull ImageView ivSelectTemplate, @NonNull ImageView ivWear, @NonNull View line1,
      @NonNull Button tvNext, @NonNull TextView tvSelectTemplate,
      @NonNull TextView tvSelectTemplateSubtitle, @NonNull TextView tvSkip,
      @NonNull TextView tvWearGuide, @NonNull TextView tvWearSubtitle,
      @NonNull TextView tvWelcomeSteps) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.ctWear = ctWear;
    this.ivSelectTemplate = ivSelectTemplate;
    this.ivWear = ivWear;
    this.line1 = line1;
    this.tvNext = tvNext;
    this.tvSelectTemplate = tvSelectTemplate;
    this.tvSelectTemplateSubtitle = tvSelectTemplateSubtitle;
    this.tvSkip = tvSkip;
    this.tvWearGuide = tvWearGuide;
    this.tvWearSubtitle = tvWearSubtitle;
    this.tvWelcomeSteps = tvWelcomeSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideStepsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root has no parent, so layout_ attributes
    // on the root element are not converted into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideStepsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the new root rather than the parent,
    // which keeps bind's argument the layout's own top view.
    View root = inflater.inflate(R.layout.activity_guide_steps_v2, parent, false);
    if (attachToParent) {
      // Assumes a non-null parent whenever attachToParent is true; otherwise this line throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideStepsV2Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this block with id still set to the failing id, which skips
    // the return. Lookups run in a fixed order, so if both tv_skip and tv_welcome_steps are
    // absent, tv_skip is the one reported.
    missingId: {
      id = R.id.content_area;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.ct_wear;
      ConstraintLayout ctWear = ViewBindings.findChildViewById(rootView, id);
      if (ctWear == null) {
        break missingId;
      }

      id = R.id.iv_select_template;
      ImageView ivSelectTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTemplate == null) {
        break missingId;
      }

      id = R.id.iv_wear;
      ImageView ivWear = ViewBindings.findChildViewById(rootView, id);
      if (ivWear == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.tv_next;
      // The generic lookup result is cast to Button on assignment, so a view with this id that is
      // not a Button throws ClassCastException instead of reaching the missing-view message.
      Button tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_select_template;
      TextView tvSelectTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTemplate == null) {
        break missingId;
      }

      id = R.id.tv_select_template_subtitle;
      TextView tvSelectTemplateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTemplateSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_wear_guide;
      TextView tvWearGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvWearGuide == null) {
        break missingId;
      }

      id = R.id.tv_wear_subtitle;
      TextView tvWearSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWearSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_welcome_steps;
      TextView tvWelcomeSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeSteps == null) {
        break missingId;
      }

      // The cast requires the top element to be a ConstraintLayout; other roots fail here after
      // all twelve children have been found.
      return new ActivityGuideStepsV2Binding((ConstraintLayout) rootView, contentArea, ctWear,
          ivSelectTemplate, ivWear, line1, tvNext, tvSelectTemplate, tvSelectTemplateSubtitle,
          tvSkip, tvWearGuide, tvWearSubtitle, tvWelcomeSteps);
    }
    // Converts the failed numeric id into its resource name so the exception message identifies
    // the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
