/*
 * Wraps the ducking-volume item layout so callers reach its seekbar, switch and two text views as
 * typed final fields. Both inflate overloads build the view tree and pass it to bind. bind
 * resolves the four children by id in a fixed order and hands them, with the root, to the private
 * constructor. A binding therefore either comes back with every field filled or is never created.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;

public final class LayoutDuckingVolumeItem6201Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HlAdvanceSeekbar6201 asDuckingVolumeSeekbar;

  @NonNull
  public final SwitchMaterial switchDuckingVolume;

  @NonNull
  public final TextView tvDuckingVolumeDb;

  @NonNull
  public final TextView tvDuckingVolumeName;

  private LayoutDuckingVolumeItem6201Binding(@NonNull ConstraintLayout rootView,
      @NonNull HlAdvanceSeekbar6201 asDuckingVolumeSeekbar,
      @NonNull SwitchMaterial switchDuckingVolume, @NonNull TextView tvDuckingVolumeDb,
      @NonNull TextView tvDuckingVolumeName) {
    this.rootView = rootView;
    this.asDuckingVolumeSeekbar = asDuckingVolumeSeekbar;
    this.switchDuckingVolume = switchDuckingVolume;
    this.tvDuckingVolumeDb = tvDuckingVolumeDb;
    this.tvDuckingVolumeName = tvDuckingVolumeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDuckingVolumeItem6201Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are dropped and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDuckingVolumeItem6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be built from it. Attach is forced to false so
    // that adding to the parent happens once, in the step below.
    View root = inflater.inflate(R.layout.layout_ducking_volume_item_6201, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDuckingVolumeItem6201Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id that failed.
    // Example: if the switch is absent, the seekbar is found, id becomes the switch id, and the
    // break jumps straight to the throw.
    missingId: {
      id = R.id.as_ducking_volume_seekbar;
      HlAdvanceSeekbar6201 asDuckingVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (asDuckingVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.switch_ducking_volume;
      SwitchMaterial switchDuckingVolume = ViewBindings.findChildViewById(rootView, id);
      if (switchDuckingVolume == null) {
        break missingId;
      }

      id = R.id.tv_ducking_volume_db;
      TextView tvDuckingVolumeDb = ViewBindings.findChildViewById(rootView, id);
      if (tvDuckingVolumeDb == null) {
        break missingId;
      }

      id = R.id.tv_ducking_volume_name;
      TextView tvDuckingVolumeName = ViewBindings.findChildViewById(rootView, id);
      if (tvDuckingVolumeName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new LayoutDuckingVolumeItem6201Binding((ConstraintLayout) rootView,
          asDuckingVolumeSeekbar, switchDuckingVolume, tvDuckingVolumeDb, tvDuckingVolumeName);
    }
    // Converts the failing numeric id into its resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
