/*
 * Binds the popup_bubble_layout layout, whose LinearLayout root carries a TextView with id
 * tv_bubble_content. bind exposes the root twice, through getRoot() and as llBubbleBg, so both
 * give the same view; the two inflate methods reach bind after optional attachment.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class PopupBubbleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBubbleBg;

  @NonNull
  public final TextView tvBubbleContent;

  private PopupBubbleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBubbleBg, @NonNull TextView tvBubbleContent) {
    this.rootView = rootView;
    this.llBubbleBg = llBubbleBg;
    this.tvBubbleContent = tvBubbleContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBubbleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBubbleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root itself reaches bind; a non-null parent is needed
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_bubble_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBubbleLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the bubble background.
    LinearLayout llBubbleBg = (LinearLayout) rootView;

    // Only the text view is searched for, so it is the only child whose absence can make bind
    // throw.
    int id = R.id.tv_bubble_content;
    TextView tvBubbleContent = ViewBindings.findChildViewById(rootView, id);
    if (tvBubbleContent == null) {
      // The thrown text ends with the id's resource name, such as package:id/tv_bubble_content.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PopupBubbleLayoutBinding((LinearLayout) rootView, llBubbleBg, tvBubbleContent);
  }
}
