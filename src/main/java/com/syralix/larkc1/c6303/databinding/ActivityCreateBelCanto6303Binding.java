/*
 * Binds the activity_create_bel_canto_6303 screen, whose ConstraintLayout root holds a gradient
 * page background, an edit view, a record view and a style selector. All four are custom views
 * from this module. inflate builds the tree and passes it to bind. bind resolves the four custom
 * views by id and reuses the root itself as clAll, throwing on the first id not found.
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
import com.syralix.larkc1.c6303.ui.canto.view.CantoSelectStyleView;
import com.syralix.larkc1.c6303.ui.view.GradientBackgroundView;

public final class ActivityCreateBelCanto6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientBackgroundView bvPage;

  @NonNull
  public final CantoEditView cevEdit;

  @NonNull
  public final ConstraintLayout clAll;

  @NonNull
  public final CantoRecordView crvCanto;

  @NonNull
  public final CantoSelectStyleView vBelCantoStyle;

  private ActivityCreateBelCanto6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull GradientBackgroundView bvPage, @NonNull CantoEditView cevEdit,
      @NonNull ConstraintLayout clAll, @NonNull CantoRecordView crvCanto,
      @NonNull CantoSelectStyleView vBelCantoStyle) {
    this.rootView = rootView;
    this.bvPage = bvPage;
    this.cevEdit = cevEdit;
    this.clAll = clAll;
    this.crvCanto = crvCanto;
    this.vBelCantoStyle = vBelCantoStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateBelCanto6303Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateBelCanto6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens via addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_bel_canto_6303, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateBelCanto6303Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // clAll is the root cast rather than a lookup, so it can never be missing and leaves id
      // unchanged. It still needs the root to be a ConstraintLayout. Because it runs after bv_page
      // and cev_edit, a wrong root type shows up only once those two were found.
      ConstraintLayout clAll = (ConstraintLayout) rootView;

      // If crv_canto is missing, id now refers to crv_canto, since the clAll step did not touch
      // it, so the message names the right view.
      id = R.id.crv_canto;
      CantoRecordView crvCanto = ViewBindings.findChildViewById(rootView, id);
      if (crvCanto == null) {
        break missingId;
      }

      id = R.id.v_bel_canto_style;
      CantoSelectStyleView vBelCantoStyle = ViewBindings.findChildViewById(rootView, id);
      if (vBelCantoStyle == null) {
        break missingId;
      }

      // rootView and clAll are the same ConstraintLayout instance, passed twice.
      return new ActivityCreateBelCanto6303Binding((ConstraintLayout) rootView, bvPage, cevEdit,
          clAll, crvCanto, vBelCantoStyle);
    }
    // Only a failed child lookup reaches this point; a failing root cast throws ClassCastException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
