/*
 * Reads one string field from a JSON response. It returns an empty string when there is no JSON,
 * the key is absent, or parsing fails, and it logs only on parse failure.
 */
package com.qiyukf;

import org.json.JSONException;

public class JsonResultUtil {

    public static final int SUCCESS_CODE = 0;
    private static final String TAG = buildTag(JsonResultUtil.class);

    public static String buildTag(Class clazz) {
        return "NOS_" + clazz.getSimpleName();
    }


    public static String getJsonString(JsonResponse response, String key) {
        if(response.getJson() != null && response.getJson().has(key)) {
            try {
                return response.getJson().getString(key);
            } catch (JSONException e) {
                DebugLogger.error(TAG, "get result string parse json failed", e);
            }
        }

        return "";
    }
}
