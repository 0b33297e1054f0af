/*
 * Gives typed access to the views of the sign-up layout inflated from ac_fragment_sign_up_en.
 * Inflation always ends in bind, which resolves twelve descendant views one id at a time and gives
 * up at the first that is absent, throwing a NullPointerException that names it. A returned
 * instance therefore holds a non-null, final reference for each of the twelve, plus the root
 * returned by getRoot. Nothing else is kept, so the binding lives exactly as long as the caller
 * holds it.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.syralix.account.widget.FirstLineCheckBox;
import com.syralix.account.widget.InputText;

public final class AcFragmentSignUpEnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnSignUp;

    /**
     * A FirstLineCheckBox from the module's own widgets, not a plain CheckBox. bind asks for that
     * type, so the view under cb_allow_policy must be one.
     */
    @NonNull
    public final FirstLineCheckBox cbAllowPolicy;

    @NonNull
    public final ImageView imgRegionLogo;

    @NonNull
    public final ImageView imgRegionRight;

    @NonNull
    public final InputText itAccount;

    @NonNull
    public final InputText itPassword;

    @NonNull
    public final InputText itPasswordConfirm;

    @NonNull
    public final InputText itVerifyCode;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvPasswordTip;

    /**
     * Typed as Button despite its prefix. findChildViewById is generic, so if the view under
     * tv_region_name is a plain TextView, the assignment in bind fails with ClassCastException
     * rather than giving a null result.
     */
    @NonNull
    public final Button tvRegionName;

    /**
     * Only bind calls this, after checking each argument against null.
     */
    private AcFragmentSignUpEnBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin, @NonNull Button btnSignUp, @NonNull FirstLineCheckBox cbAllowPolicy, @NonNull ImageView imgRegionLogo, @NonNull ImageView imgRegionRight, @NonNull InputText itAccount, @NonNull InputText itPassword, @NonNull InputText itPasswordConfirm, @NonNull InputText itVerifyCode, @NonNull TitleBar titleBar, @NonNull TextView tvPasswordTip, @NonNull Button tvRegionName) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnSignUp = btnSignUp;
        this.cbAllowPolicy = cbAllowPolicy;
        this.imgRegionLogo = imgRegionLogo;
        this.imgRegionRight = imgRegionRight;
        this.itAccount = itAccount;
        this.itPassword = itPassword;
        this.itPasswordConfirm = itPasswordConfirm;
        this.itVerifyCode = itVerifyCode;
        this.titleBar = titleBar;
        this.tvPasswordTip = tvPasswordTip;
        this.tvRegionName = tvRegionName;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcFragmentSignUpEnBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent and without attaching; the root's layout_
        // attributes go unused until some container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcFragmentSignUpEnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the return value the inflated root itself; the parent, if any,
        // contributes only its layout parameters.
        View root = inflater.inflate(R.layout.ac_fragment_sign_up_en, parent, false);
        // Attaching is done here by hand, so calling with attachToParent true and a null parent
        // ends in a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcFragmentSignUpEnBinding bind(@NonNull View rootView) {
        // Each step stores the next id before the lookup, so when the chain stops, id holds the
        // view that was missing. For instance, if it_verify_code is absent, the lookups of
        // titleBar and later ids never run and the message names it_verify_code.
        int id = R.id.btn_login;
        Button btnLogin = ViewBindings.findChildViewById(rootView, id);
        if (btnLogin != null) {
            id = R.id.btn_sign_up;
            Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
            if (btnSignUp != null) {
                id = R.id.cb_allow_policy;
                FirstLineCheckBox cbAllowPolicy = ViewBindings.findChildViewById(rootView, id);
                if (cbAllowPolicy != null) {
                    id = R.id.img_region_logo;
                    ImageView imgRegionLogo = ViewBindings.findChildViewById(rootView, id);
                    if (imgRegionLogo != null) {
                        id = R.id.img_region_right;
                        ImageView imgRegionRight = ViewBindings.findChildViewById(rootView, id);
                        if (imgRegionRight != null) {
                            id = R.id.it_account;
                            InputText itAccount = ViewBindings.findChildViewById(rootView, id);
                            if (itAccount != null) {
                                id = R.id.it_password;
                                InputText itPassword = ViewBindings.findChildViewById(rootView, id);
                                if (itPassword != null) {
                                    id = R.id.it_password_confirm;
                                    InputText itPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
                                    if (itPasswordConfirm != null) {
                                        id = R.id.it_verify_code;
                                        InputText itVerifyCode = ViewBindings.findChildViewById(rootView, id);
                                        if (itVerifyCode != null) {
                                            id = R.id.titleBar;
                                            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                            if (titleBar != null) {
                                                id = R.id.tv_password_tip;
                                                TextView tvPasswordTip = ViewBindings.findChildViewById(rootView, id);
                                                if (tvPasswordTip != null) {
                                                    id = R.id.tv_region_name;
                                                    Button tvRegionName = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRegionName != null) {
                                                        // All twelve were found, so the root is cast to
                                                        // ConstraintLayout and the fields are filled in
                                                        // parameter order.
                                                        return new AcFragmentSignUpEnBinding((ConstraintLayout) rootView, btnLogin, btnSignUp, cbAllowPolicy, imgRegionLogo, imgRegionRight, itAccount, itPassword, itPasswordConfirm, itVerifyCode, titleBar, tvPasswordTip, tvRegionName);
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
        // Only reachable when some lookup returned null; getResourceName renders the stored id as
        // package:type/entry for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
