/*
 * Wraps one inflated history-feedback row layout and exposes its six views as final fields, so
 * callers reach them without repeated lookups. A caller either inflates the layout through one of
 * the two inflate overloads, which both end in bind, or passes an already inflated root straight
 * to bind. bind checks each required child in a fixed order and builds the instance only when
 * every one is found. Otherwise it throws, naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class ItemHistoryFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root by cast, not by a child lookup, so it can
   * never cause the missing-view error.
   */
  @NonNull
  public final ConstraintLayout ctItemHistoryFeedback;

  @NonNull
  public final ImageView imDealStatus;

  @NonNull
  public final TextView tvDealItemNumber;

  @NonNull
  public final TextView tvDealOrderNumber;

  @NonNull
  public final TextView tvDealStatus;

  @NonNull
  public final TextView tvDealTitle;

  @NonNull
  public final TextView tvFeedbackTime;

  /**
   * Private, so bind is the only way to build an instance, and every field is known to be non-null
   * once set.
   */
  private ItemHistoryFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctItemHistoryFeedback, @NonNull ImageView imDealStatus,
      @NonNull TextView tvDealItemNumber, @NonNull TextView tvDealOrderNumber,
      @NonNull TextView tvDealStatus, @NonNull TextView tvDealTitle,
      @NonNull TextView tvFeedbackTime) {
    this.rootView = rootView;
    this.ctItemHistoryFeedback = ctItemHistoryFeedback;
    this.imDealStatus = imDealStatus;
    this.tvDealItemNumber = tvDealItemNumber;
    this.tvDealOrderNumber = tvDealOrderNumber;
    this.tvDealStatus = tvDealStatus;
    this.tvDealTitle = tvDealTitle;
    this.tvFeedbackTime = tvFeedbackTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the root's layout params are not built from any
   * parent.
   */
  @NonNull
  public static ItemHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it is then dereferenced directly.
   */
  @NonNull
  public static ItemHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater only uses parent to build layout params. Attaching is
    // done by hand below, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_history_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast first: a root that is not a ConstraintLayout fails here with ClassCastException
      // before any child is checked.
      ConstraintLayout ctItemHistoryFeedback = (ConstraintLayout) rootView;

      // Lookup order sets which id the error names: if both im_deal_status and tv_deal_title are
      // absent, the message names im_deal_status.
      id = R.id.im_deal_status;
      ImageView imDealStatus = ViewBindings.findChildViewById(rootView, id);
      if (imDealStatus == null) {
        break missingId;
      }

      id = R.id.tv_deal_item_number;
      TextView tvDealItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDealItemNumber == null) {
        break missingId;
      }

      id = R.id.tv_deal_order_number;
      TextView tvDealOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDealOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_deal_status;
      TextView tvDealStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDealStatus == null) {
        break missingId;
      }

      id = R.id.tv_deal_title;
      TextView tvDealTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDealTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_time;
      TextView tvFeedbackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTime == null) {
        break missingId;
      }

      return new ItemHistoryFeedbackBinding((ConstraintLayout) rootView, ctItemHistoryFeedback,
          imDealStatus, tvDealItemNumber, tvDealOrderNumber, tvDealStatus, tvDealTitle,
          tvFeedbackTime);
    }
    // Turns the numeric id into its package:type/entry name so the message is readable, e.g. it
    // ends in id/tv_feedback_time when only that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
