/*
 * Binds the seven required child views of the layout activity_laboratory, among them a Switch, a
 * Group and a TitleBar, to final public fields. A caller gets an instance from inflate, which
 * inflates the layout and passes its root to bind, or by calling bind on an existing root. bind
 * resolves every id in a fixed order and throws, naming the first id not found, rather than
 * returning a partly filled object. getRoot returns the ConstraintLayout root it was given.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

public final class ActivityLaboratoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRecordNoise;

  @NonNull
  public final Switch recordNoiseSwitch;

  @NonNull
  public final TextView recordNoiseTitle;

  @NonNull
  public final TitleBar titleBarLaboratory;

  @NonNull
  public final TextView tvNoInformation;

  @NonNull
  public final TextView tvNoiseScope;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so that
   * set can be toggled at once. It is found below the root like any other view.
   */
  @NonNull
  public final Group viewRecordNoise;

  private ActivityLaboratoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRecordNoise, @NonNull Switch recordNoiseSwitch,
      @NonNull TextView recordNoiseTitle, @NonNull TitleBar titleBarLaboratory,
      @NonNull TextView tvNoInformation, @NonNull TextView tvNoiseScope,
      @NonNull Group viewRecordNoise) {
    this.rootView = rootView;
    this.clRecordNoise = clRecordNoise;
    this.recordNoiseSwitch = recordNoiseSwitch;
    this.recordNoiseTitle = recordNoiseTitle;
    this.titleBarLaboratory = titleBarLaboratory;
    this.tvNoInformation = tvNoInformation;
    this.tvNoiseScope = tvNoiseScope;
    this.viewRecordNoise = viewRecordNoise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaboratoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaboratoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root rather than parent, and
    // that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_laboratory, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaboratoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.cl_record_noise;
      ConstraintLayout clRecordNoise = ViewBindings.findChildViewById(rootView, id);
      if (clRecordNoise == null) {
        break missingId;
      }

      id = R.id.record_noise_switch;
      Switch recordNoiseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recordNoiseSwitch == null) {
        break missingId;
      }

      id = R.id.record_noise_title;
      TextView recordNoiseTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordNoiseTitle == null) {
        break missingId;
      }

      id = R.id.title_bar_laboratory;
      TitleBar titleBarLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLaboratory == null) {
        break missingId;
      }

      id = R.id.tv_no_information;
      TextView tvNoInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInformation == null) {
        break missingId;
      }

      id = R.id.tv_noise_scope;
      TextView tvNoiseScope = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseScope == null) {
        break missingId;
      }

      // The last lookup: a root lacking only view_record_noise passes the six checks above and
      // fails here.
      id = R.id.view_record_noise;
      Group viewRecordNoise = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordNoise == null) {
        break missingId;
      }

      // Every argument has been checked non-null by this point, so no field of the result is null.
      return new ActivityLaboratoryBinding((ConstraintLayout) rootView, clRecordNoise,
          recordNoiseSwitch, recordNoiseTitle, titleBarLaboratory, tvNoInformation, tvNoiseScope,
          viewRecordNoise);
    }
    // Example: a layout lacking record_noise_switch passes the first check and leaves at the
    // second with id set to R.id.record_noise_switch, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
