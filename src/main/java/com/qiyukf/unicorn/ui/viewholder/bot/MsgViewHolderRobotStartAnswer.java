/*
 * Shows a robot's "starting to answer" message row as a dot progress bar with optional loading
 * text from the message attachment. inflateContentView looks up both views and tints the text with
 * the theme link color when UI config is enabled. bindContentView then fills them for each
 * message, so it needs inflateContentView to have run first.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.UiConfigManager;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.RobotAgentStartAnswerAttachment;
import com.qiyukf.unicorn.widget.DotProgressBar;

public class MsgViewHolderRobotStartAnswer extends MsgViewHolderBase {

    private TextView ysfRobotStartAnswerLoadingText;

    private DotProgressBar ysfStartAnswerProgress;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_robot_start_answer;
    }

    @Override
    protected void inflateContentView() {
        ysfRobotStartAnswerLoadingText = (TextView) findViewById(R.id.ysf_robot_start_answer_loading_text);
        ysfStartAnswerProgress = (DotProgressBar) findViewById(R.id.ysf_robot_start_answer_progress);
        if (UiConfigManager.getInstance().isEnabled()) {
            // parseColor throws IllegalArgumentException on a malformed link color; nothing
            // catches it here.
            ysfRobotStartAnswerLoadingText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getLinkColors().getLinkColor()));
        }
    }

    @Override
    protected void bindContentView() {

        // The cast throws ClassCastException if the message carries any other attachment type.
        RobotAgentStartAnswerAttachment attachment = (RobotAgentStartAnswerAttachment) message.getAttachment();
        ysfStartAnswerProgress.setVisibility(View.VISIBLE);
        // Both branches set visibility, so text shown by an earlier bind of this holder is hidden
        // again when the new text is empty.
        if (TextUtils.isEmpty(attachment.getLoadingText())) {
            ysfRobotStartAnswerLoadingText.setVisibility(View.GONE);
        } else {
            ysfRobotStartAnswerLoadingText.setVisibility(View.VISIBLE);
            ysfRobotStartAnswerLoadingText.setText(attachment.getLoadingText());
        }
    }
}
