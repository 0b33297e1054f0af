/*
 * Binds the dialog_wireless_moitoring_switch layout: a LinearLayout root with a title, content and
 * description text, an image, and a container with two TextView buttons. Both inflate overloads
 * end in bind. bind resolves all seven children by ID in a fixed order and returns an instance
 * only when every one is found. Otherwise it throws with the resource name of the first missing
 * ID.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class DialogWirelessMoitoringSwitchBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final TextView btnNegative;

   /**
    * The button container is looked up as a LinearLayout, while the buttons are TextViews. The
    * layout types must match these casts for bind to succeed.
    */
   public final LinearLayout btnOkOrCancelGroup;

   public final TextView btnPositive;

   public final ImageView ivImage;

   public final TextView tvDesc;

   public final TextView tvDialogContent;

   public final TextView tvDialogTitle;

   private DialogWirelessMoitoringSwitchBinding(LinearLayout rootView, TextView btnNegative, LinearLayout btnOkOrCancelGroup, TextView btnPositive, ImageView ivImage, TextView tvDesc, TextView tvDialogContent, TextView tvDialogTitle) {
      this.rootView = rootView;
      this.btnNegative = btnNegative;
      this.btnOkOrCancelGroup = btnOkOrCancelGroup;
      this.btnPositive = btnPositive;
      this.ivImage = ivImage;
      this.tvDesc = tvDesc;
      this.tvDialogContent = tvDialogContent;
      this.tvDialogTitle = tvDialogTitle;
   }

   public static DialogWirelessMoitoringSwitchBinding bind(View rootView) {
      // Lookups run as btn_negative, btn_ok_or_cancel_group, btn_positive, iv_image, tv_desc,
      // tv_dialog_content, tv_dialog_title. For example, if the first four resolve and tv_desc is
      // missing, id is left on tv_desc and the message below names it.
      int id = R.id.btn_negative;
      TextView btnNegative = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (btnNegative != null) {
         id = R.id.btn_ok_or_cancel_group;
         LinearLayout btnOkOrCancelGroup = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
         if (btnOkOrCancelGroup != null) {
            id = R.id.btn_positive;
            TextView btnPositive = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (btnPositive != null) {
               id = R.id.iv_image;
               ImageView ivImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
               if (ivImage != null) {
                  id = R.id.tv_desc;
                  TextView tvDesc = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (tvDesc != null) {
                     id = R.id.tv_dialog_content;
                     TextView tvDialogContent = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (tvDialogContent != null) {
                        id = R.id.tv_dialog_title;
                        TextView tvDialogTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (tvDialogTitle != null) {
                           // The root must be a LinearLayout for this cast. Reaching this line
                           // means all seven children were found, so none of the fields stored is
                           // null.
                           return new DialogWirelessMoitoringSwitchBinding((LinearLayout)rootView, btnNegative, btnOkOrCancelGroup, btnPositive, ivImage, tvDesc, tvDialogContent, tvDialogTitle);
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some lookup returned null. getResourceName turns the numeric id into its
      // readable name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static DialogWirelessMoitoringSwitchBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static DialogWirelessMoitoringSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflation always passes false for attaching, so parent only provides layout params. A true
      // attachToParent needs a non-null parent for the addView below.
      View root = inflater.inflate(R.layout.dialog_wireless_moitoring_switch, parent, false);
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
