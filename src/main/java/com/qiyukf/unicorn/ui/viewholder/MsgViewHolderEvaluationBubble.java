/*
 * Renders a chat-bubble satisfaction evaluation card where the user picks a score, optional tags,
 * a solved/unsolved flag and a remark, then submits them. bindContentView takes the evaluation
 * config from the message attachment, or from the session's evaluation manager when the
 * attachment's option list is missing or empty. It then allocates one tag-selection set per
 * option, and initView rebuilds the score icons and restores the saved score, tags, remark and
 * resolved state from the attachment. User input arrives through onStarSelect, the tag listener,
 * the text watcher and onClick, and each calls updateMsg to copy the choice into the attachment.
 * The shared selectStar index into the option list must be set before the tag adapter draws
 * anything, and once the attachment reports it was evaluated every handler returns early.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiyukf.RemarkEditDialog;
import com.qiyukf.EvaluationScoreItem;
import com.qiyukf.UiConfigManager;
import com.qiyukf.ButtonDrawableFactory;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.ToastUtils2;
import com.qiyukf.ThemeConfig;
import com.qiyukf.AccountUtils;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOptionEntry;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.notification.EvaluationBubbleAttachment;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 像气泡一样的评价框
 */
public class MsgViewHolderEvaluationBubble extends MsgViewHolderBase implements View.OnClickListener {

    private TextView title;

    private TextView tvProblem;//问题是否解决label

    private Button btnSubmit;

    private Button ysfBtnEvaluatorBubbleCancel;

    /**
     * Shown as plain text rather than edited inline; tapping it opens RemarkEditDialog, and the
     * text written back from there drives the watcher below.
     */
    private TextView etRemark;

    private View viewDivide;

    private View viewDivide2;

    private TextView ysfTvEvaluatorSelectScore;//已选x分

    private TagFlowLayout tagLayout;

    private LinearLayout evaluationGroup;

    private TextView ysfTvEvaluatorUnsolve;//未解决

    private TextView ysfTvEvaluatorSolve;//解决

    private TextView ysfTvEvaluatorRemarkWordCount;//备注完成进度

    private LinearLayout ysfLlEvaluationDialogRemarkParent;//备注view

    private LinearLayout ysfLlEvaluatorDialogSolveParent;//解决/未解决view

    private RelativeLayout ysf_rl_evaluator_bubble_btn_parent;//提交/取消view

    /**
     * Sentinel for selectStar meaning no score option is chosen; updateMsg and submit both do
     * nothing while it holds.
     */
    private static final int SELECTED_NONE = -1;

    private EvaluationBubbleAttachment attachment;

    private EvaluationConfig config;

    /**
     * Index into config's evaluation entry list, not the icon position in evaluationGroup;
     * processSelectPostion converts between the two.
     */
    private int selectStar = SELECTED_NONE;

    /**
     * Backing list for tagAdapter, holding the tags of the entry at selectStar; it is emptied on
     * every bind and refilled only by onStarSelect.
     */
    private List<String> currTagList = new ArrayList<>();

    /**
     * One set of chosen tag positions per evaluation entry, so tags picked under one score are
     * kept if the user switches scores and comes back; reallocated on every bind with the size of
     * the entry list.
     */
    private Set<Integer>[] selectTagPosition;


