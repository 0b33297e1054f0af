/*
 * Shows text passed in the "PRIVATE_INTENT" extra in a scrollable view, with a back image that
 * closes the screen.
 */
package com.syralix.larkc1;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HLPrivateActivity extends AppCompatActivity {

    private String content = "";
    private TextView tv_private_title;
    private TextView tv_private_content;
    private ImageView iv_private_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hlprivate);

        this.tv_private_title = (TextView) findViewById(R.id.tv_private_title);
        this.iv_private_back = (ImageView) findViewById(R.id.iv_private_back);
        this.tv_private_content = (TextView) findViewById(R.id.tv_private_content);

        View decorView = getWindow().getDecorView();
        initCreate(decorView);
    }

    /**
     * Relies on the fields found in onCreate, so it must run after those findViewById calls; the
     * view argument is not read.
     */
    public void initCreate(View view){
        Intent intent = getIntent();
        // The extra is read into content and then shown in the text view below.
        content = intent.getStringExtra("PRIVATE_INTENT");

        // The null checks let a layout without these ids open without crashing; a missing extra
        // gives null, which the TextView shows as empty text.
        if (tv_private_content != null ){
            // Lets the text scroll inside the TextView itself.
            tv_private_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_private_content.setText(content);
        }

        if (iv_private_back != null){
            iv_private_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
