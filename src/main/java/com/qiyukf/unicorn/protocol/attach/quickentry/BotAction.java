/*
 * Represents a quick-entry button parsed from JSON. It supplies its label as the name, treats
 * highLight 1 as highlighted, and has no icon. When action is 3, the url field holds a JSON object
 * instead of a link. getTemplateIds reads the "ids" array from that object, and isOpenUrge reads
 * its "reminder" flag.
 */
package com.qiyukf.unicorn.protocol.attach.quickentry;

import android.text.TextUtils;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonParsable;
import com.qiyukf.JsonUtils;
import com.qiyukf.QuickEntryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BotAction implements JsonParsable, QuickEntryItem {

    @JsonKey("highLight") private int highLight;
    @JsonKey("label") private String label;
    @JsonKey("action") private int action;
    @JsonKey("url") private String url;
    @JsonKey("id") private long id;
    @JsonKey("templateId") private long templateId;

    public int getAction() {
        return action;
    }

    @Override
    public String getIconUrl() {
        // Always returns null, so these entries show no icon.
        return null;
    }

    public int getHighLight() {
        return highLight;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String getName() {
        return label;
    }

    public long getTemplateId() {
        return templateId;
    }

    public List<Long> getTemplateIds() {
        // Always returns a new list, which is empty when action is not 3 or url is empty.
        List<Long> ids = new ArrayList<>();
        // For example, action 3 with url {"ids":[5,9]} yields [5, 9].
        if (action == 3 && !TextUtils.isEmpty(url)) {
            JSONObject jsonObject = JsonUtils.parseObject(url);
            JSONArray jsonArray = jsonObject == null ? null : JsonUtils.optJSONArray(jsonObject, "ids");
            // When url is not valid JSON or "ids" is missing the array is null and the list stays
            // empty.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ids.add(JsonUtils.optLongAt(jsonArray, i));
                }
            }
        }
        return ids;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isHighLight() {
        // Only the value 1 counts as highlighted; any other number gives false.
        return highLight == 1;
    }

    public boolean isOpenUrge() {
        // True only when action is 3, url is non-empty and its "reminder" field equals 1, as in
        // {"reminder":1}.
        return action == 3 && !TextUtils.isEmpty(url) && JsonUtils.optInt(JsonUtils.parseObject(url), "reminder") == 1;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setHighLight(int highLight) {
        this.highLight = highLight;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
