/*
 * Shows a bot order-status message as a label, a grey title text, and one button per template
 * action. Each button takes its text colour and background from the theme config if it is enabled,
 * otherwise from non-zero UICustomization values, otherwise from built-in defaults. A "url" action
 * with a target is handed to the host's URL listener, and any other action sends a custom text
 * message built from its target, params and operation text.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.ButtonDrawableFactory;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.ToastUtils2;
import com.qiyukf.UiConfigManager;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderStatusTemplate;

public class TemplateHolderOrderStatus extends TemplateHolderBase {

    private TextView tvLabel;
    private LinearLayout actionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_order_status;
    }

    @Override
    protected void inflateContentView() {
        tvLabel = (TextView) findViewById(R.id.ysf_tv_order_status_label);
        actionContainer = (LinearLayout) findViewById(R.id.ysf_order_status_action_container);
    }

    @Override
    protected void bindContent() {
        OrderStatusTemplate attachment = (OrderStatusTemplate) message.getAttachment();
        tvLabel.setText(attachment.getLabel());
        // The holder is rebound to different messages, so old children are removed first; without
        // this, buttons from earlier messages would pile up.
        actionContainer.removeAllViews();

        LinearLayout textLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.ysf_message_item_bot_text, actionContainer, false);
        TextView tvText = (TextView) textLayout.findViewById(R.id.ysf_tv_message_item_bot);
        tvText.setTextSize(14);
        tvText.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
        tvText.setText(attachment.getTitle());
        actionContainer.addView(textLayout);

        for (final OrderStatusTemplate.Action action : attachment.getActionList()) {
            TextView straightBtn = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.ysf_message_item_bot_button, actionContainer, false);

            UICustomization uiCustomization = SessionManager.getOptions().uiCustomization;
            // The theme config wins over UICustomization, and UICustomization colours apply only
            // when they are non-zero.
            if (UiConfigManager.getInstance().isEnabled()) {
                straightBtn.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getRobotButtonConfig().getTextColor()));
            } else if (uiCustomization != null && uiCustomization.robotBtnTextColor != 0) {
                straightBtn.setTextColor(uiCustomization.robotBtnTextColor);
            } else {
                straightBtn.setTextColor(context.getResources().getColor(R.color.ysf_white));
            }
            // The theme background replaces the button background only when the inflated button
            // already has one; otherwise the choice falls through to the customization or the
            // default drawable.
            if (UiConfigManager.getInstance().isEnabled() && straightBtn.getBackground() != null) {
                straightBtn.setBackground(ButtonDrawableFactory.buildRoundedButtonDrawable(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
            } else if (uiCustomization != null && uiCustomization.robotBtnBack != 0) {
                straightBtn.setBackgroundResource(uiCustomization.robotBtnBack);
            } else {
                straightBtn.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
            }

            straightBtn.setText(action.getValid_operation());
            straightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // URL actions skip the clickability check, while every other action needs
                    // template buttons to still be clickable before anything is sent.
                    if ("url".equals(action.getType()) && !TextUtils.isEmpty(action.getTarget())) {
                        OnMessageItemClickListener onMessageItemClickListener = SessionManager.getOptions().onMessageItemClickListener;
                        if (onMessageItemClickListener != null) {
                            onMessageItemClickListener.onURLClicked(context, action.getTarget());
                        }
                    } else {
                        if (!isTmpBtnIsClick()) {
                            ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
                        } else {
                            sendCustomTextMessage(action.getTarget(), action.getParams(), action.getValid_operation());
                        }
                    }
                }
            });
            // The enabled state is set on every bind, so each button matches the clickability of
            // the message it is showing now.
            if (isTmpBtnIsClick()) {
                straightBtn.setEnabled(true);
            } else {
                straightBtn.setEnabled(false);
            }
            // Inflating with actionContainer as parent produces LinearLayout params, which makes
            // this cast hold; the 10dp top margin separates the buttons.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) straightBtn.getLayoutParams();
            params.topMargin = ScreenUtils2.dp2px(null, 10);
            actionContainer.addView(straightBtn, params);

        }
    }
}
