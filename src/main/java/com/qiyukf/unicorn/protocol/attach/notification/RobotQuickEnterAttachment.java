/*
 * Decodes the command 10103 attachment, which lists shortcuts as JSON text in one of two shapes.
 * The raw "shortcut" and "shortcutGroupList" strings are read in afterParse and turned into object
 * lists. The grouped list is built only when the flat string is empty or exactly "[]". Otherwise
 * only the flat list is built, and any group text is ignored. ShortCut can also decode its own
 * content for action 3, yielding template ids and a reminder flag. groupIndex is not touched by
 * parsing and stays 0 unless a caller sets it.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonModel;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(10103)
public class RobotQuickEnterAttachment extends YsfAttachmentBase {

    /**
     * Raw JSON array text for the flat shortcut list, read by afterParse to decide which shape to
     * decode.
     */
    @JsonKey("shortcut")
    private String shortcutString;

    /**
     * Raw JSON array text for grouped shortcuts, decoded only when the flat text is empty or "[]".
     */
    @JsonKey("shortcutGroupList")
    private String shortcutGroupListString;

    /**
     * Starts empty and is only appended to in the flat branch of afterParse, so it stays empty
     * whenever groups are decoded.
     */
    private List<ShortCut> shortcut = new ArrayList<>();

    /**
     * Starts empty and is only appended to in the grouped branch, so it stays empty whenever flat
     * shortcuts exist.
     */
    private List<ShortCutGroup> shortcutGroupList = new ArrayList<>();

    private int groupIndex = 0;

    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        // Only the exact text "[]" counts as empty here; "[ ]" falls to the flat branch and yields
        // an empty flat list with no groups.
        if (TextUtils.isEmpty(shortcutString) || TextUtils.equals(shortcutString, "[]")) {
            JSONArray array = null;
            if (!TextUtils.isEmpty(shortcutGroupListString)) {
                array = JsonUtils.parseArray(shortcutGroupListString);
            }
            // A null array from parseArray leaves both lists empty.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ShortCutGroup shortCutGroup = new ShortCutGroup();
                    JSONObject obj = JsonUtils.optJSONObjectAt(array, i);
                    // Entries that are not JSON objects are skipped, so the group list can be
                    // shorter than the source array.
                    if (obj != null) {
                        shortCutGroup.setDataType(JsonUtils.optInt(obj, "dataType"));
                        shortCutGroup.setGroupName(JsonUtils.optString(obj, "groupName"));
                        shortCutGroup.setTemplateId(JsonUtils.optLong(obj, "templateId"));
                        JSONArray shortCutAarray = JsonUtils.optJSONArray(obj, "shortcutList");
                        // When a group has no "shortcutList" array, its shortcutList stays null
                        // rather than empty.
                        if (shortCutAarray != null) {
                            List<ShortCut> shortCuts = new ArrayList<>();
                            for (int j = 0; j < shortCutAarray.length(); j++) {
                                ShortCut shortCut = new ShortCut();
                                JSONObject sObj = JsonUtils.optJSONObjectAt(shortCutAarray, j);
                                if (sObj != null) {
                                    shortCut.setAction(JsonUtils.optInt(sObj, "action"));
                                    shortCut.setLabel(JsonUtils.optString(sObj, "label"));
                                    shortCut.setContent(JsonUtils.optString(sObj, "content"));
                                    shortCut.setPicType(JsonUtils.optInt(sObj, "picType"));
                                    shortCut.setPicContent(JsonUtils.optString(sObj, "picContent"));
                                    shortCut.setTemplateId(JsonUtils.optLong(sObj, "templateId"));
                                    shortCuts.add(shortCut);
                                }
                            }
                            shortCutGroup.setShortcutList(shortCuts);
                        }
                        // Appends without clearing, so a second afterParse call on the same object
                        // would add the groups again.
                        shortcutGroupList.add(shortCutGroup);
                    }
                }

            }
        } else {
            JSONArray array = null;
            if (!TextUtils.isEmpty(shortcutString)) {
                array = JsonUtils.parseArray(shortcutString);
            }
            if (array != null) {
                // Same field mapping as the nested group items; non-object entries are skipped
                // here too.
                for (int i = 0; i < array.length(); i++) {
                    ShortCut shortCut = new ShortCut();
                    JSONObject obj = JsonUtils.optJSONObjectAt(array, i);
                    if (obj != null) {
                        shortCut.setAction(JsonUtils.optInt(obj, "action"));
                        shortCut.setLabel(JsonUtils.optString(obj, "label"));
                        shortCut.setContent(JsonUtils.optString(obj, "content"));
                        shortCut.setPicType(JsonUtils.optInt(obj, "picType"));
                        shortCut.setPicContent(JsonUtils.optString(obj, "picContent"));
                        shortCut.setTemplateId(JsonUtils.optLong(obj, "templateId"));
                        shortcut.add(shortCut);
                    }
                }
            }
        }
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public List<ShortCut> getShortcut() {
        // Returns the live list, so changes by the caller show up in this attachment.
        return shortcut;
    }

    public List<ShortCutGroup> getShortcutGroupList() {
        return shortcutGroupList;
    }

    public String getShortcutGroupListString() {
        return shortcutGroupListString;
    }

    public String getShortcutString() {
        return shortcutString;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setShortcut(List<ShortCut> shortcut) {
        this.shortcut = shortcut;
    }

    public void setShortcutGroupList(List<ShortCutGroup> shortcutGroupList) {
        this.shortcutGroupList = shortcutGroupList;
    }

    public void setShortcutGroupListString(String shortcutGroupListString) {
        this.shortcutGroupListString = shortcutGroupListString;
    }

    public void setShortcutString(String shortcutString) {
        this.shortcutString = shortcutString;
    }

    /**
     * Group of shortcuts with a name, filled by hand in afterParse rather than through its JsonKey
     * annotations.
     */
    public static class ShortCutGroup {
        @JsonKey("dataType")
        private int dataType;

        @JsonKey("groupName")
        private String groupName;

        @JsonKey("shortcutList")
        private List<ShortCut> shortcutList;

        @JsonKey("templateId")
        private long templateId;

        public int getDataType() {
            return dataType;
        }

        public String getGroupName() {
            return groupName;
        }

        public List<ShortCut> getShortcutList() {
            return shortcutList;
        }

        public long getTemplateId() {
            return templateId;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setShortcutList(List<ShortCut> shortcutList) {
            this.shortcutList = shortcutList;
        }

        public void setTemplateId(long templateId) {
            this.templateId = templateId;
        }
    }

    /**
     * One shortcut button: a label or picture plus an action code and content that the action
     * interprets.
     */
    public static class ShortCut implements JsonModel {
        /**
         * 点击后事件，3 时 content 中带有 ids 与 reminder
         */
        @JsonKey("action")
        private int action;
        /**
         * Plain text, or for action 3 a JSON object carrying "ids" and "reminder".
         */
        @JsonKey("content")
        private String content;
        /**
         * 文字标签
         */
        @JsonKey("label")
        private String label;
        /**
         * 图片content
         */
        @JsonKey("picContent")
        private String picContent;
        /**
         * 图片类型
         */
        @JsonKey("picType")
        private int picType;
        /**
         * 模板ID
         */
        @JsonKey("templateId")
        private long templateId;

        public int getAction() {
            return action;
        }

        public String getContent() {
            return content;
        }

        public String getLabel() {
            return label;
        }

        public String getPicContent() {
            return picContent;
        }

        public int getPicType() {
            return picType;
        }

        public long getTemplateId() {
            return templateId;
        }

        public List<Long> getTemplateIds() {
            // Parses content on every call and returns a fresh list. Example: action 3 with
            // content {"ids":[5,7]} gives [5, 7], while any other action gives an empty list.
            List<Long> templateIds = new ArrayList<>();
            if (action == 3 && !TextUtils.isEmpty(content)) {
                JSONObject object = JsonUtils.parseObject(content);
                JSONArray jsonArray = object == null ? null : JsonUtils.optJSONArray(object, "ids");
                // Without valid JSON or an "ids" array the list stays empty. Each id is read as a
                // long and boxed.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    templateIds.add(Long.valueOf(JsonUtils.optLongAt(jsonArray, i)));
                }
            }
            return templateIds;
        }

        public boolean isOpenUrge() {
            // Example: action 3 with content {"reminder":1} gives true; reminder 0, a missing key,
            // or another action gives false.
            if (action == 3 && !TextUtils.isEmpty(content)) {
                return JsonUtils.optInt(JsonUtils.parseObject(content), "reminder") == 1;
            }
            return false;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPicContent(String picContent) {
            this.picContent = picContent;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }

        public void setTemplateId(long templateId) {
            this.templateId = templateId;
        }
    }
}
