/*
 * Binds the dialog_professional_reverb_gain layout, whose root is a LinearLayout. The layout holds
 * a Material TabLayout and, for gain and for send, a ScrollView and a LinearLayout. inflate builds
 * the tree and passes its root to bind. bind looks up the five views in order, then either builds
 * the binding or throws a NullPointerException that names the first missing ID.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.syralix.larkc1.c6201.R;

public final class DialogProfessionalReverbGainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The gain and send parts each give callers two separate fields, the ScrollView and a
   * LinearLayout, so either can be reached directly; how they nest is set by the layout, not by
   * this class.
   */
  @NonNull
  public final ScrollView layoutGain;

  @NonNull
  public final LinearLayout layoutGainContent;

  @NonNull
  public final ScrollView layoutSend;

  @NonNull
  public final LinearLayout layoutSendContent;

  /**
   * TabLayout is the Material Components tab strip; its ID is the camel-case tabLayout, which is
   * why the lookup below uses R.id.tabLayout and not a snake-case name.
   */
  @NonNull
  public final TabLayout tabLayout;

  private DialogProfessionalReverbGainBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView layoutGain, @NonNull LinearLayout layoutGainContent,
      @NonNull ScrollView layoutSend, @NonNull LinearLayout layoutSendContent,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.layoutGain = layoutGain;
    this.layoutGainContent = layoutGainContent;
    this.layoutSend = layoutSend;
    this.layoutSendContent = layoutSendContent;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfessionalReverbGainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalReverbGainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_professional_reverb_gain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfessionalReverbGainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the view that was not found;
    // when several are missing, the earliest one in this order wins.
    missingId: {
      id = R.id.layout_gain;
      ScrollView layoutGain = ViewBindings.findChildViewById(rootView, id);
      if (layoutGain == null) {
        break missingId;
      }

      id = R.id.layout_gain_content;
      LinearLayout layoutGainContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutGainContent == null) {
        break missingId;
      }

      id = R.id.layout_send;
      ScrollView layoutSend = ViewBindings.findChildViewById(rootView, id);
      if (layoutSend == null) {
        break missingId;
      }

      id = R.id.layout_send_content;
      LinearLayout layoutSendContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSendContent == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout; a different root class throws
      // ClassCastException instead of returning a binding.
      return new DialogProfessionalReverbGainBinding((LinearLayout) rootView, layoutGain,
          layoutGainContent, layoutSend, layoutSendContent, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
