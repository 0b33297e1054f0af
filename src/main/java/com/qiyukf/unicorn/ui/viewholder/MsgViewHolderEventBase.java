/*
 * Shared base for event-style chat bubbles that show a rich-text title above a single action
 * button. inflateContentView looks up the views once and sends every button click to the
 * subclass's onEventClick. bindContentView runs for each message and picks the bubble background
 * by direction. After changing the button's state, subclasses call one of the three setBtn*
 * methods to restyle it, and they may use the two session checks, which query the session center
 * with the current message's session id. Theme colors from UiConfigManager replace the packaged
 * resources only while that manager reports itself enabled.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.ButtonDrawableFactory;
import com.qiyukf.QueueInfo;
import com.qiyukf.UiConfigManager;
import com.qiyukf.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;

/**
 * 消息列表基类
 */
public abstract class MsgViewHolderEventBase extends MsgViewHolderBase {

    /**
     * The views below are looked up in inflateContentView and stay null until it runs.
     */
    protected TextView ysfTvMsgEventBaseTitle;
    protected LinearLayout ysfDividerEvaluationEventLine;
    protected Button ysfBtnMsgEventBase;
    protected LinearLayout ysfLlMsgEventBaseBtnParent;
    protected View ysfIncludeDivider;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_msg_holder_event_base;
    }

    @Override
    protected void inflateContentView() {
        ysfTvMsgEventBaseTitle = (TextView) findViewById(R.id.ysf_tv_msg_event_base_title);
        ysfBtnMsgEventBase = (Button) findViewById(R.id.ysf_btn_msg_event_base);
        ysfLlMsgEventBaseBtnParent = (LinearLayout) findViewById(R.id.ysf_ll_msg_event_base_btn_parent);
        ysfDividerEvaluationEventLine = (LinearLayout) findViewById(R.id.ysf_divider_evaluation_event_line);
        ysfIncludeDivider = findViewById(R.id.ysf_message_include_divider);
        ysfTvMsgEventBaseTitle.setOnTouchListener(ClickMovementMethod.newInstance());
        // Clicks go to the abstract onEventClick, so each subclass decides the action while the
        // wiring stays in the base.
        ysfBtnMsgEventBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventClick(v);
            }
        });
        // Theme colors are applied once, at inflate time; Color.parseColor throws
        // IllegalArgumentException if a configured string is not a valid color.
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfIncludeDivider.setBackgroundColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getDividerColor())));
            ysfTvMsgEventBaseTitle.setTextColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getTitleTextColor())));
        }
    }

    @Override
    protected void bindContentView() {
        // Received messages get the left background and sent ones the right, each resolved through
        // the customization fallback below.
        this.contentContainer.setBackgroundResource(isReceivedMessage() ? leftBgResId() : rightBgResId());
    }

    @Override
    protected int leftBackground() {
        return super.leftBackground();
    }

    @Override
    protected int rightBackground() {
        return super.rightBackground();
    }

    protected abstract void onEventClick(View view);

    /**
     * True only when the session center has queue info for this message's session and that info
     * has robotInQueue set; missing queue info gives false.
     */
    protected boolean isInQueueAndRobotInQueue() {
        QueueInfo sessionInfo = SessionManager.getSessionCenter().getQueueInfo(message.getSessionId());
        return (sessionInfo != null && sessionInfo.robotInQueue);
    }

    /**
     * Returns false when there is no session info for the message's session. Otherwise the current
     * session id is converted with String.valueOf and compared exactly, so a null argument also
     * gives false; e.g. current id 1024 matches only "1024".
     */
    protected boolean isInSessionAndSameSessionId(String evaluationSessionId) {
        if (SessionManager.getSessionCenter().getSessionInfo(message.getSessionId()) != null) {
            String sessionId = String.valueOf(SessionManager.getSessionCenter().getCurrentSessionId(message.getSessionId()));
            return sessionId.equals(evaluationSessionId);
        }
        return false;
    }

    /**
     * A customized resource id is used only when it is greater than zero; a null customization,
     * zero or a negative value falls back to the packaged selector. rightBgResId follows the same
     * rule.
     */
    protected int leftBgResId() {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        if (customization != null && customization.msgItemBackgroundLeft > 0) {
            return customization.msgItemBackgroundLeft;
        }
        return R.drawable.ysf_msg_back_left_selector;
    }

    protected int rightBgResId() {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        if (customization != null && customization.msgItemBackgroundRight > 0) {
            return customization.msgItemBackgroundRight;
        }
        return R.drawable.ysf_msg_blue_back_rigth_selector;
    }

    /**
     * 设置按钮置灰样式
     */
    protected void setBtnDisabledColor() {
        // Themed path: text in the disabled color and a drawable built from the divider color with
        // a fixed fill string. Otherwise the packaged button background with grey text.
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfBtnMsgEventBase.setTextColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getDisabledTextColor())));
            ysfBtnMsgEventBase.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(
                    UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getDividerColor(),
                    1,
                    "#1A999999",
                    5));
        } else {
            ysfBtnMsgEventBase.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
            ysfBtnMsgEventBase.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
        }
    }

    /**
     * 设置按钮前景样式
     */
    protected void setBtnForeColor() {
        // Same packaged background as the disabled style but with a different grey text; the
        // themed variant uses the title text color and a different fill string.
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfBtnMsgEventBase.setTextColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getTitleTextColor())));
            ysfBtnMsgEventBase.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(
                    UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getDividerColor(),
                    1,
                    "#00000000",
                    5));
        } else {
            ysfBtnMsgEventBase.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
            ysfBtnMsgEventBase.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
        }
    }

    /**
     * 设置按钮主色样式
     */
    protected void setBtnPrimaryColor() {
        // Themed path: the primary color is passed as both the first and third drawable argument,
        // and the text takes the content text color. Otherwise a separate packaged background with
        // white text.
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfBtnMsgEventBase.setTextColor(Color.parseColor((UiConfigManager.getInstance().getThemeConfig().getMessageStyle().getContentTextColor())));
            ysfBtnMsgEventBase.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(
                    UiConfigManager.getInstance().getThemeConfig().getPrimaryColor(),
                    1,
                    UiConfigManager.getInstance().getThemeConfig().getPrimaryColor(),
                    5));
        } else {
            ysfBtnMsgEventBase.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
            ysfBtnMsgEventBase.setTextColor(context.getResources().getColor(R.color.ysf_white));
        }
    }
}
