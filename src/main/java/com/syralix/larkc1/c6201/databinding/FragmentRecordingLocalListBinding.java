/*
 * Binds the fragment_recording_local_list layout. bind finds a SwipeRecyclerView, a hint TextView
 * and an included layout under the root by id. It wraps the included layout in a
 * LayoutMusicStyleNoDataBinding, the same nested binding type the cloud list uses for its empty
 * view. inflate builds the tree and then binds it, and any missing id stops binding with a
 * NullPointerException that names it.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.recyclerview.swipe.SwipeRecyclerView;
import com.syralix.larkc1.c6201.R;

public final class FragmentRecordingLocalListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwipeRecyclerView recyclerView;

    @NonNull
    public final TextView tvLocalHint;

    /**
     * A nested binding rather than a view, created in bind from the view under
     * view_recording_local_empty.
     */
    @NonNull
    public final LayoutMusicStyleNoDataBinding viewRecordingLocalEmpty;

    private FragmentRecordingLocalListBinding(@NonNull ConstraintLayout rootView,
            @NonNull SwipeRecyclerView recyclerView, @NonNull TextView tvLocalHint,
            @NonNull LayoutMusicStyleNoDataBinding viewRecordingLocalEmpty) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvLocalHint = tvLocalHint;
        this.viewRecordingLocalEmpty = viewRecordingLocalEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecordingLocalListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecordingLocalListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given for layout params only. Attaching happens in the addView below, which
        // dereferences parent, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recording_local_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecordingLocalListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // recycler_view is also the id the cloud list binds. Each binding searches only under
            // the root it was given, so the shared name does not mix the two.
            id = R.id.recycler_view;
            SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_local_hint;
            TextView tvLocalHint = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalHint == null) {
                break missingId;
            }

            id = R.id.view_recording_local_empty;
            View viewRecordingLocalEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewRecordingLocalEmpty == null) {
                break missingId;
            }
            // Bound before the constructor call, so a failure inside the nested bind surfaces as
            // its own exception and no binding is created.
            LayoutMusicStyleNoDataBinding binding_viewRecordingLocalEmpty = LayoutMusicStyleNoDataBinding.bind(viewRecordingLocalEmpty);

            return new FragmentRecordingLocalListBinding((ConstraintLayout) rootView, recyclerView,
                    tvLocalHint, binding_viewRecordingLocalEmpty);
        }
        // Names the id from the check that broke out of the block, for example tv_local_hint when
        // recycler_view exists but the hint does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
