/*
 * Represents a work-sheet submission notification: ids, type, content and an "ext" string holding
 * a JSON array of form items. afterParse runs the base post-parse, then turns each array element
 * into a WorkSheetItem with AttachParser.fillFields and appends it to the list. WorkSheetItem
 * exposes its value in one of two ways. Items that isUploadFile marks as uploads return it through
 * getJsonArrayValue, and all other items return it as a string through getStringValue.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.AttachParser;
import com.qiyukf.JsonKey;
import com.qiyukf.JsonParsable;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交工单的通知消息体,11045
 */
@CmdId(11045)
public class WorkSheetSubmitNotifyAttachment extends YsfAttachmentBase {
    @JsonKey("id") private long id;
    @JsonKey("sessionid") private long sessionid;
    @JsonKey("type") private String type;
    @JsonKey("content") private String content;
    @JsonKey("ext") private String ext;

    /**
     * Starts empty rather than null, so the getter returns a list even when ext is absent.
     * afterParse appends to this list and does not replace it.
     */
    private List<WorkSheetItem> workSheetItemList = new ArrayList<>();

    @Override
    protected void afterParse(JSONObject jsonObject) {
        // Runs the base class post-parse step before the items are built.
        super.afterParse(jsonObject);
        // Items are built only when ext is non-empty and parses as a JSON array; otherwise the
        // list stays as it was.
        if (!TextUtils.isEmpty(ext) && JsonUtils.parseArray(ext) != null) {
            JSONArray entriesArray = JsonUtils.parseArray(ext);
            if (entriesArray != null) {
                for (int i = 0; i < entriesArray.length(); i++) {
                    WorkSheetItem entry = new WorkSheetItem();
                    // One item is filled per array index, so a successful parse adds exactly as
                    // many items as the array has elements.
                    JSONObject workSheetItem = JsonUtils.optJSONObjectAt(entriesArray, i);
                    AttachParser.fillFields(entry, workSheetItem);
                    workSheetItemList.add(entry);
                }
            }
        }
    }

    @Override
    public String getContent() {
        return content;
    }

    public String getExt() {
        return ext;
    }

    public long getId() {
        return id;
    }

    public long getSessionid() {
        return sessionid;
    }

    public String getType() {
        return type;
    }

    public List<WorkSheetItem> getWorkSheetItemList() {
        return workSheetItemList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSessionid(long sessionid) {
        this.sessionid = sessionid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkSheetItemList(List<WorkSheetItem> workSheetItemList) {
        this.workSheetItemList = workSheetItemList;
    }

    /**
     * Describes one submitted form field. The value is typed Object because it holds a JSONArray
     * for file uploads and a scalar otherwise.
     */
    public static class WorkSheetItem implements JsonParsable {
        @JsonKey("key") private String key;
        @JsonKey("type") private int type;
        @JsonKey("label") private String label;
        @JsonKey("value") private Object value;

        /**
         * Casts the value for upload items and returns null for all other items.
         */
        public JSONArray getJsonArrayValue() {
            if (isUploadFile()) {
                return (JSONArray) value;
            }
            return null;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        /**
         * For non-upload items, strings are returned as they are and other values go through
         * String.valueOf, so 42 gives "42" and null gives "null". Upload items return null.
         */
        public String getStringValue() {
            if (!isUploadFile()) {
                if (value instanceof String) {
                    return (String) value;
                }
                return String.valueOf(value);
            }
            return null;
        }

        public int getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        /**
         * An item counts as an upload when its key is "uploadFile" or its type is 7. Both value
         * getters branch on this check.
         */
        public boolean isUploadFile() {
            return "uploadFile".equals(key) || type == 7;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