    /*
    评论相关
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the remark length against the 200 limit, e.g. a 12-character remark gives
            // "12/200".
            ysfTvEvaluatorRemarkWordCount.setText(s.length() + "/200");
            // Stores the remark into the attachment; the message is persisted only when the new
            // text is non-empty and differs from the saved remark.
            updateMsg(2);
        }
    };

    private TagAdapter<String> tagAdapter = new TagAdapter<String>(currTagList) {
        @Override
        public View getView(FlowLayout parent, int position, String tag) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_evaluation_tag_item, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.ysf_tag_text);
            tv.setText(tag);
            // Reads the set for selectStar, so it relies on currTagList being non-empty only while
            // selectStar is a valid index, which holds because onStarSelect sets selectStar before
            // filling the list.
            tv.setSelected(selectTagPosition[selectStar].contains(position));
            if (UiConfigManager.getInstance().isEnabled()) {
                tv.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(UiConfigManager.getInstance().getThemeConfig().getThemeColor(), context.getResources().getColor(R.color.ysf_grey_999999)));
                tv.setBackgroundDrawable(ButtonDrawableFactory.buildSelectableStrokeDrawable(UiConfigManager.getInstance().getThemeConfig().getThemeColor(), 2));
            }
            return view;
        }
    };

    private TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            // Once the evaluation has been submitted, taps are consumed without changing anything.
            if (attachment.isClickEvaluator()) {
                return true;
            }
            TextView textView = (TextView) view.findViewById(R.id.ysf_tag_text);
            if (!textView.isSelected()) {
                textView.setSelected(true);
                // Positions are indexes into the current entry's tag list; updateMsg(1) turns them
                // back into tag names.
                selectTagPosition[selectStar].add(position);
            } else {
                textView.setSelected(false);
                selectTagPosition[selectStar].remove(position);
            }
            // Tag changes only update the attachment in memory; updateMsg does not persist the
            // message for type 1.
            updateMsg(1);
            return true;
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_evaluation;
    }

    @Override
    protected void inflateContentView() {
        tvProblem = (TextView) findViewById(R.id.ysf_tv_evaluator_bubble_solve_status_label);
        title = (TextView) findViewById(R.id.ysf_tv_evaluator_bubble_title);
        etRemark = (TextView) findViewById(R.id.ysf_evaluation_bubble_et_remark);
        btnSubmit = (Button) findViewById(R.id.ysf_btn_evaluator_bubble_submit);
        viewDivide = (View) findViewById(R.id.ysf_message_include_divider);
        viewDivide2 = (View) findViewById(R.id.ysf_include_divider2);
        ysfTvEvaluatorSelectScore = (TextView) findViewById(R.id.ysf_tv_evaluator_bubble_select_score);
        evaluationGroup = (LinearLayout) findViewById(R.id.ysf_evaluation_bubble_radio_group);
        ysfTvEvaluatorSolve = (TextView) findViewById(R.id.ysf_tv_evaluator_bubble_solve);
        ysfTvEvaluatorUnsolve = (TextView) findViewById(R.id.ysf_tv_evaluator_bubble_unsolve);
        ysfTvEvaluatorRemarkWordCount = (TextView) findViewById(R.id.ysf_tv_evaluator_bubble_remark_word_count);
        ysfLlEvaluationDialogRemarkParent = (LinearLayout) findViewById(R.id.ysf_ll_evaluation_bubble_remark_parent);
        ysfLlEvaluatorDialogSolveParent = (LinearLayout) findViewById(R.id.ysf_ll_evaluator_bubble_solve_parent);
        ysfBtnEvaluatorBubbleCancel = (Button) findViewById(R.id.ysf_btn_evaluator_bubble_cancel);
        ysf_rl_evaluator_bubble_btn_parent = (RelativeLayout) findViewById(R.id.ysf_rl_evaluator_bubble_btn_parent);
        tagLayout = (TagFlowLayout) findViewById(R.id.ysf_evaluation_bubble_tag_layout);

        /*
        备注、提交、标签监听
         */
        etRemark.setOnClickListener(this);
        // A single onClick handles the remark field, submit, cancel and both resolve toggles, told
        // apart by view id.
        btnSubmit.setOnClickListener(this);
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(tagClickListener);

        ysfBtnEvaluatorBubbleCancel.setOnClickListener(this);
        etRemark.addTextChangedListener(watcher);
        ysfTvEvaluatorSolve.setOnClickListener(this);
        ysfTvEvaluatorUnsolve.setOnClickListener(this);

