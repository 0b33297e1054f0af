/*
 * Gives typed references to the views of the activity_silent_settings layout. Either inflate
 * overload builds the view tree and passes it to bind, which looks up a nested no-data section, a
 * RecyclerView and a TitleBar by id, in that order. A binding is returned only when all three are
 * found; otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.syralix.larkc1.c6201.databinding;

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
import com.syralix.larkc1.c6201.R;

public final class ActivitySilentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as its own binding rather than a plain View, so the included section's children are
   * reached through that binding's fields.
   */
  @NonNull
  public final LayoutMusicStyleNoDataBinding layoutNoSoundTrack;

  @NonNull
  public final RecyclerView rvVocalTrackGet;

  @NonNull
  public final TitleBar tbMuteSet;

  private ActivitySilentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutMusicStyleNoDataBinding layoutNoSoundTrack,
      @NonNull RecyclerView rvVocalTrackGet, @NonNull TitleBar tbMuteSet) {
    this.rootView = rootView;
    this.layoutNoSoundTrack = layoutNoSoundTrack;
    this.rvVocalTrackGet = rvVocalTrackGet;
    this.tbMuteSet = tbMuteSet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySilentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySilentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets that parent's layout params, but with false it is not
    // added yet. Adding is left to the check below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_silent_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySilentSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.layout_no_sound_track;
      View layoutNoSoundTrack = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoSoundTrack == null) {
        break missingId;
      }
      LayoutMusicStyleNoDataBinding binding_layoutNoSoundTrack = LayoutMusicStyleNoDataBinding.bind(layoutNoSoundTrack);

      id = R.id.rv_vocal_track_get;
      RecyclerView rvVocalTrackGet = ViewBindings.findChildViewById(rootView, id);
      if (rvVocalTrackGet == null) {
        break missingId;
      }

      id = R.id.tb_mute_set;
      TitleBar tbMuteSet = ViewBindings.findChildViewById(rootView, id);
      if (tbMuteSet == null) {
        break missingId;
      }

      // The cast needs the bound view to be the layout's ConstraintLayout root; any other root
      // type throws ClassCastException here.
      return new ActivitySilentSettingsBinding((ConstraintLayout) rootView,
          binding_layoutNoSoundTrack, rvVocalTrackGet, tbMuteSet);
    }
    // Example: if rv_vocal_track_get is absent, id still holds that id when the block is left, so
    // the message ends with a name of the form package:id/rv_vocal_track_get.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
