/*
 * Turns the result string, a JSON array whose items hold shop and sessionStatus objects, into a
 * map from shop id to session status.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(offline = false, value = 502)
public class ReceiveSessionAttachment extends YsfAttachmentBase {
    @JsonKey("result")
    private String result;

    /**
     * Null when result is empty, unparseable or an empty array. Otherwise it holds one key for
     * each distinct shop id among items that have a sessionStatus.
     */
    private Map<String, Integer> sessionStatusMap;

    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(result)) {
            jsonArray = JsonUtils.parseArray(result);
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            // The array length is only a capacity hint, because items without sessionStatus are
            // skipped and the map can end up smaller.
            sessionStatusMap = new HashMap<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = JsonUtils.optJSONObjectAt(jsonArray, i);
                JSONObject shop = JsonUtils.optJSONObject(item, "shop");
                String shopId = JsonUtils.optString(shop, "id");
                JSONObject sessionStatus = JsonUtils.optJSONObject(item, "sessionStatus");
                if (null != sessionStatus) {
                    int status = JsonUtils.optInt(sessionStatus, "status");
                    // Items that share a shop id overwrite one another, so the last of them wins.
                    sessionStatusMap.put(shopId, status);
                }

            }
        }

    }

    public Map<String, Integer> getSessionStatusMap() {
        return sessionStatusMap;
    }
}
