/*
 * Lists noise level labels as tappable text rows for a RecyclerView. The highlighted row is not
 * kept in the adapter: each bind reads the index saved under HLNoiseSetView.HLNoiseSelectCount in
 * SPUtils and colors that row, and a tap reports its position to the listener and then rebinds all
 * rows.
 */
package com.syralix.larkc1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HLNoiseSetAdapter extends RecyclerView.Adapter<HLNoiseSetAdapter.HLNoiseItem> {

    private Context mContext;
    private ArrayList<String> arrayList = new ArrayList<>();
    private HLNoiseClickListener clickListener;

    public HLNoiseSetAdapter(Context context,ArrayList<String> arrayList) {
        // The caller's list is kept itself, so later changes to it appear after the next notify.
        this.arrayList = arrayList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public HLNoiseSetAdapter.HLNoiseItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.noise_item,parent,false);
        return new HLNoiseItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HLNoiseSetAdapter.HLNoiseItem holder, final int position) {
        // Read on every bind, so the highlight follows whatever value was last saved under this
        // key; a saved index outside the list highlights no row.
        int count = SPUtils.getInstance().getInt(HLNoiseSetView.HLNoiseSelectCount);
        String string = arrayList.get(position);
        holder.title.setText(string);
        if (position == count){
            holder.title.setTextColor(mContext.getColor(R.color.selectedColor));
        }else {
            holder.title.setTextColor(mContext.getColor(R.color.white));
        }
        holder.title.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The listener must be set before the first tap. The adapter saves nothing itself,
                // so the highlight moves after notifyDataSetChanged only if the listener has
                // stored the new index.
                clickListener.clickIndex(position);
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class HLNoiseItem extends RecyclerView.ViewHolder{

        private TextView title;

        public HLNoiseItem(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
        }
    }

    public void setClickListener(HLNoiseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface HLNoiseClickListener{
        void clickIndex(int position);
    }
}
