/*
 * Binds the activity_problem_answer layout, which holds a title bar, a problem title, a WebView
 * answer area, an image, two DrawableLeftCenterButton buttons and several ConstraintLayout groups
 * and plain views. The inflate overloads create the tree and always pass it to bind. Bind looks up
 * each field by id in a fixed order, and the first absent view stops it with a
 * NullPointerException that names that id. Fields are final and set once in the private
 * constructor, so a returned binding is complete.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.business.feedback.R;
import com.syralix.feedback.view.DrawableLeftCenterButton;

public final class ActivityProblemAnswerBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawableLeftCenterButton btnUserHelp;

  @NonNull
  public final DrawableLeftCenterButton btnUserNoHelp;

  @NonNull
  public final ConstraintLayout ctDividingLine;

  @NonNull
  public final ConstraintLayout ctUserAccountDetail;

  @NonNull
  public final ConstraintLayout ctUserBtnLikeOrNot;

  @NonNull
  public final ImageView imWebPicture;

  @NonNull
  public final TitleBar titleCommonProblemDetail;

  @NonNull
  public final TextView tvAnswerHasHelp;

  @NonNull
  public final TextView tvDetailProblemTitle;

  /**
   * Declared as a WebView, so callers load content into it as web content, not through setText.
   */
  @NonNull
  public final WebView tvProblemDealWith;

  /**
   * Typed only as View; callers get no subclass methods without a cast.
   */
  @NonNull
  public final View viewDashedLineLeft;

  @NonNull
  public final View viewDashedLineRight;

  /**
   * Only bind calls this, after every lookup has returned non-null, which is what upholds the
   * NonNull annotations on the fields.
   */
  private ActivityProblemAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableLeftCenterButton btnUserHelp,
      @NonNull DrawableLeftCenterButton btnUserNoHelp,
      @NonNull ConstraintLayout ctDividingLine,
      @NonNull ConstraintLayout ctUserAccountDetail,
      @NonNull ConstraintLayout ctUserBtnLikeOrNot, @NonNull ImageView imWebPicture,
      @NonNull TitleBar titleCommonProblemDetail, @NonNull TextView tvAnswerHasHelp,
      @NonNull TextView tvDetailProblemTitle, @NonNull WebView tvProblemDealWith,
      @NonNull View viewDashedLineLeft, @NonNull View viewDashedLineRight) {
    this.rootView = rootView;
    this.btnUserHelp = btnUserHelp;
    this.btnUserNoHelp = btnUserNoHelp;
    this.ctDividingLine = ctDividingLine;
    this.ctUserAccountDetail = ctUserAccountDetail;
    this.ctUserBtnLikeOrNot = ctUserBtnLikeOrNot;
    this.imWebPicture = imWebPicture;
    this.titleCommonProblemDetail = titleCommonProblemDetail;
    this.tvAnswerHasHelp = tvAnswerHasHelp;
    this.tvDetailProblemTitle = tvDetailProblemTitle;
    this.tvProblemDealWith = tvProblemDealWith;
    this.viewDashedLineLeft = viewDashedLineLeft;
    this.viewDashedLineRight = viewDashedLineRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProblemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProblemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; attachment is then done by
    // hand so bind still receives that root. A null parent with attachToParent true would fail on
    // addView.
    View root = inflater.inflate(R.layout.activity_problem_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProblemAnswerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    // The labeled block ends either in the return below or in a break. After a break, id still
    // holds the id of the view that was not found.
    missingId: {
      id = R.id.btn_user_help;
      // findChildViewById searches the root's children and their descendants, so a view carrying
      // the root's own id would not be matched here.
      DrawableLeftCenterButton btnUserHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnUserHelp == null) {
        break missingId;
      }

      id = R.id.btn_user_no_help;
      DrawableLeftCenterButton btnUserNoHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnUserNoHelp == null) {
        break missingId;
      }

      id = R.id.ct_dividing_line;
      ConstraintLayout ctDividingLine = ViewBindings.findChildViewById(rootView, id);
      if (ctDividingLine == null) {
        break missingId;
      }

      id = R.id.ct_user_account_detail;
      ConstraintLayout ctUserAccountDetail = ViewBindings.findChildViewById(rootView, id);
      if (ctUserAccountDetail == null) {
        break missingId;
      }

      id = R.id.ct_user_btn_like_or_not;
      ConstraintLayout ctUserBtnLikeOrNot = ViewBindings.findChildViewById(rootView, id);
      if (ctUserBtnLikeOrNot == null) {
        break missingId;
      }

      id = R.id.im_web_picture;
      ImageView imWebPicture = ViewBindings.findChildViewById(rootView, id);
      if (imWebPicture == null) {
        break missingId;
      }

      id = R.id.title_common_problem_detail;
      TitleBar titleCommonProblemDetail = ViewBindings.findChildViewById(rootView, id);
      if (titleCommonProblemDetail == null) {
        break missingId;
      }

      id = R.id.tv_answer_has_help;
      TextView tvAnswerHasHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerHasHelp == null) {
        break missingId;
      }

      id = R.id.tv_detail_problem_title;
      TextView tvDetailProblemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailProblemTitle == null) {
        break missingId;
      }

      id = R.id.tv_problem_deal_with;
      // The cast is inferred from the declared local type; a view with this id that is not a
      // WebView throws ClassCastException here.
      WebView tvProblemDealWith = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemDealWith == null) {
        break missingId;
      }

      id = R.id.view_dashed_line_left;
      View viewDashedLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewDashedLineLeft == null) {
        break missingId;
      }

      id = R.id.view_dashed_line_right;
      View viewDashedLineRight = ViewBindings.findChildViewById(rootView, id);
      if (viewDashedLineRight == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, so two ConstraintLayout or two TextView
      // arguments in swapped order would still compile but bind the wrong views.
      return new ActivityProblemAnswerBinding((ConstraintLayout) rootView, btnUserHelp,
          btnUserNoHelp, ctDividingLine, ctUserAccountDetail, ctUserBtnLikeOrNot, imWebPicture,
          titleCommonProblemDetail, tvAnswerHasHelp, tvDetailProblemTitle, tvProblemDealWith,
          viewDashedLineLeft, viewDashedLineRight);
    }
    // Runs only after a break, and turns the numeric id back into its resource name for the
    // message, e.g. one ending in id/view_dashed_line_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
