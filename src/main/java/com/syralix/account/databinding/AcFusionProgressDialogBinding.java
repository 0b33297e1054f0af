/*
 * Gives typed access to the message TextView and the ProgressBar of the progress-dialog layout.
 * They are found under the framework ids android.R.id.message and android.R.id.progress instead of
 * module ids.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcFusionProgressDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView message;

    @NonNull
    public final ProgressBar progress;

    /**
     * Reached only from bind after both lookups succeed.
     */
    private AcFusionProgressDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView message, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.message = message;
        this.progress = progress;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcFusionProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcFusionProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes only layout parameters; when attachToParent is true it must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.ac_fusion_progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcFusionProgressDialogBinding bind(@NonNull View rootView) {
        // Because these are android.R ids, getResourceName reports a missing view under the
        // android package, as android:id/message or android:id/progress.
        int id = android.R.id.message;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = android.R.id.progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                // Both framework ids resolved, so the binding is built; a root of a type other
                // than ConstraintLayout fails at this cast.
                return new AcFusionProgressDialogBinding((ConstraintLayout) rootView, textView, progressBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
