/*
 * Renders a chat message confirming that a robot evaluation was submitted. It shows the configured
 * thanks text as rich text, plus an evaluation button. The button's label, color and enabled state
 * come from the attachment's evaluated, evaluation-count and clicked flags, and from whether the
 * current session or queue matches the message. bindContentView stores the attachment and config
 * that onEventClick and generateEntry later read, so it has to run before any click. A click that
 * passes the checks either hands a filled EvaluationOpenEntry to the registered listener (pattern
 * 2) or reopens the session.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.view.View;

import com.qiyukf.RichTextRenderer;
import com.qiyukf.ToastUtils2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.protocol.attach.model.RobotEvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluatorSubmitAttachment;

/**
 * 机器人评价提交成功消息，展示感谢语及评价按钮
 */
public class MsgViewHolderRobotEvaluatorSuccess extends MsgViewHolderEventBase {

    /**
     * Millisecond time of the last click that got past the session check; the initial 0 lets the
     * first click through.
     */
    private long onClickTime = 0;
    private RobotEvaluatorSubmitAttachment attachment;
    private RobotEvaluationConfig config;

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // The cast assumes this holder is bound only to robot-evaluation-submit messages; the
        // stored fields are reused on click.
        attachment = (RobotEvaluatorSubmitAttachment) message.getAttachment();
        config = attachment.getRobotEvaluationConfig();
        int maxWidth = (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
        RichTextRenderer.setRichText(ysfTvMsgEventBaseTitle, config.getMessageThanks(),
            maxWidth, message.getSessionId());
        // These are reset to visible on every bind, because only the evaluated, single-evaluator
        // branch below hides them.
        ysfBtnMsgEventBase.setVisibility(View.VISIBLE);
        ysfDividerEvaluationEventLine.setVisibility(View.VISIBLE);
        // The evaluated flag is checked before the evaluation count, so evaluated=true with two
        // previous evaluations still gets the modify label.
        if (attachment.isEvaluated()) {
            // 如果不支持多人评价，已经评价过，不展示按钮
            if (!attachment.isOpenMultiEvaluator()) {
                ysfBtnMsgEventBase.setVisibility(View.GONE);
                ysfDividerEvaluationEventLine.setVisibility(View.GONE);
            }
            ysfBtnMsgEventBase.setText(R.string.ysf_evaluation_modify);
            setBtnForeColor();
        } else if (attachment.getEvaluationTimes()>0){
            //再次评价
            ysfBtnMsgEventBase.setText(R.string.ysf_again_evaluation);
            setBtnForeColor();
        }else {
            setBtnPrimaryColor();
            ysfBtnMsgEventBase.setText(R.string.ysf_immediately_evaluation);
        }

        // A clicked attachment overrides the label and color chosen above and disables the button
        // whatever the session state is.
        if (attachment.isClickEvaluator()) {
            ysfBtnMsgEventBase.setEnabled(false);
            setBtnDisabledColor();
            ysfBtnMsgEventBase.setText(R.string.ysf_already_evaluation_str);
        } else {
            // 不在同一会话中且不在排队中，设置为不可评价状态（已结束，无法评价）
            if (!isInSessionAndSameSessionId(String.valueOf(attachment.getSessionId()))
                    && !isInQueueAndRobotInQueue()) {
                ysfBtnMsgEventBase.setEnabled(false);
            } else {
                ysfBtnMsgEventBase.setEnabled(true);
            }
        }
    }

    @Override
    protected void onEventClick(View view) {
        //防止重复点击
        if (System.currentTimeMillis() - onClickTime < 1000) {
            return;
        }
        // 不在同一会话中且不在排队中，提示会话已结束无法评价
        if (!isInSessionAndSameSessionId(String.valueOf(attachment.getSessionId()))) {
            if (!isInQueueAndRobotInQueue()) {
                ToastUtils2.showToast(R.string.ysf_session_close_cannot_evaluation);
                return;
            }
        }

        //2表示自定义的评价表单
        if(config.getPattern() == 2) {
            if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                EvaluationApi.getInstance().getOnEvaluationEventListener()
                    .onEvaluationMessageClick(generateEntry(), context);
            } else {
                //如果没有配置评价表单拉起方式，直接提示自定义
                ToastUtils2.showToast(R.string.ysf_custom_evaluation_page);
            }
        } else {
            // Every other pattern reopens the session for this message through the session
            // handler.
            SessionManager.getInstance().getSessionHandler().openSession(context, message, null);
        }
        // This line is reached only after a handled click, so a click rejected with the
        // session-closed toast does not start the one-second window.
        onClickTime = System.currentTimeMillis();
    }

    /**
     * The exchange comes from the message's session id, while sessionId comes from the attachment;
     * the rest is copied from the last result and the config.
     */
    private EvaluationOpenEntry generateEntry() {
        EvaluationOpenEntry entry = new EvaluationOpenEntry();
        entry.setExchange(message.getSessionId());
        entry.setLastRemark(attachment.getRemarks());
        entry.setLastSource(attachment.getEvaluation());
        entry.setSessionId(attachment.getSessionId());
        entry.setEvaluationEntryList(config.getEvaluationOptionEntryList());
        entry.setTitle(config.getTitle());
        entry.setType(config.getType());
        entry.setResolvedEnabled(config.getResolvedEnabled());
        entry.setResolvedRequired(config.getResolvedRequired());
        return entry;
    }
}
