/*
 * Decodes the command 10106 attachment carrying a robot answer that is generated in parts, with
 * status, sequence, evaluation and session fields mapped by JsonKey. The nested QuestionAnswer
 * holds the raw "answer_list" text, which afterParse turns into a RobotQuestion list. getCopyText
 * then builds plain text from the answer label, that list and the operator hint. getContent
 * returns a fixed summary string for message lists.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonModel;
import com.qiyukf.JsonUtils;
import com.qiyukf.QuestionCategory;
import com.qiyukf.RichTextRenderer;
import com.qiyukf.RobotQuestion;
import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(10106)
public class RobotStreamAnswerAttachment extends YsfAttachmentBase implements CopyableAttachment {

    @JsonKey("answerGenerationStatus")
    private int answerGenerationStatus;

    @JsonKey("evaluation")
    private int evaluation;

    @JsonKey("evaluation_reason")
    private int evaluation_reason;

    @JsonKey("fullAnswer")
    private String fullAnswer;

    @JsonKey("loadingText")
    private String loadingText;

    @JsonKey("messageTime")
    private long messageTime;

    @JsonKey("msgIdClient")
    private String msgIdClient;

    /**
     * 原json的"answer_list" 会在afterParse中,将qaList序列化到questionList
     */
    @JsonKey("questionAnswer")
    private QuestionAnswer questionAnswer;

    @JsonKey("questionMsgId")
    private long questionMsgId;

    @JsonKey("sequence")
    private int sequence;

    @JsonKey("sessionId")
    private long sessionId;

    /**
     * Requires questionAnswer to be non-null, since it is dereferenced directly; an empty or
     * unparseable qaList leaves questionList as it was.
     */
    @Override
    protected void afterParse(JSONObject json) {
        JSONArray array = null;
        if (!TextUtils.isEmpty(questionAnswer.qaList)) {
            array = JsonUtils.parseArray(questionAnswer.qaList);
        }
        if (array != null) {
            // Replaces any earlier list, sized to the array length; non-object entries are
            // skipped, so the final size can be smaller.
            questionAnswer.questionList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = JsonUtils.optJSONObjectAt(array, i);
                if (obj != null) {
                    RobotQuestion question = new RobotQuestion();
                    question.question = JsonUtils.optString(obj, "question");
                    question.answer = JsonUtils.optString(obj, "answer");
                    question.templateId = JsonUtils.optLong(obj, "templateId");
                    JsonUtils.optInt(obj, "answer_flag");
                    questionAnswer.questionList.add(question);
                }
            }
        }
    }

    public int getAnswerGenerationStatus() {
        return answerGenerationStatus;
    }

    @Override
    public String getContent() {
        // Falls back to a fixed English label when no application context is available.
        return SessionManager.getAppContext() != null
            ? SessionManager.getAppContext().getString(R.string.ysf_robot_reply)
            : "[robot answer]";
    }

    @Override
    public boolean countToUnread() {
        // Every answer of this type counts toward the unread total.
        return true;
    }

    @Override
    public String getCopyText(Context context) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(questionAnswer.answerLabel) &&
                questionAnswer.questionList != null && questionAnswer.questionList.size() == 1) {
            // isAnswerRichText returns true, so the answer passes through
            // RichTextRenderer.toPlainText before copying.
            if (questionAnswer.isAnswerRichText()) {
                builder.append(RichTextRenderer.toPlainText(questionAnswer.questionList.get(0).answer));
            } else {
                builder.append(questionAnswer.questionList.get(0).answer);
            }
        } else {
            if (!TextUtils.isEmpty(questionAnswer.answerLabel)) {
                if (questionAnswer.isAnswerRichText()) {
                    builder.append(RichTextRenderer.toPlainText(questionAnswer.answerLabel));
                } else {
                    builder.append(questionAnswer.answerLabel);
                }
            }
            if (questionAnswer.questionList != null) {
                for (RobotQuestion question : questionAnswer.questionList) {
                    // The separator comes before each question. Label "L" with questions Q1 and Q2
                    // gives "L\r\nQ1\r\nQ2", while with no label the text starts with "\r\n".
                    builder.append("\r\n");
                    builder.append(question.question);
                }
            }
        }
        if (!TextUtils.isEmpty(questionAnswer.operatorHint)) {
            // Adds a separator only when earlier text exists, so a hint-only copy has no leading
            // line break.
            if (builder.length() > 0) {
                builder.append("\r\n");
            }
            if (questionAnswer.isHintRichText()) {
                builder.append(RichTextRenderer.toPlainText(questionAnswer.operatorHint));
            } else {
                builder.append(questionAnswer.operatorHint);
            }
        }
        return MoonUtil.replaceATags(context, builder.toString(), null).toString();
    }

    public int getEvaluation() {
        return evaluation;
    }

    public int getEvaluation_reason() {
        return evaluation_reason;
    }

    public String getFullAnswer() {
        return fullAnswer;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public String getMsgIdClient() {
        return msgIdClient;
    }

    public QuestionAnswer getQuestionAnswer() {
        return questionAnswer;
    }

    public long getQuestionMsgId() {
        return questionMsgId;
    }

    public int getSequence() {
        return sequence;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setAnswerGenerationStatus(int answerGenerationStatus) {
        this.answerGenerationStatus = answerGenerationStatus;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setEvaluation_reason(int evaluation_reason) {
        this.evaluation_reason = evaluation_reason;
    }

    public void setFullAnswer(String fullAnswer) {
        this.fullAnswer = fullAnswer;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }

    public void setQuestionAnswer(QuestionAnswer questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public void setQuestionMsgId(long questionMsgId) {
        this.questionMsgId = questionMsgId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Answer body and evaluation state for one robot reply; its list and index fields are held
     * here for callers and the outer afterParse.
     */
    public static class QuestionAnswer implements JsonModel {

        @JsonKey("answer_flag")
        private int answer_flag;

        @JsonKey("answer_label")
        private String answerLabel;

        @JsonKey("answer_type")
        private int answerType;

        /**
         * Not annotated with JsonKey, so it is set only by code outside this class.
         */
        private List<QuestionCategory> questionCategoryList;

        /**
         * Selection indexes kept for callers; both start at 0 and change only through their
         * setters.
         */
        private int categoryIndex = 0;

        private int entryIndex = 0;

        @JsonKey("evaluation")
        private int evaluation;

        @JsonKey("evaluation_content")
        private String evaluationContent;

        /**
         * Kept as a raw JSONArray and marked transient; getEvaluationTagsArray converts it into
         * strings.
         */
        @JsonKey("evaluation_tags")
        private transient JSONArray evaluationTags;

        /**
         * Starts at -1, which is outside any index of the tags array.
         */
        private int evaluationTag = -1;

        @JsonKey("evaluation_guide")
        private String evaluation_guide;

        @JsonKey("evaluation_reason")
        private int evaluation_reason;

        @JsonKey("operator_hint_desc")
        private String operatorHint;

        /**
         * Raw JSON array text that the outer afterParse converts into questionList.
         */
        @JsonKey("answer_list")
        private String qaList;

        @JsonKey("question")
        private String question;

        /**
         * Null until the outer afterParse finds a parseable answer_list.
         */
        private List<RobotQuestion> questionList;

        @JsonKey("question_type")
        private int questionType;

        /**
         * Not annotated with JsonKey, so it is set only through setSessionId.
         */
        private long sessionId;

        @JsonKey("style")
        private int style;

        @JsonKey("transferRgType")
        private int transferRgType;

        public boolean canInputEvaluateReason() {
            // Only the value 1 enables a typed reason; 0 or any other value disables it.
            return evaluation_reason == 1;
        }

        public String getAnswerLabel() {
            return answerLabel;
        }

        public int getAnswerType() {
            return answerType;
        }

        public int getCategoryIndex() {
            return categoryIndex;
        }

        public int getEntryIndex() {
            return entryIndex;
        }

        public int getEvaluation() {
            return evaluation;
        }

        public String getEvaluationContent() {
            return evaluationContent;
        }

        public int getEvaluationTag() {
            return evaluationTag;
        }

        public JSONArray getEvaluationTags() {
            return evaluationTags;
        }

        public String[] getEvaluationTagsArray() {
            // Returns null when there are no tags, otherwise an array of the same length read item
            // by item.
            if (evaluationTags != null) {
                String[] array = new String[evaluationTags.length()];
                for (int i = 0; i < evaluationTags.length(); i++) {
                    array[i] = JsonUtils.optStringAt(evaluationTags, i);
                }
                return array;
            }
            return null;
        }

        public String getEvaluation_guide(Context context) {
            // A null or empty guide falls back to the app's default guide string.
            if (TextUtils.isEmpty(evaluation_guide)) {
                return context.getString(R.string.ysf_message_robot_evaluation_guide);
            }
            return evaluation_guide;
        }

        public String getOperatorHint() {
            return operatorHint;
        }

        public String getQaList() {
            return qaList;
        }

        public String getQuestion() {
            return question;
        }

        public List<QuestionCategory> getQuestionCategoryList() {
            return questionCategoryList;
        }

        public List<RobotQuestion> getQuestionList() {
            return questionList;
        }

        public int getQuestionType() {
            return questionType;
        }

        public long getSessionId() {
            return sessionId;
        }

        public int getStyle() {
            return style;
        }

        public int getTransferRgType() {
            return transferRgType;
        }

        public boolean isAnswerRichText() {
            return true;
        }

        public boolean isCardCategory() {
            // Only answerType 19 counts as a card category.
            return answerType == 19;
        }

        /**
         * answer_flag 的第 2 位表示提示语为富文本
         */
        public boolean isHintRichText() {
            // Example: answer_flag 2 or 3 gives true, while 1 or 4 gives false.
            return (answer_flag & (1 << 1)) == (1 << 1);
        }

        public void setCategoryIndex(int categoryIndex) {
            this.categoryIndex = categoryIndex;
        }

        public void setEntryIndex(int entryIndex) {
            this.entryIndex = entryIndex;
        }

        public void setEvaluation(int evaluation) {
            this.evaluation = evaluation;
        }

        public void setEvaluationContent(String evaluationContent) {
            this.evaluationContent = evaluationContent;
        }

        public void setEvaluationTag(int evaluationTag) {
            this.evaluationTag = evaluationTag;
        }

        public void setEvaluationTags(JSONArray evaluationTags) {
            this.evaluationTags = evaluationTags;
        }

        public void setQaList(String qaList) {
            this.qaList = qaList;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }
}
