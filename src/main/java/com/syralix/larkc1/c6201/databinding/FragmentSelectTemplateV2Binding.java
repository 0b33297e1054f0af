/*
 * Holds typed references to the views of the fragment_select_template_v2 layout, so callers don't
 * repeat id lookups. An instance comes either from inflate, which builds the layout and hands its
 * root to bind, or from bind called directly on a root that is already inflated. bind looks up all
 * thirty-six required child views by id and stops at the first one that is absent, throwing with
 * that id's resource name. Only when every lookup succeeds does it pass them all, with the root
 * cast to ConstraintLayout, to the private constructor. After that the instance never changes,
 * since every field is final and set once.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

/**
 * Every public field is non-null on any instance, because bind refuses to build one if even a
 * single lookup fails.
 */
public final class FragmentSelectTemplateV2Binding implements ViewBinding {
  /**
   * The inflated layout root is kept private and exposed only through getRoot, so the caller
   * attaches or displays the layout through that view rather than through any child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final ConstraintLayout ctSceneChat;

  @NonNull
  public final ConstraintLayout ctSceneInstrument;

  @NonNull
  public final ConstraintLayout ctSceneKaraoke;

  @NonNull
  public final ConstraintLayout ctScenes;

  @NonNull
  public final ConstraintLayout ctVoiceCard;

  @NonNull
  public final LinearLayout ctVoiceFemale;

  @NonNull
  public final LinearLayout ctVoiceMale;

  /**
   * flSceneChat and its two scene siblings are typed ConstraintLayout, while flVoiceFemale and
   * flVoiceMale are FrameLayout, so code that handles the fl fields together has to go through a
   * shared supertype such as ViewGroup.
   */
  @NonNull
  public final ConstraintLayout flSceneChat;

  @NonNull
  public final ConstraintLayout flSceneInstrument;

  @NonNull
  public final ConstraintLayout flSceneKaraoke;

  @NonNull
  public final FrameLayout flVoiceFemale;

  @NonNull
  public final FrameLayout flVoiceMale;

  @NonNull
  public final ImageView ivSceneChat;

  @NonNull
  public final ImageView ivSceneInstrument;

  @NonNull
  public final ImageView ivSceneKaraoke;

  @NonNull
  public final ImageView ivVoiceFemale;

  @NonNull
  public final ImageView ivVoiceMale;

  /**
   * The radio fields are typed as plain View, so only View methods are available on them without a
   * cast at the call site.
   */
  @NonNull
  public final View radioSceneChat;

  @NonNull
  public final View radioSceneInstrument;

  @NonNull
  public final View radioSceneKaraoke;

  @NonNull
  public final View radioVoiceFemale;

  @NonNull
  public final View radioVoiceMale;

  @NonNull
  public final ScrollView scSelectTemplate;

  @NonNull
  public final TextView tvSceneChat;

  @NonNull
  public final TextView tvSceneInstrument;

  @NonNull
  public final TextView tvSceneKaraoke;

  @NonNull
  public final TextView tvSceneTitle;

  @NonNull
  public final TextView tvVoiceFemale;

  @NonNull
  public final TextView tvVoiceMale;

  @NonNull
  public final TextView tvVoiceTitle;

  /**
   * Like the radio fields, the fade and scrim fields are plain View references, and bind accepts
   * any widget class that carries their ids.
   */
  @NonNull
  public final View vBottomFade;

  @NonNull
  public final View vScrimChat;

  @NonNull
  public final View vScrimInstrument;

