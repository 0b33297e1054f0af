/*
 * Binds the view_music_progress_bar layout, whose root is a LinearLayout, to five typed child
 * fields. The inflate overloads create the tree and delegate to bind. bind finds each child by id
 * in a fixed order and throws on the first missing one; otherwise it builds the binding through
 * the private constructor. getRoot returns the same LinearLayout that bind received.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.canto.view.MusicProgressBar;

public final class ViewMusicProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMusicPlay;

  @NonNull
  public final ImageView ivMusicStop;

  @NonNull
  public final MusicProgressBar mpbMusicBar;

  @NonNull
  public final TextView tvProgressEndTime;

  @NonNull
  public final TextView tvProgressStartTime;

  private ViewMusicProgressBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMusicPlay,
      @NonNull ImageView ivMusicStop, @NonNull MusicProgressBar mpbMusicBar,
      @NonNull TextView tvProgressEndTime, @NonNull TextView tvProgressStartTime) {
    this.rootView = rootView;
    this.ivMusicPlay = ivMusicPlay;
    this.ivMusicStop = ivMusicStop;
    this.mpbMusicBar = mpbMusicBar;
    this.tvProgressEndTime = tvProgressEndTime;
    this.tvProgressStartTime = tvProgressStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMusicProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMusicProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false in the inflater call so the returned view is the layout root, not
    // parent. When attachToParent is true, the root is added afterwards, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_music_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMusicProgressBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A lookup failure breaks out of this block with id set to the failing id, skipping the
    // constructor.
    missingId: {
      id = R.id.iv_music_play;
      ImageView ivMusicPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPlay == null) {
        break missingId;
      }

      id = R.id.iv_music_stop;
      ImageView ivMusicStop = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicStop == null) {
        break missingId;
      }

      id = R.id.mpb_music_bar;
      MusicProgressBar mpbMusicBar = ViewBindings.findChildViewById(rootView, id);
      if (mpbMusicBar == null) {
        break missingId;
      }

      id = R.id.tv_progress_end_time;
      TextView tvProgressEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressEndTime == null) {
        break missingId;
      }

      id = R.id.tv_progress_start_time;
      TextView tvProgressStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStartTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout; unlike the
      // children, the root's type is not checked before this point.
      return new ViewMusicProgressBarBinding((LinearLayout) rootView, ivMusicPlay, ivMusicStop,
          mpbMusicBar, tvProgressEndTime, tvProgressStartTime);
    }
    // Turns the failing id into its resource name so the exception message names the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
