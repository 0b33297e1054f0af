/*
 * Binds the dialog_canto_snyc_model layout: a LinearLayout root with four TextViews, held as
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind resolves each
 * child by ID and either returns a fully populated instance or throws naming the first ID it could
 * not find.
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

public final class DialogCantoSnycModelBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final TextView tvSubTitle;

   public final TextView tvSyncNoSave;

   public final TextView tvSyncSave;

   public final TextView tvTitle;

   private DialogCantoSnycModelBinding(LinearLayout rootView, TextView tvSubTitle, TextView tvSyncNoSave, TextView tvSyncSave, TextView tvTitle) {
      this.rootView = rootView;
      this.tvSubTitle = tvSubTitle;
      this.tvSyncNoSave = tvSyncNoSave;
      this.tvSyncSave = tvSyncSave;
      this.tvTitle = tvTitle;
   }

   public static DialogCantoSnycModelBinding bind(View rootView) {
      // Lookups run in the order tv_sub_title, tv_sync_no_save, tv_sync_save, tv_title. Because id
      // is reassigned before each one, a missing tv_sync_save leaves id on that value, and the
      // exception below names it.
      int id = R.id.tv_sub_title;
      TextView tvSubTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle != null) {
         id = R.id.tv_sync_no_save;
         TextView tvSyncNoSave = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (tvSyncNoSave != null) {
            id = R.id.tv_sync_save;
            TextView tvSyncSave = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvSyncSave != null) {
               id = R.id.tv_title;
               TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (tvTitle != null) {
                  // The root passed to bind must be a LinearLayout, or this cast throws
                  // ClassCastException.
                  return new DialogCantoSnycModelBinding((LinearLayout)rootView, tvSubTitle, tvSyncNoSave, tvSyncSave, tvTitle);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static DialogCantoSnycModelBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static DialogCantoSnycModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the inflater from attaching, while parent still shapes the root's
      // layout params. When attachToParent is true, the manual addView needs parent to be
      // non-null.
      View root = inflater.inflate(R.layout.dialog_canto_snyc_model, parent, false);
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
