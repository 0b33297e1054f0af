/*
 * Turns a JSON attachment string into a QueryProductRequestAttachment for the given session id and
 * shows a QueryProductDialog built from it. The defaults are page size 5, an empty request URL, no
 * search box and query type 0. These defaults are all used only when parsing returns null. Any
 * exception is logged, and in that case no dialog appears.
 */
package com.qiyukf.uikit.session.helper;

import android.content.Context;

import com.qiyukf.JsonUtils;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.protocol.attach.notification.QueryProductRequestAttachment;
import com.qiyukf.unicorn.ui.queryproduct.QueryProductDialog;

import org.json.JSONObject;

public class QueryProductHelper {

    private static final String TAG = "QueryProductHelper";

    private static final String KEY_QUERY_TYPE = "queryType";
    private static final String KEY_SEARCH_BOX_DISPLAY = "searchBoxDisplay";
    private static final String KEY_REQUEST_URL = "requestUrl";
    private static final String KEY_PAGE_SIZE = "pageSize";

    public static void showQueryProductDialog(Context context, String jsonAttachment, long sessionId) {
        try {
            int pageSize = 5;
            String requestUrl = "";
            boolean searchBoxDisplay = false;
            int queryType = 0;

            // Once the JSON parses, pageSize and requestUrl are required. org.json's getInt and
            // getString throw if either key is missing, so the catch runs and nothing is shown.
            JSONObject json = JsonUtils.parseObject(jsonAttachment);
            if (json != null) {
                pageSize = json.getInt(KEY_PAGE_SIZE);
                requestUrl = json.getString(KEY_REQUEST_URL);
                // Both keys are optional: a missing searchBoxDisplay gives false, and a missing
                // queryType keeps 0.
                searchBoxDisplay = json.has(KEY_SEARCH_BOX_DISPLAY) && json.getBoolean(KEY_SEARCH_BOX_DISPLAY);
                queryType = json.has(KEY_QUERY_TYPE) ? json.getInt(KEY_QUERY_TYPE) : queryType;
            }

            QueryProductRequestAttachment attachment = new QueryProductRequestAttachment();
            attachment.setSessionId(sessionId);
            attachment.setPageSize(pageSize);
            attachment.setRequestUrl(requestUrl);
            attachment.setSearchBoxDisplay(searchBoxDisplay);
            attachment.setQueryType(queryType);
            QueryProductDialog dialog = new QueryProductDialog(context, attachment);
            dialog.show();

        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "showQueryProductDialog", e);
        }
    }

}
