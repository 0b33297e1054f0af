/*
 * Binds the fragment_bel_canto layout, whose ConstraintLayout root holds a gradient background
 * view, two Switches, a RecyclerView, several LinearLayout containers, a toolbar-like
 * ConstraintLayout, and title and description TextViews. The inflate overloads inflate the layout
 * and pass the root to bind. bind resolves sixteen children by ID, one after another, and takes
 * the seventeenth field, cantoPage, straight from the root rather than by lookup. An instance
 * exists only when all sixteen lookups succeed; the first ID that is absent is named in the
 * NullPointerException thrown at the end of bind.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.view.GradientBackgroundView;

public final class FragmentBelCantoBinding implements ViewBinding {
   /**
    * Holds the same object as cantoPage, since bind passes the cast root into both constructor
    * slots.
    */
   private final ConstraintLayout rootView;

   /**
    * This is the project's own view type, so the view with canto_gradient_bg must be a
    * GradientBackgroundView or the cast in bind fails.
    */
   public final GradientBackgroundView cantoGradientBg;

   public final ConstraintLayout cantoPage;

   public final Switch exclusiveSwitch;

   public final ImageView ivCantoHolder;

   public final LinearLayout llBelCanto;

   public final LinearLayout llCantoAddTemplate;

   public final LinearLayout llCantoCustomize;

   public final LinearLayout llCantoEmpty;

   public final LinearLayout llCantoModelList;

   /**
    * Only the RecyclerView reference is stored here; nothing in this class sets its adapter or
    * layout manager.
    */
   public final RecyclerView rlvCantoModel;

   public final ConstraintLayout tbBelCanto;

   public final TextView tvCantoHomeName;

   public final TextView tvExclusiveDesc;

   public final TextView tvExclusiveTitle;

   public final TextView tvOneCantoDesc;

   public final TextView tvOneCantoTitle;

   public final Switch voiceOneCantoSwitch;

   /**
    * The constructor takes the root and cantoPage as separate arguments, but bind supplies the
    * same ConstraintLayout for both.
    */
   private FragmentBelCantoBinding(ConstraintLayout rootView, GradientBackgroundView cantoGradientBg, ConstraintLayout cantoPage, Switch exclusiveSwitch, ImageView ivCantoHolder, LinearLayout llBelCanto, LinearLayout llCantoAddTemplate, LinearLayout llCantoCustomize, LinearLayout llCantoEmpty, LinearLayout llCantoModelList, RecyclerView rlvCantoModel, ConstraintLayout tbBelCanto, TextView tvCantoHomeName, TextView tvExclusiveDesc, TextView tvExclusiveTitle, TextView tvOneCantoDesc, TextView tvOneCantoTitle, Switch voiceOneCantoSwitch) {
      this.rootView = rootView;
      this.cantoGradientBg = cantoGradientBg;
      this.cantoPage = cantoPage;
      this.exclusiveSwitch = exclusiveSwitch;
      this.ivCantoHolder = ivCantoHolder;
      this.llBelCanto = llBelCanto;
      this.llCantoAddTemplate = llCantoAddTemplate;
      this.llCantoCustomize = llCantoCustomize;
      this.llCantoEmpty = llCantoEmpty;
      this.llCantoModelList = llCantoModelList;
      this.rlvCantoModel = rlvCantoModel;
      this.tbBelCanto = tbBelCanto;
      this.tvCantoHomeName = tvCantoHomeName;
      this.tvExclusiveDesc = tvExclusiveDesc;
      this.tvExclusiveTitle = tvExclusiveTitle;
      this.tvOneCantoDesc = tvOneCantoDesc;
      this.tvOneCantoTitle = tvOneCantoTitle;
      this.voiceOneCantoSwitch = voiceOneCantoSwitch;
   }

   public static FragmentBelCantoBinding bind(View rootView) {
      // The sixteen lookups run in the order the fields are declared, from canto_gradient_bg to
      // voice_one_canto_switch. id is reassigned before each lookup, so when one fails, id still
      // holds that ID for the error message.
      int id = R.id.canto_gradient_bg;
      GradientBackgroundView cantoGradientBg = (GradientBackgroundView)ViewBindings.findChildViewById(rootView, id);
      // The root cast for cantoPage sits inside this branch. A missing canto_gradient_bg therefore
      // gives the missing-ID exception, while a found gradient view under a root that is not a
      // ConstraintLayout gives a ClassCastException.
      if (cantoGradientBg != null) {
         // the root layout doubles as the canto page
         ConstraintLayout cantoPage = (ConstraintLayout)rootView;
         // cantoPage needs no null check, because it is the root that was just cast, not the
         // result of a lookup.
         id = R.id.exclusive_switch;
         Switch exclusiveSwitch = (Switch)ViewBindings.findChildViewById(rootView, id);
         if (exclusiveSwitch != null) {
            id = R.id.iv_canto_holder;
            ImageView ivCantoHolder = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivCantoHolder != null) {
               id = R.id.ll_bel_canto;
               LinearLayout llBelCanto = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
               if (llBelCanto != null) {
                  id = R.id.ll_canto_add_template;
                  LinearLayout llCantoAddTemplate = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                  if (llCantoAddTemplate != null) {
                     id = R.id.ll_canto_customize;
                     LinearLayout llCantoCustomize = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                     if (llCantoCustomize != null) {
                        id = R.id.ll_canto_empty;
                        LinearLayout llCantoEmpty = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                        if (llCantoEmpty != null) {
                           id = R.id.ll_canto_model_list;
                           LinearLayout llCantoModelList = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                           if (llCantoModelList != null) {
                              id = R.id.rlv_canto_model;
                              RecyclerView rlvCantoModel = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                              if (rlvCantoModel != null) {
                                 id = R.id.tb_bel_canto;
                                 // tb_bel_canto is cast to ConstraintLayout, the same type as the
                                 // root but a separate child view.
                                 ConstraintLayout tbBelCanto = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                 if (tbBelCanto != null) {
                                    id = R.id.tv_canto_home_name;
                                    TextView tvCantoHomeName = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (tvCantoHomeName != null) {
                                       id = R.id.tv_exclusive_desc;
                                       TextView tvExclusiveDesc = (TextView)ViewBindings.findChildViewById(rootView, id);
                                       if (tvExclusiveDesc != null) {
                                          id = R.id.tv_exclusive_title;
                                          TextView tvExclusiveTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                          if (tvExclusiveTitle != null) {
                                             id = R.id.tv_one_canto_desc;
                                             TextView tvOneCantoDesc = (TextView)ViewBindings.findChildViewById(rootView, id);
                                             if (tvOneCantoDesc != null) {
                                                id = R.id.tv_one_canto_title;
                                                TextView tvOneCantoTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (tvOneCantoTitle != null) {
                                                   id = R.id.voice_one_canto_switch;
                                                   // This is the last of the sixteen lookups. Passing
                                                   // it means every field in the constructor call below
                                                   // is non-null.
                                                   Switch voiceOneCantoSwitch = (Switch)ViewBindings.findChildViewById(rootView, id);
                                                   if (voiceOneCantoSwitch != null) {
                                                      // cantoPage fills both the rootView and cantoPage
                                                      // slots, so getRoot and the cantoPage field return
                                                      // the same view.
                                                      return new FragmentBelCantoBinding(cantoPage, cantoGradientBg, cantoPage, exclusiveSwitch, ivCantoHolder, llBelCanto, llCantoAddTemplate, llCantoCustomize, llCantoEmpty, llCantoModelList, rlvCantoModel, tbBelCanto, tvCantoHomeName, tvExclusiveDesc, tvExclusiveTitle, tvOneCantoDesc, tvOneCantoTitle, voiceOneCantoSwitch);
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // For example, if every lookup through tv_exclusive_title succeeds and tv_one_canto_desc is
      // absent, id still equals R.id.tv_one_canto_desc, and the message carries that ID's resource
      // name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static FragmentBelCantoBinding inflate(LayoutInflater inflater) {
      // With a null parent, the inflater has no container to build layout params for the root, so
      // the root is created without parent-supplied params.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static FragmentBelCantoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Attaching is never left to the inflater. When attachToParent is true, addView below adds
      // the root, and parent must then be non-null.
      View root = inflater.inflate(R.layout.fragment_bel_canto, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
