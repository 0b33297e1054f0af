/*
 * Wraps the fragment_history_feedback_deal layout: a root ConstraintLayout, a RecyclerView, and an
 * included layout exposed as a nested LayoutNoHistoryBinding. inflate creates the view tree
 * without attaching it, adds it to the parent only on request, and delegates to bind. bind checks
 * the overlay and then the list by id, and passes both to the private constructor. The first view
 * it cannot find stops binding with a NullPointerException that carries that view's resource name.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class FragmentHistoryFeedbackDealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included overlay view, bound separately from this root.
   */
  @NonNull
  public final LayoutNoHistoryBinding inOverlayOnDealHistory;

  @NonNull
  public final RecyclerView rvHistoryFeedbackDeal;

  private FragmentHistoryFeedbackDealBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoHistoryBinding inOverlayOnDealHistory,
      @NonNull RecyclerView rvHistoryFeedbackDeal) {
    this.rootView = rootView;
    this.inOverlayOnDealHistory = inOverlayOnDealHistory;
    this.rvHistoryFeedbackDeal = rvHistoryFeedbackDeal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryFeedbackDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryFeedbackDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params without attaching; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_history_feedback_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryFeedbackDealBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.in_overlay_on_deal_history;
      View inOverlayOnDealHistory = ViewBindings.findChildViewById(rootView, id);
      if (inOverlayOnDealHistory == null) {
        break missingId;
      }
      // The overlay is bound before rv_history_feedback_deal is checked, so an exception from
      // LayoutNoHistoryBinding.bind escapes here and not through the missingId path.
      LayoutNoHistoryBinding binding_inOverlayOnDealHistory = LayoutNoHistoryBinding.bind(inOverlayOnDealHistory);

      id = R.id.rv_history_feedback_deal;
      RecyclerView rvHistoryFeedbackDeal = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryFeedbackDeal == null) {
        break missingId;
      }

      return new FragmentHistoryFeedbackDealBinding((ConstraintLayout) rootView,
          binding_inOverlayOnDealHistory, rvHistoryFeedbackDeal);
    }
    // id holds the last id assigned, so the message names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
