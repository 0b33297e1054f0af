/*
 * Binds the dialog_professional_reverb_chain layout, a ConstraintLayout that holds spacers, arrow
 * images, dashed lines, labels, a title and a confirm button, and exposes each one as a public
 * final field. inflate builds the tree and passes its root to bind, which looks up every view by
 * ID in a fixed order. bind calls the private constructor only when all of them are found. The
 * first missing ID ends binding with a NullPointerException that names that resource. Callers read
 * views straight from the fields and use getRoot for the top view.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.DashedLineView;

public final class DialogProfessionalReverbChainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each view field points at the view object inside the inflated tree, so changes made through a
   * field show in that tree; Space views draw nothing themselves.
   */
  @NonNull
  public final Space anchorHallHorizontalCenter;

  @NonNull
  public final Space anchorInputDelayStart;

  @NonNull
  public final Space anchorRoomHorizontalCenter;

  @NonNull
  public final Space anchorToBusEnd2;

  /**
   * The arrow images are only looked up and stored; no drawable or visibility is set on them here.
   */
  @NonNull
  public final ImageView arrowToEffectBus;

  @NonNull
  public final ImageView arrowToNotifyDelay;

  @NonNull
  public final ImageView arrowToNotifyHall;

  @NonNull
  public final ImageView arrowToNotifyRoom;

  @NonNull
  public final ImageView arrowToOutput;

  @NonNull
  public final ImageView arrowToTvBus;

  /**
   * No click handling is attached in this class, so any listener has to be set on this field by
   * the caller.
   */
  @NonNull
  public final Button btnConfirm;

  /**
   * DashedLineView comes from the sound ui_component library; the binding stores these references
   * and configures none of them.
   */
  @NonNull
  public final DashedLineView lineInputToTvHall2;

  @NonNull
  public final DashedLineView lineInputToTvRoom1;

  @NonNull
  public final DashedLineView lineInputToTvRoom2;

  @NonNull
  public final DashedLineView lineNotifyDelayToTvBus;

  @NonNull
  public final DashedLineView lineNotifyHallToTvBus;

  @NonNull
  public final DashedLineView lineNotifyRoomToTvBus;

  @NonNull
  public final DashedLineView lineToBusEnd2;

  @NonNull
  public final DashedLineView lineToEffectBus;

  @NonNull
  public final DashedLineView lineToNotifyDelay;

  @NonNull
  public final DashedLineView lineToNotifyHall;

  @NonNull
  public final DashedLineView lineToNotifyRoom;

  @NonNull
  public final DashedLineView lineToOutput;

  @NonNull
  public final DashedLineView lineToTvDelay;

  @NonNull
  public final DashedLineView lineToTvDelay1;

  @NonNull
  public final ImageView notifyEffectBus;

  @NonNull
  public final ImageView notifyEffectDelay;

  @NonNull
  public final ImageView notifyEffectHall;

  @NonNull
  public final ImageView notifyEffectRoom;

  /**
   * title uses the short ID R.id.title, but the lookup only searches under this layout's root, so
   * a view with the same ID elsewhere cannot match.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvEffectBus;

  @NonNull
  public final TextView tvEffectDelay;

  @NonNull
  public final TextView tvEffectHall;

  @NonNull
  public final TextView tvEffectInput;

  @NonNull
  public final TextView tvEffectOutput;

  @NonNull
  public final TextView tvEffectRoom;

  private DialogProfessionalReverbChainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space anchorHallHorizontalCenter, @NonNull Space anchorInputDelayStart,
      @NonNull Space anchorRoomHorizontalCenter, @NonNull Space anchorToBusEnd2,
      @NonNull ImageView arrowToEffectBus, @NonNull ImageView arrowToNotifyDelay,
      @NonNull ImageView arrowToNotifyHall, @NonNull ImageView arrowToNotifyRoom,
      @NonNull ImageView arrowToOutput, @NonNull ImageView arrowToTvBus, @NonNull Button btnConfirm,
      @NonNull DashedLineView lineInputToTvHall2, @NonNull DashedLineView lineInputToTvRoom1,
      @NonNull DashedLineView lineInputToTvRoom2, @NonNull DashedLineView lineNotifyDelayToTvBus,
      @NonNull DashedLineView lineNotifyHallToTvBus,
      @NonNull DashedLineView lineNotifyRoomToTvBus, @NonNull DashedLineView lineToBusEnd2,
      @NonNull DashedLineView lineToEffectBus, @NonNull DashedLineView lineToNotifyDelay,
      @NonNull DashedLineView lineToNotifyHall, @NonNull DashedLineView lineToNotifyRoom,
      @NonNull DashedLineView lineToOutput, @NonNull DashedLineView lineToTvDelay,
      @NonNull DashedLineView lineToTvDelay1, @NonNull ImageView notifyEffectBus,
      @NonNull ImageView notifyEffectDelay, @NonNull ImageView notifyEffectHall,
      @NonNull ImageView notifyEffectRoom, @NonNull TextView title,
      @NonNull TextView tvEffectBus, @NonNull TextView tvEffectDelay,
      @NonNull TextView tvEffectHall, @NonNull TextView tvEffectInput,
      @NonNull TextView tvEffectOutput, @NonNull TextView tvEffectRoom) {
    this.rootView = rootView;
    this.anchorHallHorizontalCenter = anchorHallHorizontalCenter;
    this.anchorInputDelayStart = anchorInputDelayStart;
    this.anchorRoomHorizontalCenter = anchorRoomHorizontalCenter;
    this.anchorToBusEnd2 = anchorToBusEnd2;
    this.arrowToEffectBus = arrowToEffectBus;
    this.arrowToNotifyDelay = arrowToNotifyDelay;
    this.arrowToNotifyHall = arrowToNotifyHall;
    this.arrowToNotifyRoom = arrowToNotifyRoom;
    this.arrowToOutput = arrowToOutput;
    this.arrowToTvBus = arrowToTvBus;
    this.btnConfirm = btnConfirm;
    this.lineInputToTvHall2 = lineInputToTvHall2;
    this.lineInputToTvRoom1 = lineInputToTvRoom1;
    this.lineInputToTvRoom2 = lineInputToTvRoom2;
    this.lineNotifyDelayToTvBus = lineNotifyDelayToTvBus;
    this.lineNotifyHallToTvBus = lineNotifyHallToTvBus;
    this.lineNotifyRoomToTvBus = lineNotifyRoomToTvBus;
    this.lineToBusEnd2 = lineToBusEnd2;
    this.lineToEffectBus = lineToEffectBus;
    this.lineToNotifyDelay = lineToNotifyDelay;
    this.lineToNotifyHall = lineToNotifyHall;
    this.lineToNotifyRoom = lineToNotifyRoom;
    this.lineToOutput = lineToOutput;
    this.lineToTvDelay = lineToTvDelay;
    this.lineToTvDelay1 = lineToTvDelay1;
    this.notifyEffectBus = notifyEffectBus;
    this.notifyEffectDelay = notifyEffectDelay;
    this.notifyEffectHall = notifyEffectHall;
    this.notifyEffectRoom = notifyEffectRoom;
    this.title = title;
    this.tvEffectBus = tvEffectBus;
    this.tvEffectDelay = tvEffectDelay;
    this.tvEffectHall = tvEffectHall;
    this.tvEffectInput = tvEffectInput;
    this.tvEffectOutput = tvEffectOutput;
    this.tvEffectRoom = tvEffectRoom;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout; this is the view to show or add to
   * a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the root has no container layout
   * params until something adds it.
   */
  @NonNull
  public static DialogProfessionalReverbChainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when it is true, addView is called on
   * parent without a check.
   */
  @NonNull
  public static DialogProfessionalReverbChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent; parent still supplies that root's layout params.
    View root = inflater.inflate(R.layout.dialog_professional_reverb_chain, parent, false);
    if (attachToParent) {
      // Adding the root by hand attaches it just as inflate would, while root still points at the
      // layout's top view for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfessionalReverbChainBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value survives the break and
    // identifies the view that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, so when several are missing
    // only the earliest one in this sequence is reported.
    missingId: {
      id = R.id.anchor_hall_horizontal_center;
      // findChildViewById is generic, so a view with this ID but a class other than Space fails
      // with ClassCastException at this assignment and never reaches the missing-ID path.
      Space anchorHallHorizontalCenter = ViewBindings.findChildViewById(rootView, id);
      if (anchorHallHorizontalCenter == null) {
        break missingId;
      }

      id = R.id.anchor_input_delay_start;
      Space anchorInputDelayStart = ViewBindings.findChildViewById(rootView, id);
      if (anchorInputDelayStart == null) {
        break missingId;
      }

      id = R.id.anchor_room_horizontal_center;
      Space anchorRoomHorizontalCenter = ViewBindings.findChildViewById(rootView, id);
      if (anchorRoomHorizontalCenter == null) {
        break missingId;
      }

      id = R.id.anchor_to_bus_end2;
      Space anchorToBusEnd2 = ViewBindings.findChildViewById(rootView, id);
      if (anchorToBusEnd2 == null) {
        break missingId;
      }

      id = R.id.arrow_to_effect_bus;
      ImageView arrowToEffectBus = ViewBindings.findChildViewById(rootView, id);
      if (arrowToEffectBus == null) {
        break missingId;
      }

      id = R.id.arrow_to_notify_delay;
      ImageView arrowToNotifyDelay = ViewBindings.findChildViewById(rootView, id);
      if (arrowToNotifyDelay == null) {
        break missingId;
      }

      id = R.id.arrow_to_notify_hall;
      ImageView arrowToNotifyHall = ViewBindings.findChildViewById(rootView, id);
      if (arrowToNotifyHall == null) {
        break missingId;
      }

      id = R.id.arrow_to_notify_room;
      ImageView arrowToNotifyRoom = ViewBindings.findChildViewById(rootView, id);
      if (arrowToNotifyRoom == null) {
        break missingId;
      }

      id = R.id.arrow_to_output;
      ImageView arrowToOutput = ViewBindings.findChildViewById(rootView, id);
      if (arrowToOutput == null) {
        break missingId;
      }

      id = R.id.arrow_to_tv_bus;
      ImageView arrowToTvBus = ViewBindings.findChildViewById(rootView, id);
      if (arrowToTvBus == null) {
        break missingId;
      }

      // The button is looked up by the type Button, so the view under btn_confirm must be a Button
      // or a subclass of it.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.line_input_to_tv_hall2;
      DashedLineView lineInputToTvHall2 = ViewBindings.findChildViewById(rootView, id);
      if (lineInputToTvHall2 == null) {
        break missingId;
      }

      id = R.id.line_input_to_tv_room1;
      DashedLineView lineInputToTvRoom1 = ViewBindings.findChildViewById(rootView, id);
      if (lineInputToTvRoom1 == null) {
        break missingId;
      }

      id = R.id.line_input_to_tv_room2;
      DashedLineView lineInputToTvRoom2 = ViewBindings.findChildViewById(rootView, id);
      if (lineInputToTvRoom2 == null) {
        break missingId;
      }

      id = R.id.line_notify_delay_to_tv_bus;
      DashedLineView lineNotifyDelayToTvBus = ViewBindings.findChildViewById(rootView, id);
      if (lineNotifyDelayToTvBus == null) {
        break missingId;
      }

      id = R.id.line_notify_hall_to_tv_bus;
      DashedLineView lineNotifyHallToTvBus = ViewBindings.findChildViewById(rootView, id);
      if (lineNotifyHallToTvBus == null) {
        break missingId;
      }

      id = R.id.line_notify_room_to_tv_bus;
      DashedLineView lineNotifyRoomToTvBus = ViewBindings.findChildViewById(rootView, id);
      if (lineNotifyRoomToTvBus == null) {
        break missingId;
      }

      id = R.id.line_to_bus_end2;
      DashedLineView lineToBusEnd2 = ViewBindings.findChildViewById(rootView, id);
      if (lineToBusEnd2 == null) {
        break missingId;
      }

      id = R.id.line_to_effect_bus;
      DashedLineView lineToEffectBus = ViewBindings.findChildViewById(rootView, id);
      if (lineToEffectBus == null) {
        break missingId;
      }

      id = R.id.line_to_notify_delay;
      DashedLineView lineToNotifyDelay = ViewBindings.findChildViewById(rootView, id);
      if (lineToNotifyDelay == null) {
        break missingId;
      }

      id = R.id.line_to_notify_hall;
      DashedLineView lineToNotifyHall = ViewBindings.findChildViewById(rootView, id);
      if (lineToNotifyHall == null) {
        break missingId;
      }

      id = R.id.line_to_notify_room;
      DashedLineView lineToNotifyRoom = ViewBindings.findChildViewById(rootView, id);
      if (lineToNotifyRoom == null) {
        break missingId;
      }

      id = R.id.line_to_output;
      DashedLineView lineToOutput = ViewBindings.findChildViewById(rootView, id);
      if (lineToOutput == null) {
        break missingId;
      }

      id = R.id.line_to_tv_delay;
      DashedLineView lineToTvDelay = ViewBindings.findChildViewById(rootView, id);
      if (lineToTvDelay == null) {
        break missingId;
      }

      id = R.id.line_to_tv_delay1;
      DashedLineView lineToTvDelay1 = ViewBindings.findChildViewById(rootView, id);
      if (lineToTvDelay1 == null) {
        break missingId;
      }

      id = R.id.notify_effect_bus;
      ImageView notifyEffectBus = ViewBindings.findChildViewById(rootView, id);
      if (notifyEffectBus == null) {
        break missingId;
      }

      id = R.id.notify_effect_delay;
      ImageView notifyEffectDelay = ViewBindings.findChildViewById(rootView, id);
      if (notifyEffectDelay == null) {
        break missingId;
      }

      id = R.id.notify_effect_hall;
      ImageView notifyEffectHall = ViewBindings.findChildViewById(rootView, id);
      if (notifyEffectHall == null) {
        break missingId;
      }

      id = R.id.notify_effect_room;
      ImageView notifyEffectRoom = ViewBindings.findChildViewById(rootView, id);
      if (notifyEffectRoom == null) {
        break missingId;
      }

      // title is checked in the same way as the other views; a layout without a view of this ID
      // cannot be bound.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_effect_bus;
      TextView tvEffectBus = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectBus == null) {
        break missingId;
      }

      id = R.id.tv_effect_delay;
      TextView tvEffectDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectDelay == null) {
        break missingId;
      }

      id = R.id.tv_effect_hall;
      TextView tvEffectHall = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectHall == null) {
        break missingId;
      }

      id = R.id.tv_effect_input;
      TextView tvEffectInput = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectInput == null) {
        break missingId;
      }

      id = R.id.tv_effect_output;
      TextView tvEffectOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectOutput == null) {
        break missingId;
      }

      // Example: if only tv_effect_room is absent, every earlier check passes, id equals
      // R.id.tv_effect_room when the break runs, and the message ends with the resource name for
      // id/tv_effect_room.
      id = R.id.tv_effect_room;
      TextView tvEffectRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectRoom == null) {
        break missingId;
      }

      // This point is reached only when every lookup found its view. The cast needs the layout
      // root to be a ConstraintLayout.
      return new DialogProfessionalReverbChainBinding((ConstraintLayout) rootView,
          anchorHallHorizontalCenter, anchorInputDelayStart, anchorRoomHorizontalCenter,
          anchorToBusEnd2, arrowToEffectBus, arrowToNotifyDelay, arrowToNotifyHall, arrowToNotifyRoom,
          arrowToOutput, arrowToTvBus, btnConfirm, lineInputToTvHall2, lineInputToTvRoom1,
          lineInputToTvRoom2, lineNotifyDelayToTvBus, lineNotifyHallToTvBus, lineNotifyRoomToTvBus,
          lineToBusEnd2, lineToEffectBus, lineToNotifyDelay, lineToNotifyHall, lineToNotifyRoom,
          lineToOutput, lineToTvDelay, lineToTvDelay1, notifyEffectBus, notifyEffectDelay,
          notifyEffectHall, notifyEffectRoom, title, tvEffectBus, tvEffectDelay, tvEffectHall,
          tvEffectInput, tvEffectOutput, tvEffectRoom);
    }
    // getResourceName returns the full package:type/entry name, which makes the crash message more
    // readable than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, a tree that lacks any required view fails at once instead of
    // producing a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
