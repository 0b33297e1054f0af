/*
 * Inflates the fragment_mic_adjust layout, whose root is itself an HLMicAdjustListView, and
 * exposes that one view through both getRoot and micAdjustListView. Both inflate overloads end in
 * bind, which only checks for null and casts.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLMicAdjustListView;

public final class FragmentMicAdjustBinding implements ViewBinding {
    private final HLMicAdjustListView rootView;

    public final HLMicAdjustListView micAdjustListView;

    private FragmentMicAdjustBinding(HLMicAdjustListView rootView, HLMicAdjustListView micAdjustListView) {
        this.rootView = rootView;
        this.micAdjustListView = micAdjustListView;
    }

    @Override
    public HLMicAdjustListView getRoot() {
        return rootView;
    }

    public static FragmentMicAdjustBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMicAdjustBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView below keeps the returned view the layout root, not the
        // parent; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_mic_adjust, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMicAdjustBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here; the same object then fills
        // both fields.
        HLMicAdjustListView micAdjustListView = (HLMicAdjustListView) rootView;

        return new FragmentMicAdjustBinding((HLMicAdjustListView) rootView, micAdjustListView);
    }
}
