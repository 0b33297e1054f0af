/*
 * Holds logistic tracking data received under id "order_logistic": an action, a label, a list of
 * entries each pairing a logistic text with a timestamp, and a title. The title arrives as a
 * string holding JSON, which afterParse turns into a Title object. getTitle returns that object
 * rather than the raw string. showComplete is display state set by callers and kept out of
 * serialisation.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.text.TextUtils;

import com.qiyukf.AttachParser;
import com.qiyukf.BaseTemplate;
import com.qiyukf.JsonBean;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.util.List;

import org.json.JSONObject;

@TmpId("order_logistic")
public class LogisticTemplate extends BaseTemplate {

    @JsonKey("action")
    private Action action;

    @JsonKey("label")
    private String label;

    @JsonKey("list")
    private List<Logistic> logisticList;

    @JsonKey("title")
    private String title;

    /**
     * Transient and without JsonKey, so it starts false and changes only through setShowComplete.
     */
    private transient boolean showComplete;

    private Title titleObject;

    @Override
    protected void afterParse(JSONObject jResp) {
        super.afterParse(jResp);

        // Created even when title is empty, so after parsing getTitle returns a Title whose label
        // is unset rather than null.
        titleObject = new Title();
        if (!TextUtils.isEmpty(title)) {
            titleObject.fromJson(JsonUtils.parseObject(title));
        }
    }

    public Action getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public List<Logistic> getLogisticList() {
        return logisticList;
    }

    public Title getTitle() {
        return titleObject;
    }

    public boolean isShowComplete() {
        return showComplete;
    }

    public void setShowComplete(boolean showComplete) {
        this.showComplete = showComplete;
    }

    public static class Action implements JsonBean {

        @JsonKey("target")
        private String target;

        @JsonKey("p_name")
        private String p_name;

        public String getP_name() {
            return p_name;
        }

        public String getTarget() {
            return target;
        }
    }

    public static class Logistic implements JsonBean {

        @JsonKey("logistic")
        private String logistic;

        @JsonKey("timestamp")
        private String timestamp;

        public String getLogistic() {
            return logistic;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    /**
     * An inner, not static, class, so each instance belongs to an enclosing template, as when
     * afterParse creates it.
     */
    public class Title implements JsonBean {
        @JsonKey("label")
        private String label;

        private void fromJson(JSONObject jRoot) {
            // Copies the JSON "label" into the field through its JsonKey; the outer class may call
            // this private method because it is nested.
            AttachParser.fillFields(this, jRoot);
        }

        public String getLabel() {
            return label;
        }
    }

}
