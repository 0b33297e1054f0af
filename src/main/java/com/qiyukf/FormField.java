/*
 * A serializable form field holding an id, label text, a type code, a numeric value and an options
 * JSON string. parseEntries turns the JSON array into FieldEntry objects and caches the list.
 */
package com.qiyukf;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormField implements Serializable {
    private long id;
    public String text;
    public int type;
    public String optionsJson;
    public long numericValue;
    public long updatedAt;

    // Nested entry cache
    private List<FieldEntry> entries;

    public void setId(long value) {
        id = value;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns numericValue only when type is 1, and 0 for any other type; getNumericValueIfType2
     * does the same for type 2.
     */
    public long getNumericValueIfType1() {
        if (type == 1) {
            return numericValue;
        }
        return 0;
    }

    public long getNumericValueIfType2() {
        if (type == 2) {
            return numericValue;
        }
        return 0;
    }

    public List<FieldEntry> parseEntries() {
        // When optionsJson is empty or parses to null, the cached list is returned unchanged,
        // which is null before any successful parse.
        JSONArray array = TextUtils.isEmpty(optionsJson) ? null : JsonUtils.parseArray(optionsJson);
        if (array != null) {
            entries = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                FieldEntry entry = new FieldEntry();
                JSONObject obj = JsonUtils.optJSONObjectAt(array, i);
                // Elements that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (obj != null) {
                    entry.setId(JsonUtils.optLong(obj, "id"));
                    entry.setLabel(JsonUtils.optString(obj, "label"));
                    entry.setType(JsonUtils.optInt(obj, "type"));
                    entry.setEntryId(JsonUtils.optLong(obj, "entryid"));
                    JsonUtils.optInt(obj, "entryLevel");
                    entries.add(entry);
                }
            }
        }
        return entries;
    }
}
