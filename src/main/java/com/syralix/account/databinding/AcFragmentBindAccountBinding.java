/*
 * Binds the root of ac_fragment_bind_account and holds typed references to eight of its views,
 * among them three InputText fields and a FirstLineCheckBox. Both inflate overloads inflate that
 * layout and route the root through bind. bind checks each id in turn and either returns a
 * complete binding or throws naming the first missing id.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;
import com.syralix.account.widget.FirstLineCheckBox;
import com.syralix.account.widget.InputText;

public final class AcFragmentBindAccountBinding implements ViewBinding {

    /**
     * Root view, exposed only through getRoot. It is the same object bind cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnBindAccount;

    @NonNull
    public final FirstLineCheckBox cbAllowPolicy;

    /**
     * A ConstraintLayout nested inside the root and found by id cl_change_account. It is a
     * separate view from rootView even though both have the same type.
     */
    @NonNull
    public final ConstraintLayout clChangeAccount;

    @NonNull
    public final ImageButton ibClose;
    /**
     * InputText is a project widget. bind stores whatever view carries this id once it is cast to
     * that type.
     */
    @NonNull
    public final InputText itAccount;
    @NonNull
    public final InputText itEmail;
    @NonNull
    public final InputText itVerifyCode;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private and reached only from bind once all eight lookups have succeeded. The argument order
     * there must match this parameter list, since three adjacent InputText parameters would accept
     * each other's views without a compile error.
     */
    private AcFragmentBindAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBindAccount, @NonNull FirstLineCheckBox cbAllowPolicy, @NonNull ConstraintLayout clChangeAccount, @NonNull ImageButton ibClose, @NonNull InputText itAccount, @NonNull InputText itEmail, @NonNull InputText itVerifyCode, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBindAccount = btnBindAccount;
        this.cbAllowPolicy = cbAllowPolicy;
        this.clChangeAccount = clChangeAccount;
        this.ibClose = ibClose;
        this.itAccount = itAccount;
        this.itEmail = itEmail;
        this.itVerifyCode = itVerifyCode;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcFragmentBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given container LayoutParams;
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcFragmentBindAccountBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflates with attachToRoot set to false so the layout root itself comes back. Attaching
        // is left to the next step, which needs parent to be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.ac_fragment_bind_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does no inflation and can wrap any subtree that holds these ids under a ConstraintLayout
     * root.
     */
    @NonNull
    public static AcFragmentBindAccountBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The order of checks decides which id gets reported. For example, if btn_bind_account
            // and tv_title are both missing, only btn_bind_account is named.
            id = R.id.btn_bind_account;
            Button btnBindAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnBindAccount == null) {
                break missingId;
            }

            id = R.id.cb_allow_policy;
            FirstLineCheckBox cbAllowPolicy = ViewBindings.findChildViewById(rootView, id);
            if (cbAllowPolicy == null) {
                break missingId;
            }

            id = R.id.cl_change_account;
            ConstraintLayout clChangeAccount = ViewBindings.findChildViewById(rootView, id);
            if (clChangeAccount == null) {
                break missingId;
            }

            id = R.id.ib_close;
            ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.it_account;
            InputText itAccount = ViewBindings.findChildViewById(rootView, id);
            if (itAccount == null) {
                break missingId;
            }

            id = R.id.it_email;
            InputText itEmail = ViewBindings.findChildViewById(rootView, id);
            if (itEmail == null) {
                break missingId;
            }

            id = R.id.it_verify_code;
            InputText itVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (itVerifyCode == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The rootView cast happens only after all children are found, so a
            // non-ConstraintLayout root fails here with ClassCastException.
            return new AcFragmentBindAccountBinding((ConstraintLayout) rootView, btnBindAccount,
                    cbAllowPolicy, clChangeAccount, ibClose, itAccount, itEmail,
                    itVerifyCode, tvTitle);
        }
        // id keeps the value assigned just before the failed lookup. For example, a missing
        // it_email yields a resource name ending in id/it_email, which goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
