/*
 * Binds the verification-code dialog layout, giving typed access to its two buttons, container,
 * code input field, image button and title. It follows the same flow as the other bindings:
 * inflate or take an existing root, then bind checks all six children by ID and either returns a
 * fully filled instance or throws, naming the first ID it could not find.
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
import com.syralix.account.widget.InputText;

public final class DialogVerifyCodeBinding implements ViewBinding {
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnOk;
    @NonNull
    public final ConstraintLayout clContainer;
    @NonNull
    public final InputText etVerifyCode;
    @NonNull
    public final ImageButton ibVerifyCode;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this. Because of that, every field is non-null on any instance that exists.
     */
    private DialogVerifyCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull ConstraintLayout clContainer, @NonNull InputText etVerifyCode, @NonNull ImageButton ibVerifyCode, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.clContainer = clContainer;
        this.etVerifyCode = etVerifyCode;
        this.ibVerifyCode = ibVerifyCode;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so the parent contributes only layout params. Passing attachToParent
        // true with a null parent reaches addView on null.
        View root = inflater.inflate(R.layout.dialog_verify_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVerifyCodeBinding bind(@NonNull View rootView) {
        // Checks run in field order, btn_cancel first. The first missing view stops the chain, and
        // id keeps its value for the error message.
        int id = R.id.btn_cancel;
        Button btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel != null) {
            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk != null) {
                id = R.id.cl_container;
                ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
                if (clContainer != null) {
                    id = R.id.et_verify_code;
                    // The found view is assigned to the InputText type. If the layout uses some
                    // other view class under et_verify_code, the assignment throws
                    // ClassCastException instead of returning null.
                    InputText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
                    if (etVerifyCode != null) {
                        id = R.id.ib_verify_code;
                        ImageButton ibVerifyCode = ViewBindings.findChildViewById(rootView, id);
                        if (ibVerifyCode != null) {
                            id = R.id.tv_title;
                            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // The root must itself be a ConstraintLayout for this cast to
                                // succeed.
                                return new DialogVerifyCodeBinding((ConstraintLayout) rootView, btnCancel, btnOk, clContainer, etVerifyCode, ibVerifyCode, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        // Converts the numeric ID that failed into its resource name, so the message shows which
        // view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
