/*
 * Binds the fragment_connect_acc layout's twenty-three child views to typed, non-null fields, and
 * keeps the ConstraintLayout root apart so getRoot can return it. inflate inflates the layout,
 * attaches it to a parent if asked, and passes the root to bind. bind looks up each id in a fixed
 * order and constructs the binding only when all of them are present. A missing id ends the
 * lookups at once and throws an exception naming that id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

/**
 * The constructor is private, so instances come only from bind, and each field then refers to a
 * view that was found.
 */
public final class FragmentConnectAccBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot. bind casts it to ConstraintLayout, so a layout
   * whose root is a different type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acc1;

  @NonNull
  public final TextView acc2;

  @NonNull
  public final TextView acc3;

  @NonNull
  public final ImageButton arrowButton;

  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final ConstraintLayout ctConnectSteps;

  @NonNull
  public final ConstraintLayout ctNoHearAcc;

  /**
   * A Guideline is a ConstraintLayout helper view. It is bound like any other child, so removing
   * it from the layout makes bind throw for guideline_center_1.
   */
  @NonNull
  public final Guideline guidelineCenter1;

  @NonNull
  public final ImageView ivWearArrow;

  @NonNull
  public final ImageView ivWearArrow2;

  @NonNull
  public final ImageView ivWearArrow3;

  @NonNull
  public final ScrollView scConnectAcc;

  @NonNull
  public final Button selectTemplate;

  @NonNull
  public final ConstraintLayout stepCard1;

  @NonNull
  public final ConstraintLayout stepCard2;

  @NonNull
  public final ConstraintLayout stepCard3;

  @NonNull
  public final TextView tvConnectAcc;

  @NonNull
  public final TextView tvConnectDeviceInfo;

  @NonNull
  public final TextView tvConnectDeviceInfo3;

  @NonNull
  public final TextView tvNoHearAcc;

  @NonNull
  public final TextView tvStepBadge1;

  @NonNull
  public final TextView tvStepBadge2;

  @NonNull
  public final TextView tvStepBadge3;

  /**
   * The fields are assigned straight from the arguments. Most neighbouring parameters share a type
   * (for example acc1, acc2 and acc3), so the argument order in bind's constructor call must
   * follow this list exactly or views land in the wrong fields without a compile error.
   */
  private FragmentConnectAccBinding(@NonNull ConstraintLayout rootView, @NonNull TextView acc1,
      @NonNull TextView acc2, @NonNull TextView acc3, @NonNull ImageButton arrowButton,
      @NonNull ConstraintLayout contentArea, @NonNull ConstraintLayout ctConnectSteps,
      @NonNull ConstraintLayout ctNoHearAcc, @NonNull Guideline guidelineCenter1,
      @NonNull ImageView ivWearArrow, @NonNull ImageView ivWearArrow2,
      @NonNull ImageView ivWearArrow3, @NonNull ScrollView scConnectAcc,
      @NonNull Button selectTemplate, @NonNull ConstraintLayout stepCard1,
      @NonNull ConstraintLayout stepCard2, @NonNull ConstraintLayout stepCard3,
      @NonNull TextView tvConnectAcc, @NonNull TextView tvConnectDeviceInfo,
      @NonNull TextView tvConnectDeviceInfo3, @NonNull TextView tvNoHearAcc,
      @NonNull TextView tvStepBadge1, @NonNull TextView tvStepBadge2, @NonNull TextView tvStepBadge3) {
    this.rootView = rootView;
    this.acc1 = acc1;
    this.acc2 = acc2;
    this.acc3 = acc3;
    this.arrowButton = arrowButton;
    this.contentArea = contentArea;
    this.ctConnectSteps = ctConnectSteps;
    this.ctNoHearAcc = ctNoHearAcc;
    this.guidelineCenter1 = guidelineCenter1;
    this.ivWearArrow = ivWearArrow;
    this.ivWearArrow2 = ivWearArrow2;
    this.ivWearArrow3 = ivWearArrow3;
    this.scConnectAcc = scConnectAcc;
    this.selectTemplate = selectTemplate;
    this.stepCard1 = stepCard1;
    this.stepCard2 = stepCard2;
    this.stepCard3 = stepCard3;
    this.tvConnectAcc = tvConnectAcc;
    this.tvConnectDeviceInfo = tvConnectDeviceInfo;
    this.tvConnectDeviceInfo3 = tvConnectDeviceInfo3;
    this.tvNoHearAcc = tvNoHearAcc;
    this.tvStepBadge1 = tvStepBadge1;
    this.tvStepBadge2 = tvStepBadge2;
    this.tvStepBadge3 = tvStepBadge3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectAccBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so parent only supplies layout params for the root. Attachment happens by
    // hand below, and the returned view stays the layout's own root.
    View root = inflater.inflate(R.layout.fragment_connect_acc, parent, false);
    // Passing true together with a null parent throws a NullPointerException at addView, so a
    // parent is required whenever attachment is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind resolves and checks every child of the new tree before the binding is returned.
    return bind(root);
  }

  @NonNull
  public static FragmentConnectAccBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw, so there is one failure path. Lookups run in the listed order and stop at the first
    // miss. For example, if both acc1 and tv_step_badge_3 were missing, only acc1 would be
    // reported.
    missingId: {
      id = R.id.acc1;
      // The generic lookup result is cast to the declared type at this assignment. A view that has
      // the right id but a different class throws a ClassCastException, not the missing-view
      // error.
      TextView acc1 = ViewBindings.findChildViewById(rootView, id);
      if (acc1 == null) {
        break missingId;
      }

      id = R.id.acc2;
      TextView acc2 = ViewBindings.findChildViewById(rootView, id);
      if (acc2 == null) {
        break missingId;
      }

      id = R.id.acc3;
      TextView acc3 = ViewBindings.findChildViewById(rootView, id);
      if (acc3 == null) {
        break missingId;
      }

      id = R.id.arrow_button;
      ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.content_area;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.ct_connect_steps;
      ConstraintLayout ctConnectSteps = ViewBindings.findChildViewById(rootView, id);
      if (ctConnectSteps == null) {
        break missingId;
      }

      id = R.id.ct_no_hear_acc;
      ConstraintLayout ctNoHearAcc = ViewBindings.findChildViewById(rootView, id);
      if (ctNoHearAcc == null) {
        break missingId;
      }

      id = R.id.guideline_center_1;
      Guideline guidelineCenter1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter1 == null) {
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

      id = R.id.sc_connect_acc;
      ScrollView scConnectAcc = ViewBindings.findChildViewById(rootView, id);
      if (scConnectAcc == null) {
        break missingId;
      }

      // A Button is expected for select_template. Changing the element's class in the layout
      // without changing this type fails the cast here.
      id = R.id.select_template;
      Button selectTemplate = ViewBindings.findChildViewById(rootView, id);
      if (selectTemplate == null) {
        break missingId;
      }

      id = R.id.step_card_1;
      ConstraintLayout stepCard1 = ViewBindings.findChildViewById(rootView, id);
      if (stepCard1 == null) {
        break missingId;
      }

      id = R.id.step_card_2;
      ConstraintLayout stepCard2 = ViewBindings.findChildViewById(rootView, id);
      if (stepCard2 == null) {
        break missingId;
      }

      id = R.id.step_card_3;
      ConstraintLayout stepCard3 = ViewBindings.findChildViewById(rootView, id);
      if (stepCard3 == null) {
        break missingId;
      }

      id = R.id.tv_connect_acc;
      TextView tvConnectAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectAcc == null) {
        break missingId;
      }

      id = R.id.tv_connect_device_info;
      TextView tvConnectDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_connect_device_info3;
      TextView tvConnectDeviceInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDeviceInfo3 == null) {
        break missingId;
      }

      id = R.id.tv_no_hear_acc;
      TextView tvNoHearAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHearAcc == null) {
        break missingId;
      }

      id = R.id.tv_step_badge_1;
      TextView tvStepBadge1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStepBadge1 == null) {
        break missingId;
      }

      id = R.id.tv_step_badge_2;
      TextView tvStepBadge2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStepBadge2 == null) {
        break missingId;
      }

      id = R.id.tv_step_badge_3;
      TextView tvStepBadge3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStepBadge3 == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. The cast needs the root itself to be
      // a ConstraintLayout, and the arguments must stay in the constructor's parameter order.
      return new FragmentConnectAccBinding((ConstraintLayout) rootView, acc1, acc2, acc3,
          arrowButton, contentArea, ctConnectSteps, ctNoHearAcc, guidelineCenter1, ivWearArrow,
          ivWearArrow2, ivWearArrow3, scConnectAcc, selectTemplate, stepCard1, stepCard2, stepCard3,
          tvConnectAcc, tvConnectDeviceInfo, tvConnectDeviceInfo3, tvNoHearAcc, tvStepBadge1,
          tvStepBadge2, tvStepBadge3);
    }
    // Only a break reaches this line, so id is the lookup that failed. getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so the @NonNull return holds and a layout
    // mismatch surfaces when bind runs, not on first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
