/*
 * Binds the dialog_save_view layout to a ConstraintLayout root, three Buttons and a title
 * TextView. Either inflate path ends in bind, which resolves the four children by ID and throws
 * naming the first absent one. As a result, a returned instance never has a missing view.
 */
package com.syralix.sound.ui_component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.sound.ui_component.R;

public final class DialogSaveViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveCancel;

  @NonNull
  public final Button btnSaveMusic;

  @NonNull
  public final Button btnSaveNewMusic;

  @NonNull
  public final TextView tvSaveDialogTitle;

  private DialogSaveViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSaveCancel, @NonNull Button btnSaveMusic, @NonNull Button btnSaveNewMusic,
      @NonNull TextView tvSaveDialogTitle) {
    this.rootView = rootView;
    this.btnSaveCancel = btnSaveCancel;
    this.btnSaveMusic = btnSaveMusic;
    this.btnSaveNewMusic = btnSaveNewMusic;
    this.tvSaveDialogTitle = tvSaveDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the caller gets a detached root to add or
   * set as content itself.
   */
  @NonNull
  public static DialogSaveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_save_view, parent, false);
    // Attachment is done here by addView rather than by the inflater. parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the shared error path with id
    // naming that view. If btn_save_music is missing, the message names btn_save_music, and
    // btn_save_new_music and tv_save_dialog_title are not looked up.
    missingId: {
      id = R.id.btn_save_cancel;
      Button btnSaveCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCancel == null) {
        break missingId;
      }

      id = R.id.btn_save_music;
      Button btnSaveMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveMusic == null) {
        break missingId;
      }

      id = R.id.btn_save_new_music;
      Button btnSaveNewMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNewMusic == null) {
        break missingId;
      }

      id = R.id.tv_save_dialog_title;
      TextView tvSaveDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveDialogTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogSaveViewBinding((ConstraintLayout) rootView, btnSaveCancel, btnSaveMusic,
          btnSaveNewMusic, tvSaveDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
