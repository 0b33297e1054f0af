/*
 * Wraps the views of the activity_help_center layout in one object with a typed public field per
 * view, including a nested binding for an included layout. Callers get an instance from either
 * inflate method, which inflates the layout and hands its root to bind, or by calling bind on a
 * root they already hold. bind looks up the views in sorted ID order, wraps the included layout as
 * soon as it is found, and passes everything positionally to the private constructor. The first
 * lookup that returns null stops the walk, and bind throws with that view's resource name instead
 * of returning a partial object.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.business.feedback.R;

import eightbitlab.com.blurview.BlurView;

public final class ActivityHelpCenterBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot; the public fields below are its
   * descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the imported BlurView, so the view under cs_bottom_menu must be that class or a
   * subclass, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BlurView csBottomMenu;

  /**
   * Fields, constructor parameters and bind lookups all follow the same sorted ID order, so a new
   * view must be added at the matching place in all three.
   */
  @NonNull
  public final ConstraintLayout ctClickProductToMore;

  @NonNull
  public final ConstraintLayout ctClickRadioToMore;

  @NonNull
  public final ConstraintLayout ctClickToMore;

  @NonNull
  public final ConstraintLayout ctCommonProblem;

  @NonNull
  public final ConstraintLayout ctHelpCommonProblem;

  @NonNull
  public final ConstraintLayout ctHelpItemAll;

  @NonNull
  public final ConstraintLayout ctHelpProductDescription;

  @NonNull
  public final ConstraintLayout ctHelpRadioTutorial;

  @NonNull
  public final ConstraintLayout ctJumpProblemFeedback;

  @NonNull
  public final ConstraintLayout ctOnlineService;

  @NonNull
  public final ImageView imCommonProblemMore;

  @NonNull
  public final ImageView imJumpProblemFeedback;

  @NonNull
  public final ImageView imOnlineCustomerService;

  @NonNull
  public final ImageView imProductMore;

  @NonNull
  public final ImageView imRadioMore;

  /**
   * Holds a nested LayoutNoNetworkBinding rather than a view: bind finds the included root as a
   * plain View and wraps it with LayoutNoNetworkBinding.bind before storing it here.
   */
  @NonNull
  public final LayoutNoNetworkBinding inHelpCenterNoNet;

  @NonNull
  public final NestedScrollView nsHelpCenter;

  @NonNull
  public final RecyclerView rvListCommonProblem;

  @NonNull
  public final RecyclerView rvListProductDescription;

  @NonNull
  public final RecyclerView rvListRadioTutorial;

  /**
   * Typed as the imported TitleBar class, so the view with ID title_help must be a TitleBar for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final TitleBar titleHelp;

  @NonNull
  public final TextView tvCommonProblemMore;

  /**
   * The title fields run One, Three, Two because declarations follow sorted ID order, not the
   * numbers in the names.
   */
  @NonNull
  public final TextView tvHelpTitleOne;

  @NonNull
  public final TextView tvHelpTitleThree;

  @NonNull
  public final TextView tvHelpTitleTwo;

  @NonNull
  public final TextView tvJumpProblemFeedback;

  @NonNull
  public final TextView tvOnlineService;

  @NonNull
  public final TextView tvProductMore;

  @NonNull
  public final TextView tvRadioMore;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   * The arguments are positional, so swapping two of the same type, such as two TextViews, would
   * still compile and store the wrong views.
   */
  private ActivityHelpCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurView csBottomMenu, @NonNull ConstraintLayout ctClickProductToMore,
      @NonNull ConstraintLayout ctClickRadioToMore, @NonNull ConstraintLayout ctClickToMore,
      @NonNull ConstraintLayout ctCommonProblem, @NonNull ConstraintLayout ctHelpCommonProblem,
      @NonNull ConstraintLayout ctHelpItemAll, @NonNull ConstraintLayout ctHelpProductDescription,
      @NonNull ConstraintLayout ctHelpRadioTutorial,
      @NonNull ConstraintLayout ctJumpProblemFeedback, @NonNull ConstraintLayout ctOnlineService,
      @NonNull ImageView imCommonProblemMore, @NonNull ImageView imJumpProblemFeedback,
      @NonNull ImageView imOnlineCustomerService, @NonNull ImageView imProductMore,
      @NonNull ImageView imRadioMore, @NonNull LayoutNoNetworkBinding inHelpCenterNoNet,
      @NonNull NestedScrollView nsHelpCenter, @NonNull RecyclerView rvListCommonProblem,
      @NonNull RecyclerView rvListProductDescription, @NonNull RecyclerView rvListRadioTutorial,
      @NonNull TitleBar titleHelp, @NonNull TextView tvCommonProblemMore,
      @NonNull TextView tvHelpTitleOne, @NonNull TextView tvHelpTitleThree,
      @NonNull TextView tvHelpTitleTwo, @NonNull TextView tvJumpProblemFeedback,
      @NonNull TextView tvOnlineService, @NonNull TextView tvProductMore,
      @NonNull TextView tvRadioMore) {
    this.rootView = rootView;
    this.csBottomMenu = csBottomMenu;
    this.ctClickProductToMore = ctClickProductToMore;
    this.ctClickRadioToMore = ctClickRadioToMore;
    this.ctClickToMore = ctClickToMore;
    this.ctCommonProblem = ctCommonProblem;
    this.ctHelpCommonProblem = ctHelpCommonProblem;
    this.ctHelpItemAll = ctHelpItemAll;
    this.ctHelpProductDescription = ctHelpProductDescription;
    this.ctHelpRadioTutorial = ctHelpRadioTutorial;
    this.ctJumpProblemFeedback = ctJumpProblemFeedback;
    this.ctOnlineService = ctOnlineService;
    this.imCommonProblemMore = imCommonProblemMore;
    this.imJumpProblemFeedback = imJumpProblemFeedback;
    this.imOnlineCustomerService = imOnlineCustomerService;
    this.imProductMore = imProductMore;
    this.imRadioMore = imRadioMore;
    this.inHelpCenterNoNet = inHelpCenterNoNet;
    this.nsHelpCenter = nsHelpCenter;
    this.rvListCommonProblem = rvListCommonProblem;
    this.rvListProductDescription = rvListProductDescription;
    this.rvListRadioTutorial = rvListRadioTutorial;
    this.titleHelp = titleHelp;
    this.tvCommonProblemMore = tvCommonProblemMore;
    this.tvHelpTitleOne = tvHelpTitleOne;
    this.tvHelpTitleThree = tvHelpTitleThree;
    this.tvHelpTitleTwo = tvHelpTitleTwo;
    this.tvJumpProblemFeedback = tvJumpProblemFeedback;
    this.tvOnlineService = tvOnlineService;
    this.tvProductMore = tvProductMore;
    this.tvRadioMore = tvRadioMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is not attached;
    // the caller must add it somewhere or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView by hand means the result is always the
    // layout's own root, which bind needs; with attachToParent true and a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.activity_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpCenterBinding bind(@NonNull View rootView) {
    // Declared outside the block so the error path after the block can still read the ID of the
    // lookup that failed.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only one missing ID is reported;
    // e.g. with both ct_online_service and tv_radio_more absent, the message names
    // ct_online_service.
    missingId: {
      id = R.id.cs_bottom_menu;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // ID; its result type is taken from the variable, so a view of another class under this ID
      // throws ClassCastException here rather than giving null.
      BlurView csBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (csBottomMenu == null) {
        break missingId;
      }

      id = R.id.ct_click_product_to_more;
      ConstraintLayout ctClickProductToMore = ViewBindings.findChildViewById(rootView, id);
      if (ctClickProductToMore == null) {
        break missingId;
      }

      id = R.id.ct_click_radio_to_more;
      ConstraintLayout ctClickRadioToMore = ViewBindings.findChildViewById(rootView, id);
      if (ctClickRadioToMore == null) {
        break missingId;
      }

      id = R.id.ct_click_to_more;
      ConstraintLayout ctClickToMore = ViewBindings.findChildViewById(rootView, id);
      if (ctClickToMore == null) {
        break missingId;
      }

      id = R.id.ct_common_problem;
      ConstraintLayout ctCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (ctCommonProblem == null) {
        break missingId;
      }

      id = R.id.ct_help_common_problem;
      ConstraintLayout ctHelpCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (ctHelpCommonProblem == null) {
        break missingId;
      }

      id = R.id.ct_help_item_all;
      ConstraintLayout ctHelpItemAll = ViewBindings.findChildViewById(rootView, id);
      if (ctHelpItemAll == null) {
        break missingId;
      }

      id = R.id.ct_help_product_description;
      ConstraintLayout ctHelpProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (ctHelpProductDescription == null) {
        break missingId;
      }

      id = R.id.ct_help_radio_tutorial;
      ConstraintLayout ctHelpRadioTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ctHelpRadioTutorial == null) {
        break missingId;
      }

      id = R.id.ct_jump_problem_feedback;
      ConstraintLayout ctJumpProblemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ctJumpProblemFeedback == null) {
        break missingId;
      }

      id = R.id.ct_online_service;
      ConstraintLayout ctOnlineService = ViewBindings.findChildViewById(rootView, id);
      if (ctOnlineService == null) {
        break missingId;
      }

      id = R.id.im_common_problem_more;
      ImageView imCommonProblemMore = ViewBindings.findChildViewById(rootView, id);
      if (imCommonProblemMore == null) {
        break missingId;
      }

      id = R.id.im_jump_problem_feedback;
      ImageView imJumpProblemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imJumpProblemFeedback == null) {
        break missingId;
      }

      id = R.id.im_online_customer_service;
      ImageView imOnlineCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (imOnlineCustomerService == null) {
        break missingId;
      }

      id = R.id.im_product_more;
      ImageView imProductMore = ViewBindings.findChildViewById(rootView, id);
      if (imProductMore == null) {
        break missingId;
      }

      id = R.id.im_radio_more;
      ImageView imRadioMore = ViewBindings.findChildViewById(rootView, id);
      if (imRadioMore == null) {
        break missingId;
      }

      id = R.id.in_help_center_no_net;
      // Fetched as a plain View because only the included layout's root is needed here; the typed
      // work inside it is left to the nested bind.
      View inHelpCenterNoNet = ViewBindings.findChildViewById(rootView, id);
      if (inHelpCenterNoNet == null) {
        break missingId;
      }
      // Runs immediately after the included root is found and before the lookups below, so
      // anything this call throws is raised before they run.
      LayoutNoNetworkBinding binding_inHelpCenterNoNet = LayoutNoNetworkBinding.bind(inHelpCenterNoNet);

      id = R.id.ns_help_center;
      NestedScrollView nsHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (nsHelpCenter == null) {
        break missingId;
      }

      id = R.id.rv_list_common_problem;
      RecyclerView rvListCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (rvListCommonProblem == null) {
        break missingId;
      }

      id = R.id.rv_list_product_description;
      RecyclerView rvListProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (rvListProductDescription == null) {
        break missingId;
      }

      id = R.id.rv_list_radio_tutorial;
      RecyclerView rvListRadioTutorial = ViewBindings.findChildViewById(rootView, id);
      if (rvListRadioTutorial == null) {
        break missingId;
      }

      id = R.id.title_help;
      TitleBar titleHelp = ViewBindings.findChildViewById(rootView, id);
      if (titleHelp == null) {
        break missingId;
      }

      id = R.id.tv_common_problem_more;
      TextView tvCommonProblemMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonProblemMore == null) {
        break missingId;
      }

      id = R.id.tv_help_title_one;
      TextView tvHelpTitleOne = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitleOne == null) {
        break missingId;
      }

      id = R.id.tv_help_title_three;
      TextView tvHelpTitleThree = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitleThree == null) {
        break missingId;
      }

      id = R.id.tv_help_title_two;
      TextView tvHelpTitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitleTwo == null) {
        break missingId;
      }

      id = R.id.tv_jump_problem_feedback;
      TextView tvJumpProblemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpProblemFeedback == null) {
        break missingId;
      }

      id = R.id.tv_online_service;
      TextView tvOnlineService = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineService == null) {
        break missingId;
      }

      id = R.id.tv_product_more;
      TextView tvProductMore = ViewBindings.findChildViewById(rootView, id);
      if (tvProductMore == null) {
        break missingId;
      }

      id = R.id.tv_radio_more;
      TextView tvRadioMore = ViewBindings.findChildViewById(rootView, id);
      if (tvRadioMore == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a ConstraintLayout; a root of another
      // class throws ClassCastException here even after every lookup succeeded.
      return new ActivityHelpCenterBinding((ConstraintLayout) rootView, csBottomMenu,
          ctClickProductToMore, ctClickRadioToMore, ctClickToMore, ctCommonProblem,
          ctHelpCommonProblem, ctHelpItemAll, ctHelpProductDescription, ctHelpRadioTutorial,
          ctJumpProblemFeedback, ctOnlineService, imCommonProblemMore, imJumpProblemFeedback,
          imOnlineCustomerService, imProductMore, imRadioMore, binding_inHelpCenterNoNet,
          nsHelpCenter, rvListCommonProblem, rvListProductDescription, rvListRadioTutorial,
          titleHelp, tvCommonProblemMore, tvHelpTitleOne, tvHelpTitleThree, tvHelpTitleTwo,
          tvJumpProblemFeedback, tvOnlineService, tvProductMore, tvRadioMore);
    }
    // getResourceName gives the full name in package:type/entry form, e.g. ending in
    // id/tv_radio_more when that lookup failed, so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
