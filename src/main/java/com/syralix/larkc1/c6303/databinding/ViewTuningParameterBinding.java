/*
 * Binds the view_tuning_parameter layout to a seek bar and three text views under a LinearLayout
 * root. inflate builds the tree and calls bind. bind looks up the four children by id in order and
 * throws with the name of the first missing one; otherwise it passes them to the private
 * constructor.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar;

public final class ViewTuningParameterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HlAdvanceSeekbar sv;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvTuningTitle;

  private ViewTuningParameterBinding(@NonNull LinearLayout rootView, @NonNull HlAdvanceSeekbar sv,
      @NonNull TextView tvDesc1, @NonNull TextView tvDesc2, @NonNull TextView tvTuningTitle) {
    this.rootView = rootView;
    this.sv = sv;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvTuningTitle = tvTuningTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTuningParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTuningParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root. Attaching happens next only
    // when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_tuning_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTuningParameterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The order of these lookups decides which id is named when more than one is missing; sv is
      // checked first.
      id = R.id.sv;
      HlAdvanceSeekbar sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tv_desc_1;
      TextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_desc_2;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_tuning_title;
      TextView tvTuningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningTitle == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. The cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new ViewTuningParameterBinding((LinearLayout) rootView, sv, tvDesc1, tvDesc2,
          tvTuningTitle);
    }
    // id still holds the lookup that failed, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
