/*
 * Wraps the activity_hl_main layout, a RelativeLayout root with a ViewPager2, a bottom bar and
 * three tab layouts, in one object with a typed field for each of those views. inflate builds the
 * tree and passes its root to bind, which looks up the five required ids in order and throws
 * naming the first one it cannot find.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.syralix.larkc1.R;

public final class ActivityHlMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final LinearLayout tabMain;

    @NonNull
    public final LinearLayout tabMe;

    @NonNull
    public final LinearLayout tabMomaSchool;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Private, reached only from bind once all five views are found.
     */
    private ActivityHlMainBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottomBar, @NonNull LinearLayout tabMain,
            @NonNull LinearLayout tabMe, @NonNull LinearLayout tabMomaSchool,
            @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.tabMain = tabMain;
        this.tabMe = tabMe;
        this.tabMomaSchool = tabMomaSchool;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHlMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither attached nor given a parent's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHlMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the branch below does it, and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_hl_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHlMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // Any null lookup breaks out of this label, skipping the return, so the code after the
        // block runs only on failure.
        missingId: {
            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.tab_main;
            LinearLayout tabMain = ViewBindings.findChildViewById(rootView, id);
            if (tabMain == null) {
                break missingId;
            }

            id = R.id.tab_me;
            LinearLayout tabMe = ViewBindings.findChildViewById(rootView, id);
            if (tabMe == null) {
                break missingId;
            }

            id = R.id.tab_moma_school;
            LinearLayout tabMomaSchool = ViewBindings.findChildViewById(rootView, id);
            if (tabMomaSchool == null) {
                break missingId;
            }

            id = R.id.viewpager;
            // Each result is cast to the declared type on assignment, so an element with this id
            // that is not a ViewPager2 raises ClassCastException.
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            return new ActivityHlMainBinding((RelativeLayout) rootView, bottomBar, tabMain, tabMe,
                    tabMomaSchool, viewpager);
        }
        // Example: with bottom_bar and tab_main present but tab_me absent, id is R.id.tab_me and
        // the message ends in id/tab_me.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
