/*
 * Wraps the activity_video_player layout, giving typed access to the video view, its seek bar,
 * time labels, play, pause, start and full-screen images, and a set of optional views. bind looks
 * up all 26 IDs in one fixed order, but only 12 of them are required: a missing required view
 * makes it throw with that view's name, while a missing optional view just leaves its field null.
 * inflate creates the tree and hands it to bind. The object keeps the references it was built with
 * and never changes them.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.business.feedback.R;
import com.syralix.feedback.view.DrawableLeftCenterButton;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Optional: bind finds this view without a null check, so the field is null whenever the layout
   * has no view with this ID, and code using it must check for null first.
   */
  @Nullable
  public final DrawableLeftCenterButton btnUserHelp;

  @Nullable
  public final DrawableLeftCenterButton btnUserNoHelp;

  @Nullable
  public final ConstraintLayout ctDividingLine;

  @Nullable
  public final ConstraintLayout ctUserBtnLikeOrNot;

  /**
   * Required: bind throws instead of building the object when this view is absent, so code can use
   * it without a null check.
   */
  @NonNull
  public final ConstraintLayout ctVideoBackHomeBg;

  @NonNull
  public final ConstraintLayout ctVideoControl;

  @Nullable
  public final ConstraintLayout ctVideoDesc;

  @NonNull
  public final ConstraintLayout ctVideoItem;

  @NonNull
  public final ImageView imVideoBackHome;

  @NonNull
  public final ImageView imVideoCover;

  @NonNull
  public final ImageView imVideoFullScreen;

  @Nullable
  public final ImageView imVideoGood;

  @NonNull
  public final ImageView imVideoPause;

  @Nullable
  public final ImageView imVideoPlay;

  @NonNull
  public final ImageView imVideoStart;

  /**
   * Required, like the seek bar and the two time labels below; together with the start, pause and
   * full-screen images these are the views bind refuses to go without.
   */
  @NonNull
  public final VideoView radioVideoPlay;

  @Nullable
  public final TitleBar titleVideoItemPlay;

  @Nullable
  public final TextView tvAnswerHasHelp;

  @NonNull
  public final TextView tvCurrentVideoTimeNum;

  @Nullable
  public final TextView tvPlayNum;

  @NonNull
  public final TextView tvVideoDuration;

  @Nullable
  public final TextView tvVideoGoodNum;

  @Nullable
  public final TextView tvVideoName;

  @NonNull
  public final SeekBar videoSeekBar;

  @Nullable
  public final View viewDashedLineLeft;

  @Nullable
  public final View viewDashedLineRight;

  /**
   * Private; the order of parameters matches the alphabetical order in which bind finds the views
   * and passes them in.
   */
  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @Nullable DrawableLeftCenterButton btnUserHelp,
      @Nullable DrawableLeftCenterButton btnUserNoHelp, @Nullable ConstraintLayout ctDividingLine,
      @Nullable ConstraintLayout ctUserBtnLikeOrNot,
      @NonNull ConstraintLayout ctVideoBackHomeBg, @NonNull ConstraintLayout ctVideoControl,
      @Nullable ConstraintLayout ctVideoDesc, @NonNull ConstraintLayout ctVideoItem,
      @NonNull ImageView imVideoBackHome, @NonNull ImageView imVideoCover,
      @NonNull ImageView imVideoFullScreen, @Nullable ImageView imVideoGood,
      @NonNull ImageView imVideoPause, @Nullable ImageView imVideoPlay,
      @NonNull ImageView imVideoStart, @NonNull VideoView radioVideoPlay,
      @Nullable TitleBar titleVideoItemPlay, @Nullable TextView tvAnswerHasHelp,
      @NonNull TextView tvCurrentVideoTimeNum, @Nullable TextView tvPlayNum,
      @NonNull TextView tvVideoDuration, @Nullable TextView tvVideoGoodNum,
      @Nullable TextView tvVideoName, @NonNull SeekBar videoSeekBar,
      @Nullable View viewDashedLineLeft, @Nullable View viewDashedLineRight) {
    this.rootView = rootView;
    this.btnUserHelp = btnUserHelp;
    this.btnUserNoHelp = btnUserNoHelp;
    this.ctDividingLine = ctDividingLine;
    this.ctUserBtnLikeOrNot = ctUserBtnLikeOrNot;
    this.ctVideoBackHomeBg = ctVideoBackHomeBg;
    this.ctVideoControl = ctVideoControl;
    this.ctVideoDesc = ctVideoDesc;
    this.ctVideoItem = ctVideoItem;
    this.imVideoBackHome = imVideoBackHome;
    this.imVideoCover = imVideoCover;
    this.imVideoFullScreen = imVideoFullScreen;
    this.imVideoGood = imVideoGood;
    this.imVideoPause = imVideoPause;
    this.imVideoPlay = imVideoPlay;
    this.imVideoStart = imVideoStart;
    this.radioVideoPlay = radioVideoPlay;
    this.titleVideoItemPlay = titleVideoItemPlay;
    this.tvAnswerHasHelp = tvAnswerHasHelp;
    this.tvCurrentVideoTimeNum = tvCurrentVideoTimeNum;
    this.tvPlayNum = tvPlayNum;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVideoGoodNum = tvVideoGoodNum;
    this.tvVideoName = tvVideoName;
    this.videoSeekBar = videoSeekBar;
    this.viewDashedLineLeft = viewDashedLineLeft;
    this.viewDashedLineRight = viewDashedLineRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters at this step; when attachToParent is true it must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Optional lookups also overwrite id, but every break comes straight after a required lookup,
    // so when the block is left early id always names that required view.
    missingId: {
      id = R.id.btn_user_help;
      // No null check here or on the other optional lookups; a null result is passed straight to
      // the constructor.
      DrawableLeftCenterButton btnUserHelp = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_user_no_help;
      DrawableLeftCenterButton btnUserNoHelp = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ct_dividing_line;
      ConstraintLayout ctDividingLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ct_user_btn_like_or_not;
      ConstraintLayout ctUserBtnLikeOrNot = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ct_video_back_home_bg;
      ConstraintLayout ctVideoBackHomeBg = ViewBindings.findChildViewById(rootView, id);
      // The first required check; if ct_video_back_home_bg is missing, the four optional lookups
      // above have already run but nothing is built.
      if (ctVideoBackHomeBg == null) {
        break missingId;
      }

      id = R.id.ct_video_control;
      ConstraintLayout ctVideoControl = ViewBindings.findChildViewById(rootView, id);
      if (ctVideoControl == null) {
        break missingId;
      }

      id = R.id.ct_video_desc;
      ConstraintLayout ctVideoDesc = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ct_video_item;
      ConstraintLayout ctVideoItem = ViewBindings.findChildViewById(rootView, id);
      if (ctVideoItem == null) {
        break missingId;
      }

      id = R.id.im_video_back_home;
      ImageView imVideoBackHome = ViewBindings.findChildViewById(rootView, id);
      if (imVideoBackHome == null) {
        break missingId;
      }

      id = R.id.im_video_cover;
      ImageView imVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (imVideoCover == null) {
        break missingId;
      }

      id = R.id.im_video_full_screen;
      ImageView imVideoFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (imVideoFullScreen == null) {
        break missingId;
      }

      id = R.id.im_video_good;
      ImageView imVideoGood = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_video_pause;
      ImageView imVideoPause = ViewBindings.findChildViewById(rootView, id);
      if (imVideoPause == null) {
        break missingId;
      }

      // Optional, even though the similar start and pause images are required; a layout without
      // im_video_play still binds.
      id = R.id.im_video_play;
      ImageView imVideoPlay = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_video_start;
      ImageView imVideoStart = ViewBindings.findChildViewById(rootView, id);
      if (imVideoStart == null) {
        break missingId;
      }

      id = R.id.radio_video_play;
      VideoView radioVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (radioVideoPlay == null) {
        break missingId;
      }

      id = R.id.title_video_item_play;
      TitleBar titleVideoItemPlay = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_answer_has_help;
      TextView tvAnswerHasHelp = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_current_video_time_num;
      TextView tvCurrentVideoTimeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVideoTimeNum == null) {
        break missingId;
      }

      id = R.id.tv_play_num;
      TextView tvPlayNum = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.tv_video_good_num;
      TextView tvVideoGoodNum = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_video_name;
      TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.video_seek_bar;
      SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      // The last required check; once it passes, the two dashed-line lookups below are optional,
      // so nothing after this point can cause the exception.
      if (videoSeekBar == null) {
        break missingId;
      }

      id = R.id.view_dashed_line_left;
      View viewDashedLineLeft = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view_dashed_line_right;
      View viewDashedLineRight = ViewBindings.findChildViewById(rootView, id);

      // Built only when all 12 required views were found; any of the 14 optional fields may be
      // null. For example, a tree missing only ct_video_desc and tv_play_num binds with those two
      // fields null.
      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, btnUserHelp, btnUserNoHelp,
          ctDividingLine, ctUserBtnLikeOrNot, ctVideoBackHomeBg, ctVideoControl, ctVideoDesc,
          ctVideoItem, imVideoBackHome, imVideoCover, imVideoFullScreen, imVideoGood, imVideoPause,
          imVideoPlay, imVideoStart, radioVideoPlay, titleVideoItemPlay, tvAnswerHasHelp,
          tvCurrentVideoTimeNum, tvPlayNum, tvVideoDuration, tvVideoGoodNum, tvVideoName,
          videoSeekBar, viewDashedLineLeft, viewDashedLineRight);
    }
    // For example, if im_video_pause is missing, the lookups after it never run and the message
    // names im_video_pause by its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
