/*
 * Renders a robot answer message as a paged list of suggested questions, with a feedback panel
 * below it. In the panel the user rates the answer useful or useless and, when the attachment
 * allows it, picks one tag and types a reason to submit. inflateContentView builds the panel once
 * per holder, and bindContentView rebinds it for each message. Per-message state lives on the
 * message's RobotAnswerAttachment: the rating, the chosen tag, the typed reason and the current
 * question page. Ratings and reasons go out as notifications through SessionRequestSender; a 200
 * reply writes the result back to the attachment and asks YsfService to update the message. Every
 * rating or submit click first checks isInSession.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.ButtonDrawableFactory;
import com.qiyukf.RobotClickTracker;
import com.qiyukf.RobotQuestion;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.TextMeasureUtil;
import com.qiyukf.ToastUtils2;
import com.qiyukf.UiConfigManager;
import com.qiyukf.SessionRequestSender;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.notification.RobotAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateContentAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotQuestionAttachment;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MsgViewHolderRobotAnswer extends MsgViewHolderClickableList<RobotQuestion> {

    /**
     * Compared against attachment.getEvaluation(). canEvaluate shows the panel for any value above
     * 0, and these two values decide which button is drawn selected. A successful reason submit
     * sets the value back to 0, which hides the panel on the next bind.
     */
    private static final int EVALUATE_USEFUL = 2;
    private static final int EVALUATE_USELESS = 3;

    private View evaluateLayout;

    private View evaluateUseful;
    private View evaluateUseless;

    private TextView ysfRobotEvaluateUsefulText;
    private TextView ysfRobotEvaluateUselessText;
    private View ysfDivider;
    private View ysfUsefulDivider;
    private EditText tvEvaluationContent;
    private TagFlowLayout ysfRobotEvaluationTagLayout;
    private LinearLayout ysfRobotEvaluationTagLl;
    private TextView ysfRobotEvaluationSubmit;
    private TextWatcher evaluationContentWatcher;

    /**
     * Backs tagAdapter and is refilled in place by showEvaluationContent. The submit handler maps
     * the selected position back to the tag text through this list, so both must stay in the same
     * order.
     */
    private final List<String> currTagList = new ArrayList<>();
    /**
     * onSelected and unSelected push the selection state down to each child view so selector
     * colors follow it. getView sizes each tag cell to half or all of the row. setSelected
     * preselects the tag stored on the attachment.
     */
    private final TagAdapter<String> tagAdapter = new TagAdapter<String>(currTagList) {
        @Override
        public void onSelected(int position, View view) {
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ((ViewGroup) view).getChildAt(i).setSelected(true);
                }
            }
        }

        @Override
        public boolean unSelected(int position, int offset, View view) {
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ((ViewGroup) view).getChildAt(i).setSelected(false);
                }
            }
            return true;
        }

        @Override
        public View getView(FlowLayout parent, int position, String tag) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_robot_evaluation_tag_item, parent, false);
            TextView view = v.findViewById(R.id.ysf_robot_tag_text);
            view.setText(tag);
            if (UiConfigManager.getInstance().isEnabled()) {
                view.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(
                        UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
                        Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor())));
                view.setBackground(ButtonDrawableFactory.buildSelectableStrokeDrawable(
                        UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
                        13
                ));
            }
            // Takes the larger of a dp-based and an sp-based measurement so the width is not
            // undercounted under either scaling.
            int maxWidth = Math.max((int) TextMeasureUtil.measureTextWidth(tag, ScreenUtils2.dp2px(null, 12f)),
                    (int) TextMeasureUtil.measureTextWidthSp(parent.getContext(), tag, 12f));
            // a tag wider than half the row takes the whole row, otherwise half of it
            if (maxWidth
                    > (parent.getMeasuredWidth() - ScreenUtils2.dp2px(null, (12f + 12f))) / 2) {
                // Example: with a measured row of 700 px and 24 dp at density 2 (48 px), the
                // threshold is (700 - 48) / 2 = 326. A tag measuring 330 px gets the full 700 px,
                // and one measuring 200 px gets 350 px.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = parent.getMeasuredWidth();
                v.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = parent.getMeasuredWidth() / 2;
                v.setLayoutParams(layoutParams);
            }
            // Stretches the inner text to the cell width set above so its themed background fills
            // the whole cell.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            return v;
        }

        @Override
        public boolean setSelected(int position, String t) {
            // Preselects only the position equal to the stored evaluation tag; a stored -1 matches
            // no tag.
            return position == ((RobotAnswerAttachment) message.getAttachment()).getEvaluationTag();
        }
    };
    /**
     * Stores the clicked position on the attachment when its text view is selected, and -1
     * otherwise. The submit button is enabled when a tag is selected or the reason text is
     * non-empty.
     */
    private final TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            TextView tvTag = view.findViewById(R.id.ysf_robot_tag_text);
            ((RobotAnswerAttachment) message.getAttachment()).setEvaluationTag(
                    tvTag.isSelected() ? position : -1);
            setSubmitTextColor(tvTag.isSelected()
                    || !tvEvaluationContent.getText().toString().isEmpty());
            return true;
        }
    };

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        // The panel is inflated once and appended to content, so every later bind reuses these
        // same views for whichever message the holder shows.
        evaluateLayout = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_robot_evaluation, content, false);
        tvEvaluationContent = evaluateLayout.findViewById(R.id.ysf_robot_evaluation_content);
        ysfRobotEvaluationTagLayout = evaluateLayout.findViewById(R.id.ysf_robot_evaluation_tag_layout);
        ysfRobotEvaluationTagLl = evaluateLayout.findViewById(R.id.ysf_robot_evaluation_tag_ll);
        ysfRobotEvaluationSubmit = evaluateLayout.findViewById(R.id.ysf_robot_evaluation_submit);
        ysfDivider = evaluateLayout.findViewById(R.id.ysf_message_include_divider);
        ysfUsefulDivider = evaluateLayout.findViewById(R.id.ysf_robot_useful_divider);

        evaluateUseful = findViewById(R.id.ysf_robot_evaluate_useful);
        ysfRobotEvaluateUsefulText = (TextView) findViewById(R.id.ysf_robot_evaluate_useful_text);
        ysfRobotEvaluateUselessText = (TextView) findViewById(R.id.ysf_robot_evaluate_useless_text);
        evaluateUseless = findViewById(R.id.ysf_robot_evaluate_useless);

        content.addView(evaluateLayout);

        ysfRobotEvaluationTagLayout.setOnTagClickListener(tagClickListener);
        // At most one tag can be selected, which is why submit reads only the first entry of the
        // selected list.
        ysfRobotEvaluationTagLayout.setMaxSelectCount(1);
        ysfRobotEvaluationTagLayout.setAdapter(tagAdapter);

        // Theme colors apply only when the UI config is enabled; otherwise the layout's own colors
        // stay.
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()));
            ysfUsefulDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()));
            tvEvaluationContent.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(
                    UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor(),
                    1,
                    "#00000000", 3));

            tvEvaluationContent.setHintTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintTextColor()));
            tvEvaluationContent.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            // SRC_IN tints the button backgrounds with the configured color while keeping their
            // drawn shape.
            evaluateUseful.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonBackgroundColor()), PorterDuff.Mode.SRC_IN);
            evaluateUseless.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonBackgroundColor()), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        final RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        // The holder is recycled across messages. Removing the previous watcher first means the
        // setText in showEvaluationContent below cannot write this message's text into the
        // previous message's attachment.
        if (evaluationContentWatcher != null) {
            tvEvaluationContent.removeTextChangedListener(evaluationContentWatcher);
            evaluationContentWatcher = null;
        }
        boolean showEvaluate = canEvaluate();

        // When the answer cannot be rated, the panel is hidden and the method returns before any
        // listener is attached.
        if (showEvaluate) {
            evaluateLayout.setVisibility(View.VISIBLE);
        } else {
            evaluateLayout.setVisibility(View.GONE);
            return;
        }
        // Button selection is restored from the stored rating on each bind.
        evaluateUseful.setSelected(attachment.getEvaluation() == EVALUATE_USEFUL);
        evaluateUseless.setSelected(attachment.getEvaluation() == EVALUATE_USELESS);

        if (UiConfigManager.getInstance().isEnabled()) {
            ysfRobotEvaluateUsefulText.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(
                    UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
                    Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor())));
            ysfRobotEvaluateUsefulText.setCompoundDrawables(ButtonDrawableFactory.buildRobotFeedbackIcon(
                    context,
                    UiConfigManager.getInstance().getThemeConfig().getThemeColor(), true), null, null, null);
            ysfRobotEvaluateUselessText.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(
                    UiConfigManager.getInstance().getThemeConfig().getThemeColor(),
                    Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor())));
            ysfRobotEvaluateUselessText.setCompoundDrawables(ButtonDrawableFactory.buildRobotFeedbackIcon(context,
                    UiConfigManager.getInstance().getThemeConfig().getThemeColor(), false), null, null, null);
            setSubmitTextColor(!tvEvaluationContent.getText().toString().isEmpty()
                    || ysfRobotEvaluationTagLayout.getSelectedList().size() > 0);
        }

        // Shows the tag and reason area only for a useless rating whose attachment allows a
        // reason, and reloads the tags and saved text there.
        showEvaluationContent(attachment.getEvaluation());

        evaluateUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the already selected button is ignored, so the same rating is not
                // sent twice.
                if (evaluateUseful.isSelected()) {
                    return;
                }
                // Answers from a session other than the current one only show a toast and send
                // nothing.
                if (isInSession(attachment)) {
                    onEvaluateBtnClick(EVALUATE_USEFUL);
                } else {
                    ToastUtils2.showToast(R.string.ysf_robot_evaluate_disable);
                }
            }
        });

        evaluateUseless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluateUseless.isSelected()) {
                    return;
                }
                if (isInSession(attachment)) {
                    onEvaluateBtnClick(EVALUATE_USELESS);
                } else {
                    ToastUtils2.showToast(R.string.ysf_robot_evaluate_disable);
                }
            }
        });

        ysfRobotEvaluationSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a reason notification from the message uuid, the typed text and the text
                // of the selected tag, if any.
                if (isInSession(attachment)) {
                    RobotEvaluateContentAttachment attach = new RobotEvaluateContentAttachment();
                    attach.setMsgIdClient(message.getUuid());
                    attach.setEvaluationContent(tvEvaluationContent.getText().toString());
                    Iterator<Integer> iterator = ysfRobotEvaluationTagLayout.getSelectedList().iterator();
                    if (iterator.hasNext()) {
                        // The selected list holds positions into currTagList. For example, with
                        // tags [A, B, C] and B selected, the position is 1 and the tag text is
                        // "B".
                        attach.setEvaluationTag(currTagList.get(iterator.next()));
                    }
                    SessionRequestSender.sendNotification(attach, message.getSessionId()).setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // On 200 the rating is set to 0, so canEvaluate turns false and the
                            // panel hides on the next bind. The submitted text is kept on the
                            // attachment. Any other code only shows a network error and leaves the
                            // attachment unchanged.
                            if (code == 200) {
                                ToastUtils2.showToastText(context != null ? context.getString(R.string.ysf_thanks_feedback) : "thanks");
                                attachment.setEvaluation(0);
                                attachment.setEvaluationContent(tvEvaluationContent.getText().toString());
                                NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
                            } else {
                                ToastUtils2.showToast(R.string.ysf_network_error);
                            }
                        }
                    });
                } else {
                    ToastUtils2.showToast(R.string.ysf_robot_evaluate_disable);
                }
            }
        });
        // The previous bind's watcher was removed above, so only this watcher writes into the
        // attachment captured by this bind.
        evaluationContentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                attachment.setEvaluationContent(text);
                setSubmitTextColor(!text.isEmpty()
                        || ysfRobotEvaluationTagLayout.getSelectedList().size() > 0);
            }
        };
        tvEvaluationContent.addTextChangedListener(evaluationContentWatcher);
    }

    /**
     * Shows the panel only when the stored rating is above 0 and the answer belongs to the current
     * session.
     */
    private boolean canEvaluate() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.getEvaluation() > 0 && isInSession(attachment);
    }

    /**
     * A session id of 0 never counts. Otherwise the id must equal either the current session id or
     * the robot session id that SessionManager holds for this message's session. Example: an
     * attachment with id 42 and a current session of 42 gives true.
     */
    private boolean isInSession(RobotAnswerAttachment attachment) {
        if (attachment.getSessionId() == 0L) {
            return false;
        }
        String sessionId = message.getSessionId();
        return attachment.getSessionId() == SessionManager.getInstance().getSessionId(sessionId)
                || attachment.getSessionId() ==
                SessionManager.getInstance().getRobotSessionId(sessionId);
    }

    /**
     * Selects the clicked button before the request goes out. The attachment is updated only on a
     * 200 reply. On failure the attachment keeps its old rating, and the next bind restores button
     * selection from it.
     */
    private void onEvaluateBtnClick(final int evaluation) {
        evaluateUseful.setSelected(evaluation == EVALUATE_USEFUL);
        evaluateUseless.setSelected(evaluation == EVALUATE_USELESS);

        final RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        RobotEvaluateAttachment evaluateAttachment = new RobotEvaluateAttachment();
        evaluateAttachment.setMsgIdClient(message.getUuid());
        evaluateAttachment.setEvaluation(evaluation);
        SessionRequestSender.sendNotification(evaluateAttachment, message.getSessionId()).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    attachment.setEvaluation(evaluation);
                    NIMClient.getService(YsfService.class).updateIMMessageStatus(message, false);
                    // For a non-useful rating in session, either the reason panel opens or, when
                    // no reason may be entered, an empty reason is sent. The list is then
                    // refreshed in both cases.
                    if (evaluation != EVALUATE_USEFUL && isInSession(attachment)) {
                        if (attachment.canInputEvaluateReason()) {
                            showEvaluationContent(evaluation);
                        } else {
                            transferToLabor();
                        }
                        getAdapter().getEventListener().refresh();
                    }
                } else {
                    ToastUtils2.showToast(R.string.ysf_network_error);
                }
            }
        });
        // Runs right after sending, without waiting for the reply, so the tag area appears at
        // once; the callback later reloads the tags through showEvaluationContent.
        if (evaluation == EVALUATE_USELESS && attachment.canInputEvaluateReason()) {
            ysfRobotEvaluationTagLl.setVisibility(View.VISIBLE);
        } else {
            ysfRobotEvaluationTagLl.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables submit and colors it. With theming on, an enabled button uses the theme
     * color and a disabled one the hint color. With theming off, an enabled button still reads the
     * theme color from the config, and a disabled one uses grey 999999.
     */
    private void setSubmitTextColor(boolean enable) {
        ysfRobotEvaluationSubmit.setEnabled(enable);
        if (UiConfigManager.getInstance().isEnabled()) {
            ysfRobotEvaluationSubmit.setTextColor(Color.parseColor(enable
                    ? UiConfigManager.getInstance().getThemeConfig().getThemeColor()
                    : UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintTextColor()));
        } else {
            ysfRobotEvaluationSubmit.setTextColor(enable ? Color.parseColor(
                    UiConfigManager.getInstance().getThemeConfig().getThemeColor())
                    : content.getResources().getColor(R.color.ysf_grey_999999));
        }
    }

    /**
     * For a useless rating with reasons allowed, the tag list is refilled from the attachment (a
     * null array leaves it empty) and the adapter is notified. The saved text is restored with the
     * cursor at its end, and the hint comes from the attachment.
     */
    private void showEvaluationContent(int evaluation) {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        if (evaluation == EVALUATE_USELESS && attachment.canInputEvaluateReason()) {
            currTagList.clear();
            if (attachment.getEvaluationTagsArray() != null) {
                currTagList.addAll(Arrays.asList(attachment.getEvaluationTagsArray()));
            }
            tagAdapter.notifyDataChanged();
            ysfRobotEvaluationTagLl.setVisibility(View.VISIBLE);
            tvEvaluationContent.setText(attachment.getEvaluationContent());
            tvEvaluationContent.setSelection(tvEvaluationContent.getText().toString().length());
            tvEvaluationContent.setHint(attachment.getEvaluation_guide(context));
        } else {
            ysfRobotEvaluationTagLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a reason notification with empty text and no callback, so its result is never checked
     * here.
     */
    private void transferToLabor() {
        RobotEvaluateContentAttachment attachment = new RobotEvaluateContentAttachment();
        attachment.setMsgIdClient(message.getUuid());
        attachment.setEvaluationContent("");

        SessionRequestSender.sendNotification(attachment, message.getSessionId());
    }

    @Override
    protected boolean isShowRobotEvaluate() {
        return canEvaluate();
    }

    @Override
    protected List<RobotQuestion> getEntryList() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        List<RobotQuestion> list = attachment.getQuestionList();
        if (!TextUtils.isEmpty(attachment.getAnswerLabel())) {
            return list;
        } else if (list != null && list.size() == 1 && !TextUtils.isEmpty(list.get(0).answer)) {
            return null;
        } else {
            return list;
        }
    }

    @Override
    protected void onItemClick(TextView itemView, RobotQuestion item) {
        // When the base class's isTmpBtnIsClick reports false, a click only shows a toast.
        if (!isTmpBtnIsClick()) {
            ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
            return;
        }

        // In robot mode 1, a custom question attachment is sent carrying the question id and this
        // answer's uuid. In any other mode the question is sent as plain text, marked success
        // before sending. Either way the click is tracked afterwards.
        if (SessionManager.getInstance().getRobotMode(message.getSessionId()) == 1) {
            RobotQuestionAttachment attachment = new RobotQuestionAttachment();
            attachment.setQuestionId(item.id);
            attachment.setQuestion(item.question);
            attachment.setQuestionMsgidClient(message.getUuid());
            IMMessage attachMsg = MessageBuilder.createCustomMessage(
                    message.getSessionId(),
                    message.getSessionType(),
                    attachment);
            getAdapter().getEventListener().sendMessage(attachMsg);
        } else {
            IMMessage attachMsg = MessageBuilder.createTextMessage(
                    message.getSessionId(),
                    message.getSessionType(),
                    item.question);
            attachMsg.setStatus(MsgStatusEnum.success);
            getAdapter().getEventListener().sendMessage(attachMsg);
        }
        RobotClickTracker.trackClick(message.getSessionId(),
                0,
                item.type,
                item.id,
                item.question);
    }

    @Override
    protected String getHeaderString() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        List<RobotQuestion> list = attachment.getQuestionList();

        // The header is the single answer when isAnswer holds, otherwise the answer label,
        // otherwise null.
        if (isAnswer()) {
            return list.get(0).answer;
        } else if (!TextUtils.isEmpty(attachment.getAnswerLabel())) {
            return attachment.getAnswerLabel();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isAnswer() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        List<RobotQuestion> list = attachment.getQuestionList();

        // The exact condition under which getEntryList returns null, so a message never shows both
        // the answer header and a question list.
        return TextUtils.isEmpty(attachment.getAnswerLabel()) &&
                list != null &&
                list.size() == 1 &&
                !TextUtils.isEmpty(list.get(0).answer);
    }

    @Override
    protected int getShowEntryIndex() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();

        if (getEntryList() != null) {
            final int diff = 5 * (attachment.getEntryIndex() + 1) - getEntryList().size();
            if (diff >= 5) {
                attachment.setEntryIndex(0);
                return 0;
            }
        }

        return 5 * attachment.getEntryIndex();
    }

    @Override
    protected void setItemText(TextView itemView, RobotQuestion item) {
        // A question with empty text falls back to a fixed string resource.
        itemView.setText(TextUtils.isEmpty(item.question) ? context.getString(R.string.ysf_guess_want_ask) : item.question);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected boolean isShowChangeTitle() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        // The page-change title appears only while the rating is 0 and there are more than five
        // entries, that is, more than one page.
        return attachment.getEvaluation() == 0 && getEntryList() != null && getEntryList().size() > 5;
    }

    @Override
    protected boolean isHeaderRichText() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.isAnswerRichText();
    }

    @Override
    protected boolean isFooterRichText() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.isHintRichText();
    }

    @Override
    protected String getFooterString() {
        // The footer text is the operator hint, and isFooterRichText decides whether it is
        // rendered as rich text.
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.getOperatorHint();
    }

    @Override
    protected int getStyle() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.getStyle();
    }

    @Override
    protected void setShowEntryIndex() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        attachment.setEntryIndex(attachment.getEntryIndex() + 1);
    }
}
