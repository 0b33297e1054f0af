/*
 * Drives the evaluation entry of a robot chat session, keeping an evaluation state and showing it
 * on registered star TextViews. refreshState loads the state from AccountUtils while evaluation is
 * enabled, or forces 0 otherwise, and then redraws the stars. canEvaluate answers, with no side
 * effects, whether a tap would proceed. evaluate applies a one-second tap debounce and state
 * checks, then routes to an app-supplied listener, the evaluation manager's page, or a
 * RobotEvaluationDialog, depending on the config pattern and whether an evaluation already exists.
 * The dialog's submit listener holds this evaluator, and submitEvaluation sends the score through
 * the evaluation manager.
 */
package com.qiyukf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.protocol.attach.model.RobotEvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluatorSubmitAttachment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 机器人评价
 */
public class RobotEvaluator {

    /*
     * 评价相关
     */

    // 评价状态，0不可评价，2已经完成评价，其他为可评价
    private int evaluationState = 0;
    // 上次点击评价的时间
    private long lastClickTime = 0;

    /**
     * Source of resources, context and activity. While it is null, star redraws stop and evaluate
     * and submitEvaluation do nothing.
     */
    Fragment fragment;
    // 评价对话框
    RobotEvaluationDialog evaluationDialog;
    // 评价结果回调
    RequestCallbackWrapper requestCallback;
    /**
     * When false, refreshState ignores the stored state and uses 0, which disables every star
     * view.
     */
    private boolean evaluationEnabled;

    /**
     * Stays null until the first addStarView, so updateStarViews has nothing to draw before that.
     */
    private List<TextView> starViews;
    private String sessionId;

