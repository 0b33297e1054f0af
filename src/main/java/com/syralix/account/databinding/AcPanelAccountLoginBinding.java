/*
 * Wraps the ac_panel_account_login layout, whose root is a ConstraintLayout, in typed references
 * to two dividers, an icon group, two image buttons and a text view. The one-argument inflate
 * delegates to the three-argument one with no parent and no attaching, and both then call bind.
 * bind checks the children in a fixed order and stops at the first one missing. The root is cast
 * rather than looked up, so it needs no id.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcPanelAccountLoginBinding implements ViewBinding {
    public final View dividerLeft;
    public final View dividerRight;
    public final ConstraintLayout groupOtherLoginIcons;
    public final ImageButton ibPhoneLogin;
    public final ImageButton ibVerifyLogin;
    /**
     * Exposed through getRoot as a ConstraintLayout, which narrows the View return type declared
     * by ViewBinding.
     */
    private final ConstraintLayout rootView;
    public final TextView tvOtherLogin;

    private AcPanelAccountLoginBinding(ConstraintLayout rootView, View dividerLeft, View dividerRight, ConstraintLayout groupOtherLoginIcons, ImageButton ibPhoneLogin, ImageButton ibVerifyLogin, TextView tvOtherLogin) {
        this.rootView = rootView;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
        this.groupOtherLoginIcons = groupOtherLoginIcons;
        this.ibPhoneLogin = ibPhoneLogin;
        this.ibVerifyLogin = ibVerifyLogin;
        this.tvOtherLogin = tvOtherLogin;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static AcPanelAccountLoginBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent the inflated root gets no layout params from a parent and nothing is
        // attached, so the caller must add the returned root itself.
        return inflate(layoutInflater, null, false);
    }

    public static AcPanelAccountLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false, the parent supplies layout params without the view being added.
        // Attaching happens below only when attachToParent is true. In that case viewGroup must be non-null, or
        // addView throws.
        View inflate = layoutInflater.inflate(R.layout.ac_panel_account_login, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static AcPanelAccountLoginBinding bind(View view) {
        // Each lookup runs only if the one before it succeeded, and id always holds the id being
        // sought. The message at the end therefore names the first absent view; for example, with
        // ib_phone_login present but ib_verify_login missing, id is R.id.ib_verify_login and
        // tv_other_login is never searched.
        int id = R.id.divider_left;
        View dividerLeft = ViewBindings.findChildViewById(view, id);
        if (dividerLeft != null) {
            id = R.id.divider_right;
            View dividerRight = ViewBindings.findChildViewById(view, id);
            if (dividerRight != null) {
                id = R.id.group_other_login_icons;
                ConstraintLayout groupOtherLoginIcons = ViewBindings.findChildViewById(view, id);
                if (groupOtherLoginIcons != null) {
                    id = R.id.ib_phone_login;
                    ImageButton ibPhoneLogin = ViewBindings.findChildViewById(view, id);
                    if (ibPhoneLogin != null) {
                        id = R.id.ib_verify_login;
                        ImageButton ibVerifyLogin = ViewBindings.findChildViewById(view, id);
                        if (ibVerifyLogin != null) {
                            id = R.id.tv_other_login;
                            TextView tvOtherLogin = ViewBindings.findChildViewById(view, id);
                            if (tvOtherLogin != null) {
                                // The cast happens only after all six lookups succeed, so a root
                                // that is not a ConstraintLayout fails here with
                                // ClassCastException rather than with the missing-view exception.
                                return new AcPanelAccountLoginBinding((ConstraintLayout) view, dividerLeft, dividerRight, groupOtherLoginIcons, ibPhoneLogin, ibVerifyLogin, tvOtherLogin);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
