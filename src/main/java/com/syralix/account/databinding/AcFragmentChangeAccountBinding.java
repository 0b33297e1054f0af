/*
 * Binds the root of ac_fragment_change_account and holds typed references to thirteen views inside
 * it: two Buttons, two nested ConstraintLayouts, a FrameLayout with an ImageView, three InputText
 * fields, a TitleBar and three TextViews. inflate produces the root and passes it to bind. bind
 * resolves each id in turn and either builds the binding or throws with the first missing id's
 * resource name. Fields are final and public, so callers reach views directly, and getRoot returns
 * the top ConstraintLayout.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.syralix.account.widget.InputText;

/**
 * Implements ViewBinding, so getRoot is reachable through the interface type alone.
 */
public final class AcFragmentChangeAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnBindAccount;
    @NonNull
    public final Button btnVerifyIdentity;
    /**
     * One of two ConstraintLayouts nested under the root. Both are distinct from rootView, which
     * has the same type but is reached only through getRoot.
     */
    @NonNull
    public final ConstraintLayout clChangeAccount;
    @NonNull
    public final ConstraintLayout clVerifyIdentity;
    @NonNull
    public final FrameLayout flAccountIcon;
    /**
     * The InputText fields itAccount, itAccountEmail and itVerifyCode share a type, so nothing but
     * the id used in bind ties each one to its layout element.
     */
    @NonNull
    public final InputText itAccount;
    @NonNull
    public final InputText itAccountEmail;
    @NonNull
    public final InputText itVerifyCode;
    @NonNull
    public final ImageView ivAccountIcon;
    /**
     * TitleBar from the com.hjq.bar library. It is found by the camelCase id titleBar, while the
     * other ids here are snake_case.
     */
    @NonNull
    public final TitleBar titleBar;
    /**
     * tvLabel1 to tvLabel3 are plain TextViews, matched to ids tv_label1 to tv_label3 in the same
     * numeric order.
     */
    @NonNull
    public final TextView tvLabel1;
    @NonNull
    public final TextView tvLabel2;
    @NonNull
    public final TextView tvLabel3;

    /**
     * Private and called only from bind after every lookup succeeded, so no field can be null. The
     * argument order in bind must follow this list exactly. Several runs of same-typed parameters
     * (two Buttons, two ConstraintLayouts, three InputTexts, three TextViews) would accept a swap
     * silently.
     */
    private AcFragmentChangeAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBindAccount, @NonNull Button btnVerifyIdentity, @NonNull ConstraintLayout clChangeAccount, @NonNull ConstraintLayout clVerifyIdentity, @NonNull FrameLayout flAccountIcon, @NonNull InputText itAccount, @NonNull InputText itAccountEmail, @NonNull InputText itVerifyCode, @NonNull ImageView ivAccountIcon, @NonNull TitleBar titleBar, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvLabel3) {
        this.rootView = rootView;
        this.btnBindAccount = btnBindAccount;
        this.btnVerifyIdentity = btnVerifyIdentity;
        this.clChangeAccount = clChangeAccount;
        this.clVerifyIdentity = clVerifyIdentity;
        this.flAccountIcon = flAccountIcon;
        this.itAccount = itAccount;
        this.itAccountEmail = itAccountEmail;
        this.itVerifyCode = itVerifyCode;
        this.ivAccountIcon = ivAccountIcon;
        this.titleBar = titleBar;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcFragmentChangeAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is left unattached and without container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcFragmentChangeAccountBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root rather than parent. When
        // attachToParent is true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.ac_fragment_change_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Inflates nothing itself, so it can also wrap a subtree inflated elsewhere that has the same
     * ids.
     */
    @NonNull
    public static AcFragmentChangeAccountBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Checks run in field order, and the first null stops them. For example, with
            // cl_verify_identity and tv_label3 both absent, only cl_verify_identity is reported.
            id = R.id.btn_bind_account;
            Button btnBindAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnBindAccount == null) {
                break missingId;
            }

            id = R.id.btn_verify_identity;
            Button btnVerifyIdentity = ViewBindings.findChildViewById(rootView, id);
            if (btnVerifyIdentity == null) {
                break missingId;
            }

            id = R.id.cl_change_account;
            ConstraintLayout clChangeAccount = ViewBindings.findChildViewById(rootView, id);
            if (clChangeAccount == null) {
                break missingId;
            }

            id = R.id.cl_verify_identity;
            ConstraintLayout clVerifyIdentity = ViewBindings.findChildViewById(rootView, id);
            if (clVerifyIdentity == null) {
                break missingId;
            }

            id = R.id.fl_account_icon;
            FrameLayout flAccountIcon = ViewBindings.findChildViewById(rootView, id);
            if (flAccountIcon == null) {
                break missingId;
            }

            id = R.id.it_account;
            InputText itAccount = ViewBindings.findChildViewById(rootView, id);
            if (itAccount == null) {
                break missingId;
            }

            id = R.id.it_account_email;
            InputText itAccountEmail = ViewBindings.findChildViewById(rootView, id);
            if (itAccountEmail == null) {
                break missingId;
            }

            id = R.id.it_verify_code;
            InputText itVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (itVerifyCode == null) {
                break missingId;
            }

            id = R.id.iv_account_icon;
            ImageView ivAccountIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAccountIcon == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_label1;
            TextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel1 == null) {
                break missingId;
            }

            id = R.id.tv_label2;
            TextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel2 == null) {
                break missingId;
            }

            id = R.id.tv_label3;
            TextView tvLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel3 == null) {
                break missingId;
            }

            // The rootView cast comes after all thirteen children are found, so a root of another
            // type fails here with ClassCastException rather than in a lookup.
            return new AcFragmentChangeAccountBinding((ConstraintLayout) rootView, btnBindAccount,
                    btnVerifyIdentity, clChangeAccount, clVerifyIdentity, flAccountIcon, itAccount,
                    itAccountEmail, itVerifyCode, ivAccountIcon, titleBar, tvLabel1, tvLabel2,
                    tvLabel3);
        }
        // id still holds the last id assigned before the break. For example, a missing
        // it_account_email yields a name ending in id/it_account_email, and that name is appended
        // to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
