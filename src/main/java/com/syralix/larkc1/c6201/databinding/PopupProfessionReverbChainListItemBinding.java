/*
 * Holds the views of one reverb-chain list row: a LinearLayout root with an HlSwitchMaterial, an
 * arrow image and a name label. Either inflate overload creates the row and passes it to bind.
 * bind looks the three children up by id in a fixed order, stops at the first one not found and
 * throws with its resource name. Otherwise it creates the binding through the private constructor,
 * and all fields then stay fixed.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.HlSwitchMaterial;

public final class PopupProfessionReverbChainListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as HlSwitchMaterial, so the view with id common_switch must be that class or a subclass,
   * or the assignment from the lookup fails with ClassCastException.
   */
  @NonNull
  public final HlSwitchMaterial commonSwitch;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final TextView tvName;

  private PopupProfessionReverbChainListItemBinding(@NonNull LinearLayout rootView,
      @NonNull HlSwitchMaterial commonSwitch, @NonNull ImageView iconArrow,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.commonSwitch = commonSwitch;
    this.iconArrow = iconArrow;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupProfessionReverbChainListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupProfessionReverbChainListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_profession_reverb_chain_list_item, parent, false);
    // parent must be non-null here; the one-argument inflate never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupProfessionReverbChainListItemBinding bind(@NonNull View rootView) {
    // A missing view is reported by the id that was looked up last.
    int id;
    // Order matters only for the error: common_switch is checked first, then icon_arrow, then
    // tv_name, and the first absent one is reported.
    missingId: {
      id = R.id.common_switch;
      HlSwitchMaterial commonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commonSwitch == null) {
        break missingId;
      }

      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new PopupProfessionReverbChainListItemBinding((LinearLayout) rootView, commonSwitch,
          iconArrow, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so that the @NonNull result of bind never becomes null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
