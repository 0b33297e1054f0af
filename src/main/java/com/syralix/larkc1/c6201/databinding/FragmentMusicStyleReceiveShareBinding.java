/*
 * Binds the fragment_music_style_receive_share layout to typed fields: a ConstraintLayout root
 * holding two barriers, two buttons, three images, three text views and an included layout wrapped
 * in its own binding. Callers get an instance either from inflate, which builds the view tree
 * first, or from bind, which takes a tree that already exists. bind looks each child up by ID in a
 * fixed order, and the first one not found aborts the whole binding with a NullPointerException
 * naming that ID. So a constructed instance never has a null field.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class FragmentMusicStyleReceiveShareBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Barrier barrierHeaderBottom;

    public final Barrier barrierUserInfoBottom;

    public final Button btnAddMyStyle;

    public final Button btnApplyAddMyStyle;

    public final ImageView imgUserHead;

    public final ImageView ivBack;

    public final ImageView ivStyleImage;

    /**
     * Holds a nested binding rather than the bare included View, so the overlay's own children are
     * reached through this object's fields.
     */
    public final LayoutRecordingTransferOverlayBinding transferOverlay;

    public final TextView tvDesc;

    public final TextView tvShareStyleName;

    public final TextView tvUserHead;

    /**
     * Private, so bind is the only way in, and bind has already null-checked every argument.
     */
    private FragmentMusicStyleReceiveShareBinding(ConstraintLayout rootView, Barrier barrierHeaderBottom,
            Barrier barrierUserInfoBottom, Button btnAddMyStyle, Button btnApplyAddMyStyle, ImageView imgUserHead,
            ImageView ivBack, ImageView ivStyleImage, LayoutRecordingTransferOverlayBinding transferOverlay,
            TextView tvDesc, TextView tvShareStyleName, TextView tvUserHead) {
        this.rootView = rootView;
        this.barrierHeaderBottom = barrierHeaderBottom;
        this.barrierUserInfoBottom = barrierUserInfoBottom;
        this.btnAddMyStyle = btnAddMyStyle;
        this.btnApplyAddMyStyle = btnApplyAddMyStyle;
        this.imgUserHead = imgUserHead;
        this.ivBack = ivBack;
        this.ivStyleImage = ivStyleImage;
        this.transferOverlay = transferOverlay;
        this.tvDesc = tvDesc;
        this.tvShareStyleName = tvShareStyleName;
        this.tvUserHead = tvUserHead;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root gets no layout params from a container and stays detached.
     */
    public static FragmentMusicStyleReceiveShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMusicStyleReceiveShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by hand below because, with true, the inflater would return the
        // parent instead of the layout root that bind needs.
        View root = inflater.inflate(R.layout.fragment_music_style_receive_share, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMusicStyleReceiveShareBinding bind(View rootView) {
        int id;
        // Each step stores its ID in id before searching, so breaking out of this labelled block
        // leaves id holding the first ID not found.
        missingId: {
            id = R.id.barrier_header_bottom;
            // findChildViewById searches only below the root, and returns null for a root that is
            // not a ViewGroup, so in that case this first lookup already fails.
            Barrier barrierHeaderBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierHeaderBottom == null) {
                break missingId;
            }

            id = R.id.barrier_user_info_bottom;
            Barrier barrierUserInfoBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierUserInfoBottom == null) {
                break missingId;
            }

            id = R.id.btn_add_my_style;
            Button btnAddMyStyle = ViewBindings.findChildViewById(rootView, id);
            if (btnAddMyStyle == null) {
                break missingId;
            }

            id = R.id.btn_apply_add_my_style;
            Button btnApplyAddMyStyle = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyAddMyStyle == null) {
                break missingId;
            }

            id = R.id.img_user_head;
            ImageView imgUserHead = ViewBindings.findChildViewById(rootView, id);
            if (imgUserHead == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_style_image;
            ImageView ivStyleImage = ViewBindings.findChildViewById(rootView, id);
            if (ivStyleImage == null) {
                break missingId;
            }

            id = R.id.transfer_overlay;
            // Looked up as a plain View; its null check runs before the nested bind, so an absent
            // include is reported under transfer_overlay.
            View transferOverlay = ViewBindings.findChildViewById(rootView, id);
            if (transferOverlay == null) {
                break missingId;
            }
            // Builds the nested binding from the include's root.
            LayoutRecordingTransferOverlayBinding binding_transferOverlay = LayoutRecordingTransferOverlayBinding.bind(transferOverlay);

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_share_style_name;
            TextView tvShareStyleName = ViewBindings.findChildViewById(rootView, id);
            if (tvShareStyleName == null) {
                break missingId;
            }

            id = R.id.tv_user_head;
            TextView tvUserHead = ViewBindings.findChildViewById(rootView, id);
            if (tvUserHead == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException at this cast.
            return new FragmentMusicStyleReceiveShareBinding((ConstraintLayout) rootView, barrierHeaderBottom,
                    barrierUserInfoBottom, btnAddMyStyle, btnApplyAddMyStyle, imgUserHead, ivBack, ivStyleImage,
                    binding_transferOverlay, tvDesc, tvShareStyleName, tvUserHead);
        }
        // getResourceName gives the full package:type/entry form; for example, if tv_desc is
        // absent but the eight lookups before it succeeded, the message ends in id/tv_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
