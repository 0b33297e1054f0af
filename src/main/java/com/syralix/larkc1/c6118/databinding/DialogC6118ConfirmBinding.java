/*
 * Binds R.layout.dialog_c6118_confirm to typed fields. inflate creates the tree detached, adds it
 * to a parent only on request, and passes the root to bind. bind fetches four children in a fixed
 * order and builds the instance only when all of them exist. The first absent id ends the lookups
 * with a NullPointerException that names that id, and the root must be a LinearLayout for the
 * final cast to pass.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6118.R;

public final class DialogC6118ConfirmBinding implements ViewBinding {
    /**
     * The dialog root; bind's cast needs the layout's top view to be a LinearLayout or a subclass.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvNegative;

    @NonNull
    public final TextView tvPositive;

    /**
     * A plain View, so any view class at vertical_divider satisfies bind.
     */
    @NonNull
    public final View verticalDivider;

    private DialogC6118ConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessage,
            @NonNull TextView tvNegative, @NonNull TextView tvPositive,
            @NonNull View verticalDivider) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.tvNegative = tvNegative;
        this.tvPositive = tvPositive;
        this.verticalDivider = verticalDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogC6118ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because addView is called on it; the
     * inflation itself never attaches.
     */
    @NonNull
    public static DialogC6118ConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_c6118_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogC6118ConfirmBinding bind(@NonNull View rootView) {
        // On the first missing child view, leave the block and report its id.
        int id;
        // Checks tv_message, tv_negative, tv_positive, then vertical_divider; if several are
        // missing, only the first in that order is reported.
        missingId: {
            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_negative;
            TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
            if (tvNegative == null) {
                break missingId;
            }

            id = R.id.tv_positive;
            TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
            if (tvPositive == null) {
                break missingId;
            }

            id = R.id.vertical_divider;
            View verticalDivider = ViewBindings.findChildViewById(rootView, id);
            if (verticalDivider == null) {
                break missingId;
            }

            return new DialogC6118ConfirmBinding((LinearLayout) rootView, tvMessage, tvNegative,
                    tvPositive, verticalDivider);
        }
        // Converts the failing int id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
