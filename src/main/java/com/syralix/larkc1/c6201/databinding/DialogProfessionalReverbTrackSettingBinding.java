/*
 * Binds a track setting dialog layout. It holds cancel and confirm buttons and, for each of three
 * tracks named inst, vocal1 and vocal2, a state icon, a row layout and a name label. inflate turns
 * the layout into views and hands the root to bind. bind resolves all eleven child views in
 * declaration order and returns a binding only when every one is found, so code holding an
 * instance may use any field without null checks.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class DialogProfessionalReverbTrackSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView icInstState;

  @NonNull
  public final ImageView icVocal1State;

  @NonNull
  public final ImageView icVocal2State;

  /**
   * Each track has one field in each of three groups: layoutTrack*, ic*State and tv*Name.
   */
  @NonNull
  public final LinearLayout layoutTrackInst;

  @NonNull
  public final LinearLayout layoutTrackVocal1;

  @NonNull
  public final LinearLayout layoutTrackVocal2;

  @NonNull
  public final TextView tvInstName;

  @NonNull
  public final TextView tvVocal1Name;

  @NonNull
  public final TextView tvVocal2Name;

  private DialogProfessionalReverbTrackSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull ImageView icInstState,
      @NonNull ImageView icVocal1State, @NonNull ImageView icVocal2State,
      @NonNull LinearLayout layoutTrackInst, @NonNull LinearLayout layoutTrackVocal1,
      @NonNull LinearLayout layoutTrackVocal2, @NonNull TextView tvInstName,
      @NonNull TextView tvVocal1Name, @NonNull TextView tvVocal2Name) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.icInstState = icInstState;
    this.icVocal1State = icVocal1State;
    this.icVocal2State = icVocal2State;
    this.layoutTrackInst = layoutTrackInst;
    this.layoutTrackVocal1 = layoutTrackVocal1;
    this.layoutTrackVocal2 = layoutTrackVocal2;
    this.tvInstName = tvInstName;
    this.tvVocal1Name = tvVocal1Name;
    this.tvVocal2Name = tvVocal2Name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfessionalReverbTrackSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalReverbTrackSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the returned view is the layout root even when a parent
    // is given. The optional addView below does the attaching, and a null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_professional_reverb_track_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind also works on a view tree inflated elsewhere, as long as it has a LinearLayout root and
   * all eleven ids below it.
   */
  @NonNull
  public static DialogProfessionalReverbTrackSettingBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path, with id still set to the failed lookup.
    missingId: {
      // R.id values are shared across the app, so btn_cancel here is the same integer as in other
      // bindings that use that name. The search is still limited to this rootView.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ic_inst_state;
      ImageView icInstState = ViewBindings.findChildViewById(rootView, id);
      if (icInstState == null) {
        break missingId;
      }

      id = R.id.ic_vocal1_state;
      ImageView icVocal1State = ViewBindings.findChildViewById(rootView, id);
      if (icVocal1State == null) {
        break missingId;
      }

      id = R.id.ic_vocal2_state;
      ImageView icVocal2State = ViewBindings.findChildViewById(rootView, id);
      if (icVocal2State == null) {
        break missingId;
      }

      id = R.id.layout_track_inst;
      LinearLayout layoutTrackInst = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrackInst == null) {
        break missingId;
      }

      id = R.id.layout_track_vocal1;
      LinearLayout layoutTrackVocal1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrackVocal1 == null) {
        break missingId;
      }

      id = R.id.layout_track_vocal2;
      LinearLayout layoutTrackVocal2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrackVocal2 == null) {
        break missingId;
      }

      id = R.id.tv_inst_name;
      TextView tvInstName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstName == null) {
        break missingId;
      }

      id = R.id.tv_vocal1_name;
      TextView tvVocal1Name = ViewBindings.findChildViewById(rootView, id);
      if (tvVocal1Name == null) {
        break missingId;
      }

      id = R.id.tv_vocal2_name;
      TextView tvVocal2Name = ViewBindings.findChildViewById(rootView, id);
      if (tvVocal2Name == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups returned non-null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new DialogProfessionalReverbTrackSettingBinding((LinearLayout) rootView, btnCancel,
          btnConfirm, icInstState, icVocal1State, icVocal2State, layoutTrackInst, layoutTrackVocal1,
          layoutTrackVocal2, tvInstName, tvVocal1Name, tvVocal2Name);
    }
    // getResourceName maps the int id back to its package:id/name string. For example, a missing
    // tv_vocal2_name puts that id's name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
