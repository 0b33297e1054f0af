/*
 * Wraps the view tree of R.layout.activity_signal_mode in an object whose final fields are two
 * ConstraintLayout containers, two ImageViews, two TextViews and a TitleBar. Inflation goes
 * through either inflate overload into bind. bind looks up each of the seven views under the root
 * in a fixed order and builds the object only when all are present. A missing view stops binding
 * with a NullPointerException naming the first absent id, and a root that is not a
 * ConstraintLayout fails at the cast in bind.
 */
package com.syralix.blemic.databinding;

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

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

public final class ActivitySignalModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEnhanceSignal;

  @NonNull
  public final ConstraintLayout clNormalSignal;

  @NonNull
  public final ImageView icEnhanceSignal;

  @NonNull
  public final ImageView icNormalSignal;

  @NonNull
  public final TitleBar titleBarSignal;

  @NonNull
  public final TextView tvEnhanceSignal;

  @NonNull
  public final TextView tvNormalSignal;

  private ActivitySignalModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEnhanceSignal, @NonNull ConstraintLayout clNormalSignal,
      @NonNull ImageView icEnhanceSignal, @NonNull ImageView icNormalSignal,
      @NonNull TitleBar titleBarSignal, @NonNull TextView tvEnhanceSignal,
      @NonNull TextView tvNormalSignal) {
    this.rootView = rootView;
    this.clEnhanceSignal = clEnhanceSignal;
    this.clNormalSignal = clNormalSignal;
    this.icEnhanceSignal = icEnhanceSignal;
    this.icNormalSignal = icNormalSignal;
    this.titleBarSignal = titleBarSignal;
    this.tvEnhanceSignal = tvEnhanceSignal;
    this.tvNormalSignal = tvNormalSignal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignalModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignalModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams here. The root is attached below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_signal_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignalModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // If both containers and both icons are found but title_bar_signal is absent, the break leaves
    // id as R.id.title_bar_signal, and the two text views are never looked up.
    missingId: {
      id = R.id.cl_enhance_signal;
      ConstraintLayout clEnhanceSignal = ViewBindings.findChildViewById(rootView, id);
      if (clEnhanceSignal == null) {
        break missingId;
      }

      id = R.id.cl_normal_signal;
      ConstraintLayout clNormalSignal = ViewBindings.findChildViewById(rootView, id);
      if (clNormalSignal == null) {
        break missingId;
      }

      id = R.id.ic_enhance_signal;
      ImageView icEnhanceSignal = ViewBindings.findChildViewById(rootView, id);
      if (icEnhanceSignal == null) {
        break missingId;
      }

      id = R.id.ic_normal_signal;
      ImageView icNormalSignal = ViewBindings.findChildViewById(rootView, id);
      if (icNormalSignal == null) {
        break missingId;
      }

      id = R.id.title_bar_signal;
      TitleBar titleBarSignal = ViewBindings.findChildViewById(rootView, id);
      if (titleBarSignal == null) {
        break missingId;
      }

      id = R.id.tv_enhance_signal;
      TextView tvEnhanceSignal = ViewBindings.findChildViewById(rootView, id);
      if (tvEnhanceSignal == null) {
        break missingId;
      }

      id = R.id.tv_normal_signal;
      TextView tvNormalSignal = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalSignal == null) {
        break missingId;
      }

      // Every local here is non-null, because each null check above breaks out first; the same
      // rootView object becomes the private root returned by getRoot.
      return new ActivitySignalModeBinding((ConstraintLayout) rootView, clEnhanceSignal,
          clNormalSignal, icEnhanceSignal, icNormalSignal, titleBarSignal, tvEnhanceSignal,
          tvNormalSignal);
    }
    // id still holds the value set just before the failed lookup, so the name in the message
    // matches that view, in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