        /*
        UI改造
         */
        if (UiConfigManager.getInstance().isEnabled()) {
            // Theme colors arrive as strings and are parsed here; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            viewDivide2.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()), PorterDuff.Mode.SRC_IN);
            viewDivide.getBackground().setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor()), PorterDuff.Mode.SRC_IN);
            title.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            ThemeConfig c = UiConfigManager.getInstance().getThemeConfig();
            ysfTvEvaluatorSelectScore.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            btnSubmit.setBackground(ButtonDrawableFactory.buildRoundedButtonDrawable(c.getThemeColor()));
            ysfTvEvaluatorSolve.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(UiConfigManager.getInstance().getThemeConfig().getThemeColor(), context.getResources().getColor(R.color.ysf_grey_999999)));
            ysfTvEvaluatorUnsolve.setTextColor(ButtonDrawableFactory.buildSelectedTextColors(UiConfigManager.getInstance().getThemeConfig().getThemeColor(), context.getResources().getColor(R.color.ysf_grey_999999)));
            ysfTvEvaluatorSolve.setBackground(ButtonDrawableFactory.buildSelectableTagDrawable(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
            ysfTvEvaluatorUnsolve.setBackground(ButtonDrawableFactory.buildSelectableTagDrawable(UiConfigManager.getInstance().getThemeConfig().getThemeColor()));
            // Remark box gets a stroke in the divider color with width 1 and a transparent fill.
            ysfLlEvaluationDialogRemarkParent.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor(), 1, "#00000000", 2));
            etRemark.setHintTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getHintColor()));
            etRemark.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            btnSubmit.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getButtonTextColor()));
            ysfTvEvaluatorRemarkWordCount.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getSecondaryTextColor()));
            tvProblem.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            ysfBtnEvaluatorBubbleCancel.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getTextColor()));
            ysfBtnEvaluatorBubbleCancel.setBackground(ButtonDrawableFactory.buildPressedStateDrawable(UiConfigManager.getInstance().getThemeConfig().getColorConfig().getDividerColor(), 1, "#00000000", 5));
        } else {
            // Without the theme config, only the submit button gets a custom drawable; the other
            // views keep their layout styling.
            btnSubmit.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
        }
    }


    @Override
    protected void bindContentView() {
        /*
        背景UI设置
         */
        contentContainer.setBackgroundResource(isReceivedMessage() ? leftBgResId() : rightBgResId());
        if (isReceivedMessage()) {
            UiConfigManager.getInstance().applyPrimaryTint(contentContainer);
        } else {
            UiConfigManager.getInstance().applySecondaryTint(contentContainer);
        }

        // Reset before the tag list is cleared and redrawn so a recycled holder never shows the
        // previous message's score or tags.
        selectStar = SELECTED_NONE;

        currTagList.clear();
        tagAdapter.notifyDataChanged();
        attachment = (EvaluationBubbleAttachment) message.getAttachment();
        if (attachment != null) {
            config = attachment.getEvaluationConfig();
        }
        // Falls back to the session-wide config when the attachment carries no usable option list;
        // if the attachment is null, config keeps the value from the previous bind before this
        // check.
        if (config == null || config.getEvaluationEntryList() == null || config.getEvaluationEntryList().isEmpty()) {
            String sessionId = message.getSessionId();
            config = SessionManager.getInstance().getEvaluationManager().getEvaluationConfig(sessionId);
        }
        // Array sized from whichever config is in use, so selectTagPosition indexes line up with
        // entry indexes.
        selectTagPosition = new Set[config.getEvaluationEntryList().size()];
        for (int i = 0; i < selectTagPosition.length; i++) {
            selectTagPosition[i] = new HashSet<>();
        }
        etRemark.setHint(config.getRemarkHint(context));
        initView();
    }

    @Override
    protected int leftBackground() {
        // No per-side background from the base class; bindContentView applies leftBgResId or
        // rightBgResId to contentContainer instead.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Rebuilds the score row and restores every saved choice from the attachment, then sets
     * visibility from the evaluation, cancel, evaluated and restart flags.
     */
    private void initView() {
        if (attachment == null) {
            return;
        }
        // Type 2 gives thumbs up/down, 3 and 4 give that many stars, and any other value gives
        // five stars; the entry list must have at least that many items or get throws
        // IndexOutOfBoundsException.
        int type = config.getType();
        List<EvaluationOptionEntry> entryList = config.getEvaluationEntryList();
        ArrayList<EvaluationScoreItem> buttonIds = new ArrayList<>();


        if (type == 2) {
            buttonIds.add(new EvaluationScoreItem(entryList.get(0).getName(), R.drawable.ysf_back_evaluator_sorce_up_hand));
            buttonIds.add(new EvaluationScoreItem(entryList.get(1).getName(), R.drawable.ysf_back_evaluator_score_down_hand));
        } else if (type == 3) {
            buttonIds.add(new EvaluationScoreItem(entryList.get(0).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(1).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(2).getName(), R.drawable.ysf_back_evaluator_star));
        } else if (type == 4) {
            buttonIds.add(new EvaluationScoreItem(entryList.get(0).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(1).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(2).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(3).getName(), R.drawable.ysf_back_evaluator_star));
        } else {
            buttonIds.add(new EvaluationScoreItem(entryList.get(0).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(1).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(2).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(3).getName(), R.drawable.ysf_back_evaluator_star));
            buttonIds.add(new EvaluationScoreItem(entryList.get(4).getName(), R.drawable.ysf_back_evaluator_star));
        }

        // Cleared while selectStar is still SELECTED_NONE, so the watcher's updateMsg(2) returns
        // early and nothing is persisted.
        etRemark.setText("");
        evaluationGroup.removeAllViews();
        // Becomes the icon index whose entry value equals the saved evaluation, or stays -1 when
        // nothing matches.
        int selected = -1;
        for (final EvaluationScoreItem score : buttonIds) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(score.getIconResId());
            // indexOf finds the right slot because each EvaluationScoreItem is a separate new
            // object.
            final int index = buttonIds.indexOf(score);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attachment.isClickEvaluator()) {
                        return;
                    }
                    onStarSelect(index);
                }
            });
            // 35dp square icons with 6dp left and right margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils2.dp2px(null, 35), ScreenUtils2.dp2px(null, 35));
            layoutParams.setMargins(ScreenUtils2.dp2px(null, 6), 0, ScreenUtils2.dp2px(null, 6), 0);
            evaluationGroup.addView(imageView, layoutParams);
            if (attachment != null && attachment.getEvaluation() != -1 && attachment.getEvaluation() == entryList.get(index).getValue()) {
                selected = index;
            }
        }
        // A default score is applied only when nothing was saved and the user has not pressed
        // cancel, so a cleared card stays empty on rebind. A restored score passes the mapped
        // index, and because the mapping is its own inverse selectStar ends up equal to selected;
        // e.g. five stars with selected 1 passes 3, so selectStar is 1 and icons 0 to 3 light up.
        if (attachment != null && selected == SELECTED_NONE && !attachment.isClickCancel()) {
            if (config.getDefaultSatisfied() == 1) {
                // 需要默认选中
                onStarSelect(getDefaultPosition());
            }
        } else if (selected != SELECTED_NONE) {
            // 星星选中恢复
            onStarSelect(processSelectPostion(selected));
        }
        // setText fires the watcher; with a score selected, updateMsg(2) compares against this
        // same saved remark, so no extra persist happens.
        boolean isEmptyRemark = TextUtils.isEmpty(attachment.getRemarks());
        if (!isEmptyRemark) {
            etRemark.setText(attachment.getRemarks());
        } else {
            etRemark.setText("");
        }
        if (attachment.getEvaluation() == -1) {
            ysfTvEvaluatorSelectScore.setText("");
        }
        // An evaluation of -1 means no score was saved, which hides the remark, resolve and button
        // rows.
        if (attachment.getEvaluation() != -1) {
            ysfLlEvaluationDialogRemarkParent.setVisibility(View.VISIBLE);
            ysf_rl_evaluator_bubble_btn_parent.setVisibility(View.VISIBLE);
            int resolved = config.getResolvedEnabled();
            if (resolved == 1) {
                ysfLlEvaluatorDialogSolveParent.setVisibility(View.VISIBLE);  // 是否解决 显示
            } else {
                ysfLlEvaluatorDialogSolveParent.setVisibility(View.GONE);
            }
        } else {
            ysfLlEvaluationDialogRemarkParent.setVisibility(View.GONE);
            ysfLlEvaluatorDialogSolveParent.setVisibility(View.GONE);  // 解决/未解决
            ysf_rl_evaluator_bubble_btn_parent.setVisibility(View.GONE); // 提交/取消
        }

        /*
        标签恢复
         */
        if (selectStar != SELECTED_NONE) {
            // Saved tags are stored as names and mapped back to positions in the selected entry's
            // tag list; names no longer in that list are dropped.
            List<String> tagList = attachment.getTagList();
            List<EvaluationOptionEntry> evaluationEntryList = config.getEvaluationEntryList();
            EvaluationOptionEntry entry = evaluationEntryList.get(selectStar);

            if (tagList != null) {
                List<String> tagList1 = entry.getTagList();
                for (String tag : tagList) {
                    if (tagList1.contains(tag)) {
                        selectTagPosition[selectStar].add(entry.getTagList().indexOf(tag));
                    }
                }
                tagAdapter.notifyDataChanged();
            }
        }


        if (TextUtils.isEmpty(attachment.getRemarks())) {
            ysfTvEvaluatorRemarkWordCount.setText("0/200");
        } else {
            ysfTvEvaluatorRemarkWordCount.setText(attachment.getRemarks().length() + "/200");
        }
        // Resolved code 1 means solved, 2 unsolved, anything else neither.
        if (attachment.getEvaluation_resolved() == 1) {
            ysfTvEvaluatorSolve.setSelected(true);
            ysfTvEvaluatorUnsolve.setSelected(false);
        } else if (attachment.getEvaluation_resolved() == 2) {
            ysfTvEvaluatorUnsolve.setSelected(true);
            ysfTvEvaluatorSolve.setSelected(false);
        } else {
            ysfTvEvaluatorSolve.setSelected(false);
            ysfTvEvaluatorUnsolve.setSelected(false);
        }
        // After submission, cancel is hidden and submit is disabled and shows the completed text.
        if (attachment.isClickEvaluator()) {
            ysfBtnEvaluatorBubbleCancel.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
            btnSubmit.setText(R.string.ysf_evaluation_complete);
        } else {
            ysfBtnEvaluatorBubbleCancel.setVisibility(View.VISIBLE);
            btnSubmit.setEnabled(true);
            btnSubmit.setText(R.string.ysf_evaluation_bubble_btn_submit);
        }

        // In the restart state every row below the score icons is hidden, including the tags.
        if (attachment.isClickReStart()) {
            ysfLlEvaluationDialogRemarkParent.setVisibility(View.GONE);
            ysfLlEvaluatorDialogSolveParent.setVisibility(View.GONE);
            ysf_rl_evaluator_bubble_btn_parent.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false, with a toast, once the configured timeout in minutes has passed since the
     * stored evaluation timestamp for this session; a stored 0 means no timestamp, so it never
     * expires.
     */
    private boolean isInEvaluationTime() {
        long lastTime = AccountUtils.getEvaluationTimestamp(String.valueOf(attachment.getSessionId()));
        // e.g. a timeout of 30 adds 30 × 60000 = 1,800,000 ms to the stored time before comparing
        // with now.
        if (lastTime != 0 && System.currentTimeMillis() >= lastTime + config.getEvaluationTimeout() * 60000L) {
            ToastUtils2.showToast(R.string.ysf_evaluation_time_out);
            return false;
        }
        return true;
    }

    /**
     * 选择评分星级
     */
    private void onStarSelect(final int position) {
        // position is the icon index; the entry index is derived from it, e.g. three stars with
        // position 0 gives selectStar 2.
        selectStar = processSelectPostion(position);
        // 改变UI
        for (int i = 0; i < evaluationGroup.getChildCount(); i++) {
            // The two-icon thumbs mode highlights only the tapped icon; star modes fill every icon
            // up to the tapped one, e.g. position 2 selects icons 0, 1 and 2.
            if (evaluationGroup.getChildCount() == 2) {
                evaluationGroup.getChildAt(i).setSelected(i == position);
            } else {
                evaluationGroup.getChildAt(i).setSelected(i <= position);
            }
        }
        // Tags and the score label come from the entry at selectStar, not from the icon position.
        List<String> evaluationTagList = config.getEvaluationEntryList().get(selectStar).getTagList();
        currTagList.clear();
        currTagList.addAll(evaluationTagList);
        tagAdapter.notifyDataChanged();
        ysfTvEvaluatorSelectScore.setText(config.getEvaluationEntryList().get(selectStar).getName());
        ysfLlEvaluationDialogRemarkParent.setVisibility(View.VISIBLE);
        // Only shown here, never hidden here; initView hides it when resolution is disabled.
        if (config.getResolvedEnabled() == 1) {
            // 展示是否解决
            ysfLlEvaluatorDialogSolveParent.setVisibility(View.VISIBLE);
        }
        ysf_rl_evaluator_bubble_btn_parent.setVisibility(View.VISIBLE);
        // Writes the entry's value into the attachment in memory; type 0 never persists the
        // message.
        updateMsg(0);
    }

    /**
     * Type 2 keeps the index; star types reverse it, e.g. five stars map 0→4 and 4→0. Applying it
     * twice returns the original index.
     */
    private int processSelectPostion(final int position) {
        int selected;
        int type = config.getType();
        switch (type) {
            case 2:
                selected = position;
                break;
            case 3:

                selected = 2 - position;
                break;
            case 4:

                selected = 3 - position;
                break;
            default:
                selected = 4 - position;
                break;
        }
        return selected;
    }

    /**
     * 获取默认分值入口
     */
    private int getDefaultPosition() {
        // Chooses the icon that maps to entry 0: the last star for 3, 4 or 5 stars, or the first
        // icon for thumbs.
        int position = 4;
        if (config.getType() == 2) {
            position = 0;
        } else if (config.getType() == 3) {
            //三星
            position = 2;
        } else if (config.getType() == 4) {
            //四星
            position = 3;
        }
        return position;
    }

    /**
     * 解决是否必填
     */
    private boolean resolveIsNeed() {
        // Passes when resolution is disabled, not required, or either option is selected;
        // otherwise it toasts a prompt and blocks submit.
        if (config.getResolvedEnabled() == 0) {
            return true;
        }
        if (config.getResolvedRequired() == 0) {
            return true;
        }
        if (ysfTvEvaluatorSolve.isSelected() || ysfTvEvaluatorUnsolve.isSelected()) {
            return true;
        }
        ToastUtils2.showToast(R.string.ysf_select_question_is_resolve);
        return false;
    }

    /**
     * 重新开始评价，初始化数据
     */
    private void returnStart() {
        // Cancel clears the score, tags and label and hides the detail rows, but leaves the remark
        // text and resolved flag in place.
        for (int i = 0; i < evaluationGroup.getChildCount(); i++) {
            evaluationGroup.getChildAt(i).setSelected(false);
        }
        currTagList.clear();
        tagAdapter.notifyDataChanged();
        ysfTvEvaluatorSelectScore.setText("");
        attachment.setEvaluation(-1);
        attachment.setTagList(null);
        ysfLlEvaluationDialogRemarkParent.setVisibility(View.GONE);
        ysfLlEvaluatorDialogSolveParent.setVisibility(View.GONE);
        ysf_rl_evaluator_bubble_btn_parent.setVisibility(View.GONE);
        // Marks the card as cancelled so initView does not reapply the default score on the next
        // bind.
        attachment.setClickCancel(true);
        // Persists the cleared evaluation so the reset survives rebinding.
        NIMClient.getService(YsfService.class).updateMessage(message, true);
    }

    /**
     * 更新message
     *
     * @param type 0:星星 1：标签 2：评价 3：是否解决
     */
    private void updateMsg(int type) {
        // Ignores updates when no score is chosen or selectStar is past the end of the entry list.
        if (selectStar == SELECTED_NONE || selectStar > config.getEvaluationEntryList().size() - 1) {
            return;
        }
        EvaluationOptionEntry entry = config.getEvaluationEntryList().get(selectStar);
        int value;
        boolean needUpdate = false;
        if (type == 0) {
            value = entry.getValue();
            attachment.setEvaluation(value);
        } else if (type == 2) {
            // Checked before setRemarks so the comparison uses the previously saved remark.
            if (!TextUtils.isEmpty(etRemark.getText().toString()) && !etRemark.getText().toString().equals(attachment.getRemarks())) {
                needUpdate = true;
            }
            attachment.setRemarks(etRemark.getText().toString());
        } else if (type == 3) {
            int quesionIcon = 0;
            if (ysfTvEvaluatorSolve.isSelected()) {
                quesionIcon = 1;
            }

            if (ysfTvEvaluatorUnsolve.isSelected()) {
                quesionIcon = 2;
            }

            // Persist only when the resolved code actually changed; 0 is stored when neither
            // toggle is selected.
            if (attachment.getEvaluation_resolved() != quesionIcon) {
                needUpdate = true;
            }
            attachment.setEvaluation_resolved(quesionIcon);
        } else if (type == 1) {
            // Tag names follow the HashSet's iteration order, not the order the user picked them.
            Set<Integer> positions = selectTagPosition[selectStar];
            List<String> select = new ArrayList<>(positions.size());
            for (int p : positions) {
                select.add(entry.getTagList().get(p));
            }

            attachment.setTagList(select);
        }
        // Only remark and resolved changes write the message here; score and tag changes wait for
        // a later persisting call.
        if (needUpdate) {
            NIMClient.getService(YsfService.class).updateMessage(message, true);
        }
    }

    @Override
    public void onClick(View v) {
        // After submission the card ignores all clicks.
        if (attachment.isClickEvaluator()) {
            return;
        }
        if (v.getId() == R.id.ysf_btn_evaluator_bubble_cancel) {
            // 重新开始评价
            returnStart();
        } else if (v.getId() == R.id.ysf_btn_evaluator_bubble_submit) {
            // 提交
            String remark;
            // Submit does nothing without a score, and resolveIsNeed shows its own toast when the
            // resolve choice is required but missing.
            if (selectStar != SELECTED_NONE && resolveIsNeed()) {
                if (!isInEvaluationTime()) {
                    return;
                }

                EvaluationOptionEntry entry = config.getEvaluationEntryList().get(selectStar);
                int value = entry.getValue();
                String remark_name = entry.getName();

                Set<Integer> set = selectTagPosition[selectStar];
                ArrayList<String> tags = new ArrayList<>(set.size());
                for (Integer integer : set) {
                    tags.add(entry.getTagList().get(integer));
                }
                // 1 solved, 2 unsolved, 0 neither; the toggle handlers keep at most one selected.
                int evaluation_resolved = 0;
                if (ysfTvEvaluatorSolve.isSelected()) {
                    evaluation_resolved = 1;
                }
                if (ysfTvEvaluatorUnsolve.isSelected()) {
                    evaluation_resolved = 2;
                }
                // Trimmed, so a remark of only spaces counts as empty for the required-comment
                // check.
                remark = etRemark.getText().toString().trim();
                // Tag and comment requirements are per entry, so they can differ between scores.
                if (entry.getTagRequired() == 1 && tags.size() == 0) {
                    ToastUtils2.showText(R.string.ysf_evaluation_empty_label);
                    return;
                }
                if (entry.getCommentRequired() == 1 && TextUtils.isEmpty(remark)) {
                    ToastUtils2.showText(R.string.ysf_evaluation_empty_remark);
                    return;
                }
                // Disabled while the request is pending so a second tap cannot submit twice.
                btnSubmit.setEnabled(false);
                SessionManager.getInstance().getEvaluationManager().submitEvaluation(message, value, remark, tags, remark_name, evaluation_resolved, new RequestCallbackWrapper<String>() {
                    @Override
                    public void onFailed(int code) {
                        super.onFailed(code);
                        ysfBtnEvaluatorBubbleCancel.setVisibility(View.VISIBLE);
                        // Code 415 keeps submit disabled with a limit toast; any other failure
                        // re-enables it for retry.
                        if (code == 415) {
                            btnSubmit.setEnabled(false);
                            ToastUtils2.showToast(R.string.ysf_evaluation_limit);
                        } else {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setText(R.string.ysf_evaluation_bubble_btn_submit);
                        }
                    }

                    @Override
                    public void onResult(int code, String msg, Throwable e) {
                        // Only code 200 switches the card to its completed state.
                        if (code == 200) {
                            ysfBtnEvaluatorBubbleCancel.setVisibility(View.GONE);
                            btnSubmit.setEnabled(false);
                            btnSubmit.setText(R.string.ysf_evaluation_complete);
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.ysf_tv_evaluator_bubble_unsolve) {
            // Toggles this option and clears the other one, so the two flags stay mutually
            // exclusive.
            if (ysfTvEvaluatorUnsolve.isSelected()) {
                ysfTvEvaluatorUnsolve.setSelected(false);
            } else {
                ysfTvEvaluatorUnsolve.setSelected(true);
            }
            ysfTvEvaluatorSolve.setSelected(false);
            updateMsg(3);
        } else if (v.getId() == R.id.ysf_tv_evaluator_bubble_solve) {
            if (ysfTvEvaluatorSolve.isSelected()) {
                ysfTvEvaluatorSolve.setSelected(false);
            } else {
                ysfTvEvaluatorSolve.setSelected(true);
            }
            ysfTvEvaluatorUnsolve.setSelected(false);
            updateMsg(3);
        } else if (v.getId() == R.id.ysf_evaluation_bubble_et_remark) {
            // The dialog starts from the current remark and the configured hint.
            RemarkEditDialog dialog = new RemarkEditDialog(context, etRemark.getText().toString(), config.getRemarkHint(context));
            dialog.setOnFillInDoneListener(new RemarkEditDialog.OnFillInDoneListener() {
                @Override
                public void onfillInDone(String content) {
                    // Setting the text fires the watcher, which updates the counter and stores the
                    // remark.
                    etRemark.setText(content);
                }
            });
            dialog.show();
        }
    }


    protected int leftBgResId() {
        // A custom background resource is used only when uiCustomization is present and its id is
        // positive; otherwise the default selector is used.
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        if (customization != null && customization.msgItemBackgroundLeft > 0) {
            return customization.msgItemBackgroundLeft;
        } else {
            return R.drawable.ysf_msg_back_left_selector;
        }
    }

    protected int rightBgResId() {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        if (customization != null && customization.msgItemBackgroundRight > 0) {
            return customization.msgItemBackgroundRight;
        } else {
            return R.drawable.ysf_msg_blue_back_rigth_selector;
        }
    }
}
