/*
 * Binds the activity_welcome_guide layout, whose ConstraintLayout root holds two Guideline views
 * and two TextViews. Both inflate overloads end in bind, which resolves the four ids in a fixed
 * order. The first id that cannot be found is reported by its resource name in a
 * NullPointerException, so a returned binding has all four fields set. Callers use getRoot as the
 * content view and the public fields to reach the children.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ActivityWelcomeGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guide46;

  @NonNull
  public final Guideline guide56;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvWelcome;

  private ActivityWelcomeGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guide46, @NonNull Guideline guide56, @NonNull TextView tvAppName,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.guide46 = guide46;
    this.guide56 = guide56;
    this.tvAppName = tvAppName;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welcome_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeGuideBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Only the earliest missing id in this order is reported. If guide_56 and tv_welcome are
      // both absent, the message names guide_56.
      id = R.id.guide_46;
      Guideline guide46 = ViewBindings.findChildViewById(rootView, id);
      if (guide46 == null) {
        break missingId;
      }

      id = R.id.guide_56;
      Guideline guide56 = ViewBindings.findChildViewById(rootView, id);
      if (guide56 == null) {
        break missingId;
      }

      id = R.id.tv_appName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must receive the ConstraintLayout itself,
      // not a view that contains it.
      return new ActivityWelcomeGuideBinding((ConstraintLayout) rootView, guide46, guide56, tvAppName,
          tvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
