package com.syralix.application.common.widget.recyclerview.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of {@link BaseRecyclerAdapter}: finds the views of its row by id.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @NonNull
    public View findViewById(@IdRes int id) {
        View view = id == 0 ? itemView : itemView.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("No view with id " + id + " in this row");
        }
        return view;
    }

    public SmartViewHolder text(@IdRes int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    /** Marks the text view selected (its selector colours show the chosen row). */
    public SmartViewHolder textSelectState(@IdRes int id, boolean selected) {
        findViewById(id).setSelected(selected);
        return this;
    }
}
