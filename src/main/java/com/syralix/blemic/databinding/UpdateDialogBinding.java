/*
 * Binds the update_dialog layout: both inflate overloads end in bind, which looks up eight
 * required children of the ConstraintLayout root and passes them to the private constructor. If
 * any lookup fails, no instance is created and a NullPointerException naming the missing id is
 * thrown instead. Every field is final, so each binding stays tied to the one hierarchy it was
 * built from.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.blemic.R;

public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final Button outBtn;

  @NonNull
  public final TextView title;

  /**
   * Stores references only and validates nothing, so bind, its only caller, alone guarantees they
   * are non-null.
   */
  private UpdateDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
      @NonNull TextView content, @NonNull NestedScrollView contentScrollView, @NonNull View line1,
      @NonNull View line2, @NonNull Button okBtn, @NonNull Button outBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.content = content;
    this.contentScrollView = contentScrollView;
    this.line1 = line1;
    this.line2 = line2;
    this.okBtn = okBtn;
    this.outBtn = outBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the result so bind searches the dialog, not the parent;
    // attaching afterwards requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order decides which id is reported when several are missing: if both content and
    // title are absent, only content is named.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.out_btn;
      Button outBtn = ViewBindings.findChildViewById(rootView, id);
      if (outBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new UpdateDialogBinding((ConstraintLayout) rootView, cancelBtn, content,
          contentScrollView, line1, line2, okBtn, outBtn, title);
    }
    // Converts the numeric id into its package:type/entry name so the message reads like
    // com.syralix.blemic:id/ok_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
