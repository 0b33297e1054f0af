/*
 * Binds a dialog layout with a ConstraintLayout root holding a confirm button, a NestedScrollView,
 * two tip labels, a LinearLayout and three ImageViews. inflate produces the view tree and passes
 * its root to bind. bind resolves the eight children in declaration order and returns a binding
 * only when all are found. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class DialogRemoteRecordingConditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout ctBottomSheetMusicStyle;

  @NonNull
  public final ImageView ivBottomLineMusicStyle;

  /**
   * This is distinct from ivBottomLineMusicStyle because it binds the separate id
   * iv_bottom_line_music_style_2, so both views must be present.
   */
  @NonNull
  public final ImageView ivBottomLineMusicStyle2;

  @NonNull
  public final ImageView ivBottomMusicStyle;

  /**
   * Bound as a NestedScrollView, so the view with this id must be that class or a subclass.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  private DialogRemoteRecordingConditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull LinearLayout ctBottomSheetMusicStyle,
      @NonNull ImageView ivBottomLineMusicStyle, @NonNull ImageView ivBottomLineMusicStyle2,
      @NonNull ImageView ivBottomMusicStyle, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvTip1, @NonNull TextView tvTip2) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ctBottomSheetMusicStyle = ctBottomSheetMusicStyle;
    this.ivBottomLineMusicStyle = ivBottomLineMusicStyle;
    this.ivBottomLineMusicStyle2 = ivBottomLineMusicStyle2;
    this.ivBottomMusicStyle = ivBottomMusicStyle;
    this.scrollContent = scrollContent;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  /**
   * Returns the root exactly as passed to the constructor, which bind supplies as its cast input
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoteRecordingConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params until
    // some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoteRecordingConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. Attachment happens only through the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_remote_recording_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoteRecordingConditionBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before the lookup, so on break id names the view that failed. The ids
    // are checked one by one in this order.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ct_bottom_sheet_music_style;
      LinearLayout ctBottomSheetMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (ctBottomSheetMusicStyle == null) {
        break missingId;
      }

      id = R.id.iv_bottom_line_music_style;
      ImageView ivBottomLineMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLineMusicStyle == null) {
        break missingId;
      }

      id = R.id.iv_bottom_line_music_style_2;
      ImageView ivBottomLineMusicStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLineMusicStyle2 == null) {
        break missingId;
      }

      id = R.id.iv_bottom_music_style;
      ImageView ivBottomMusicStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomMusicStyle == null) {
        break missingId;
      }

      // findChildViewById searches below rootView at any depth, not only its direct children.
      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_tip_1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip_2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      return new DialogRemoteRecordingConditionBinding((ConstraintLayout) rootView, btnConfirm,
          ctBottomSheetMusicStyle, ivBottomLineMusicStyle, ivBottomLineMusicStyle2,
          ivBottomMusicStyle, scrollContent, tvTip1, tvTip2);
    }
    // Example: if only tv_tip_2 is missing, the first seven lookups succeed, id ends as
    // R.id.tv_tip_2, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
