/*
 * Gives typed access to the preset tab host layout: a FrameLayout for sub-content, the
 * llGoPresetLibrary row, and two TextView tabs. Callers inflate through either overload or call
 * bind on an existing root. bind resolves the four children in order and throws for the first one
 * missing. This layout has no includes, so no nested bindings are built.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

/**
 * {@link ViewBinding} for {@code R.layout.fragment_preset_tab_host}.
 */
public final class FragmentPresetTabHostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerSubContent;

  @NonNull
  public final LinearLayout llGoPresetLibrary;

  @NonNull
  public final TextView tabCommonPreset;

  @NonNull
  public final TextView tabMyPreset;

  /**
   * Only bind calls this, after all four lookups succeeded.
   */
  private FragmentPresetTabHostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerSubContent, @NonNull LinearLayout llGoPresetLibrary,
      @NonNull TextView tabCommonPreset, @NonNull TextView tabMyPreset) {
    this.rootView = rootView;
    this.containerSubContent = containerSubContent;
    this.llGoPresetLibrary = llGoPresetLibrary;
    this.tabCommonPreset = tabCommonPreset;
    this.tabMyPreset = tabMyPreset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetTabHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetTabHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root itself is returned; the parent, if any, supplies its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_preset_tab_host, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetTabHostBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each id is stored before its lookup, so a break leaves the id of the first missing child; if
    // tab_common_preset and tab_my_preset are both missing, only tab_common_preset is named.
    missingId: {
      id = R.id.container_sub_content;
      FrameLayout containerSubContent = ViewBindings.findChildViewById(rootView, id);
      if (containerSubContent == null) {
        break missingId;
      }

      id = R.id.ll_go_preset_library;
      LinearLayout llGoPresetLibrary = ViewBindings.findChildViewById(rootView, id);
      if (llGoPresetLibrary == null) {
        break missingId;
      }

      id = R.id.tab_common_preset;
      TextView tabCommonPreset = ViewBindings.findChildViewById(rootView, id);
      if (tabCommonPreset == null) {
        break missingId;
      }

      id = R.id.tab_my_preset;
      TextView tabMyPreset = ViewBindings.findChildViewById(rootView, id);
      if (tabMyPreset == null) {
        break missingId;
      }

      return new FragmentPresetTabHostBinding((LinearLayout) rootView, containerSubContent,
          llGoPresetLibrary, tabCommonPreset, tabMyPreset);
    }
    // Reached only via a break; the message carries the resource name, not the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
