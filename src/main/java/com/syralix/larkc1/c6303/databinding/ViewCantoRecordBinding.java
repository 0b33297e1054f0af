/*
 * Binds the views of the view_canto_record layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up eleven required child views by id and fails on the first one that is absent, in
 * lookup order; otherwise it passes them with the root to the private constructor. The root itself
 * also serves as clAll, so getRoot and clAll return the same ConstraintLayout. Fields are final
 * and set once, so a binding reflects a single inflated tree for its whole life.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.canto.view.CircleProgressBar;

/**
 * Holds one field per required view. All of them are non-null once bind returns, since bind throws
 * rather than build a binding with a missing view.
 */
public final class ViewCantoRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind takes it from the cast of the root, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clAll;

  @NonNull
  public final ConstraintLayout clCreateCantoStart;

  @NonNull
  public final ImageView ivCreateCantoBack;

  @NonNull
  public final ImageView ivVoiceprintLoading;

  @NonNull
  public final LinearLayout llCantoRecordStart;

  @NonNull
  public final LinearLayout llCantoRecordStop;

  @NonNull
  public final LinearLayout llCreateCantoTitle;

  @NonNull
  public final CircleProgressBar pbCreateCantoStop;

  @NonNull
  public final TextView tvCantoDesc;

  @NonNull
  public final TextView tvCantoStartTitle;

  @NonNull
  public final TextView tvCreateCantoStop;

  @NonNull
  public final TextView tvCreateCantoStopStart;

  private ViewCantoRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAll,
      @NonNull ConstraintLayout clCreateCantoStart, @NonNull ImageView ivCreateCantoBack,
      @NonNull ImageView ivVoiceprintLoading, @NonNull LinearLayout llCantoRecordStart,
      @NonNull LinearLayout llCantoRecordStop, @NonNull LinearLayout llCreateCantoTitle,
      @NonNull CircleProgressBar pbCreateCantoStop, @NonNull TextView tvCantoDesc,
      @NonNull TextView tvCantoStartTitle, @NonNull TextView tvCreateCantoStop,
      @NonNull TextView tvCreateCantoStopStart) {
    this.rootView = rootView;
    this.clAll = clAll;
    this.clCreateCantoStart = clCreateCantoStart;
    this.ivCreateCantoBack = ivCreateCantoBack;
    this.ivVoiceprintLoading = ivVoiceprintLoading;
    this.llCantoRecordStart = llCantoRecordStart;
    this.llCantoRecordStop = llCantoRecordStop;
    this.llCreateCantoTitle = llCreateCantoTitle;
    this.pbCreateCantoStop = pbCreateCantoStop;
    this.tvCantoDesc = tvCantoDesc;
    this.tvCantoStartTitle = tvCantoStartTitle;
    this.tvCreateCantoStop = tvCreateCantoStop;
    this.tvCreateCantoStopStart = tvCreateCantoStopStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCantoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root's layout_ attributes have no parent to resolve against, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCantoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but always false for attach, then adds the view by hand, so
    // that bind receives the inflated root rather than parent. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_canto_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCantoRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, and the code after the block turns it into the error. Lookups run in this fixed
    // order, so when several views are missing only the first is reported.
    missingId: {
      // Casts the root itself, which throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout clAll = (ConstraintLayout) rootView;
      id = R.id.cl_create_canto_start;
      ConstraintLayout clCreateCantoStart = ViewBindings.findChildViewById(rootView, id);
      if (clCreateCantoStart == null) {
        break missingId;
      }

      id = R.id.iv_create_canto_back;
      ImageView ivCreateCantoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateCantoBack == null) {
        break missingId;
      }

      id = R.id.iv_voiceprint_loading;
      ImageView ivVoiceprintLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceprintLoading == null) {
        break missingId;
      }

      id = R.id.ll_canto_record_start;
      LinearLayout llCantoRecordStart = ViewBindings.findChildViewById(rootView, id);
      if (llCantoRecordStart == null) {
        break missingId;
      }

      id = R.id.ll_canto_record_stop;
      LinearLayout llCantoRecordStop = ViewBindings.findChildViewById(rootView, id);
      if (llCantoRecordStop == null) {
        break missingId;
      }

      id = R.id.ll_create_canto_title;
      LinearLayout llCreateCantoTitle = ViewBindings.findChildViewById(rootView, id);
      if (llCreateCantoTitle == null) {
        break missingId;
      }

      id = R.id.pb_create_canto_stop;
      CircleProgressBar pbCreateCantoStop = ViewBindings.findChildViewById(rootView, id);
      if (pbCreateCantoStop == null) {
        break missingId;
      }

      id = R.id.tv_canto_desc;
      TextView tvCantoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCantoDesc == null) {
        break missingId;
      }

      id = R.id.tv_canto_start_title;
      TextView tvCantoStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCantoStartTitle == null) {
        break missingId;
      }

      id = R.id.tv_create_canto_stop;
      TextView tvCreateCantoStop = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateCantoStop == null) {
        break missingId;
      }

      id = R.id.tv_create_canto_stop_start;
      TextView tvCreateCantoStopStart = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateCantoStopStart == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ViewCantoRecordBinding((ConstraintLayout) rootView, clAll, clCreateCantoStart,
          ivCreateCantoBack, ivVoiceprintLoading, llCantoRecordStart, llCantoRecordStop,
          llCreateCantoTitle, pbCreateCantoStop, tvCantoDesc, tvCantoStartTitle, tvCreateCantoStop,
          tvCreateCantoStopStart);
    }
    // Resolves the failed numeric id to its full resource name. For example, a missing
    // tv_canto_desc yields a message that names that id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
