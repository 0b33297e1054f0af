/*
 * Binds the single-option item layout, whose root is itself the only bound view, a TextView. bind
 * does no child search, so it cannot fail on a missing ID; it only checks for null and casts.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syralix.account.R;

public final class AcDialogOptionItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView acTvOption;

  private AcDialogOptionItemBinding(@NonNull TextView rootView, @NonNull TextView acTvOption) {
    this.rootView = rootView;
    this.acTvOption = acTvOption;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_dialog_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogOptionItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null check takes the place of the missing-ID
    // failure that the other bindings use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and acTvOption end up as the same TextView object. A root that is not a TextView
    // throws ClassCastException here.
    TextView textView = (TextView) rootView;

    return new AcDialogOptionItemBinding((TextView) rootView, textView);
  }
}
