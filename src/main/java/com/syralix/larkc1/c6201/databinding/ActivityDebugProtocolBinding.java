/*
 * Binds the debug protocol screen, whose root is a LinearLayout rather than the ConstraintLayout
 * used by the other screens here. It exposes the title views and back image, a NestedScrollView
 * with a LinearLayout for cards, and a ScrollView with the log text and a clear-log text. inflate
 * builds R.layout.activity_debug_protocol and calls bind, which checks eight ids in declared order
 * and builds the binding only when all are found. These ids are camelCase, so the R.id names match
 * the field names exactly.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ActivityDebugProtocolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clDebugTitle;

  @NonNull
  public final ImageView ivDebugBack;

  @NonNull
  public final LinearLayout llDebugCards;

  /**
   * svDebugCards is the androidx.core NestedScrollView while svDebugLog is the platform
   * ScrollView. The layout must declare each with the matching class, or the typed lookups in bind
   * fail with ClassCastException.
   */
  @NonNull
  public final NestedScrollView svDebugCards;

  @NonNull
  public final ScrollView svDebugLog;

  @NonNull
  public final TextView tvDebugClearLog;

  @NonNull
  public final TextView tvDebugLog;

  @NonNull
  public final TextView tvDebugTitle;

  private ActivityDebugProtocolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clDebugTitle, @NonNull ImageView ivDebugBack,
      @NonNull LinearLayout llDebugCards, @NonNull NestedScrollView svDebugCards,
      @NonNull ScrollView svDebugLog, @NonNull TextView tvDebugClearLog,
      @NonNull TextView tvDebugLog, @NonNull TextView tvDebugTitle) {
    this.rootView = rootView;
    this.clDebugTitle = clDebugTitle;
    this.ivDebugBack = ivDebugBack;
    this.llDebugCards = llDebugCards;
    this.svDebugCards = svDebugCards;
    this.svDebugLog = svDebugLog;
    this.tvDebugClearLog = tvDebugClearLog;
    this.tvDebugLog = tvDebugLog;
    this.tvDebugTitle = tvDebugTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached manually below only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_debug_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugProtocolBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.clDebugTitle;
      LinearLayout clDebugTitle = ViewBindings.findChildViewById(rootView, id);
      if (clDebugTitle == null) {
        break missingId;
      }

      id = R.id.ivDebugBack;
      ImageView ivDebugBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDebugBack == null) {
        break missingId;
      }

      id = R.id.llDebugCards;
      LinearLayout llDebugCards = ViewBindings.findChildViewById(rootView, id);
      if (llDebugCards == null) {
        break missingId;
      }

      id = R.id.svDebugCards;
      NestedScrollView svDebugCards = ViewBindings.findChildViewById(rootView, id);
      if (svDebugCards == null) {
        break missingId;
      }

      id = R.id.svDebugLog;
      ScrollView svDebugLog = ViewBindings.findChildViewById(rootView, id);
      if (svDebugLog == null) {
        break missingId;
      }

      id = R.id.tvDebugClearLog;
      TextView tvDebugClearLog = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugClearLog == null) {
        break missingId;
      }

      id = R.id.tvDebugLog;
      TextView tvDebugLog = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugLog == null) {
        break missingId;
      }

      id = R.id.tvDebugTitle;
      TextView tvDebugTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; a root of another type
      // throws ClassCastException even when all eight children were found.
      return new ActivityDebugProtocolBinding((LinearLayout) rootView, clDebugTitle, ivDebugBack,
          llDebugCards, svDebugCards, svDebugLog, tvDebugClearLog, tvDebugLog, tvDebugTitle);
    }
    // The message pairs the fixed prefix with the resource name of whichever of the eight lookups
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
