/*
 * Wraps org.json lookups so that parse and read failures return default values instead of
 * throwing: null for strings, objects and arrays, 0 for numbers and false for booleans. Callers
 * must treat these defaults with care, since a missing key reads the same as a key that holds 0,
 * false or null.
 */
package com.qiyukf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns null when the text is not a JSON object, and that includes text that is a valid JSON
     * array.
     */
    public static final JSONObject parseObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException ex) {
            return null;
        }
    }

    public static final JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * getInt throws JSONException for a missing key or for a value it cannot convert to int, and
     * both cases give 0.
     */
    public static final int optInt(JSONObject obj, String name) {
        try {
            return obj.getInt(name);
        } catch (JSONException ex) {
            return 0;
        }
    }

    public static final JSONArray optJSONArray(JSONObject obj, String name) {
        try {
            return obj.getJSONArray(name);
        } catch (JSONException ex) {
            return null;
        }
    }

    public static final JSONObject optJSONObject(JSONObject obj, String name) {
        try {
            return obj.getJSONObject(name);
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Unlike the other readers, this one catches every Throwable and converts the value by hand. A
     * Long or any other Number is narrowed with longValue, a String is parsed as a decimal long,
     * and anything else gives 0. For example, 3.9 gives 3, "42" gives 42, and "4x" fails in
     * parseLong and gives 0.
     */
    public static final long optLong(JSONObject obj, String name) {
        try {
            Object value = obj.get(name);
            if (value instanceof Long) {
                return ((Long) value).longValue();
            }
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            if (value instanceof String) {
                return Long.parseLong((String) value);
            }
            return 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static final String optString(JSONObject obj, String name) {
        try {
            return obj.getString(name);
        } catch (JSONException ex) {
            return null;
        }
    }

    public static final boolean optBoolean(JSONObject obj, String name) {
        try {
            return obj.getBoolean(name);
        } catch (JSONException ex) {
            return false;
        }
    }

    public static final double optDouble(JSONObject obj, String key) {
        try {
            return obj.getDouble(key);
        } catch (JSONException ex) {
            return 0.0;
        }
    }

    /**
     * The array readers follow the same rule, and an index outside the array also gives the
     * default, because org.json reports it as a JSONException.
     */
    public static final String optStringAt(JSONArray array, int index) {
        try {
            return array.getString(index);
        } catch (JSONException ex) {
            return null;
        }
    }

    public static final JSONObject optJSONObjectAt(JSONArray array, int index) {
        try {
            return array.getJSONObject(index);
        } catch (JSONException ex) {
            return null;
        }
    }

    public static final long optLongAt(JSONArray array, int index) {
        try {
            return array.getLong(index);
        } catch (JSONException ex) {
            return 0;
        }
    }
}
