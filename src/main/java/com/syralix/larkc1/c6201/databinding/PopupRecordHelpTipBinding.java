/*
 * Binds a help-tip popup with a FrameLayout root containing a triangle indicator view and a
 * TextView for the tip text. The inflate overloads inflate that layout and call bind. bind looks
 * up the indicator and then the text by id. A binding exists only if both are found; otherwise a
 * NullPointerException names the first missing one.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class PopupRecordHelpTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View triangleIndicator;

  @NonNull
  public final TextView tvHelpContent;

  private PopupRecordHelpTipBinding(@NonNull FrameLayout rootView,
      @NonNull View triangleIndicator, @NonNull TextView tvHelpContent) {
    this.rootView = rootView;
    this.triangleIndicator = triangleIndicator;
    this.tvHelpContent = tvHelpContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRecordHelpTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRecordHelpTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate from returning parent, so bind sees the tip's own root.
    View root = inflater.inflate(R.layout.popup_record_help_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRecordHelpTipBinding bind(@NonNull View rootView) {
    // A missing view is reported by the id that was looked up last.
    int id;
    // If the indicator is missing, the text view is never searched for, and the message names
    // triangle_indicator even when both are absent.
    missingId: {
      id = R.id.triangle_indicator;
      View triangleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (triangleIndicator == null) {
        break missingId;
      }

      id = R.id.tv_help_content;
      TextView tvHelpContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new PopupRecordHelpTipBinding((FrameLayout) rootView, triangleIndicator, tvHelpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
