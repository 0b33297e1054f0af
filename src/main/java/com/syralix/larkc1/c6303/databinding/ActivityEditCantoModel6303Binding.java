/*
 * Gives typed access to the activity_edit_canto_model_6303 layout, whose children are a
 * GradientBackgroundView, a CantoEditView and a CantoRecordView under a ConstraintLayout root.
 * inflate creates the tree and hands its root to bind; bind finds the three children and builds
 * the instance, or throws naming the first one not found.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.canto.controller.CantoEditView;
import com.syralix.larkc1.c6303.ui.canto.view.CantoRecordView;
import com.syralix.larkc1.c6303.ui.view.GradientBackgroundView;

public final class ActivityEditCantoModel6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientBackgroundView bvPage;

  @NonNull
  public final CantoEditView cevEdit;

  @NonNull
  public final CantoRecordView crvCanto;

  private ActivityEditCantoModel6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull GradientBackgroundView bvPage, @NonNull CantoEditView cevEdit,
      @NonNull CantoRecordView crvCanto) {
    this.rootView = rootView;
    this.bvPage = bvPage;
    this.cevEdit = cevEdit;
    this.crvCanto = crvCanto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCantoModel6303Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCantoModel6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root, so bind searches the
    // right tree; attaching, when asked, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_canto_model_6303, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCantoModel6303Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // Lookups go bv_page, cev_edit, crv_canto; a null result breaks out with id still holding
      // the id just tried.
      id = R.id.bv_page;
      GradientBackgroundView bvPage = ViewBindings.findChildViewById(rootView, id);
      if (bvPage == null) {
        break missingId;
      }

      id = R.id.cev_edit;
      CantoEditView cevEdit = ViewBindings.findChildViewById(rootView, id);
      if (cevEdit == null) {
        break missingId;
      }

      id = R.id.crv_canto;
      CantoRecordView crvCanto = ViewBindings.findChildViewById(rootView, id);
      if (crvCanto == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type throws
      // ClassCastException.
      return new ActivityEditCantoModel6303Binding((ConstraintLayout) rootView, bvPage, cevEdit,
          crvCanto);
    }
    // Converts the id of the first missing child to its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