    public RobotEvaluator(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    /**
     * Every star view gets the same text and drawable for the current state. State 2 shows the
     * selected star and the already-evaluated text, state 0 the dark completed star, and any other
     * value the enabled star. A theme colour tint is added when the UI config is enabled, and the
     * icon is sized to 20dp square.
     */
    private void updateStarViews() {
        if (starViews != null) {
            for (TextView starView : starViews) {
                TextMeasureUtil.setEnabled(starView, evaluationState != 0 ? true : false);
            }

            for (int i = 0; i < starViews.size(); i++) {
                Drawable drawable = null;
                TextView starView = starViews.get(i);
                // Reached after the enable pass above, so with a null fragment the views are
                // already enabled or disabled but keep their old icon and text.
                if (fragment == null) {
                    return;
                }
                if (evaluationState == 2) {
                    // mutate gives this view its own drawable state, so the colour filter below
                    // does not tint other users of the same resource.
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select).mutate();
                    starView.setText(R.string.ysf_already_evaluation_str);
                } else if (evaluationState == 0) {
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark).mutate();
                    starView.setText(R.string.ysf_evaluation);
                } else {
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1).mutate();
                    starView.setText(R.string.ysf_evaluation);
                }

                if (UiConfigManager.getInstance().isEnabled()) {
                    // Color.parseColor throws on an unparsable theme colour. That exception
                    // reaches the catch in refreshState and is logged.
                    drawable.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getEvaluatorStyle().getColor()), PorterDuff.Mode.SRC_IN);
                }

                drawable.setBounds(0, 0, ScreenUtils2.dp2px(null, 20.0F), ScreenUtils2.dp2px(null, 20.0F));
                starView.setCompoundDrawables(drawable, null, null, null);
            }

        }
    }

    // 是否是机器人会话
    private boolean isRobotSession() {
        // A session counts as robot only if its session info exists and has sessionType 1. Missing
        // info counts as not robot.
        return SessionManager.getInstance().getSessionInfo(sessionId) != null && SessionManager.getInstance().getSessionInfo(sessionId).sessionType == 1;
    }

    /*------------------------刷新状态---------------------------*/
    // 刷新评价状态
    public void refreshState() {
        // Any exception from the state lookup or from redrawing is logged instead of thrown, and
        // the state field keeps whatever was set before the failure.
        try {
            if (evaluationEnabled) {
                evaluationState = AccountUtils.getRobotEvaluationState(sessionId);
            } else {
                evaluationState = 0;
            }
            updateStarViews();
        } catch (Exception e) {
            AbsUnicornLog.e("RobotEvaluator", "updateState", e);
        }
    }

    /*
     * ================================================================================
     * 评价星评相关处理
     * ================================================================================
     */
    /*
     * 设置当前sessionId
     */
    public void setSessionId(String sessionId) {
        // Does not reload the state. Call refreshState afterwards so that the stars match the new
        // session.
        this.sessionId = sessionId;
    }

    /**
     * Only registers the view, and duplicates are allowed. It shows the current state after the
     * next refreshState or setEvaluationEnabled.
     */
    public void addStarView(TextView starView) {
        if (starViews == null) {
            starViews = new ArrayList<TextView>();
        }
        starViews.add(starView);
    }

    /*-------------------------评论框控制-----------------------*/
    public boolean canEvaluate() {
        // Reads lastClickTime but never sets it, so checking does not start a new debounce window.
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            return false;
        }
        if (fragment == null) {
            return false;
        }
        if (SessionManager.getInstance() == null || SessionManager.getInstance().getEvaluationManager() == null) {
            return false;
        }
        if (SessionManager.getInstance().getEvaluationManager().getRobotEvaluationConfig(this.sessionId) == null) {
            return false;
        }
        // Unlike evaluate, state 2 is refused here even when the config allows more than one
        // evaluation.
        if (evaluationState == 0 || evaluationState == 2) {
            return false;
        }

        // Outside robot sessions, an evaluable session state is enough. Without one, the current
        // session must exist and must not be closed.
        if (!isRobotSession()) {
            String sessionId = this.sessionId;
            SessionState sessionInfo = SessionManager.getInstance().getSessionState(sessionId);
            if (sessionInfo == null || !sessionInfo.evaluable) {
                String sessionId1 = this.sessionId;
                if (SessionManager.getInstance().getCurrentSession(sessionId1) == null ||
                        SessionManager.getInstance().isSessionClosed(sessionId1)) {
                    return false;
                }
            }
        }

        return true;
    }

    /*------------------------评论框控制-----------------------*/
    public void evaluate(RequestCallbackWrapper callback) {
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            return;
        }
        // The time is stamped before the other checks, so a refused tap also blocks taps for the
        // next second.
        lastClickTime = System.currentTimeMillis();
        if (fragment == null) {
            return;
        }
        if (SessionManager.getInstance() == null || SessionManager.getInstance().getEvaluationManager() == null) {
            ToastUtils2.show(R.string.ysf_state_cannot_evaluation);
            return;
        }

        RobotEvaluationConfig evaluationConfig = SessionManager.getInstance().getEvaluationManager().getRobotEvaluationConfig(this.sessionId);
        if (evaluationConfig == null) {
            ToastUtils2.show(R.string.ysf_state_cannot_evaluation);
            return;
        }
        // State 0 is always refused. State 2 is allowed only when the config permits evaluating
        // several times.
        if (evaluationState == 0 || (evaluationState == 2 && !evaluationConfig.isEnableEvaluationMuttimes())) { // 不能评价时，给出提示
            ToastUtils2.show(R.string.ysf_state_cannot_evaluation);
            return;
        } else { // 点击星星弹出对话框
            KeyboardUtils2.hideKeyboard(fragment);
            if (!isRobotSession()) {
                String sessionId = this.sessionId;
                SessionState sessionInfo = SessionManager.getInstance().getSessionState(sessionId);
                if (sessionInfo == null || !sessionInfo.evaluable) {
                    String sessionId1 = this.sessionId;
                    if (SessionManager.getInstance().getCurrentSession(sessionId1) == null ||
                            SessionManager.getInstance().isSessionClosed(sessionId1)) {
                        ToastUtils2.show(R.string.ysf_session_close_cannot_evaluation);
                        return;
                    }
                }
            }
            // Kept on the instance for the dialog flow. The existing-evaluation page branch also
            // receives the callback directly.
            this.requestCallback = callback;
            if (evaluationState == 2) {
                // A previous evaluation is rebuilt from the message whose uuid AccountUtils stored
                // for this session. A missing message, or one with another attachment type, ends
                // in the cannot-evaluate toast.
                IMMessage message = MsgDBHelper.queryMessageByUuid(AccountUtils.getRobotEvaluationMessageUuid(this.sessionId));
                RobotEvaluatorSubmitAttachment attachment = null;
                if (message != null && message.getAttachment() instanceof RobotEvaluatorSubmitAttachment) {
                    attachment = (RobotEvaluatorSubmitAttachment) message.getAttachment();
                }
                if (attachment == null) {
                    ToastUtils2.show(R.string.ysf_state_cannot_evaluation);
                } else {
                    // Pattern 2 hands a filled EvaluationOpenEntry to the app's listener, carrying
                    // the previous remark and score. With no listener registered, only a toast is
                    // shown.
                    if (evaluationConfig.getPattern() == 2) { // 自定义评价模式,
                                                              // 抛给开发者去处理
                        if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                            EvaluationOpenEntry entry = new EvaluationOpenEntry();
                            entry.setEvaluatorScenes(1);
                            // The exchange comes from the stored message's session id, while the
                            // entry's session id comes from the attachment.
                            entry.setExchange(message.getSessionId());
                            entry.setLastRemark(attachment.getRemarks());
                            entry.setLastSource(attachment.getEvaluation());
                            entry.setSessionId(attachment.getSessionId());
                            entry.setEvaluationEntryList(evaluationConfig.getEvaluationOptionEntryList());
                            entry.setTitle(evaluationConfig.getTitle());
                            entry.setType(evaluationConfig.getType());
                            entry.setResolvedEnabled(evaluationConfig.getResolvedEnabled());
                            entry.setResolvedRequired(evaluationConfig.getResolvedRequired());

                            EvaluationApi.getInstance().getOnEvaluationEventListener()
                                    .onEvaluationMessageClick(entry, fragment.getActivity());

                        } else {
                            ToastUtils2.show(R.string.ysf_custom_evaluation_page);
                        }
                    } else {
                        // Any other pattern lets the evaluation manager open its own page with the
                        // previous message and the caller's callback.
                        SessionManager.getInstance().getEvaluationManager().openRobotEvaluation(fragment.getActivity(),
                                message, callback);
                    }
                }
            } else {
                // First-time custom evaluation: no previous remark or score is set, and the
                // session id is the robot session id that AccountUtils maps from this session.
                if (evaluationConfig.getPattern() == 2) { // 自定义评价模式,
                                                          // 抛给开发者去处理

                    if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                        EvaluationOpenEntry entry = new EvaluationOpenEntry();
                        entry.setEvaluatorScenes(1);
                        entry.setEvaluationEntryList(evaluationConfig.getEvaluationOptionEntryList());
                        entry.setType(evaluationConfig.getType());
                        entry.setTitle(evaluationConfig.getTitle());
                        entry.setExchange(this.sessionId);
                        entry.setSessionId(AccountUtils.getRobotSessionId(this.sessionId));
                        entry.setResolvedEnabled(evaluationConfig.getResolvedEnabled());
                        entry.setResolvedRequired(evaluationConfig.getResolvedRequired());
                        EvaluationApi.getInstance().getOnEvaluationEventListener()
                                .onEvaluationMessageClick(entry, fragment.getActivity());
                    } else {
                        ToastUtils2.show(R.string.ysf_custom_evaluation_page);
                    }
                } else {// 满意度按钮评价
                    if (fragment != null) {
                        // The built-in dialog cannot be dismissed by touching outside. Its submit
                        // and close listeners both hold this evaluator.
                        evaluationDialog = new RobotEvaluationDialog(
                                fragment.getContext(), this.sessionId, 1);

                        evaluationDialog.setCanceledOnTouchOutside(false);
                        evaluationDialog.setOnSubmitListener(new EvaluationSubmitListener(this));
                        evaluationDialog.setOnCloseListener(new EvaluationCloseListener(this));

                        evaluationDialog.show();
                    }

                }
            }
        }
    }

    /**
     * Dereferences evaluationDialog, which only the built-in dialog path of evaluate sets, so it
     * must be called after that dialog was created. Submit is disabled and the dialog marked as
     * submitting before the request, which blocks a second submit while it runs, and
     * EvaluationSubmitCallback gets the evaluator to handle the result.
     */
    static void submitEvaluation(RobotEvaluator evaluator, int value, List commentContents, String comment, String commitId, int isSolve) {
        if (evaluator.fragment == null) {
            return;
        }

        evaluator.evaluationDialog.setSubmitEnabled(false);
        evaluator.evaluationDialog.setSubmitting(true);

        SessionManager.getInstance().getEvaluationManager()
                .submitRobotEvaluation(evaluator.sessionId, value, comment, commentContents, isSolve,
                new EvaluationSubmitCallback(evaluator));
    }

    /**
     * Applies the flag at once through refreshState, so turning it off immediately shows state 0
     * on the stars.
     */
    public void setEvaluationEnabled(boolean evaluationEnabled) {
        this.evaluationEnabled = evaluationEnabled;
        refreshState();
    }
}
