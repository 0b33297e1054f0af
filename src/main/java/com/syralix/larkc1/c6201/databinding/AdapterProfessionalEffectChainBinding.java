/*
 * Binds the adapter_professional_effect_chain layout, a LinearLayout root holding two ImageViews,
 * a TextView and a FrameLayout. inflate builds the tree, optionally attaches it to the given
 * parent, and passes it to bind. bind fetches the four children by id in a fixed order and returns
 * a binding only when every one is found. Otherwise it throws a NullPointerException that carries
 * the first missing id's resource name.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class AdapterProfessionalEffectChainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView effectArrow;

  @NonNull
  public final ImageView effectCheckTag;

  @NonNull
  public final TextView effectName;

  @NonNull
  public final FrameLayout layoutEffectState;

  private AdapterProfessionalEffectChainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView effectArrow, @NonNull ImageView effectCheckTag,
      @NonNull TextView effectName, @NonNull FrameLayout layoutEffectState) {
    this.rootView = rootView;
    this.effectArrow = effectArrow;
    this.effectCheckTag = effectCheckTag;
    this.effectName = effectName;
    this.layoutEffectState = layoutEffectState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout type rather than a plain View, so callers can use LinearLayout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static AdapterProfessionalEffectChainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProfessionalEffectChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root even when attachToParent is false.
    View root = inflater.inflate(R.layout.adapter_professional_effect_chain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProfessionalEffectChainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The lookups stop at the first miss. If effect_arrow is absent, the three later ids are
      // never searched, and only effect_arrow is reported.
      id = R.id.effect_arrow;
      ImageView effectArrow = ViewBindings.findChildViewById(rootView, id);
      if (effectArrow == null) {
        break missingId;
      }

      id = R.id.effect_check_tag;
      ImageView effectCheckTag = ViewBindings.findChildViewById(rootView, id);
      if (effectCheckTag == null) {
        break missingId;
      }

      id = R.id.effect_name;
      TextView effectName = ViewBindings.findChildViewById(rootView, id);
      if (effectName == null) {
        break missingId;
      }

      id = R.id.layout_effect_state;
      FrameLayout layoutEffectState = ViewBindings.findChildViewById(rootView, id);
      if (layoutEffectState == null) {
        break missingId;
      }

      // The cast requires the passed view to be the layout's LinearLayout root; another root type
      // throws ClassCastException.
      return new AdapterProfessionalEffectChainBinding((LinearLayout) rootView, effectArrow,
          effectCheckTag, effectName, layoutEffectState);
    }
    // id holds whichever lookup failed last, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
