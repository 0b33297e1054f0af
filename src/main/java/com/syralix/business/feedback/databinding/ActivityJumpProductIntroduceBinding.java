/*
 * Wraps the view tree of the activity_jump_product_introduce layout in typed fields: a
 * RecyclerView, a TitleBar and an included layout held as its own LayoutNoNetworkBinding. Both
 * inflate methods end in bind, and callers with an existing tree can call bind directly. Bind
 * resolves each view once and throws if any is absent, so a binding it returns never holds a null
 * field.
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

import com.hjq.bar.TitleBar;
import com.syralix.business.feedback.R;

public final class ActivityJumpProductIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout, built from the view found under
   * in_product_list_no_net.
   */
  @NonNull
  public final LayoutNoNetworkBinding inProductListNoNet;

  @NonNull
  public final RecyclerView rvProductionIntroduction;

  @NonNull
  public final TitleBar titleProductionIntroduction;

  private ActivityJumpProductIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoNetworkBinding inProductListNoNet,
      @NonNull RecyclerView rvProductionIntroduction,
      @NonNull TitleBar titleProductionIntroduction) {
    this.rootView = rootView;
    this.inProductListNoNet = inProductListNoNet;
    this.rvProductionIntroduction = rvProductionIntroduction;
    this.titleProductionIntroduction = titleProductionIntroduction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJumpProductIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJumpProductIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // left to addView so that the layout root is returned, not the parent. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_jump_product_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJumpProductIntroduceBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.in_product_list_no_net;
      // findChildViewById searches below rootView, not rootView itself, and returns null when the
      // id is absent.
      View inProductListNoNet = ViewBindings.findChildViewById(rootView, id);
      if (inProductListNoNet == null) {
        break missingId;
      }
      LayoutNoNetworkBinding binding_inProductListNoNet = LayoutNoNetworkBinding.bind(inProductListNoNet);

      id = R.id.rv_production_introduction;
      RecyclerView rvProductionIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (rvProductionIntroduction == null) {
        break missingId;
      }

      id = R.id.title_production_introduction;
      TitleBar titleProductionIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (titleProductionIntroduction == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after
      // every lookup succeeded.
      return new ActivityJumpProductIntroduceBinding((ConstraintLayout) rootView,
          binding_inProductListNoNet, rvProductionIntroduction, titleProductionIntroduction);
    }
    // getResourceName yields the package:type/entry form, so a missing list gives a message ending
    // in id/rv_production_introduction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
