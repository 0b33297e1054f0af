/*
 * Binds the dialog_version_upgrade layout: a LinearLayout root holding a title, a group container
 * and two TextView buttons. inflate produces the root view and hands it to bind. bind resolves the
 * four children by ID in turn and throws naming the first absent one, so a returned instance never
 * has a null field.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class DialogVersionUpgradeBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final TextView btnNegative;

   /**
    * Unlike the two buttons, this field is typed as a LinearLayout, so the view with this ID must
    * be one or the cast in bind fails.
    */
   public final LinearLayout btnOkOrCancelGroup;

   public final TextView btnPositive;

   public final TextView tvDialogTitle;

   private DialogVersionUpgradeBinding(LinearLayout rootView, TextView btnNegative, LinearLayout btnOkOrCancelGroup, TextView btnPositive, TextView tvDialogTitle) {
      this.rootView = rootView;
      this.btnNegative = btnNegative;
      this.btnOkOrCancelGroup = btnOkOrCancelGroup;
      this.btnPositive = btnPositive;
      this.tvDialogTitle = tvDialogTitle;
   }

   public static DialogVersionUpgradeBinding bind(View rootView) {
      // Checks run as btn_negative, btn_ok_or_cancel_group, btn_positive, tv_dialog_title. id
      // always holds the most recent ID tried, which becomes the one reported when a check fails.
      int id = R.id.btn_negative;
      TextView btnNegative = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (btnNegative != null) {
         id = R.id.btn_ok_or_cancel_group;
         LinearLayout btnOkOrCancelGroup = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
         if (btnOkOrCancelGroup != null) {
            id = R.id.btn_positive;
            TextView btnPositive = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (btnPositive != null) {
               id = R.id.tv_dialog_title;
               TextView tvDialogTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (tvDialogTitle != null) {
                  // Casting rootView to LinearLayout requires that type at the layout's root;
                  // otherwise a ClassCastException is thrown instead of the missing-ID message.
                  return new DialogVersionUpgradeBinding((LinearLayout)rootView, btnNegative, btnOkOrCancelGroup, btnPositive, tvDialogTitle);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static DialogVersionUpgradeBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static DialogVersionUpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater never attaches the view itself. Attaching happens through addView below, so
      // attachToParent true with a null parent fails there.
      View root = inflater.inflate(R.layout.dialog_version_upgrade, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
