/*
 * Renders a bot message whose attachment is an action-list template: a label above a vertical
 * stack of buttons, one per action. The layout id goes to the base class, inflateContentView keeps
 * the label and container in fields, and bindContent depends on those fields when it rebuilds the
 * buttons from the attachment. A tap on a "url" action opens its target. A tap on any other action
 * sends a message built from the action, but only while template buttons are enabled.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.UiConfigManager;
import com.qiyukf.ScreenUtils;
import com.qiyukf.ToastUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActionListTemplate;

/**
 * 列表式模板，需支持多个按钮
 */
public class TemplateHolderActionList extends TemplateHolderBase {
    private TextView tvLabel;
    private LinearLayout llActionList;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_action_list;
    }

    @Override
    protected void inflateContentView() {
        this.tvLabel = (TextView) this.findViewById(R.id.ysf_tv_action_list_label);
        this.llActionList = (LinearLayout) this.findViewById(R.id.ysf_ll_action_list_action_container);
    }

    @Override
    protected void bindContent() {
        final ActionListTemplate attachment = (ActionListTemplate) this.message.getAttachment();
        this.tvLabel.setText(attachment.getLabel());
        // Drops buttons from any earlier bind so rebinding does not append a second set after the
        // old ones.
        this.llActionList.removeAllViews();

        for (final ActionListTemplate.Action action : attachment.getActionList()) {
            // Passing the container as parent with attachToRoot false gives the button
            // LinearLayout.LayoutParams without attaching it, which the cast further down relies
            // on.
            TextView tvAction = (TextView) LayoutInflater.from(this.context).inflate(R.layout.ysf_message_item_bot_button, this.llActionList, false);
            UICustomization customization = SessionManager.getInstance().uiCustomization;
            // Text colour priority: the theme config's button colour when it is enabled, else a
            // nonzero customization colour, else the default blue; zero counts as unset.
            if (UiConfigManager.getInstance().isEnabled()) {
                tvAction.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getRobotStyle().getButtonTextColor()));
            } else {
                if (customization != null && customization.robotBtnTextColor != 0) {
                    tvAction.setTextColor(customization.robotBtnTextColor);
                } else {
                    tvAction.setTextColor(this.context.getResources().getColor(R.color.ysf_blue_5092e1));
                }
            }
            // The background ignores the theme config: a nonzero customization drawable wins,
            // otherwise the default selector is used.
            if (customization != null && customization.robotBtnBack != 0) {
                tvAction.setBackgroundResource(customization.robotBtnBack);
            } else {
                tvAction.setBackgroundResource(R.drawable.ysf_btn_white_blue_bg_selector);
            }
            tvAction.setText(action.getP_name());
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact type "url" skips the enabled check; any other type, including
                    // null, takes the send path.
                    if (TextUtils.equals("url", action.getType())) {
                        TemplateHolderActionList.this.onClickUrl(action.getTarget());
                    } else {
                        // When buttons are disabled the tap only shows a toast and nothing is
                        // sent.
                        if (!TemplateHolderActionList.this.isTmpBtnIsClick()) { // 按钮不可用
                            ToastUtils.show(R.string.ysf_robot_msg_invalid);
                            return;
                        }
                        TemplateHolderActionList.this.sendCustomTextMessage(
                                action.getTarget(), action.getParams(), action.getP_name());
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvAction.getLayoutParams();
            // Every button gets a 15dp top margin, the first one included, which spaces it from
            // the label.
            layoutParams.topMargin = ScreenUtils.dp2px(null, 15.0F);
            this.llActionList.addView(tvAction, layoutParams);
        }
    }
}
