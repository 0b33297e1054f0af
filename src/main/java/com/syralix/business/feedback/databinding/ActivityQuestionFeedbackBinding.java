/*
 * Binds the activity_question_feedback layout: text fields with counters, two RecyclerViews, a
 * product-model row, a report-log row, a submit button, a toolbar and an included send-success
 * overlay held as its own ActivitySendSuccessBinding. Inflate creates the tree and hands it to
 * bind. Bind resolves each field by id in field-name order and throws a NullPointerException
 * naming the first absent id. The root view is stored twice, once privately for getRoot and once
 * as questionRootView. The nested overlay binding is built during bind from the included layout's
 * root, before the remaining lookups run.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class ActivityQuestionFeedbackBinding implements ViewBinding {
  /**
   * Same object as questionRootView; bind passes the cast root into both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * allNumberTV and currentNumberTV are both plain TextViews; the binding only exposes them and
   * sets no text.
   */
  @NonNull
  public final TextView allNumberTV;

  @NonNull
  public final ConstraintLayout blurView;

  @NonNull
  public final Button btnSubmitFeedback;

  @NonNull
  public final ConstraintLayout ctEdText;

  @NonNull
  public final ConstraintLayout ctProblemMainPassage;

  @NonNull
  public final ConstraintLayout ctProductModel;

  @NonNull
  public final ConstraintLayout ctReportAppLog;

  @NonNull
  public final ConstraintLayout ctUserMessageField;

  @NonNull
  public final TextView currentNumberTV;

  @NonNull
  public final EditText etSuggest;

  @NonNull
  public final EditText etUserMessage;

  /**
   * Two RecyclerViews share this layout; the binding attaches no adapter or layout manager to
   * either.
   */
  @NonNull
  public final RecyclerView gdItemQuestionType;

  @NonNull
  public final RecyclerView gridPhoto;

  @NonNull
  public final ImageView imProductModelArrow;

  @NonNull
  public final ImageView imReportAppLog;

  @NonNull
  public final ImageView imSuggestRequired;

  @NonNull
  public final ImageView imTypeRequired;

  @NonNull
  public final ImageView imUserMessageClear;

  /**
   * Nested binding for the included overlay, built from the view found under
   * in_overlay_send_success; its own fields are reached through it.
   */
  @NonNull
  public final ActivitySendSuccessBinding inOverlaySendSuccess;

  @NonNull
  public final ImageView ivQuestionBack;

  /**
   * Not found by id: bind stores the root view itself here, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout questionRootView;

  @NonNull
  public final ConstraintLayout questionToolbar;

  @NonNull
  public final NestedScrollView scQuestionFeedback;

  @NonNull
  public final TextView tvProblemTitleFirst;

  @NonNull
  public final TextView tvProblemTitleSecond;

  @NonNull
  public final TextView tvProblemTitleThird;

  @NonNull
  public final TextView tvProductModel;

  @NonNull
  public final TextView tvProductModelTitle;

  @NonNull
  public final TextView tvQuestionRecord;

  @NonNull
  public final TextView tvReportAppLog;

  /**
   * Private and called only from bind, which guarantees every argument is non-null before
   * construction.
   */
  private ActivityQuestionFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allNumberTV, @NonNull ConstraintLayout blurView,
      @NonNull Button btnSubmitFeedback, @NonNull ConstraintLayout ctEdText,
      @NonNull ConstraintLayout ctProblemMainPassage, @NonNull ConstraintLayout ctProductModel,
      @NonNull ConstraintLayout ctReportAppLog, @NonNull ConstraintLayout ctUserMessageField,
      @NonNull TextView currentNumberTV, @NonNull EditText etSuggest,
      @NonNull EditText etUserMessage, @NonNull RecyclerView gdItemQuestionType,
      @NonNull RecyclerView gridPhoto, @NonNull ImageView imProductModelArrow,
      @NonNull ImageView imReportAppLog, @NonNull ImageView imSuggestRequired,
      @NonNull ImageView imTypeRequired, @NonNull ImageView imUserMessageClear,
      @NonNull ActivitySendSuccessBinding inOverlaySendSuccess, @NonNull ImageView ivQuestionBack,
      @NonNull ConstraintLayout questionRootView, @NonNull ConstraintLayout questionToolbar,
      @NonNull NestedScrollView scQuestionFeedback, @NonNull TextView tvProblemTitleFirst,
      @NonNull TextView tvProblemTitleSecond, @NonNull TextView tvProblemTitleThird,
      @NonNull TextView tvProductModel, @NonNull TextView tvProductModelTitle,
      @NonNull TextView tvQuestionRecord, @NonNull TextView tvReportAppLog) {
    this.rootView = rootView;
    this.allNumberTV = allNumberTV;
    this.blurView = blurView;
    this.btnSubmitFeedback = btnSubmitFeedback;
    this.ctEdText = ctEdText;
    this.ctProblemMainPassage = ctProblemMainPassage;
    this.ctProductModel = ctProductModel;
    this.ctReportAppLog = ctReportAppLog;
    this.ctUserMessageField = ctUserMessageField;
    this.currentNumberTV = currentNumberTV;
    this.etSuggest = etSuggest;
    this.etUserMessage = etUserMessage;
    this.gdItemQuestionType = gdItemQuestionType;
    this.gridPhoto = gridPhoto;
    this.imProductModelArrow = imProductModelArrow;
    this.imReportAppLog = imReportAppLog;
    this.imSuggestRequired = imSuggestRequired;
    this.imTypeRequired = imTypeRequired;
    this.imUserMessageClear = imUserMessageClear;
    this.inOverlaySendSuccess = inOverlaySendSuccess;
    this.ivQuestionBack = ivQuestionBack;
    this.questionRootView = questionRootView;
    this.questionToolbar = questionToolbar;
    this.scQuestionFeedback = scQuestionFeedback;
    this.tvProblemTitleFirst = tvProblemTitleFirst;
    this.tvProblemTitleSecond = tvProblemTitleSecond;
    this.tvProblemTitleThird = tvProblemTitleThird;
    this.tvProductModel = tvProductModel;
    this.tvProductModelTitle = tvProductModelTitle;
    this.tvQuestionRecord = tvQuestionRecord;
    this.tvReportAppLog = tvReportAppLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attachment happens through addView, so bind
    // always gets the layout root and never the parent. When attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.activity_question_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionFeedbackBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    // Falling out of this block means a lookup came back null, and id still holds the id of that
    // lookup.
    missingId: {
      id = R.id.allNumberTV;
      // findChildViewById looks only below rootView. An id on the root itself would not be found,
      // which is why questionRootView is taken from the root directly.
      TextView allNumberTV = ViewBindings.findChildViewById(rootView, id);
      if (allNumberTV == null) {
        break missingId;
      }

      id = R.id.blur_view;
      ConstraintLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_submit_feedback;
      Button btnSubmitFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitFeedback == null) {
        break missingId;
      }

      id = R.id.ct_ed_text;
      ConstraintLayout ctEdText = ViewBindings.findChildViewById(rootView, id);
      if (ctEdText == null) {
        break missingId;
      }

      id = R.id.ct_problem_main_passage;
      ConstraintLayout ctProblemMainPassage = ViewBindings.findChildViewById(rootView, id);
      if (ctProblemMainPassage == null) {
        break missingId;
      }

      id = R.id.ct_product_model;
      ConstraintLayout ctProductModel = ViewBindings.findChildViewById(rootView, id);
      if (ctProductModel == null) {
        break missingId;
      }

      id = R.id.ct_report_app_log;
      ConstraintLayout ctReportAppLog = ViewBindings.findChildViewById(rootView, id);
      if (ctReportAppLog == null) {
        break missingId;
      }

      id = R.id.ct_user_message_field;
      ConstraintLayout ctUserMessageField = ViewBindings.findChildViewById(rootView, id);
      if (ctUserMessageField == null) {
        break missingId;
      }

      id = R.id.currentNumberTV;
      TextView currentNumberTV = ViewBindings.findChildViewById(rootView, id);
      if (currentNumberTV == null) {
        break missingId;
      }

      id = R.id.et_suggest;
      EditText etSuggest = ViewBindings.findChildViewById(rootView, id);
      if (etSuggest == null) {
        break missingId;
      }

      id = R.id.et_user_message;
      EditText etUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (etUserMessage == null) {
        break missingId;
      }

      id = R.id.gd_item_question_type;
      RecyclerView gdItemQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (gdItemQuestionType == null) {
        break missingId;
      }

      id = R.id.grid_photo;
      RecyclerView gridPhoto = ViewBindings.findChildViewById(rootView, id);
      if (gridPhoto == null) {
        break missingId;
      }

      id = R.id.im_product_model_arrow;
      ImageView imProductModelArrow = ViewBindings.findChildViewById(rootView, id);
      if (imProductModelArrow == null) {
        break missingId;
      }

      id = R.id.im_report_app_log;
      ImageView imReportAppLog = ViewBindings.findChildViewById(rootView, id);
      if (imReportAppLog == null) {
        break missingId;
      }

      id = R.id.im_suggest_Required;
      ImageView imSuggestRequired = ViewBindings.findChildViewById(rootView, id);
      if (imSuggestRequired == null) {
        break missingId;
      }

      id = R.id.im_type_Required;
      ImageView imTypeRequired = ViewBindings.findChildViewById(rootView, id);
      if (imTypeRequired == null) {
        break missingId;
      }

      id = R.id.im_user_message_clear;
      ImageView imUserMessageClear = ViewBindings.findChildViewById(rootView, id);
      if (imUserMessageClear == null) {
        break missingId;
      }

      id = R.id.in_overlay_send_success;
      View inOverlaySendSuccess = ViewBindings.findChildViewById(rootView, id);
      // Only the included layout's root is checked here; the view is then handed to
      // ActivitySendSuccessBinding.bind to build the nested binding.
      if (inOverlaySendSuccess == null) {
        break missingId;
      }
      ActivitySendSuccessBinding binding_inOverlaySendSuccess = ActivitySendSuccessBinding.bind(inOverlaySendSuccess);

      id = R.id.iv_question_back;
      ImageView ivQuestionBack = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionBack == null) {
        break missingId;
      }

      // The cast happens partway through the lookups. If the root is not a ConstraintLayout, a
      // ClassCastException is thrown here and the ids after this point are never checked. The
      // constructor call below casts the same root again.
      ConstraintLayout questionRootView = (ConstraintLayout) rootView;

      id = R.id.question_toolbar;
      ConstraintLayout questionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (questionToolbar == null) {
        break missingId;
      }

      id = R.id.sc_question_feedback;
      // The local's declared type drives the cast, so a view with this id that is not a
      // NestedScrollView throws ClassCastException rather than the missing-view error.
      NestedScrollView scQuestionFeedback = ViewBindings.findChildViewById(rootView, id);
      if (scQuestionFeedback == null) {
        break missingId;
      }

      id = R.id.tv_problem_title_first;
      TextView tvProblemTitleFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemTitleFirst == null) {
        break missingId;
      }

      id = R.id.tv_problem_title_second;
      TextView tvProblemTitleSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemTitleSecond == null) {
        break missingId;
      }

      id = R.id.tv_problem_title_third;
      TextView tvProblemTitleThird = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemTitleThird == null) {
        break missingId;
      }

      id = R.id.tv_product_model;
      TextView tvProductModel = ViewBindings.findChildViewById(rootView, id);
      if (tvProductModel == null) {
        break missingId;
      }

      id = R.id.tv_product_model_title;
      TextView tvProductModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductModelTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_record;
      TextView tvQuestionRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionRecord == null) {
        break missingId;
      }

      id = R.id.tv_report_app_log;
      TextView tvReportAppLog = ViewBindings.findChildViewById(rootView, id);
      if (tvReportAppLog == null) {
        break missingId;
      }

      // Parameters are positional and many share a type, such as the seven TextViews. Reordering
      // arguments could compile yet bind views to the wrong fields, so this list must stay aligned
      // with the constructor signature.
      return new ActivityQuestionFeedbackBinding((ConstraintLayout) rootView, allNumberTV, blurView,
          btnSubmitFeedback, ctEdText, ctProblemMainPassage, ctProductModel, ctReportAppLog,
          ctUserMessageField, currentNumberTV, etSuggest, etUserMessage, gdItemQuestionType,
          gridPhoto, imProductModelArrow, imReportAppLog, imSuggestRequired, imTypeRequired,
          imUserMessageClear, binding_inOverlaySendSuccess, ivQuestionBack, questionRootView,
          questionToolbar, scQuestionFeedback, tvProblemTitleFirst, tvProblemTitleSecond,
          tvProblemTitleThird, tvProductModel, tvProductModelTitle, tvQuestionRecord,
          tvReportAppLog);
    }
    // Reached only through a break. getResourceName turns the failed id into package:id/name form,
    // for example a name ending in id/tv_report_app_log when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
