/*
 * Binds the dialog_novice_update_reverb_value layout, a ConstraintLayout root holding a nested
 * ConstraintLayout, an ImageView, an EditText, two tag TextViews, an HlAdvanceSeekbar and a title
 * TextView. inflate builds the tree and bind resolves the seven ids in a fixed order. A binding is
 * returned only when all seven are found; the first miss is thrown as a NullPointerException
 * carrying that id's resource name. Three of the ids are the same names that
 * DialogBottomBroadcastBinding looks up, so those fields have matching names in both classes.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar;

public final class DialogNoviceUpdateReverbValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctBottomSheetMusicStyle;

  @NonNull
  public final ImageView ivBottomLineMusicStyle;

  /**
   * An EditText placed beside the seekbar views; nothing in this class links its text to
   * trackSeekbar, so any syncing between them is up to the caller.
   */
  @NonNull
  public final EditText seekbarInput;

  /**
   * The end and start tags are separate TextViews, found end first and then start.
   */
  @NonNull
  public final TextView seekbarTagEnd;

  @NonNull
  public final TextView seekbarTagStart;

  /**
   * The lookup only checks that a view with this id exists and assigns it as HlAdvanceSeekbar;
   * bind does not configure it.
   */
  @NonNull
  public final HlAdvanceSeekbar trackSeekbar;

  @NonNull
  public final TextView tvBottomTrackTitleMusicStyle;

  private DialogNoviceUpdateReverbValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctBottomSheetMusicStyle, @NonNull ImageView ivBottomLineMusicStyle,
      @NonNull EditText seekbarInput, @NonNull TextView seekbarTagEnd,
      @NonNull TextView seekbarTagStart, @NonNull HlAdvanceSeekbar trackSeekbar,
      @NonNull TextView tvBottomTrackTitleMusicStyle) {
    this.rootView = rootView;
    this.ctBottomSheetMusicStyle = ctBottomSheetMusicStyle;
    this.ivBottomLineMusicStyle = ivBottomLineMusicStyle;
    this.seekbarInput = seekbarInput;
    this.seekbarTagEnd = seekbarTagEnd;
    this.seekbarTagStart = seekbarTagStart;
    this.trackSeekbar = trackSeekbar;
    this.tvBottomTrackTitleMusicStyle = tvBottomTrackTitleMusicStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoviceUpdateReverbValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root's layout_ attributes have no container to
    // apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoviceUpdateReverbValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView runs below when requested and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_novice_update_reverb_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoviceUpdateReverbValueBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The lookup order is fixed. With both seekbar_input and track_seekbar missing, only
      // seekbar_input is reported, because it comes first.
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

      id = R.id.seekbar_input;
      EditText seekbarInput = ViewBindings.findChildViewById(rootView, id);
      if (seekbarInput == null) {
        break missingId;
      }

      id = R.id.seekbar_tag_end;
      TextView seekbarTagEnd = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTagEnd == null) {
        break missingId;
      }

      id = R.id.seekbar_tag_start;
      TextView seekbarTagStart = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTagStart == null) {
        break missingId;
      }

      // The seekbar is checked sixth. A layout missing only this view still runs the five earlier
      // lookups before failing here.
      id = R.id.track_seekbar;
      HlAdvanceSeekbar trackSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (trackSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_bottom_track_title_music_style;
      TextView tvBottomTrackTitleMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTrackTitleMusicStyle == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be the layout's ConstraintLayout root, not
      // the nested ct_bottom_sheet_music_style layout.
      return new DialogNoviceUpdateReverbValueBinding((ConstraintLayout) rootView,
          ctBottomSheetMusicStyle, ivBottomLineMusicStyle, seekbarInput, seekbarTagEnd,
          seekbarTagStart, trackSeekbar, tvBottomTrackTitleMusicStyle);
    }
    // Example: if tv_bottom_track_title_music_style is absent, id still holds that id, so the
    // message ends with id/tv_bottom_track_title_music_style. The message alone looks the same as
    // one from the broadcast dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
