/*
 * Gives typed, non-null access to the ten views of the item_equipment_mic layout. inflate reads
 * the layout resource and passes its root to bind. bind finds nine of the views by ID, one after
 * another. The tenth, ctMic, is not looked up: it is the root view itself. Any lookup that fails
 * stops bind with an exception naming the absent ID, so a returned object always has every field
 * set.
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
import com.syralix.larkc1.c6303.ui.view.HomeBatteryView;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;

public final class ItemEquipmentMicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Type comes from a separate library package; the layout must declare that exact class at this
   * ID, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AudioLevelView audioVolume;

  @NonNull
  public final HomeBatteryView bvBattery;

  /**
   * Not a separate child: bind assigns the root here, so ctMic == rootView.
   */
  @NonNull
  public final ConstraintLayout ctMic;

  @NonNull
  public final ImageView ivMicMute;

  @NonNull
  public final ImageView ivMicStatus;

  @NonNull
  public final LinearLayout llBattery;

  @NonNull
  public final LinearLayout llMicStatus;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvMicName;

  @NonNull
  public final TextView tvModel;

  /**
   * Private; bind is the only caller, and it passes the root twice, once as rootView and once as
   * ctMic.
   */
  private ItemEquipmentMicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioLevelView audioVolume, @NonNull HomeBatteryView bvBattery,
      @NonNull ConstraintLayout ctMic, @NonNull ImageView ivMicMute, @NonNull ImageView ivMicStatus,
      @NonNull LinearLayout llBattery, @NonNull LinearLayout llMicStatus,
      @NonNull TextView tvBattery, @NonNull TextView tvMicName, @NonNull TextView tvModel) {
    this.rootView = rootView;
    this.audioVolume = audioVolume;
    this.bvBattery = bvBattery;
    this.ctMic = ctMic;
    this.ivMicMute = ivMicMute;
    this.ivMicStatus = ivMicStatus;
    this.llBattery = llBattery;
    this.llMicStatus = llMicStatus;
    this.tvBattery = tvBattery;
    this.tvMicName = tvMicName;
    this.tvModel = tvModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEquipmentMicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have nothing to resolve against until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquipmentMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build matching layout parameters; attachToRoot false keeps the
    // returned view the item root.
    View root = inflater.inflate(R.layout.item_equipment_mic, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEquipmentMicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so on a break it names the first missing view. The check
    // order follows the fields alphabetically, which decides which ID is reported when several are
    // absent.
    missingId: {
      id = R.id.audio_volume;
      AudioLevelView audioVolume = ViewBindings.findChildViewById(rootView, id);
      if (audioVolume == null) {
        break missingId;
      }

      id = R.id.bv_battery;
      // A HomeBatteryView under this ID is required; a view of another class there throws
      // ClassCastException rather than taking the missing-ID path.
      HomeBatteryView bvBattery = ViewBindings.findChildViewById(rootView, id);
      if (bvBattery == null) {
        break missingId;
      }

      // The root is reused instead of searched for. That cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout, and this step can never produce the
      // missing-view error.
      ConstraintLayout ctMic = (ConstraintLayout) rootView;

      id = R.id.iv_mic_mute;
      ImageView ivMicMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMicMute == null) {
        break missingId;
      }

      id = R.id.iv_mic_status;
      ImageView ivMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMicStatus == null) {
        break missingId;
      }

      id = R.id.ll_battery;
      LinearLayout llBattery = ViewBindings.findChildViewById(rootView, id);
      if (llBattery == null) {
        break missingId;
      }

      id = R.id.ll_mic_status;
      LinearLayout llMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (llMicStatus == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_mic_name;
      TextView tvMicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMicName == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      return new ItemEquipmentMicBinding((ConstraintLayout) rootView, audioVolume, bvBattery,
          ctMic, ivMicMute, ivMicStatus, llBattery, llMicStatus, tvBattery, tvMicName, tvModel);
    }
    // Builds the error text from the resource name of the ID left in id, e.g. package:id/tv_model.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
