package com.syralix.larkc1.widget.spinner;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.larkc1.databinding.ItemSpinnerBinding;

import java.util.List;

/**
 * The rows of the drop-down spinner: one text per entry, the selected one marked; a tap reports the
 * row's position.
 */
public class SpinnerPopAdapter extends RecyclerView.Adapter<SpinnerPopAdapter.ViewHolder> {

    private final List<String> mList;
    private final int mSelectPosition;
    private DropDownSpinner.OnSelectBoxItemClickListener mOnItemClickListener;

    public SpinnerPopAdapter(List<String> list, int selectPosition) {
        mList = list;
        mSelectPosition = selectPosition;
    }

    public void setOnItemClickListener(DropDownSpinner.OnSelectBoxItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemSpinnerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.tvItemValue.setText(mList.get(position));
        holder.binding.tvItemValue.setSelected(position == mSelectPosition);
        holder.binding.getRoot().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemSpinnerBinding binding;

        ViewHolder(ItemSpinnerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
