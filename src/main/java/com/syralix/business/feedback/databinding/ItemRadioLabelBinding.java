/*
 * Binds the radio-label item layout and its one message text view; inflate passes the root to
 * bind, which throws if tv_label_message is absent.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class ItemRadioLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLabelMessage;

  private ItemRadioLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLabelMessage) {
    this.rootView = rootView;
    this.tvLabelMessage = tvLabelMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root; parent only shapes layout params until
    // addView below.
    View root = inflater.inflate(R.layout.item_radio_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioLabelBinding bind(@NonNull View rootView) {
    // With a single child there is one failure point, so the check throws inline instead of
    // breaking out of a labeled block.
    int id = R.id.tv_label_message;
    TextView tvLabelMessage = ViewBindings.findChildViewById(rootView, id);
    if (tvLabelMessage == null) {
      // Gives a message of 'Missing required view with ID: ' plus the package:id/tv_label_message
      // name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Only reached once the text view is found; the cast still throws ClassCastException if the
    // root is not a ConstraintLayout.
    return new ItemRadioLabelBinding((ConstraintLayout) rootView, tvLabelMessage);
  }
}
