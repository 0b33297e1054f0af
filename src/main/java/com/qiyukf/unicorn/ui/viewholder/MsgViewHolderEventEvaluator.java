/*
 * Renders a satisfaction-evaluation message: the attachment's display text goes into the title,
 * and on each bind the button's visibility, label, style and enabled state are derived from the
 * attachment flags. bindContentView caches the attachment and its config in fields that the click
 * handler and generateEntry read later, so a click relies on a prior bind. A click must pass the
 * evaluation helper's canEvaluate check and the time window. It then either hands an
 * EvaluationOpenEntry to a registered listener or opens the built-in evaluation flow.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.view.View;

import com.qiyukf.AccountUtils;
import com.qiyukf.RichTextRenderer;
import com.qiyukf.ToastUtils2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;

public class MsgViewHolderEventEvaluator extends MsgViewHolderEventBase {

    private EvaluationAttachment evaluationAttachment;

    private EvaluationConfig evaluationConfig;


    @Override
    protected void bindContentView() {
        super.bindContentView();
        evaluationAttachment = (EvaluationAttachment) message.getAttachment();
        evaluationConfig = evaluationAttachment.getEvaluationConfig();
        int maxWidth = (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
        RichTextRenderer.render(ysfTvMsgEventBaseTitle, evaluationAttachment.getDisplayText().toString(), maxWidth, message.getSessionId());
        // A flag of 0 hides both the button and the divider; any other value shows them, though
        // the evaluated branch below can hide them again.
        if (evaluationAttachment.getShowEvaluationButton() == 0) {
            ysfBtnMsgEventBase.setVisibility(View.GONE);
            ysfDividerEvaluationEventLine.setVisibility(View.GONE);
        } else {
            ysfBtnMsgEventBase.setVisibility(View.VISIBLE);
            ysfDividerEvaluationEventLine.setVisibility(View.VISIBLE);
        }

        // Label precedence is evaluated, then evaluated before (times > 0), then never evaluated.
        // Example: when evaluated with multi-evaluation on, the button stays visible with the
        // modify label in the foreground style; with multi-evaluation off, the button is hidden
        // but the label is still set.
        if (evaluationAttachment.isEvaluated()) {
            if (!evaluationAttachment.isOpenMultiEvaluator()) {
                ysfBtnMsgEventBase.setVisibility(View.GONE);
                ysfDividerEvaluationEventLine.setVisibility(View.GONE);
            }
            ysfBtnMsgEventBase.setText(context.getString(R.string.ysf_evaluation_modify));
            setBtnForeColor();
        } else if (evaluationAttachment.getEvaluationTimes() > 0) {
            ysfBtnMsgEventBase.setText(context.getString(R.string.ysf_again_evaluation));
            setBtnForeColor();
        } else {
            setBtnPrimaryColor();
            ysfBtnMsgEventBase.setText(R.string.ysf_immediately_evaluation);
        }
        // Runs last, so it overrides the label and style chosen above: the button is disabled,
        // greyed and relabeled as already evaluated.
        if (evaluationAttachment.isClickEvaluator()) {
            //已评价
            ysfBtnMsgEventBase.setEnabled(false);
            setBtnDisabledColor();
            ysfBtnMsgEventBase.setText(R.string.ysf_already_evaluation_str);
        } else {
            ysfBtnMsgEventBase.setEnabled(true);
        }
    }

    /**
     * 是否仍在可评价时间内
     */
    private boolean evaluationIsTimeOut() {
        // Returns true while evaluation is still allowed. The timeout is in minutes and is cast to
        // long before multiplying, so the millisecond product cannot overflow int; e.g. a timeout
        // of 30 with end time T allows clicks until T + 1,800,000 ms. A recorded end time of 0
        // means no limit.
        long lastEvaluatorTime = AccountUtils.getSessionEndTime(String.valueOf(evaluationAttachment.getSessionId()));
        if (lastEvaluatorTime != 0) {
            return System.currentTimeMillis() < (lastEvaluatorTime + ((long) evaluationConfig.getEvaluationTimeout()) * 60 * 1000);
        }
        return true;
    }

    /**
     * 评价按钮点击事件
     */
    @Override
    protected void onEventClick(View view) {
        if (!SessionManager.getSessionCenter().getEvaluationHelper().canEvaluate(message.getSessionId(), true)) {
            return;
        }
        if (evaluationIsTimeOut()) {
            // Pattern 2 hands off to an app-registered listener; without one, only a toast is
            // shown.
            if (evaluationConfig.getPattern() == 2) {
                if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(generateEntry(), context);
                } else {
                    ToastUtils2.showToast(R.string.ysf_custom_evaluation_page);
                }
            } else {
                SessionManager.getSessionCenter().getEvaluationHelper().openEvaluation(context, message);
            }
        } else {
            ToastUtils2.showLongToast(R.string.ysf_evaluation_time_out);
        }
    }

    private EvaluationOpenEntry generateEntry() {
        EvaluationOpenEntry evaluationOpenEntry = new EvaluationOpenEntry();
        // Carries the config and the previous result (remarks, and the evaluation as last source);
        // exchange is the chat session id, while sessionId is the attachment's own id.
        evaluationOpenEntry.setEvaluationEntryList(evaluationAttachment.getEvaluationConfig().getEvaluationEntryList());
        evaluationOpenEntry.setExchange(message.getSessionId());
        evaluationOpenEntry.setLastRemark(evaluationAttachment.getRemarks());
        evaluationOpenEntry.setLastSource(evaluationAttachment.getEvaluation());
        evaluationOpenEntry.setSessionId(evaluationAttachment.getSessionId());
        evaluationOpenEntry.setTitle(evaluationAttachment.getEvaluationConfig().getTitle());
        evaluationOpenEntry.setType(evaluationAttachment.getEvaluationConfig().getType());
        evaluationOpenEntry.setResolvedEnabled(evaluationAttachment.getEvaluationConfig().getResolvedEnabled());
        evaluationOpenEntry.setResolvedRequired(evaluationAttachment.getEvaluationConfig().getResolvedRequired());
        return evaluationOpenEntry;
    }
}
