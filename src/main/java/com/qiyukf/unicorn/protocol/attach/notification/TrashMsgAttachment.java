/*
 * Holds a message flagged by content audit, with its type, audit result and flagged words.
 * getContent returns the stored content unchanged unless type is 1. For type 1 the content is a
 * JSON object whose inner "content" field is rendered by RichTextRenderer and flattened onto one
 * line.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.JsonKey;
import com.qiyukf.JsonUtils;
import com.qiyukf.RichTextRenderer;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(43)
public class TrashMsgAttachment extends YsfAttachmentBase {
    @JsonKey("content") private String content;
    @JsonKey("type") private int type;
    @JsonKey("auditResult") private int auditResult;
    /**
     * Marked transient, so Java serialisation skips it even though it is JsonKey-mapped.
     */
    @JsonKey("trashWords") private transient JSONArray trashWords;

    public int getAuditResult() {
        return auditResult;
    }

    @Override
    public String getContent() {
        // Null or empty content returns early, so the type-1 branch always has text to parse.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (type == 1) {
            String c = null;
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = JsonUtils.parseObject(content);
                c = JsonUtils.optString(jsonObject, "content");
                // A missing inner "content" field falls back to "", so render always gets a
                // non-null string.
                if (TextUtils.isEmpty(c)) {
                    c = "";
                }
            }
            // Newlines in the rendered text become spaces, which keeps the result on one line; for
            // example, "a\nb" would become "a b".
            return RichTextRenderer.render(c).replace("\n", " ");
        } else {
            return content;
        }
    }

    public JSONArray getTrashWords() {
        return trashWords;
    }

    public int getType() {
        return type;
    }

    public void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTrashWords(JSONArray trashWords) {
        this.trashWords = trashWords;
    }

    public void setType(int type) {
        this.type = type;
    }
}
