/*
 * Binds the item_custom_function layout to ten typed fields: containers (a LinearLayout and two
 * ConstraintLayouts), a Switch, a RecyclerView, an ImageView, a plain View divider and three
 * TextViews. The inflate overloads only create the root and delegate to bind. bind resolves each
 * child under that root in field order. It stops at the first missing id with a
 * NullPointerException and otherwise builds the instance through the private constructor.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ItemCustomFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout while the next two containers are ConstraintLayouts; if the layout
   * changes any of these view types, the field type here must change too, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout clBtnView;

  @NonNull
  public final ConstraintLayout clFunctionSetView;

  @NonNull
  public final ConstraintLayout clFunctionView;

  /**
   * Uses the framework android.widget.Switch; a layout element whose class is not a Switch or a
   * subclass of it would fail the typed assignment in bind.
   */
  @NonNull
  public final Switch customFunctionSwitch;

  @NonNull
  public final TextView customFunctionTitle;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView ivFold;

  /**
   * Only the RecyclerView reference is bound; no adapter or layout manager is set here, and it
   * shows no items until callers supply both.
   */
  @NonNull
  public final RecyclerView rvFunctionBtn;

  @NonNull
  public final TextView setCustomFunction;

  @NonNull
  public final TextView tvBtnTitle;

  private ItemCustomFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clBtnView, @NonNull ConstraintLayout clFunctionSetView,
      @NonNull ConstraintLayout clFunctionView, @NonNull Switch customFunctionSwitch,
      @NonNull TextView customFunctionTitle, @NonNull View dividerLine, @NonNull ImageView ivFold,
      @NonNull RecyclerView rvFunctionBtn, @NonNull TextView setCustomFunction,
      @NonNull TextView tvBtnTitle) {
    this.rootView = rootView;
    this.clBtnView = clBtnView;
    this.clFunctionSetView = clFunctionSetView;
    this.clFunctionView = clFunctionView;
    this.customFunctionSwitch = customFunctionSwitch;
    this.customFunctionTitle = customFunctionTitle;
    this.dividerLine = dividerLine;
    this.ivFold = ivFold;
    this.rvFunctionBtn = rvFunctionBtn;
    this.setCustomFunction = setCustomFunction;
    this.tvBtnTitle = tvBtnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the item root; a null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_custom_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomFunctionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ten lookups run in this order; if the three containers are found but custom_function_switch
    // is missing, id holds R.id.custom_function_switch at the break, the remaining six lookups
    // never run, and the exception names that id.
    missingId: {
      id = R.id.cl_btn_view;
      LinearLayout clBtnView = ViewBindings.findChildViewById(rootView, id);
      if (clBtnView == null) {
        break missingId;
      }

      id = R.id.cl_function_set_view;
      ConstraintLayout clFunctionSetView = ViewBindings.findChildViewById(rootView, id);
      if (clFunctionSetView == null) {
        break missingId;
      }

      id = R.id.cl_function_view;
      ConstraintLayout clFunctionView = ViewBindings.findChildViewById(rootView, id);
      if (clFunctionView == null) {
        break missingId;
      }

      id = R.id.custom_function_switch;
      Switch customFunctionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (customFunctionSwitch == null) {
        break missingId;
      }

      id = R.id.custom_function_title;
      TextView customFunctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (customFunctionTitle == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.iv_fold;
      ImageView ivFold = ViewBindings.findChildViewById(rootView, id);
      if (ivFold == null) {
        break missingId;
      }

      id = R.id.rv_function_btn;
      RecyclerView rvFunctionBtn = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctionBtn == null) {
        break missingId;
      }

      id = R.id.set_custom_function;
      TextView setCustomFunction = ViewBindings.findChildViewById(rootView, id);
      if (setCustomFunction == null) {
        break missingId;
      }

      id = R.id.tv_btn_title;
      TextView tvBtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast needs the layout root to be a
      // ConstraintLayout.
      return new ItemCustomFunctionBinding((ConstraintLayout) rootView, clBtnView,
          clFunctionSetView, clFunctionView, customFunctionSwitch, customFunctionTitle, dividerLine,
          ivFold, rvFunctionBtn, setCustomFunction, tvBtnTitle);
    }
    // The message uses the resource name rather than the raw integer, so it identifies the missing
    // view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
