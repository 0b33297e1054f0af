/*
 * Gives typed, null-checked access to the children of the instrument adjust list layout. An
 * instance is made only by bind. bind works either on a view tree that already exists or through
 * inflate, which builds the tree from the layout resource and then binds it. bind looks up five
 * required children in a fixed order and throws on the first one it cannot find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLEasyAdjustItemView;

public final class LayoutInstrumentAdjustListBinding implements ViewBinding {
  /**
   * Returned only through getRoot. The public child fields below are each set once by the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adjustItemsContainer;

  @NonNull
  public final LinearLayout btnFineTuning;

  @NonNull
  public final LinearLayout btnReset;

  @NonNull
  public final HLEasyAdjustItemView itemReverb;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  private LayoutInstrumentAdjustListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adjustItemsContainer, @NonNull LinearLayout btnFineTuning,
      @NonNull LinearLayout btnReset, @NonNull HLEasyAdjustItemView itemReverb,
      @NonNull ConstraintLayout toolbarLayout) {
    this.rootView = rootView;
    this.adjustItemsContainer = adjustItemsContainer;
    this.btnFineTuning = btnFineTuning;
    this.btnReset = btnReset;
    this.itemReverb = itemReverb;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInstrumentAdjustListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInstrumentAdjustListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the root's layout
    // params. Attaching is done by addView, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_instrument_adjust_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInstrumentAdjustListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.adjustItemsContainer;
      // The lookup searches below rootView, not the root itself. The result is cast to the
      // declared type on assignment, so a view of the wrong class throws ClassCastException rather
      // than taking the missing-ID path.
      LinearLayout adjustItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adjustItemsContainer == null) {
        break missingId;
      }

      id = R.id.btnFineTuning;
      LinearLayout btnFineTuning = ViewBindings.findChildViewById(rootView, id);
      if (btnFineTuning == null) {
        break missingId;
      }

      id = R.id.btnReset;
      LinearLayout btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.itemReverb;
      HLEasyAdjustItemView itemReverb = ViewBindings.findChildViewById(rootView, id);
      if (itemReverb == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new LayoutInstrumentAdjustListBinding((ConstraintLayout) rootView,
          adjustItemsContainer, btnFineTuning, btnReset, itemReverb, toolbarLayout);
    }
    // Example: with adjustItemsContainer and btnFineTuning present but btnReset absent, id still
    // holds R.id.btnReset, and the message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
