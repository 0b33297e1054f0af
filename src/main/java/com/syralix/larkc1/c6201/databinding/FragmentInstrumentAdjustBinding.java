/*
 * Binds the fragment_instrument_adjust layout, whose root is itself the one bound
 * HLInstrumentAdjustListView. bind does no child lookup: it null-checks and casts the root, so
 * getRoot and instrumentAdjustListView return the same object.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLInstrumentAdjustListView;

public final class FragmentInstrumentAdjustBinding implements ViewBinding {
  @NonNull
  private final HLInstrumentAdjustListView rootView;

  @NonNull
  public final HLInstrumentAdjustListView instrumentAdjustListView;

  private FragmentInstrumentAdjustBinding(@NonNull HLInstrumentAdjustListView rootView,
      @NonNull HLInstrumentAdjustListView instrumentAdjustListView) {
    this.rootView = rootView;
    this.instrumentAdjustListView = instrumentAdjustListView;
  }

  @Override
  @NonNull
  public HLInstrumentAdjustListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstrumentAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstrumentAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_instrument_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstrumentAdjustBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, this check is what rejects a null root, throwing a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an HLInstrumentAdjustListView. Any other view type fails here with a
    // ClassCastException rather than a missing-view message.
    HLInstrumentAdjustListView instrumentAdjustListView = (HLInstrumentAdjustListView) rootView;

    return new FragmentInstrumentAdjustBinding((HLInstrumentAdjustListView) rootView,
        instrumentAdjustListView);
  }
}
