/*
 * Parses an assistant staff record out of an extension payload given as a map or as JSON text.
 * Both public entry points lead into one routine that turns the input into a JSONObject, reads its
 * nested "assistStaff" object and builds an immutable value from three string fields. Unparseable
 * input, a missing nested object or an empty staff id all yield null rather than an exception.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;

import java.util.Map;

import org.json.JSONObject;

public final class AssistantStaffInfo {
    private final String iconUrl;
    private final String staffName;
    private final String staffId;

    private AssistantStaffInfo(String iconUrl, String staffName, String staffId) {
        this.iconUrl = iconUrl;
        this.staffName = staffName;
        this.staffId = staffId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffId() {
        return staffId;
    }

    public static AssistantStaffInfo fromMap(Map<String, Object> extension) {
        // An empty map returns null early, and a non-empty map still returns null if it has no
        // usable "assistStaff" entry.
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return fromObject(extension);
    }

    public static AssistantStaffInfo fromJson(String extensionJson) {
        return fromObject(extensionJson);
    }

    private static AssistantStaffInfo fromObject(Object extension) {
        JSONObject root = toJsonObject(extension);
        if (root == null) {
            return null;
        }
        // The nested value may be a JSONObject, a Map or a JSON string, since toJsonObject accepts
        // all three.
        JSONObject assistStaff = toJsonObject(root.opt("assistStaff"));
        if (assistStaff == null) {
            return null;
        }
        // An assistant without a staff id is treated as absent
        String staffId = getStringOrEmpty(assistStaff, "staffId");
        if (staffId.isEmpty()) {
            return null;
        }
        return new AssistantStaffInfo(
                getStringOrEmpty(assistStaff, "iconurl"),
                getStringOrEmpty(assistStaff, "staffName"),
                staffId);
    }

    private static JSONObject toJsonObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // Parse failures are logged and swallowed, so malformed text such as "{" ends in null.
        try {
            if (value instanceof Map) {
                return new JSONObject((Map<?, ?>) value);
            }
            if (value instanceof String) {
                return new JSONObject((String) value);
            }
        } catch (Exception e) {
            AbsUnicornLog.e("AssistantStaffInfo", "fromExtensionObject is error", e);
        }
        return null;
    }

    private static String getStringOrEmpty(JSONObject json, String key) {
        Object value = json.opt(key);
        // A missing key and JSON null both become "", while other values are turned into text, so
        // a staffId of 42 gives "42".
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return String.valueOf(value);
    }
}
