/*
 * Holds a mixed content list received under id "static_union". Each MixItem has a type and a
 * detail JSON object, and its getters read url, label, params and target straight from that object
 * on every call. The type checks use both levels: a "link" item is told apart by the detail's own
 * type.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.text.TextUtils;

import com.qiyukf.BaseTemplate;
import com.qiyukf.JsonBean;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.util.List;

import org.json.JSONObject;

@TmpId("static_union")
public class MixTemplate extends BaseTemplate {

    @JsonKey("unions")
    private List<MixItem> mixItemList;

    /**
     * Returns the parsed transferRgType; 0 until a value is filled in.
     */
    public int getTransferRgType() {
        return transferRgType;
    }

    @JsonKey("transferRgType")
    private int transferRgType;

    public List<MixItem> getMixItemList() {
        return mixItemList;
    }

    public static class MixItem implements JsonBean {

        @JsonKey("type")
        private String type;

        @JsonKey("detail")
        private transient JSONObject detail;

        public String getImage() {
            return JsonUtils.optString(detail, "url");
        }

        public String getLabel() {
            return JsonUtils.optString(detail, "label");
        }

        public String getParams() {
            return JsonUtils.optString(detail, "params");
        }

        public String getTarget() {
            return JsonUtils.optString(detail, "target");
        }

        public boolean isImage() {
            return TextUtils.equals(type, "image");
        }

        /**
         * Link, button and tel all need type "link" and differ only in the detail's type, so at
         * most one is true. {"type":"link","detail":{"type":"tel"}} gives isTel only.
         */
        public boolean isLink() {
            return TextUtils.equals(type, "link") && TextUtils.equals(JsonUtils.optString(detail, "type"), "url");
        }

        public boolean isButton() {
            return TextUtils.equals(type, "link") && TextUtils.equals(JsonUtils.optString(detail, "type"), "block");
        }

        public boolean isTel() {
            return TextUtils.equals(type, "link") && TextUtils.equals(JsonUtils.optString(detail, "type"), "tel");
        }

        public boolean isRichText() {
            return TextUtils.equals(type, "richText");
        }
    }
}