  @NonNull
  public final View vScrimKaraoke;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor itself only stores references and checks nothing.
   */
  private FragmentSelectTemplateV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnComplete, @NonNull ConstraintLayout contentArea,
      @NonNull ConstraintLayout ctSceneChat, @NonNull ConstraintLayout ctSceneInstrument,
      @NonNull ConstraintLayout ctSceneKaraoke, @NonNull ConstraintLayout ctScenes,
      @NonNull ConstraintLayout ctVoiceCard, @NonNull LinearLayout ctVoiceFemale,
      @NonNull LinearLayout ctVoiceMale, @NonNull ConstraintLayout flSceneChat,
      @NonNull ConstraintLayout flSceneInstrument, @NonNull ConstraintLayout flSceneKaraoke,
      @NonNull FrameLayout flVoiceFemale, @NonNull FrameLayout flVoiceMale,
      @NonNull ImageView ivSceneChat, @NonNull ImageView ivSceneInstrument,
      @NonNull ImageView ivSceneKaraoke, @NonNull ImageView ivVoiceFemale,
      @NonNull ImageView ivVoiceMale, @NonNull View radioSceneChat,
      @NonNull View radioSceneInstrument, @NonNull View radioSceneKaraoke,
      @NonNull View radioVoiceFemale, @NonNull View radioVoiceMale,
      @NonNull ScrollView scSelectTemplate, @NonNull TextView tvSceneChat,
      @NonNull TextView tvSceneInstrument, @NonNull TextView tvSceneKaraoke,
      @NonNull TextView tvSceneTitle, @NonNull TextView tvVoiceFemale,
      @NonNull TextView tvVoiceMale, @NonNull TextView tvVoiceTitle, @NonNull View vBottomFade,
      @NonNull View vScrimChat, @NonNull View vScrimInstrument, @NonNull View vScrimKaraoke) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.contentArea = contentArea;
    this.ctSceneChat = ctSceneChat;
    this.ctSceneInstrument = ctSceneInstrument;
    this.ctSceneKaraoke = ctSceneKaraoke;
    this.ctScenes = ctScenes;
    this.ctVoiceCard = ctVoiceCard;
    this.ctVoiceFemale = ctVoiceFemale;
    this.ctVoiceMale = ctVoiceMale;
    this.flSceneChat = flSceneChat;
    this.flSceneInstrument = flSceneInstrument;
    this.flSceneKaraoke = flSceneKaraoke;
    this.flVoiceFemale = flVoiceFemale;
    this.flVoiceMale = flVoiceMale;
    this.ivSceneChat = ivSceneChat;
    this.ivSceneInstrument = ivSceneInstrument;
    this.ivSceneKaraoke = ivSceneKaraoke;
    this.ivVoiceFemale = ivVoiceFemale;
    this.ivVoiceMale = ivVoiceMale;
    this.radioSceneChat = radioSceneChat;
    this.radioSceneInstrument = radioSceneInstrument;
    this.radioSceneKaraoke = radioSceneKaraoke;
    this.radioVoiceFemale = radioVoiceFemale;
    this.radioVoiceMale = radioVoiceMale;
    this.scSelectTemplate = scSelectTemplate;
    this.tvSceneChat = tvSceneChat;
    this.tvSceneInstrument = tvSceneInstrument;
    this.tvSceneKaraoke = tvSceneKaraoke;
    this.tvSceneTitle = tvSceneTitle;
    this.tvVoiceFemale = tvVoiceFemale;
    this.tvVoiceMale = tvVoiceMale;
    this.tvVoiceTitle = tvVoiceTitle;
    this.vBottomFade = vBottomFade;
    this.vScrimChat = vScrimChat;
    this.vScrimInstrument = vScrimInstrument;
    this.vScrimKaraoke = vScrimKaraoke;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call, which is the view a fragment hands back from
    // onCreateView.
    return rootView;
  }

  @NonNull
  public static FragmentSelectTemplateV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; use the
    // three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectTemplateV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params, but false is always passed so the
    // inflater does not attach. An attaching inflate call would return the parent instead of the
    // layout root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.fragment_select_template_v2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if an id is missing the view has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentSelectTemplateV2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and can be named in the exception.
    int id;
    // Each lookup breaks out of this block on null, so control reaches the return only when all
    // thirty-six views exist. The lookups run in field order, and only the first missing one is
    // reported. For example, if both ct_scenes and tv_voice_title are absent, the block exits at
    // ct_scenes and the message names only that id.
    missingId: {
      id = R.id.btn_complete;
      // The generic result of findChildViewById is inferred from the assigned type. A view that
      // has this id but a different class therefore fails here with a ClassCastException, not with
      // the missing-id message.
      Button btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.content_area;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.ct_scene_chat;
      ConstraintLayout ctSceneChat = ViewBindings.findChildViewById(rootView, id);
      if (ctSceneChat == null) {
        break missingId;
      }

      id = R.id.ct_scene_instrument;
      ConstraintLayout ctSceneInstrument = ViewBindings.findChildViewById(rootView, id);
      if (ctSceneInstrument == null) {
        break missingId;
      }

      id = R.id.ct_scene_karaoke;
      ConstraintLayout ctSceneKaraoke = ViewBindings.findChildViewById(rootView, id);
      if (ctSceneKaraoke == null) {
        break missingId;
      }

      id = R.id.ct_scenes;
      ConstraintLayout ctScenes = ViewBindings.findChildViewById(rootView, id);
      if (ctScenes == null) {
        break missingId;
      }

      id = R.id.ct_voice_card;
      ConstraintLayout ctVoiceCard = ViewBindings.findChildViewById(rootView, id);
      if (ctVoiceCard == null) {
        break missingId;
      }

      id = R.id.ct_voice_female;
      LinearLayout ctVoiceFemale = ViewBindings.findChildViewById(rootView, id);
      if (ctVoiceFemale == null) {
        break missingId;
      }

      id = R.id.ct_voice_male;
      LinearLayout ctVoiceMale = ViewBindings.findChildViewById(rootView, id);
      if (ctVoiceMale == null) {
        break missingId;
      }

      id = R.id.fl_scene_chat;
      ConstraintLayout flSceneChat = ViewBindings.findChildViewById(rootView, id);
      if (flSceneChat == null) {
        break missingId;
      }

      id = R.id.fl_scene_instrument;
      ConstraintLayout flSceneInstrument = ViewBindings.findChildViewById(rootView, id);
      if (flSceneInstrument == null) {
        break missingId;
      }

      id = R.id.fl_scene_karaoke;
      ConstraintLayout flSceneKaraoke = ViewBindings.findChildViewById(rootView, id);
      if (flSceneKaraoke == null) {
        break missingId;
      }

      id = R.id.fl_voice_female;
      FrameLayout flVoiceFemale = ViewBindings.findChildViewById(rootView, id);
      if (flVoiceFemale == null) {
        break missingId;
      }

      id = R.id.fl_voice_male;
      FrameLayout flVoiceMale = ViewBindings.findChildViewById(rootView, id);
      if (flVoiceMale == null) {
        break missingId;
      }

      id = R.id.iv_scene_chat;
      ImageView ivSceneChat = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneChat == null) {
        break missingId;
      }

      id = R.id.iv_scene_instrument;
      ImageView ivSceneInstrument = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneInstrument == null) {
        break missingId;
      }

      id = R.id.iv_scene_karaoke;
      ImageView ivSceneKaraoke = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneKaraoke == null) {
        break missingId;
      }

      id = R.id.iv_voice_female;
      ImageView ivVoiceFemale = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceFemale == null) {
        break missingId;
      }

      id = R.id.iv_voice_male;
      ImageView ivVoiceMale = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceMale == null) {
        break missingId;
      }

      // Because the result is assigned to View, any widget class with this id passes this check.
      id = R.id.radio_scene_chat;
      View radioSceneChat = ViewBindings.findChildViewById(rootView, id);
      if (radioSceneChat == null) {
        break missingId;
      }

      id = R.id.radio_scene_instrument;
      View radioSceneInstrument = ViewBindings.findChildViewById(rootView, id);
      if (radioSceneInstrument == null) {
        break missingId;
      }

      id = R.id.radio_scene_karaoke;
      View radioSceneKaraoke = ViewBindings.findChildViewById(rootView, id);
      if (radioSceneKaraoke == null) {
        break missingId;
      }

      id = R.id.radio_voice_female;
      View radioVoiceFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioVoiceFemale == null) {
        break missingId;
      }

      id = R.id.radio_voice_male;
      View radioVoiceMale = ViewBindings.findChildViewById(rootView, id);
      if (radioVoiceMale == null) {
        break missingId;
      }

      id = R.id.sc_select_template;
      ScrollView scSelectTemplate = ViewBindings.findChildViewById(rootView, id);
      if (scSelectTemplate == null) {
        break missingId;
      }

      id = R.id.tv_scene_chat;
      TextView tvSceneChat = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneChat == null) {
        break missingId;
      }

      id = R.id.tv_scene_instrument;
      TextView tvSceneInstrument = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneInstrument == null) {
        break missingId;
      }

      id = R.id.tv_scene_karaoke;
      TextView tvSceneKaraoke = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneKaraoke == null) {
        break missingId;
      }

      id = R.id.tv_scene_title;
      TextView tvSceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTitle == null) {
        break missingId;
      }

      id = R.id.tv_voice_female;
      TextView tvVoiceFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceFemale == null) {
        break missingId;
      }

      id = R.id.tv_voice_male;
      TextView tvVoiceMale = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceMale == null) {
        break missingId;
      }

      id = R.id.tv_voice_title;
      TextView tvVoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom_fade;
      View vBottomFade = ViewBindings.findChildViewById(rootView, id);
      if (vBottomFade == null) {
        break missingId;
      }

      id = R.id.v_scrim_chat;
      View vScrimChat = ViewBindings.findChildViewById(rootView, id);
      if (vScrimChat == null) {
        break missingId;
      }

      id = R.id.v_scrim_instrument;
      View vScrimInstrument = ViewBindings.findChildViewById(rootView, id);
      if (vScrimInstrument == null) {
        break missingId;
      }

      id = R.id.v_scrim_karaoke;
      View vScrimKaraoke = ViewBindings.findChildViewById(rootView, id);
      if (vScrimKaraoke == null) {
        break missingId;
      }

      // The cast on rootView is unchecked. A root that is not a ConstraintLayout throws
      // ClassCastException, and it does so only after all child lookups have already succeeded.
      return new FragmentSelectTemplateV2Binding((ConstraintLayout) rootView, btnComplete,
          contentArea, ctSceneChat, ctSceneInstrument, ctSceneKaraoke, ctScenes, ctVoiceCard,
          ctVoiceFemale, ctVoiceMale, flSceneChat, flSceneInstrument, flSceneKaraoke,
          flVoiceFemale, flVoiceMale, ivSceneChat, ivSceneInstrument, ivSceneKaraoke,
          ivVoiceFemale, ivVoiceMale, radioSceneChat, radioSceneInstrument, radioSceneKaraoke,
          radioVoiceFemale, radioVoiceMale, scSelectTemplate, tvSceneChat, tvSceneInstrument,
          tvSceneKaraoke, tvSceneTitle, tvVoiceFemale, tvVoiceMale, tvVoiceTitle, vBottomFade,
          vScrimChat, vScrimInstrument, vScrimKaraoke);
    }
    // getResourceName turns the integer id into its package:type/name form so the message is
    // readable; it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
