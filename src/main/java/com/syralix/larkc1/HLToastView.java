/*
 * Inflates hl_toast_view into this layout and lets callers replace the text of its title TextView
 * through setTitle.
 */
package com.syralix.larkc1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HLToastView extends RelativeLayout {

    private TextView mTextView;

    public HLToastView(Context context) {
        super(context);

        View toastView = LayoutInflater.from(context).inflate(R.layout.hl_toast_view, this);
        mTextView = toastView.findViewById(R.id.title);
    }

    public void setTitle(String title){
        mTextView.setText(title);
    }
}
