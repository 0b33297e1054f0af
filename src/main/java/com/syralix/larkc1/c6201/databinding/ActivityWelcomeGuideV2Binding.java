/*
 * Binds the activity_welcome_guide_v2 layout to the same four children as
 * ActivityWelcomeGuideBinding: two Guidelines and two TextViews under a ConstraintLayout root. The
 * child ids are the same names as in that class, but this class inflates only its own layout.
 * inflate hands the new tree to bind, which checks the ids in order and throws on the first one it
 * cannot find.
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

public final class ActivityWelcomeGuideV2Binding implements ViewBinding {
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

  private ActivityWelcomeGuideV2Binding(@NonNull ConstraintLayout rootView,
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
  public static ActivityWelcomeGuideV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeGuideV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards gives the same result as letting the inflater
    // attach, but it keeps the root in hand for bind.
    View root = inflater.inflate(R.layout.activity_welcome_guide_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind does no inflation, so it can also wrap a tree that was already inflated from this layout.
   */
  @NonNull
  public static ActivityWelcomeGuideV2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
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

      return new ActivityWelcomeGuideV2Binding((ConstraintLayout) rootView, guide46, guide56, tvAppName,
          tvWelcome);
    }
    // getResourceName turns the int id back into text. For example, a missing tv_appName gives a
    // message ending in id/tv_appName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
