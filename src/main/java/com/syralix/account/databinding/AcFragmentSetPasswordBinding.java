/*
 * Gives typed access to the views of the set-password layout. The caller either inflates the
 * layout through one of the two inflate methods, both of which finish in bind, or hands an already
 * inflated root straight to bind. bind looks up twelve descendants by id in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. Only when all twelve are
 * present does it call the private constructor, so every field of a returned instance is non-null
 * and, being final, keeps pointing at the same view.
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

public final class AcFragmentSetPasswordBinding implements ViewBinding {
    /**
     * Top view of the layout, exposed through getRoot. bind casts its argument to ConstraintLayout
     * only after all lookups succeed, so a root of another class fails there with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnChangePassword;

    @NonNull
    public final Button btnVerifyIdentity;

    @NonNull
    public final ConstraintLayout clChangePassword;

    @NonNull
    public final ConstraintLayout clVerifyIdentity;

    @NonNull
    public final FrameLayout flAccountIcon;

    @NonNull
    public final InputText itPassword;

    @NonNull
    public final InputText itPasswordConfirm;

    @NonNull
    public final ImageView ivAccountIcon;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvLabel1;

    @NonNull
    public final TextView tvLabel2;

    @NonNull
    public final TextView tvTip;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument;
     * the constructor stores them without further checks.
     */
    private AcFragmentSetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnChangePassword, @NonNull Button btnVerifyIdentity, @NonNull ConstraintLayout clChangePassword, @NonNull ConstraintLayout clVerifyIdentity, @NonNull FrameLayout flAccountIcon, @NonNull InputText itPassword, @NonNull InputText itPasswordConfirm, @NonNull ImageView ivAccountIcon, @NonNull TitleBar titleBar, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.btnChangePassword = btnChangePassword;
        this.btnVerifyIdentity = btnVerifyIdentity;
        this.clChangePassword = clChangePassword;
        this.clVerifyIdentity = clVerifyIdentity;
        this.flAccountIcon = flAccountIcon;
        this.itPassword = itPassword;
        this.itPasswordConfirm = itPasswordConfirm;
        this.ivAccountIcon = ivAccountIcon;
        this.titleBar = titleBar;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvTip = tvTip;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the inflater has no container to build layout parameters from, so the
     * root's layout_ attributes are not applied until it is added somewhere.
     */
    @NonNull
    public static AcFragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcFragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent. The parent, when given, only supplies layout parameters, and attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.ac_fragment_set_password, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcFragmentSetPasswordBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, when a result is null, the throw at the end
        // reports that exact id. Checks run in declaration order, so with both it_password and
        // tv_tip absent only it_password is named.
        int id = R.id.btn_change_password;
        Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
        if (btnChangePassword != null) {
            id = R.id.btn_verify_identity;
            Button btnVerifyIdentity = ViewBindings.findChildViewById(rootView, id);
            if (btnVerifyIdentity != null) {
                id = R.id.cl_change_password;
                ConstraintLayout clChangePassword = ViewBindings.findChildViewById(rootView, id);
                if (clChangePassword != null) {
                    id = R.id.cl_verify_identity;
                    ConstraintLayout clVerifyIdentity = ViewBindings.findChildViewById(rootView, id);
                    if (clVerifyIdentity != null) {
                        id = R.id.fl_account_icon;
                        FrameLayout flAccountIcon = ViewBindings.findChildViewById(rootView, id);
                        if (flAccountIcon != null) {
                            id = R.id.it_password;
                            InputText itPassword = ViewBindings.findChildViewById(rootView, id);
                            if (itPassword != null) {
                                id = R.id.it_password_confirm;
                                InputText itPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
                                if (itPasswordConfirm != null) {
                                    id = R.id.iv_account_icon;
                                    ImageView ivAccountIcon = ViewBindings.findChildViewById(rootView, id);
                                    if (ivAccountIcon != null) {
                                        id = R.id.titleBar;
                                        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                        if (titleBar != null) {
                                            id = R.id.tv_label1;
                                            TextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
                                            if (tvLabel1 != null) {
                                                id = R.id.tv_label2;
                                                TextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
                                                if (tvLabel2 != null) {
                                                    id = R.id.tv_tip;
                                                    TextView tvTip = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvTip != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // non-null.
                                                        return new AcFragmentSetPasswordBinding((ConstraintLayout) rootView, btnChangePassword, btnVerifyIdentity, clChangePassword, clVerifyIdentity, flAccountIcon, itPassword, itPasswordConfirm, ivAccountIcon, titleBar, tvLabel1, tvLabel2, tvTip);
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
        // getResourceName turns the int into package:type/entry, so a missing tv_label2 gives a
        // message ending in id/tv_label2. It throws NotFoundException instead if the id is unknown
        // to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
