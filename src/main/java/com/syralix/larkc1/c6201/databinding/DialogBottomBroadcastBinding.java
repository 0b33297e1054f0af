package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

/**
 * Binds the dialog_bottom_broadcast layout: an outer ConstraintLayout root plus a nested
 * ConstraintLayout, an ImageView, a RecyclerView and a TextView. inflate creates the tree and bind
 * resolves the four children by id, in order. A binding is returned only when all four are found;
 * the first miss stops the lookups and is thrown as a NullPointerException with its resource name.
 * The nested ConstraintLayout is separate from the root that getRoot returns.
 */
public final class DialogBottomBroadcastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout found by id under the root; it is not the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout ctBottomSheetMusicStyle;

  @NonNull
  public final ImageView ivBottomLineMusicStyle;

  @NonNull
  public final RecyclerView rvSelectMusicStyleType;

  @NonNull
  public final TextView tvBottomTrackTitleMusicStyle;

  private DialogBottomBroadcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctBottomSheetMusicStyle, @NonNull ImageView ivBottomLineMusicStyle,
      @NonNull RecyclerView rvSelectMusicStyleType, @NonNull TextView tvBottomTrackTitleMusicStyle) {
    this.rootView = rootView;
    this.ctBottomSheetMusicStyle = ctBottomSheetMusicStyle;
    this.ivBottomLineMusicStyle = ivBottomLineMusicStyle;
    this.rvSelectMusicStyleType = rvSelectMusicStyleType;
    this.tvBottomTrackTitleMusicStyle = tvBottomTrackTitleMusicStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here; attaching happens only on
    // request below, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomBroadcastBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Three of these ids also appear in DialogNoviceUpdateReverbValueBinding:
      // ct_bottom_sheet_music_style, iv_bottom_line_music_style and
      // tv_bottom_track_title_music_style. A message naming one of them therefore does not by
      // itself show which dialog failed.
      id = R.id.ct_bottom_sheet_music_style;
      ConstraintLayout ctBottomSheetMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (ctBottomSheetMusicStyle == null) {
        break missingId;
      }

      id = R.id.iv_bottom_line_music_style;
      ImageView ivBottomLineMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLineMusicStyle == null) {
        break missingId;
      }

      // If the earlier two ids are found but this one is not, id still holds
      // rv_select_music_style_type when the block is left, so the message names it.
      id = R.id.rv_select_music_style_type;
      RecyclerView rvSelectMusicStyleType = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectMusicStyleType == null) {
        break missingId;
      }

      id = R.id.tv_bottom_track_title_music_style;
      TextView tvBottomTrackTitleMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTrackTitleMusicStyle == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be the dialog's outer ConstraintLayout.
      return new DialogBottomBroadcastBinding((ConstraintLayout) rootView, ctBottomSheetMusicStyle,
          ivBottomLineMusicStyle, rvSelectMusicStyleType, tvBottomTrackTitleMusicStyle);
    }
    // getResourceName gives the id's full name, of the form package:id/entry, which is appended to
    // the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
