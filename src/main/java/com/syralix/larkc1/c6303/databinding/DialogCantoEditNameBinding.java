/*
 * Wraps the dialog_canto_edit_name layout: it keeps the root LinearLayout and six child views as
 * fields, so callers reach them without repeated lookups. Both inflate overloads lead to bind.
 * bind looks up every child by ID in a fixed order and builds an instance only when all six are
 * found. If any is absent, it throws with the name of the first missing ID.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class DialogCantoEditNameBinding implements ViewBinding {
   private final LinearLayout rootView;

   /**
    * Each public view field is non-null once an instance exists, because bind returns only after
    * every lookup has succeeded.
    */
   public final EditText etInput;

   public final ImageView ivDeleteText;

   public final TextView tvEditNameConfirm;

   public final TextView tvEditNameDismiss;

   public final TextView tvSubTitle;

   public final TextView tvTitle;

   private DialogCantoEditNameBinding(LinearLayout rootView, EditText etInput, ImageView ivDeleteText, TextView tvEditNameConfirm, TextView tvEditNameDismiss, TextView tvSubTitle, TextView tvTitle) {
      this.rootView = rootView;
      this.etInput = etInput;
      this.ivDeleteText = ivDeleteText;
      this.tvEditNameConfirm = tvEditNameConfirm;
      this.tvEditNameDismiss = tvEditNameDismiss;
      this.tvSubTitle = tvSubTitle;
      this.tvTitle = tvTitle;
   }

   public static DialogCantoEditNameBinding bind(View rootView) {
      // id is overwritten before each lookup, so when a check fails it still holds the ID that was
      // just missing. For example, if et_input and iv_delete_text resolve but tv_edit_name_confirm
      // does not, the code falls through and reports tv_edit_name_confirm.
      int id = R.id.et_input;
      EditText etInput = (EditText)ViewBindings.findChildViewById(rootView, id);
      if (etInput != null) {
         id = R.id.iv_delete_text;
         ImageView ivDeleteText = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (ivDeleteText != null) {
            id = R.id.tv_edit_name_confirm;
            TextView tvEditNameConfirm = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvEditNameConfirm != null) {
               id = R.id.tv_edit_name_dismiss;
               TextView tvEditNameDismiss = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (tvEditNameDismiss != null) {
                  id = R.id.tv_sub_title;
                  TextView tvSubTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (tvSubTitle != null) {
                     id = R.id.tv_title;
                     TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (tvTitle != null) {
                        // The cast requires the layout's root to be a LinearLayout; any other root
                        // type throws ClassCastException here.
                        return new DialogCantoEditNameBinding((LinearLayout)rootView, etInput, ivDeleteText, tvEditNameConfirm, tvEditNameDismiss, tvSubTitle, tvTitle);
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric ID into its readable resource name for the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static DialogCantoEditNameBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static DialogCantoEditNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater is always told not to attach, so parent only supplies layout params. The view
      // is added by hand below, which requires a non-null parent when attachToParent is true.
      View root = inflater.inflate(R.layout.dialog_canto_edit_name, parent, false);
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
