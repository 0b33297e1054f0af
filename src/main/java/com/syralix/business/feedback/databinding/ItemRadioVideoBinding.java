/*
 * Binds the radio-video item layout: a nested container, three image views, and three text views
 * for message, play count and like count. Either inflate overload inflates the layout and passes
 * the root to bind. bind looks up all seven children one after another in a fixed order. The first
 * absent one ends the search, and the method throws naming that id; only a full set yields an
 * instance.
 */
package com.syralix.business.feedback.databinding;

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

import com.syralix.business.feedback.R;

public final class ItemRadioVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by a child lookup, not taken from the root, so it is a view distinct from rootView, and
   * its absence raises the missing-view error.
   */
  @NonNull
  public final ConstraintLayout ctRadioVideo;

  @NonNull
  public final ImageView imRadio;

  @NonNull
  public final ImageView imVideoGood;

  @NonNull
  public final ImageView imVideoPlay;

  @NonNull
  public final TextView tvLikeVideoNum;

  @NonNull
  public final TextView tvPlayVolumeNum;

  @NonNull
  public final TextView tvVideoMessage;

  /**
   * Argument order must match what bind passes in; two ImageViews or two TextViews swapped in a
   * call would still compile.
   */
  private ItemRadioVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctRadioVideo, @NonNull ImageView imRadio,
      @NonNull ImageView imVideoGood, @NonNull ImageView imVideoPlay,
      @NonNull TextView tvLikeVideoNum, @NonNull TextView tvPlayVolumeNum,
      @NonNull TextView tvVideoMessage) {
    this.rootView = rootView;
    this.ctRadioVideo = ctRadioVideo;
    this.imRadio = imRadio;
    this.imVideoGood = imVideoGood;
    this.imVideoPlay = imVideoPlay;
    this.tvLikeVideoNum = tvLikeVideoNum;
    this.tvPlayVolumeNum = tvPlayVolumeNum;
    this.tvVideoMessage = tvVideoMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false here, then a manual addView below, so the value bound is the item root in both
    // cases.
    View root = inflater.inflate(R.layout.item_radio_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // First of seven checks. An absent ct_radio_video hides any later absences, which only show
      // once it exists.
      id = R.id.ct_radio_video;
      ConstraintLayout ctRadioVideo = ViewBindings.findChildViewById(rootView, id);
      if (ctRadioVideo == null) {
        break missingId;
      }

      id = R.id.im_radio;
      ImageView imRadio = ViewBindings.findChildViewById(rootView, id);
      if (imRadio == null) {
        break missingId;
      }

      id = R.id.im_video_good;
      ImageView imVideoGood = ViewBindings.findChildViewById(rootView, id);
      if (imVideoGood == null) {
        break missingId;
      }

      id = R.id.im_video_play;
      ImageView imVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imVideoPlay == null) {
        break missingId;
      }

      // The three text views are checked last, so a failure here means the container and all three
      // images were found.
      id = R.id.tv_like_video_num;
      TextView tvLikeVideoNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeVideoNum == null) {
        break missingId;
      }

      id = R.id.tv_play_volume_num;
      TextView tvPlayVolumeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayVolumeNum == null) {
        break missingId;
      }

      id = R.id.tv_video_message;
      TextView tvVideoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMessage == null) {
        break missingId;
      }

      return new ItemRadioVideoBinding((ConstraintLayout) rootView, ctRadioVideo, imRadio,
          imVideoGood, imVideoPlay, tvLikeVideoNum, tvPlayVolumeNum, tvVideoMessage);
    }
    // id still holds the value from the failing lookup, since each step assigns it before calling
    // findChildViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
