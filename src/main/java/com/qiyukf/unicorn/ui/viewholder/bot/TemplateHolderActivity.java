/*
 * Renders an activity-template bot message: an optional image, a content text and one action
 * button that opens the action's URL. inflateContentView looks the views up once and, when the
 * theme config is enabled, sets the content text colour there. bindContent then fills the views
 * from the attachment on each bind.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.UiConfigManager;
import com.qiyukf.ImageLoader;
import com.qiyukf.ScreenUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActivityTemplate;

/**
 * 活动模板
 */
public class TemplateHolderActivity extends TemplateHolderBase {
    private ImageView imageView;
    private TextView tvLabel;
    private TextView btnAction;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_activity;
    }

    @Override
    protected void inflateContentView() {
        this.imageView = (ImageView) this.findViewById(R.id.ysf_iv_activity_img);
        this.tvLabel = (TextView) this.findViewById(R.id.ysf_tv_activity_label);
        this.btnAction = (TextView) this.findViewById(R.id.ysf_btn_activity_action);
        // The colour is applied once at lookup, not on every bind.
        if (UiConfigManager.getInstance().isEnabled()) {
            this.tvLabel.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getRobotStyle().getContentTextColor()));
        }
    }

    @Override
    protected void bindContent() {
        final ActivityTemplate attachment = (ActivityTemplate) this.message.getAttachment();
        // A null or empty image URL hides the image with GONE, so it takes no space.
        if (TextUtils.isEmpty(attachment.getImg())) {
            this.imageView.setVisibility(View.GONE);
        } else {
            this.imageView.setVisibility(View.VISIBLE);
            // Loads the image at the bubble's maximum width, with the float dimension truncated to
            // pixels, and a fixed height of 92dp.
            int width = (int) this.context.getResources().getDimension(R.dimen.ysf_bubble_max_width);
            int height = ScreenUtils.dp2px(null, 92.0F);
            ImageLoader.load(attachment.getImg(), this.imageView, width, height);
        }
        this.tvLabel.setText(attachment.getContent());
        this.btnAction.setText(attachment.getAction().getLabel());
        // Each bind replaces the listener, so a tap uses the URL of the attachment bound most
        // recently.
        this.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateHolderActivity.this.onClickUrl(attachment.getAction().getUrl());
            }
        });
    }
}
