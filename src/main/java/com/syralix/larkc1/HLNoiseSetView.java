/*
 * Popup content offering three noise levels in a vertical list, at indexes 0 strong, 1 normal and
 * 2 low. A tap travels from the adapter's listener to noiseSetViewClick and then closes the popup.
 * show must run before dismiss, since show creates the PopupWindow that dismiss checks.
 */
package com.syralix.larkc1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HLNoiseSetView extends RelativeLayout {

    /**
     * SPUtils key that HLNoiseSetAdapter reads to pick the highlighted row; nothing in this class
     * writes it.
     */
    public static final String HLNoiseSelectCount = "HLNoiseSelectCount";
    private PopupWindow popupWindow;
    private HLNoiseSetViewClick noiseSetViewClick;

    public HLNoiseSetView(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.noise_set_view, this);

        RecyclerView recyclerView = view.findViewById(R.id.recycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        // The order of these adds fixes the index passed to noiseClick.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(context.getString(com.syralix.larkc1.shared_resource.R.string.device_noise_level_strong));
        arrayList.add(context.getString(com.syralix.larkc1.shared_resource.R.string.device_noise_level_normal));
        arrayList.add(context.getString(com.syralix.larkc1.shared_resource.R.string.device_noise_level_low));

        HLNoiseSetAdapter adapter = new HLNoiseSetAdapter(context,arrayList);
        adapter.setClickListener(new HLNoiseSetAdapter.HLNoiseClickListener() {
            @Override
            public void clickIndex(int position) {
                // noiseSetViewClick must be set before a tap, and it runs before the popup closes.
                noiseSetViewClick.noiseClick(position);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setNoiseSetViewClick(HLNoiseSetViewClick noiseSetViewClick){
        this.noiseSetViewClick = noiseSetViewClick;
    }

    public void show(View view){

        // Each call wraps this view in a new window, full width and as tall as its content; being
        // focusable and outside-touchable, it closes on a touch outside.
        popupWindow = new PopupWindow(this,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored directly below the given view, with no offset.
        popupWindow.showAsDropDown(view,0,0);
    }

    public void dismiss(){
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public interface HLNoiseSetViewClick{
        void noiseClick(int index);
    }
}
