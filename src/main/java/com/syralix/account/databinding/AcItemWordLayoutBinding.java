/*
 * Gives typed access to the single TextView of the word item layout through the final field
 * tvWord. Inflation ends in bind, which checks for that one view.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcItemWordLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvWord;

    private AcItemWordLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvWord) {
        this.rootView = rootView;
        this.tvWord = tvWord;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcItemWordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcItemWordLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value; a true attachToParent adds it to
        // parent afterwards, which must then be non-null.
        View root = inflater.inflate(R.layout.ac_item_word_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcItemWordLayoutBinding bind(@NonNull View rootView) {
        // With only one lookup, a failure always reports tv_word, as package:id/tv_word.
        int id = R.id.tv_word;
        TextView tvWord = ViewBindings.findChildViewById(rootView, id);
        if (tvWord != null) {
            // The root is cast to ConstraintLayout here, so a layout whose top view has another
            // type throws ClassCastException.
            return new AcItemWordLayoutBinding((ConstraintLayout) rootView, tvWord);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
