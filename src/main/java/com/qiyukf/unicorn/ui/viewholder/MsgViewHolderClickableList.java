/*
 * Renders a chat bubble holding an optional header, a list of tappable entries and an optional
 * footer. For robot answers marked as card categories it shows instead a tab strip of question
 * groups, with up to five questions per page. Subclasses supply the entries, texts and click
 * handling through the abstract hooks, and turn on rich text, robot evaluation, card paging and
 * staff-group children through the overridable defaults. inflateContentView must run before
 * bindContentView: it looks up the views and creates the header and footer click handlers that
 * each bind points at the current message. Colors are taken from the session's UICustomization,
 * then from UiConfigManager's theme when it is enabled, then from resources. The selected tab
 * index lives in the attachment and the page index in each question group, so a rebound view shows
 * the same tab and page.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.RobotQuestion;
import com.qiyukf.QuestionGroup;
import com.qiyukf.UiConfigManager;
import com.qiyukf.RichTextRenderer;
import com.qiyukf.TemplateTextUtil;
import com.qiyukf.ScreenUtils2;
import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.uikit.session.helper.MessageTextControlHelper;
import com.qiyukf.uikit.session.helper.SpanUtil;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.protocol.attach.notification.RobotAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.StaffGroupAttachment;
import com.qiyukf.unicorn.widget.dialog.MessageMoreDialog;
import com.qiyukf.unicorn.widget.tabLayout.PagerTabLayout;
import com.qiyukf.unicorn.widget.tabLayout.ViewPagerTab;
import com.qiyukf.TextMeasureUtil;
import com.qiyukf.HtmlImageUtil;
import com.qiyukf.ViewWidthUtil;
import com.qiyukf.SessionStatus;
import com.qiyukf.FormField;

import java.util.List;

/**
 * Base holder for list-style message bubbles, generic over the entry type T that the subclass's
 * getEntryList returns and that onItemClick and setItemText receive.
 */
public abstract class MsgViewHolderClickableList<T> extends MsgViewHolderBase {

    private View headerLayout;
    private View footerLayout;
    private View headerDivider;
    private View footerDivider;
    private TextView headerText;
    private LinearLayout headerMoreLinear;
    private TextView footerText;
    private LinearLayout listContainer;
    private View mDivider;
    protected LinearLayout content;
    /**
     * Created once per holder in inflateContentView and handed the current message on every bind,
     * so links in reused header and footer text act on the message now shown.
     */
    private ClickMovementMethod headerMovementMethod;
    private ClickMovementMethod footerMovementMethod;
    protected LinearLayout robotEvaluateParent;

    /**
     * Two alternative sections of the layout: bindContentView shows the normal header/list/footer
     * section or the category tab section, never both.
     */
    private LinearLayout clickableListNormal;
    private LinearLayout clickableListCategory;
    private TextView categoryHeader;
    private LinearLayout categoryContentLl;
    private PagerTabLayout robotCategoryLabs;

