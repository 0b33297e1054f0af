package com.syralix.application.common.widget.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

/**
 * Adapter of one row layout over a list of models: subclasses bind a model into its row's views.
 * The list given to the constructor is the adapter's data ({@link #getBindData()}).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final List<T> mList;
    private final int mLayoutId;

    public BaseRecyclerAdapter(@NonNull List<T> list, @LayoutRes int layoutId) {
        mList = list;
        mLayoutId = layoutId;
    }

    @NonNull
    public List<T> getBindData() {
        return mList;
    }

    /** Replaces the data and redraws the list. */
    public void refresh(Collection<T> collection) {
        mList.clear();
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /** A row dragged from one place to another: the data follows it. */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mList.size() || toPosition >= mList.size()) {
            return;
        }
        mList.add(toPosition, mList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new SmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        T model = getItem(position);
        if (model == null) {
            onEmptyViewHolder(holder);
        } else {
            onBindViewHolder(holder, model, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull SmartViewHolder holder) {
        super.onViewRecycled(holder);
        onSaveItemStatus(holder);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    /** A row without a model (position past the data). */
    public void onEmptyViewHolder(SmartViewHolder holder) {
    }

    /** A row leaves the screen: keeps what it shows that is not in its model. */
    public void onSaveItemStatus(RecyclerView.ViewHolder viewHolder) {
    }

    /** A row is swiped away; true when the subclass removed it (with its own animation). */
    public boolean onItemRemove(int position) {
        return false;
    }
}
