/*
 * Describes a form sent under id "bot_form": a label, the list of FormItem fields, a params string
 * and whether the form has been committed. setHasCommit can change that last flag after parsing.
 * Each FormItem stores its value as a plain Object and reads it back as a String for non-image
 * fields or as a JSONObject for "image" fields. checkValue uses those two readers to decide
 * whether a required field is filled.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.text.TextUtils;

import com.qiyukf.BaseTemplate;
import com.qiyukf.JsonBean;
import com.qiyukf.JsonKey;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.util.List;

import org.json.JSONObject;

@TmpId(value = "bot_form")
public class FormNotifyTemplate extends BaseTemplate {

    @JsonKey("label")
    private String label;
    @JsonKey("forms")
    private List<FormItem> formItemList;
    @JsonKey("params")
    private String params;
    @JsonKey("hasCommit")
    private boolean hasCommit;

    public List<FormItem> getFormItemList() {
        return formItemList;
    }

    public String getLabel() {
        return label;
    }

    public String getParams() {
        return params;
    }

    public boolean hasCommit() {
        return hasCommit;
    }

    public void setHasCommit(boolean hasCommit) {
        this.hasCommit = hasCommit;
    }

    public static class FormItem implements JsonBean {
        @JsonKey("id")
        private String id;
        @JsonKey("type")
        private String type;
        @JsonKey("label")
        private String label;
        @JsonKey("value")
        private Object value;
        /**
         * Only exactly 1 marks the item required; 0, 2 or any other number reads as optional.
         */
        @JsonKey("required")
        private int required;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public boolean isRequired() {
            return required == 1;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        /**
         * Example: required 1, type "text" and value "" give an empty string and no JSON, so
         * false. Required 1, type "image" and a String value also fail, since the image reader
         * wants a JSONObject and the string reader ignores image items.
         */
        public boolean checkValue() {
            if (!isRequired()) {
                return true;
            }
            return !TextUtils.isEmpty(getStringValue()) || getJsonValue() != null;
        }

        public boolean isImageType() {
            return TextUtils.equals(type, "image");
        }

        public String getStringValue() {
            if (!isImageType() && value instanceof String) {
                return (String) value;
            }
            return null;
        }

        public JSONObject getJsonValue() {
            if (isImageType() && value instanceof JSONObject) {
                return (JSONObject) value;
            }
            return null;
        }
    }
}