    /**
     * Chooses the left-side message text color: a nonzero UICustomization value wins, then the
     * theme's text color when UiConfigManager is enabled, then the default resource color.
     */
    private int getTextColor(Context context) {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        if (customization != null && customization.textMsgColorLeft != 0) {
            return customization.textMsgColorLeft;
        }
        if (UiConfigManager.getInstance().isEnabled()) {
            return Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getTextColor());
        }
        return context.getResources().getColor(R.color.ysf_black_333333);
    }

    /**
     * Link color for header, footer and non-card items; unlike getTextColor it skips the theme and
     * falls straight back to the resource color when no customization is set.
     */
    private int getLinkColor(Context context) {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        if (customization != null && customization.hyperLinkColorLeft != 0) {
            return customization.hyperLinkColorLeft;
        }
        return context.getResources().getColor(R.color.ysf_text_link_color_blue);
    }

    private void setTextSize(TextView textView) {
        MessageTextControlHelper.applyMessageTextStyle(textView);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_clickable_list;
    }

    /**
     * Only looks up views and wires the header and footer touch handlers; nothing here depends on
     * the message, which may not be set yet.
     */
    @Override
    protected void inflateContentView() {
        content = (LinearLayout) findViewById(R.id.ysf_clickable_list_content);
        robotEvaluateParent = (LinearLayout) findViewById(R.id.ysf_robot_evaluate_parent);
        headerLayout = findViewById(R.id.ysf_clickable_list_header);
        headerText = (TextView) findViewById(R.id.ysf_clickable_list_header_text);
        headerMoreLinear = (LinearLayout) findViewById(R.id.ysf_clickable_list_header_more_linear);
        headerDivider = findViewById(R.id.ysf_clickable_list_header_divider);
        listContainer = (LinearLayout) findViewById(R.id.ysf_clickable_list_container);
        footerLayout = findViewById(R.id.ysf_clickable_list_footer);
        footerText = (TextView) findViewById(R.id.ysf_clickable_list_footer_text);
        footerDivider = findViewById(R.id.ysf_clickable_list_footer_divider);

        clickableListNormal = (LinearLayout) findViewById(R.id.ysf_clickable_list_normal);
        clickableListCategory = (LinearLayout) findViewById(R.id.ysf_clickable_list_category);
        categoryHeader = (TextView) findViewById(R.id.ysf_clickable_list_header_category);
        categoryContentLl = (LinearLayout) findViewById(R.id.ysf_ll_clickable_list_category);
        robotCategoryLabs = (PagerTabLayout) findViewById(R.id.ysf_robot_tab_layout);

        mDivider = findViewById(R.id.ysf_message_include_divider);
        // Link color and touch handler are attached once here because the same TextViews are
        // reused across binds; only the message inside the handlers changes per bind.
        headerText.setLinkTextColor(getLinkColor(headerText.getContext()));
        headerMovementMethod = ClickMovementMethod.newInstance();
        headerText.setOnTouchListener(headerMovementMethod);
        footerText.setLinkTextColor(getLinkColor(footerText.getContext()));
        footerMovementMethod = ClickMovementMethod.newInstance();
        footerText.setOnTouchListener(footerMovementMethod);
    }

    @Override
    protected void bindContentView() {
        // Rebinds the shared click handlers to this message before any text is set, so link taps
        // in a recycled view don't act on the previous message.
        headerMovementMethod.setClickMessage(message);
        footerMovementMethod.setClickMessage(message);
        content.setBackgroundResource(getContentBackground());
        // Caps the bubble width at the bubble max-width dimension with a 30dp negative adjustment,
        // passing the received flag along.
        ViewWidthUtil.setViewGroupWidth(content, (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_max_width), -ScreenUtils2.dp2px(null, 30.0f), isReceivedMessage());
        ViewWidthUtil.setMaxWidthNoHeader(footerText, (int) content.getResources().getDimension(R.dimen.ysf_bubble_content_max_width), 0, isReceivedMessage());

        // Received bubbles take the primary tint and sent bubbles the secondary tint, applied over
        // the background set just above.
        if (isReceivedMessage()) {
            UiConfigManager.getInstance().applyPrimaryTint(content);
        } else {
            UiConfigManager.getInstance().applySecondaryTint(content);
        }
        // Category mode: header text plus tabs built from the attachment's question groups; the
        // footer, entry list and fold logic below apply only to the normal branch.
        if (isCardCategory()) {
            clickableListNormal.setVisibility(View.GONE);
            clickableListCategory.setVisibility(View.VISIBLE);

            String header = getHeaderString();
            if (!TextUtils.isEmpty(header)) {
                if (UiConfigManager.getInstance().isEnabled()) {
                    categoryHeader.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getTextColor()));
                }
                categoryHeader.setVisibility(View.VISIBLE);
                setText(categoryHeader, header, isHeaderRichText());
            } else {
                categoryHeader.setVisibility(View.GONE);
            }

            // A null category list leaves the tab section empty and returns early, which also
            // skips the divider theming and the robot-evaluation visibility at the end of this
            // method.
            List<QuestionGroup> questions = (List<QuestionGroup>) ((RobotAnswerAttachment) message.getAttachment()).getQuestionCategoryList();
            if (questions == null) {
                return;
            }

            // One tab per question group, titled with the group title; the array length always
            // equals the group count, so tab indexes match indexes into questions.
            ViewPagerTab[] labs = new ViewPagerTab[questions.size()];
            for (int i = 0; i < questions.size(); i++) {
                labs[i] = new ViewPagerTab(((QuestionGroup) questions.get(i)).getTitle(), 1);
            }
            robotCategoryLabs.setOnTabClickListener(new PagerTabLayout.OnTabClickListener() {
                @Override
                public void onCurrentTabClicked(int index) {
                    ((RobotAnswerAttachment) message.getAttachment()).setCategoryIndex(index);
                    setCategoryContent(index, questions);
                }
            });
            robotCategoryLabs.setTabs(labs, ((RobotAnswerAttachment) message.getAttachment()).getCategoryIndex());
            setCategoryContent(((RobotAnswerAttachment) message.getAttachment()).getCategoryIndex(), questions);
        } else {
            clickableListNormal.setVisibility(View.VISIBLE);
            clickableListCategory.setVisibility(View.GONE);
            footerText.setTextColor(getTextColor(footerText.getContext()));
            headerText.setTextColor(getTextColor(headerText.getContext()));
            // 标题
            String header = getHeaderString();
            if (!TextUtils.isEmpty(header)) {
                headerLayout.setVisibility(View.VISIBLE);
                headerDivider.setVisibility(View.GONE);
                // Folding of long headers is checked only when the UICustomization flag is on and
                // the subclass reports an answer. Otherwise the more button is hidden and the
                // height cap removed, so a recycled view doesn't keep an earlier fold.
                if (isRobotMessageFold()) {
                    if (isAnswer()) {
                        int maxWidth = (int) headerText.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
                        int height = 0;
                        if (HtmlImageUtil.containsImage(header)) {
                            height = HtmlImageUtil.getImageHeight(header, maxWidth);
                        }
                        // Estimates the header's single-line pixel width twice, at 16dp and at
                        // 16sp, and keeps the larger so the line estimate below is not too low on
                        // either scaling.
                        int textHeight = Math.max((int) TextMeasureUtil.getTextWidth(Html.fromHtml(header).toString(), ScreenUtils2.dp2px(null, 16.0f)),
                                (int) TextMeasureUtil.getTextWidthBySp(context, Html.fromHtml(header).toString(), 16.0f));
                        // Rough line count: single-line width divided by the rich image max width.
                        // For example 4800 px of text at a 300 px width gives 16, which is over 15
                        // and folds the header.
                        int maxLine = textHeight / maxWidth;
                        // Folds when the header's images are taller than 1200 or the estimated
                        // lines exceed 15. The header is then capped at 900 px and the more button
                        // opens a dialog with the full header.
                        if (height > 1200 || maxLine > 15) {
                            headerText.setMaxHeight(900);
                            headerMoreLinear.setVisibility(View.VISIBLE);
                            headerMoreLinear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageMoreDialog.startDialog(context, header, message.getSessionId());
                                }
                            });
                        } else {
                            headerMoreLinear.setVisibility(View.GONE);
                            headerText.setMaxHeight(Integer.MAX_VALUE);
                        }
                    } else {
                        headerMoreLinear.setVisibility(View.GONE);
                        headerText.setMaxHeight(Integer.MAX_VALUE);
                    }
                }
                setText(headerText, header, isHeaderRichText());
            } else {
                headerLayout.setVisibility(View.GONE);
            }
            // 正文
            List<T> array = getEntryList();
            if (array != null && !array.isEmpty()) {
                listContainer.setVisibility(View.VISIBLE);
                if (headerLayout.getVisibility() == View.VISIBLE) {
                    headerDivider.setVisibility(View.VISIBLE);
                }
                // Card style with the change title enabled wraps entries in the paging layout;
                // otherwise entries go straight into listContainer.
                if (isShowChangeTitle() && isCardStyle()) {
                    showCardEntry(array);
                } else {
                    showEntry(array);
                }
            } else {
                listContainer.setVisibility(View.GONE);
            }

            // 附录
            String footer = getFooterString();
            if (!TextUtils.isEmpty(footer)) {
                footerLayout.setVisibility(View.VISIBLE);
                // Footer text is passed through TemplateTextUtil.parse before the emoticon, tag
                // and link handling in setText.
                String templateStr = TemplateTextUtil.parse(footer);
                setText(footerText, templateStr, isFooterRichText());
                // The footer divider appears only if something sits above the footer; a
                // footer-only bubble has no divider.
                if (headerLayout.getVisibility() == View.VISIBLE || listContainer.getVisibility() == View.VISIBLE) {
                    footerDivider.setVisibility(View.VISIBLE);
                } else {
                    footerDivider.setVisibility(View.GONE);
                }

            } else {
                footerLayout.setVisibility(View.GONE);
            }
        }
        // Theme divider colors are applied after either branch, so they also cover dividers of the
        // hidden section.
        if(UiConfigManager.getInstance().isEnabled()) {
            mDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getDividerColor()));
            headerDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getDividerColor()));
            footerDivider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getDividerColor()));
        }
        // 机器人评价视图
        robotEvaluateParent.setVisibility(isShowRobotEvaluate() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when there is no message or the session status marks buttons clickable.
     * Otherwise it returns false when the session has no current staff, and true only if the
     * helper's current session id equals getMsgSessionId().
     */
    protected boolean isTmpBtnIsClick() {
        if(message == null) return true;
        SessionStatus session = SessionManager.getSessionHelper().getSessionStatus(message.getSessionId());
        if (session != null && session.clickable) return true;
        if (SessionManager.getSessionHelper().getCurrentStaff(message.getSessionId()) == null) {
            return false;
        } else if (SessionManager.getSessionHelper().getCurrentStaff(message.getSessionId()) == null ||
                SessionManager.getSessionHelper().getCurrentSessionId(message.getSessionId()) == getMsgSessionId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Subclasses return true for entries drawn with the staff-group children layout. showEntry
     * then casts the attachment to StaffGroupAttachment and the entry to FormField, so only such
     * subclasses should return true.
     */
    protected boolean isStaffGroupChildren(T entry) {
        return false;
    }

    /**
     * Entries for the normal list; null or empty hides the list container.
     */
    protected abstract List<T> getEntryList();

    protected abstract void setItemText(TextView itemText, T entry);

    /**
     * Header text; null or empty hides the header section, and in category mode hides the category
     * header.
     */
    protected abstract String getHeaderString();

    protected abstract String getFooterString();

    /**
     * When true the header goes through RichTextRenderer with image width capping instead of the
     * plain emoticon and link handling.
     */
    protected boolean isHeaderRichText() {
        return false;
    }

    protected boolean isFooterRichText() {
        return false;
    }

    protected boolean isShowRobotEvaluate() {
        return false;
    }

    protected boolean isShowChangeTitle() {
        return false;
    }

    /**
     * When false, items are drawn disabled and grey; disabled views deliver no clicks, so
     * onItemClick is not reached.
     */
    protected boolean isClickable() {
        return true;
    }

    /**
     * Receives taps on normal and card entries. Taps on category questions arrive here too, with a
     * RobotQuestion cast to T.
     */
    protected abstract void onItemClick(TextView itemText, T entry);

    /**
     * When true, long headers are measured and may be folded, provided UICustomization turns
     * folding on.
     */
    protected boolean isAnswer() {
        return false;
    }

    /**
     * Item text color as a color string for Color.parseColor: the theme link color when the theme
     * is enabled, otherwise a fixed literal.
     */
    protected String getListItemTextColor() {
        if (UiConfigManager.getInstance().isEnabled()) {
            return UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getLinkColor();
        }
        return "#337EFF";
    }

    /**
     * Both sides return 0; this view's bubble background is instead set on content in
     * bindContentView via getContentBackground.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    private int getContentBackground() {
        return isReceivedMessage() ? leftBgResId() : rightBgResId();
    }

    private int leftBgResId() {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        // Only a positive resource id from UICustomization replaces the default selector drawable;
        // 0 or negative falls back.
        if (customization != null && customization.msgRobotItemBackgroundLeft > 0) {
            return customization.msgRobotItemBackgroundLeft;
        }
        return R.drawable.ysf_message_left_bg_no_padding_selector;
    }

    private int rightBgResId() {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        if (customization != null && customization.msgRobotItemBackgroundRight > 0) {
            return customization.msgRobotItemBackgroundRight;
        }
        return R.drawable.ysf_message_right_bg_no_padding_selector;
    }

    /**
     * Emoticons and anchor tags are converted first, then plain web links become spans in the
     * result.
     */
    private Spannable replaceEmoticonAndATagsAndLinks(Context context, String text, TextView textView) {
        Spannable spannable = MoonUtil.replaceEmoticonAndATags(context, text, message.getSessionId(), textView);
        return SpanUtil.replaceWebLinks(context, spannable);
    }

    /**
     * Applies the shared message text style before setting content, so recycled views don't keep a
     * size or style from an earlier bind.
     */
    private void setText(TextView textView, String text, boolean isRich) {
        MessageTextControlHelper.applyMessageTextStyle(textView);
        if (isRich) {
            int maxWidth = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
            RichTextRenderer.setRichText(textView, text, maxWidth, message.getSessionId());
        } else {
            textView.setText(replaceEmoticonAndATagsAndLinks(context, text, textView));
        }
    }

    //标签内容
    private void setCategoryContent(int index, final List<QuestionGroup> questions) {
        categoryContentLl.removeAllViews();
        View view = View.inflate(context, R.layout.ysf_robot_category_questions_layout, null);
        final LinearLayout questionsView = (LinearLayout) view.findViewById(R.id.ysf_ll_robot_category_content);
        final TextView changeText = (TextView) view.findViewById(R.id.ysf_ll_robot_category_change_text);
        if (UiConfigManager.getInstance().isEnabled()) {
            changeText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMainColor()));
            changeText.getCompoundDrawables()[0].setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMainColor()), PorterDuff.Mode.SRC_IN);
        }
        entryData(questions, index, questionsView);
        // Change click advances this group's page index and redraws into the same questionsView.
        // The index captured is the tab shown when the content was built.
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addIndex(questions, index);
                entryData(questions, index, questionsView);
            }
        });
        //如果相关推荐问题不超过 5 个则不显示换一换按钮
        if (questions.get(index).getQuestions().size() <= 5) {
            changeText.setVisibility(View.GONE);
        }
        categoryContentLl.addView(view);
    }

    /**
     * Advances the page using getIndex first, so an out-of-range page is reset to 0 before the
     * increment; the stored index may point past the end until entryData wraps it.
     */
    private void addIndex(List<QuestionGroup> questions, int index) {
        int nextPageIndex = getIndex(questions, index);
        nextPageIndex++;
        questions.get(index).setIndex(nextPageIndex);
    }

    // 页码超出问题数量时回到第一页
    private int getIndex(List<QuestionGroup> questions, int index) {
        if (questions != null && (questions.get(index).getIndex() + 1) * 5 - questions.get(index).getQuestions().size() >= 5) {
            questions.get(index).setIndex(0);
            return 0;
        }
        return questions.get(index).getIndex();
    }

    /**
     * Shows up to five questions from the group at index, starting at page*5 after getIndex has
     * wrapped any page past the end. For example page 1 of 12 shows items 5 to 9.
     */
    private void entryData(List<QuestionGroup> questions, int index, LinearLayout questionsView) {
        questionsView.removeAllViews();
        int maxCount = 5;
        int realCount = 0;
        int start = getIndex(questions, index) * 5;
        for (int i = start; i < questions.get(index).getQuestions().size(); i++) {
            if (realCount == maxCount) {
                break;
            }
            final QuestionGroup.Question question = (QuestionGroup.Question) questions.get(index).getQuestions().get(i);
            realCount++;
            View root = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_robot_answer_clickable_item, questionsView, false);
            final TextView questionTv = (TextView) root.findViewById(R.id.ysf_clickable_item_text);
            setTextSize(questionTv);
            View v = root.findViewById(R.id.ysf_message_include_divider);
            questionTv.setText(question.getText());
            if (UiConfigManager.getInstance().isEnabled()) {
                // Tints the right compound drawable (index 2), so the item layout is expected to
                // carry a right drawable when the theme is on.
                questionTv.getCompoundDrawables()[2].setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getArrowColor()), PorterDuff.Mode.SRC_IN);
                questionTv.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getTextColor()));
                v.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getDividerColor()));
            } else {
                questionTv.setTextColor(content.getResources().getColor(R.color.ysf_black_333333));
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a RobotQuestion from the tapped question's id, text and content. The
                    // unchecked cast passes it as T, so onItemClick in this path receives a
                    // RobotQuestion whatever T is.
                    RobotQuestion robotQuestion = new RobotQuestion();
                    robotQuestion.id = question.getId();
                    robotQuestion.text = question.getText();
                    robotQuestion.content = question.getContent();
                    onItemClick(questionTv, (T) robotQuestion);
                }
            });
            questionsView.addView(root);
        }
    }

    /**
     * Card-style list: the same paging layout as categories, with the bottom padding of the change
     * text removed. The change click calls the setShowEntryIndex hook and redraws from
     * getShowEntryIndex.
     */
    private void showCardEntry(final List<T> entries) {
        listContainer.removeAllViews();
        View view = View.inflate(context, R.layout.ysf_robot_category_questions_layout, null);
        final LinearLayout questionsView = (LinearLayout) view.findViewById(R.id.ysf_ll_robot_category_content);
        final TextView changeText = (TextView) view.findViewById(R.id.ysf_ll_robot_category_change_text);
        changeText.setPadding(changeText.getPaddingLeft(), changeText.getPaddingTop(), changeText.getPaddingRight(), 0);
        if (UiConfigManager.getInstance().isEnabled()) {
            changeText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMainColor()));
            changeText.getCompoundDrawables()[0].setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMainColor()), PorterDuff.Mode.SRC_IN);
        }
        showEntry(entries, questionsView);
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowEntryIndex();
                showEntry(entries, questionsView);
            }
        });
        listContainer.addView(view);
    }

    private void showEntry(final List<T> entries) {
        showEntry(entries, listContainer);
    }

    /**
     * Clears and refills parentView, so it is safe to call again on the same container when paging
     * redraws entries.
     */
    private void showEntry(final List<T> entries, LinearLayout parentView) {
        // 清空，重用
        parentView.removeAllViews();

        // Item limit: robot answers of style 0 show at most 10, other robot styles exactly 5
        // slots, non-robot messages all entries. The loop also stops at the list end, so fewer may
        // appear.
        int maxCount;
        if (message.getAttachment() instanceof RobotAnswerAttachment) {
            if (((RobotAnswerAttachment) message.getAttachment()).getStyle() == 0) {
                maxCount = Math.min(entries.size(), 10);
            } else {
                maxCount = 5;
            }
        } else {
            maxCount = entries.size();
        }
        int realCount = 0;
        // 正文项
        for (int i = getShowEntryIndex(); i < entries.size(); i++) {
            if (realCount == maxCount) {
                break;
            }
            final T entry = entries.get(i);
            realCount++;
            View root;
            View divider = null;
            // Only card style looks up a divider; divider stays null otherwise and is used only in
            // the card-style branch below.
            if (isCardStyle()) {
                root = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_robot_answer_clickable_item, null);
                divider = root.findViewById(R.id.ysf_message_include_divider);
            } else {
                if (isStaffGroupChildren(entry)) {
                    root = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_clickable_staff_group_children_item, null);
                    setChildren(root, entry);
                } else {
                    root = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_clickable_item, null);
                }
            }
            final TextView itemText = (TextView) root.findViewById(R.id.ysf_clickable_item_text);
            setTextSize(itemText);
            setItemText(itemText, entry);
            if (isClickable()) {
                itemText.setEnabled(true);
                if (UiConfigManager.getInstance().isEnabled()) {
                    if (isCardStyle()) {
                        itemText.setTextColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getTextColor()));
                        itemText.getCompoundDrawables()[2].setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getArrowColor()), PorterDuff.Mode.SRC_IN);
                        divider.setBackgroundColor(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getDividerColor()));
                    } else {
                        if (isStaffGroupChildren(entry)) {
                            Drawable drawable;
                            // An entry whose updatedAt equals the attachment's selected entry id
                            // gets the down arrow (16x2dp bounds); any other gets the right arrow
                            // (2x16dp bounds), both placed as the left drawable.
                            if (((StaffGroupAttachment) message.getAttachment()).getSelectedEntryId() == ((FormField) entry).updatedAt) {//第二层级，icon箭头向下
                                drawable = context.getResources().getDrawable(R.drawable.ysf_message_item_clickable_item_bottom_arrow);
                                drawable.setBounds(0, 0, ScreenUtils2.dp2px(null, 16.0f), ScreenUtils2.dp2px(null, 2.0f));
                            } else {//第三层级，icon箭头向右
                                drawable = context.getResources().getDrawable(R.drawable.ysf_message_item_clickable_item_right_arrow);
                                drawable.setBounds(0, 0, ScreenUtils2.dp2px(null, 2.0f), ScreenUtils2.dp2px(null, 16.0f));
                            }
                            itemText.setCompoundDrawables(drawable, null, null, null);
                        }

                        itemText.setTextColor(Color.parseColor(getListItemTextColor()));
                        // Tints the left compound drawable, so non-card item layouts are expected
                        // to carry one whenever the theme is enabled.
                        itemText.getCompoundDrawables()[0].setColorFilter(Color.parseColor(UiConfigManager.getInstance().getThemeConfig().getMessageTheme().getLinkColor()), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    // Without the theme, card items use the dark text resource and other items the
                    // link color.
                    itemText.setTextColor(isCardStyle() ? content.getResources().getColor(R.color.ysf_black_333333) : getLinkColor(itemText.getContext()));
                }
            } else {
                itemText.setEnabled(false);
                itemText.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            }
            // The listener is set even for disabled items, but a disabled TextView does not fire
            // it.
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(itemText, entry);
                }
            });
            parentView.addView(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * True only for a RobotAnswerAttachment that reports card category; any other attachment type
     * uses the normal section.
     */
    private boolean isCardCategory() {
        return (message.getAttachment() instanceof RobotAnswerAttachment) && ((RobotAnswerAttachment) message.getAttachment()).isCardCategory();
    }

    /**
     * Card style means a RobotAnswerAttachment with style 1. The limit in showEntry treats every
     * non-zero style as the five-slot case.
     */
    private boolean isCardStyle() {
        return (message.getAttachment() instanceof RobotAnswerAttachment) && ((RobotAnswerAttachment) message.getAttachment()).getStyle() == 1;
    }

    private boolean isRobotMessageFold() {
        UICustomization customization = SessionManager.getOptions().uiCustomization;
        return customization != null && customization.isRobotMessageFold;
    }

    /**
     * Default paging hooks: the list starts at 0 and setShowEntryIndex does nothing, so the card
     * change button redraws the same entries unless a subclass overrides both.
     */
    protected int getShowEntryIndex() {
        return 0;
    }

    protected int getStyle() {
        return 0;
    }

    protected void setShowEntryIndex() {
    }

    /**
     * Called for staff-group child items right after their layout is inflated, before the item
     * text and colors are set.
     */
    protected void setChildren(View root, T entry) {
    }

}
