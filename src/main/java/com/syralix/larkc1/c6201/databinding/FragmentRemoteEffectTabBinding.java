/*
 * Inflates or wraps the fragment_remote_effect_tab layout, exposing a RecyclerView plus two
 * included layouts, each held as its own nested binding. The inflate overloads route through bind.
 * bind finds each required child under the root, binds the two includes via their own bind
 * methods, and either returns a complete instance or throws an exception naming the first absent
 * id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class FragmentRemoteEffectTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvRemoteEffect;

    /**
     * Populated from LayoutMusicStyleNoDataBinding.bind on the include's root, not from a direct
     * view lookup.
     */
    @NonNull
    public final LayoutMusicStyleNoDataBinding viewRemoteEffectEmpty;

    /**
     * Populated from LayoutSoundEffectNoNetBinding.bind on the include's root.
     */
    @NonNull
    public final LayoutSoundEffectNoNetBinding viewRemoteEffectNoNet;

    private FragmentRemoteEffectTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvRemoteEffect,
            @NonNull LayoutMusicStyleNoDataBinding viewRemoteEffectEmpty,
            @NonNull LayoutSoundEffectNoNetBinding viewRemoteEffectNoNet) {
        this.rootView = rootView;
        this.rvRemoteEffect = rvRemoteEffect;
        this.viewRemoteEffectEmpty = viewRemoteEffectEmpty;
        this.viewRemoteEffectNoNet = viewRemoteEffectNoNet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRemoteEffectTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRemoteEffectTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater. The parent is only a source of layout params
        // here, and must be non-null when attachToParent asks for addView below.
        View root = inflater.inflate(R.layout.fragment_remote_effect_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRemoteEffectTabBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The recycler is looked up first, so if it and both includes are missing, the error names
        // rv_remote_effect.
        missingId: {
            id = R.id.rv_remote_effect;
            RecyclerView rvRemoteEffect = ViewBindings.findChildViewById(rootView, id);
            if (rvRemoteEffect == null) {
                break missingId;
            }

            id = R.id.view_remote_effect_empty;
            View viewRemoteEffectEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewRemoteEffectEmpty == null) {
                break missingId;
            }
            // Binding happens right after the null check, so each include is bound before the next
            // id is searched.
            LayoutMusicStyleNoDataBinding binding_viewRemoteEffectEmpty = LayoutMusicStyleNoDataBinding.bind(viewRemoteEffectEmpty);

            id = R.id.view_remote_effect_no_net;
            View viewRemoteEffectNoNet = ViewBindings.findChildViewById(rootView, id);
            if (viewRemoteEffectNoNet == null) {
                break missingId;
            }
            LayoutSoundEffectNoNetBinding binding_viewRemoteEffectNoNet = LayoutSoundEffectNoNetBinding.bind(viewRemoteEffectNoNet);

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new FragmentRemoteEffectTabBinding((ConstraintLayout) rootView, rvRemoteEffect,
                    binding_viewRemoteEffectEmpty, binding_viewRemoteEffectNoNet);
        }
        // getResourceName converts whichever id was being searched at the break into a name of the
        // form package:id/entry for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
